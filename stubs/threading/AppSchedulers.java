/* Stand-in: RxJava 1's Schedulers.io() under an invented name (io()). */
package threading;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class AppSchedulers {
    private AppSchedulers() {
    }

    public static Scheduler io() { return Schedulers.io(); }
}
