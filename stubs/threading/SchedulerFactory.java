/* Stand-in: RxJava 1's Schedulers.io() under an invented name (background()). */
package threading;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class SchedulerFactory {
    private SchedulerFactory() {
    }

    public static Scheduler background() { return Schedulers.io(); }
}
