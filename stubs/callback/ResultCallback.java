/* Stand-in: RxJava 1's Observer under an invented name; the project's callbacks implement it under several method-name sets (onNext/onSuccess/onResult/onDataLoaded, onError/onFailure/onLoadFailed, onCompleted/onComplete/onLoadFinished, and an empty onStart()), so each rx call is handed along these names to the one the class implements. */
package callback;

import rx.exceptions.OnErrorNotImplementedException;

public interface ResultCallback<T> extends rx.Observer<T> {
    default void onNext(T t) { onSuccess(t); }

    default void onSuccess(T t) { onResult(t); }

    default void onResult(T t) { onDataLoaded(t); }

    default void onDataLoaded(T t) { }

    default void onError(Throwable e) { onFailure(e); }

    default void onFailure(Throwable e) { onLoadFailed(e); }

    default void onLoadFailed(Throwable e) { throw new OnErrorNotImplementedException(e); }

    default void onCompleted() { onComplete(); }

    default void onComplete() { onLoadFinished(); }

    default void onLoadFinished() { }

    /** Subscriber.onStart under this name; an Observer is not told of the start, so it is not called. */
    default void onStart() { }
}
