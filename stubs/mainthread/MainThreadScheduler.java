/* Stand-in: RxAndroid's AndroidSchedulers.mainThread() under an invented name (get/getInstance/instance/main/mainThread). */
package mainthread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class MainThreadScheduler {
    private MainThreadScheduler() {
    }

    public static Scheduler get() { return AndroidSchedulers.mainThread(); }

    public static Scheduler getInstance() { return AndroidSchedulers.mainThread(); }

    public static Scheduler instance() { return AndroidSchedulers.mainThread(); }

    public static Scheduler main() { return AndroidSchedulers.mainThread(); }

    public static Scheduler mainThread() { return AndroidSchedulers.mainThread(); }
}
