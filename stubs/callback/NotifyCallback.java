/* Stand-in: the onNext side of an rx Observer under an invented name (onNotify(T)); of(observer) hands each value on to an rx Observer such as a PublishSubject. */
package callback;

import rx.Observer;

public interface NotifyCallback<T> {
    void onNotify(T t);

    static <T> NotifyCallback<T> of(final Observer<? super T> target) {
        return new NotifyCallback<T>() {
            public void onNotify(T t) {
                target.onNext(t);
            }
        };
    }
}
