/* Stand-in: RxJava 1's Schedulers under its shortened name (a() immediate, c() newThread, e() io). */
package em;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class f_2 {
    private f_2() {
    }

    public static Scheduler a() { return Schedulers.immediate(); }

    public static Scheduler c() { return Schedulers.newThread(); }

    public static Scheduler e() { return Schedulers.io(); }
}
