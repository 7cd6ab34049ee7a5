/* Stand-in: RxJava 1's PublishSubject under an invented name (create(), emit(T) onNext); an Observable that hands each subscription on to the subject. */
package subject;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public final class EventSubject<T> extends Observable<T> {
    private final PublishSubject<T> subject;

    private EventSubject(final PublishSubject<T> subject) {
        super(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    public static <T> EventSubject<T> create() {
        return new EventSubject<T>(PublishSubject.<T>create());
    }

    public void emit(T value) {
        subject.onNext(value);
    }
}
