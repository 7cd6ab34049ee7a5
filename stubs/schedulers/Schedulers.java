/* Stand-in: RxJava 1's Schedulers.io() under an invented name (background(), io()). */
package schedulers;

import rx.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler background() { return rx.schedulers.Schedulers.io(); }

    public static Scheduler io() { return rx.schedulers.Schedulers.io(); }
}
