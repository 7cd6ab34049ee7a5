/* Stand-in: RxJava 1's BlockingObservable.from under an invented name (of, from, query, toBlocking). */
package blocking;

import rx.Observable;
import rx.observables.BlockingObservable;

public final class TopicQuery {
    private TopicQuery() {
    }

    public static <T> BlockingObservable<T> of(Observable<? extends T> source) {
        return BlockingObservable.from(source);
    }

    public static <T> BlockingObservable<T> from(Observable<? extends T> source) {
        return BlockingObservable.from(source);
    }

    public static <T> BlockingObservable<T> query(Observable<? extends T> source) {
        return BlockingObservable.from(source);
    }

    public static <T> BlockingObservable<T> toBlocking(Observable<? extends T> source) {
        return BlockingObservable.from(source);
    }
}
