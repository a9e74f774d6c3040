/*
 * Receives the result of a ReviewInfo request and, on success, stores the ReviewInfo on the
 * GurmukhiPath activity, then starts the in-app review flow with it through the activity's
 * reviewManager. A ReviewFlowListener is attached to that flow's task. A failed request is dropped
 * and nothing is launched.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.lanlaria.chaupaisahibpathinpunjabi.GurmukhiPath;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final GurmukhiPath activity;

    @Override
    public final void onComplete(Task<ReviewInfo> taskResult) {
        if (taskResult.isSuccessful()) {
            // The result is saved on the activity first because launchReviewFlow is passed that
            // same field.
            activity.reviewInfo = taskResult.getResult();
            
            activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo)
                    .addOnCompleteListener(new ReviewFlowListener());
        }
    }

    public ReviewCompleteListener(GurmukhiPath activity) {
        this.activity = activity;
    }
}
