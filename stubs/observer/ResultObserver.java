/* Stand-in: RxJava 1's Observer under an invented name (onResult(T) onNext, onFailed onError, onFinished onCompleted). */
package observer;

public interface ResultObserver<T> extends rx.Observer<T> {
    void onResult(T t);

    void onFailed(Throwable e);

    void onFinished();

    default void onNext(T t) { onResult(t); }

    default void onError(Throwable e) { onFailed(e); }

    default void onCompleted() { onFinished(); }
}
