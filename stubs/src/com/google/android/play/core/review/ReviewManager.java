// Stand-in for Play In-App Review's ReviewManager: the Play Store review dialog is not rebuilt.
// requestReviewFlow succeeds with a ReviewInfo; launchReviewFlow shows nothing and completes.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
