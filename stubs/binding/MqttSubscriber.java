/* Stand-in: RxAndroid 0.2x's AppObservable.bindActivity/bindFragment under an invented name (bind, bindActivity, bindFragment, observe, subscribe); hands on to ea.a_2. */
package binding;

import android.app.Activity;
import android.support.v4.app.Fragment;

import rx.Observable;

public final class MqttSubscriber {
    private MqttSubscriber() {
    }

    public static <T> rx.Observable<T> bind(Activity activity, Observable<T> source) { return ea.a_2.a(activity, source); }

    public static <T> rx.Observable<T> bind(Fragment fragment, Observable<T> source) { return ea.a_2.a(fragment, source); }

    public static <T> rx.Observable<T> bindActivity(Activity activity, Observable<T> source) { return ea.a_2.a(activity, source); }

    public static <T> rx.Observable<T> bindFragment(Fragment fragment, Observable<T> source) { return ea.a_2.a(fragment, source); }

    public static <T> rx.Observable<T> observe(Activity activity, Observable<T> source) { return ea.a_2.a(activity, source); }

    public static <T> rx.Observable<T> subscribe(Activity activity, Observable<T> source) { return ea.a_2.a(activity, source); }

    public static <T> rx.Observable<T> subscribe(Fragment fragment, Observable<T> source) { return ea.a_2.a(fragment, source); }
}
