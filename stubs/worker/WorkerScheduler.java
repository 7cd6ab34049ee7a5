/* Stand-in: RxJava 1's Schedulers.io() under an invented name (get()). */
package worker;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class WorkerScheduler {
    private WorkerScheduler() {
    }

    public static Scheduler get() { return Schedulers.io(); }
}
