package app.worker.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import c.d.c.a.a.a_2;

public class ConstraintTrackingTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final a_2 completer;

    public ConstraintTrackingTask(ConstraintTrackingWorker worker, a_2 completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void run() {
        // Retry when the constraints are unmet, otherwise hand the inner future to the worker's future.
        synchronized (this.worker.g) {
            // The flag is read and acted on inside one synchronized block, so no other holder of
            // that monitor can change it between the check and the branch taken.
            if (this.worker.h_2) {
                this.worker.b();
            } else {
                this.worker.i.m(this.completer);
            }
        }
    }
}
