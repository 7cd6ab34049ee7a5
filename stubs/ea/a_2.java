/* Stand-in: RxAndroid 0.2x's AppObservable under its shortened name (a(activity, o) bindActivity, a(fragment, o) bindFragment); RxAndroid 1.x no longer has it, so the binding is built here from rx operators. */
package ea;

import android.app.Activity;
import android.support.v4.app.Fragment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public final class a_2 {
    private a_2() {
    }

    /** bindActivity: events come on the main thread and stop once the activity is finishing. */
    public static <T> Observable<T> a(final Activity activity, Observable<T> source) {
        return bind(source, new Func0<Boolean>() {
            public Boolean call() {
                return !activity.isFinishing();
            }
        });
    }

    /** bindFragment: events come on the main thread and stop once the fragment is detached or its activity is finishing. */
    public static <T> Observable<T> a(final Fragment fragment, Observable<T> source) {
        return bind(source, new Func0<Boolean>() {
            public Boolean call() {
                return fragment.isAdded() && !fragment.getActivity().isFinishing();
            }
        });
    }

    private static <T> Observable<T> bind(Observable<T> source, final Func0<Boolean> valid) {
        return source.observeOn(AndroidSchedulers.mainThread()).lift(new Observable.Operator<T, T>() {
            public Subscriber<? super T> call(final Subscriber<? super T> child) {
                return new Subscriber<T>(child) {
                    public void onCompleted() {
                        if (valid.call()) child.onCompleted();
                        else unsubscribe();
                    }

                    public void onError(Throwable e) {
                        if (valid.call()) child.onError(e);
                        else unsubscribe();
                    }

                    public void onNext(T t) {
                        if (valid.call()) child.onNext(t);
                        else unsubscribe();
                    }
                };
            }
        });
    }
}
