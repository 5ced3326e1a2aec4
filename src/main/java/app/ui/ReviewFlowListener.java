/*
 * Handles the result of a review-info request. On success it launches the in-app review flow on
 * the stored activity with the returned ReviewInfo and attaches a NullCompleteListener, so the
 * flow's own outcome is ignored. On failure it passes the task's exception, if there is one, to
 * onFailure. The manager, activity and callback come from the constructor and are null-checked on
 * each completion.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    private Activity activity;
    private Function1 onFailure;
    private ReviewManager reviewManager;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<ReviewInfo> it) {
        ReviewManager reviewManager = this.reviewManager;
        Activity activity = this.activity;
        Function1 onFailure = this.onFailure;
        Intrinsics.checkNotNullParameter(reviewManager, "");
        Intrinsics.checkNotNullParameter(activity, "");
        Intrinsics.checkNotNullParameter(onFailure, "");
        Intrinsics.checkNotNullParameter(it, "");
        // isSuccessful is false for both failed and cancelled tasks; a cancelled task carries no
        // exception, so onFailure is not called for it.
        if (it.isSuccessful()) {
            Task flow = reviewManager.launchReviewFlow(activity, (ReviewInfo) it.getResult());
            Intrinsics.checkNotNullExpressionValue(flow, "");
            flow.addOnCompleteListener(new NullCompleteListener());
            // Returning here keeps the failure branch from running after the flow has been
            // launched.
            return;
        }
        Exception ex = it.getException();
        if (ex != null) {
            onFailure.invoke(ex);
        }
    }

    public ReviewFlowListener(ReviewManager reviewManager, Activity activity, Function1 onFailure) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.onFailure = onFailure;
    }
}
