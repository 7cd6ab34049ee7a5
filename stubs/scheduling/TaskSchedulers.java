/* Stand-in: RxJava 1's Schedulers.io() under an invented name (background()). */
package scheduling;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class TaskSchedulers {
    private TaskSchedulers() {
    }

    public static Scheduler background() { return Schedulers.io(); }
}
