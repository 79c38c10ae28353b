/*
 * A Runnable that settles a ConstraintTrackingWorker's result after its inner work: it marks a
 * retry if the constraints went unmet, or links the worker's future to the inner future.
 */
package app.worker.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture<?> innerFuture;

    public ConstraintTrackingTask(ConstraintTrackingWorker worker, ListenableFuture<?> innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public void run() {
        // Retry when the constraints are unmet, otherwise hand the inner future to the worker's future.
        synchronized (this.worker.lock) {
            if (this.worker.areConstraintsUnmet) {
                this.worker.setFutureRetry();
            } else {
                this.worker.future.setFuture(this.innerFuture);
            }
        }
    }
}
