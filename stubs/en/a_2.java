/* Stand-in: RxJava 1's PublishSubject under its shortened name (h() create); an Observable and an Observer at once. */
package en;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public final class a_2<T> extends rx.Observable<T> implements rx.Observer<T> {
    private final PublishSubject<T> subject;

    private a_2(final PublishSubject<T> subject) {
        super(new OnSubscribe<T>() {
            public void call(Subscriber<? super T> s) {
                subject.unsafeSubscribe(s);
            }
        });
        this.subject = subject;
    }

    public static <T> en.a_2<T> h() {
        return new en.a_2<T>(PublishSubject.<T>create());
    }

    public void onCompleted() { subject.onCompleted(); }

    public void onError(Throwable e) { subject.onError(e); }

    public void onNext(T t) { subject.onNext(t); }
}
