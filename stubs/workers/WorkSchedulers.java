/* Stand-in: RxJava 1's Schedulers.io() under an invented name (background(), io()). */
package workers;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class WorkSchedulers {
    private WorkSchedulers() {
    }

    public static Scheduler background() { return Schedulers.io(); }

    public static Scheduler io() { return Schedulers.io(); }
}
