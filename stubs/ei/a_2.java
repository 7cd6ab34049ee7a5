/* Stand-in: RxJava 1's BlockingObservable under its shortened name (a(o) from, a() first). */
package ei;

import rx.Observable;
import rx.observables.BlockingObservable;

public final class a_2<T> {
    private final BlockingObservable<T> blocking;

    private a_2(Observable<T> source) {
        blocking = source.toBlocking();
    }

    public static <T> a_2<T> a(Observable<T> source) {
        return new a_2<T>(source);
    }

    public T a() {
        return blocking.first();
    }

    /** forEach */
    public void a(rx.functions.Action1<? super T> action) {
        blocking.forEach(action);
    }
}
