// Stand-in for WorkManager's ConstraintTrackingWorker (not served), with only what
// ConstraintTrackingTask uses; the app has no other use of WorkManager.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingWorker {
    /** The lock guarding the constraint state. */
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    /** The worker's result future. */
    public final ResultFuture future = new ResultFuture();

    /** Ends the work with a retry. */
    public void setFutureRetry() {
        future.retry = true;
    }

    public static class ResultFuture {
        public ListenableFuture<?> inner;
        public boolean retry;

        /** Completes this future with the inner one. */
        public void setFuture(ListenableFuture<?> future) {
            inner = future;
        }
    }
}
