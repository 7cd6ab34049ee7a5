/* Stand-in: RxJava 1's Observable.merge under an invented name (merge(a, b)). */
package reactive;

public final class EventStream {
    private EventStream() {
    }

    public static <T> rx.Observable<T> merge(rx.Observable<? extends T> first, rx.Observable<? extends T> second) {
        return rx.Observable.merge(first, second);
    }
}
