package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Receives the end of the in-app review flow. The API does not tell whether the user reviewed, so
 * nothing follows from it.
 */
public final class ReviewFlowListener implements OnCompleteListener<Void> {

    /**
     * Success and failure are both ignored; completion carries no review result.
     */
    @Override
    public final void onComplete(Task<Void> task) {
    }
}
