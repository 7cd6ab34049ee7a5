/*
 * Stand-in: RxJava 1's Observable under an invented name. It is an rx.Observable whose
 * create, just and from give this type back.
 */
package reactive;

import rx.Subscriber;

public class Observable<T> extends rx.Observable<T> {

    protected Observable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<T>(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                onSubscribe.call(s);
            }
        });
    }

    public static <T> Observable<T> just(T value) {
        return from(rx.Observable.just(value));
    }

    public static <T> Observable<T> from(final rx.Observable<T> source) {
        if (source instanceof Observable) return (Observable<T>) source;
        return new Observable<T>(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                source.unsafeSubscribe(s);
            }
        });
    }
}
