package app.ui;

import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.lanlaria.chaupaisahibpathinpunjabi.GurmukhiPath;

import flow.ReviewFlowListener;
import review.InAppReviewManager;
import review.ReviewResultReceiver;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

/**
 * Stores the fetched review info on the activity and then starts the review flow. A failed fetch
 * does nothing and leaves activity.reviewInfo as it was.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final GurmukhiPath activity;

    @Override
    public final void onComplete(Task<ReviewInfo> taskResult) {
        Task reviewTask;
        
        if (taskResult.isSuccessful()) {
            activity.reviewInfo = (ReviewInfo) taskResult.getResult();
            
            InAppReviewManager manager = activity.reviewManager;
            ReviewInfo reviewInfo = activity.reviewInfo;
            
            if (reviewInfo.b()) {
                // Completes at once without launching the review dialog
                reviewTask = new Task();
                reviewTask.setResult(null);
            } else {
                // The extra keys are the names read by PlayCoreDialogWrapperActivity, so they must
                // stay exactly as written.
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Passes the current system UI visibility so the wrapper activity can match this
                // window.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                
                TaskCompletionSource completionSource = new TaskCompletionSource();
                
                // The receiver completes completionSource when the wrapper activity reports back.
                // Its callbacks run on the manager's handler.
                ReviewResultReceiver resultReceiver = new ReviewResultReceiver(manager.handler, completionSource);
                intent.putExtra("result_receiver", resultReceiver);
                
                activity.startActivity(intent);
                reviewTask = completionSource.task;
            }
            
            // Both branches give a task, so the same listener is attached either way.
            ReviewFlowListener listener = new ReviewFlowListener();
            
            reviewTask.addOnCompleteListener(TaskExecutors.DEFAULT, listener);
        }
    }

    public ReviewCompleteListener(GurmukhiPath activity) {
        this.activity = activity;
    }
}
