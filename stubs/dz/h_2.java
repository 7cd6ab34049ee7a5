/* Stand-in: RxJava 1's Observer under its shortened name (a() onCompleted, a(Throwable) onError, a(T) onNext). */
package dz;

public interface h_2<T> extends rx.Observer<T> {
    void a();

    void a(Throwable e);

    void a(T t);

    default void onCompleted() { a(); }

    default void onError(Throwable e) { a(e); }

    default void onNext(T t) { a(t); }
}
