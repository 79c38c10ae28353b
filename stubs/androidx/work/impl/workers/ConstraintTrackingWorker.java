// Stand-in for WorkManager's ConstraintTrackingWorker (obfuscated members), with only what
// ConstraintTrackingTask uses; the app has no other use of WorkManager.
package androidx.work.impl.workers;

import c.d.c.a.a.a_2;

public class ConstraintTrackingWorker {
    /** The lock guarding the constraint state. */
    public final Object g = new Object();
    /** Whether the constraints are unmet. */
    public volatile boolean h_2;
    /** The worker's result future. */
    public final ResultFuture i = new ResultFuture();

    /** Ends the work with a retry. */
    public void b() {
        i.retry = true;
    }

    public static class ResultFuture {
        public a_2 inner;
        public boolean retry;

        /** Completes this future with the inner one. */
        public void m(a_2 future) {
            inner = future;
        }
    }
}
