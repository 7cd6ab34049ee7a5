/* Stand-in: RxAndroid 0.2x's AppObservable.bindFragment under an invented name (bind); hands on to ea.a_2. */
package binding;

import android.support.v4.app.Fragment;

import rx.Observable;

public final class FragmentBinding {
    private FragmentBinding() {
    }

    public static <T> rx.Observable<T> bind(Fragment fragment, Observable<T> source) { return ea.a_2.a(fragment, source); }
}
