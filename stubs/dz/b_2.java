/* Stand-in: RxJava 1's Observable under its shortened name; a subclass of rx.Observable that hands each call on to it. */
package dz;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class b_2<T> extends Observable<T> {

    /** OnSubscribe under its shortened name. */
    public interface a_2<T> extends Observable.OnSubscribe<T> {
    }

    protected b_2(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    public static <T> b_2<T> of(final Observable<T> source) {
        if (source instanceof b_2) return (b_2<T>) source;
        return new b_2<T>(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                source.unsafeSubscribe(s);
            }
        });
    }

    /** create */
    public static <T> b_2<T> a(final a_2<T> onSubscribe) {
        return new b_2<T>(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                onSubscribe.call(s);
            }
        });
    }

    /** just */
    public static <T> b_2<T> c(T value) {
        return of(Observable.just(value));
    }

    /** empty */
    public static <T> b_2<T> b() {
        return of(Observable.<T>empty());
    }

    /** merge */
    public static <T> b_2<T> a(Observable<? extends T> first, Observable<? extends T> second) {
        return of(Observable.<T>merge(first, second));
    }

    /** merge */
    public static <T> b_2<T> b(List<? extends Observable<? extends T>> sources) {
        return of(Observable.merge(sources));
    }

    /** subscribeOn */
    public final b_2<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn */
    public final b_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** retry */
    public final b_2<T> a(long count) {
        return of(retry(count));
    }

    /** doOnNext */
    public final b_2<T> a(Action1<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** subscribe */
    public final Subscription a(Observer<? super T> observer) {
        return subscribe(observer);
    }

    /** subscribe */
    public final Subscription b(Action1<? super T> onNext) {
        return subscribe(onNext);
    }

    /** from; raw, as the callers hand it lists of raw lists */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static b_2 a(Iterable items) {
        return of(Observable.from(items));
    }
}
