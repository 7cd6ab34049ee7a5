/* Stand-in: RxAndroid's AndroidSchedulers under its shortened name (a() mainThread). */
package eb;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() { return AndroidSchedulers.mainThread(); }
}
