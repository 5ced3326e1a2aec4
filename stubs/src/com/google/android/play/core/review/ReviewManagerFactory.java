// Stand-in for Play In-App Review's ReviewManagerFactory: hands out a ReviewManager whose tasks
// complete at once (the Play Store review service is not rebuilt; nothing is shown).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "in-app review requested");
                return Tasks.forResult(null);
            }
        };
    }
}
