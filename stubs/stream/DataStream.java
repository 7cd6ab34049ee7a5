/* Stand-in: RxJava 1's Observable.from under an invented name (from(iterable)). */
package stream;

import rx.Observable;

public final class DataStream {
    private DataStream() {
    }

    public static <T> Observable<T> from(Iterable<? extends T> items) {
        return Observable.from(items);
    }
}
