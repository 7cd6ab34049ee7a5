/* Stand-in: RxJava 1's Schedulers.io() under an invented name (background(), io()). */
package background;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class BackgroundSchedulers {
    private BackgroundSchedulers() {
    }

    public static Scheduler background() { return Schedulers.io(); }

    public static Scheduler io() { return Schedulers.io(); }
}
