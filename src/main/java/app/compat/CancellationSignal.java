/*
 * Marks an operation as canceled at most once and runs the registered cancel listener outside the
 * lock. While that listener runs, inProgress stays true, and afterwards notifyAll wakes any thread
 * waiting on this object's monitor.
 */
package app.compat;

public final class CancellationSignal {
    public boolean canceled;
    public OnCancelListener onCancelListener;
    public boolean inProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    public final void cancel() {
        OnCancelListener listener = null;
        synchronized (this) {
            // A second cancel returns here, so the listener runs no more than once.
            if (this.canceled) {
                return;
            }
            this.canceled = true;
            this.inProgress = true;
            listener = this.onCancelListener;
        }
        // The listener is called outside the synchronized block, so this monitor is not held while
        // onCancel runs.
        try {
            if (listener != null) {
                listener.onCancel();
            }
        } finally {
            // Being in finally, this clears inProgress and notifies even when onCancel throws.
            synchronized (this) {
                this.inProgress = false;
                notifyAll();
            }
        }
    }

}
