/* Stand-in: RxJava 1's Subscriber under its shortened name (c() isUnsubscribed); hands on to rx.Subscriber. */
package dz;

public abstract class l_2<T> extends rx.Subscriber<T> implements h_2<T> {
    protected l_2() {
    }

    protected l_2(rx.Subscriber<?> shared) {
        super(shared);
    }

    public final boolean c() {
        return isUnsubscribed();
    }

    @Override
    public void onCompleted() { a(); }

    @Override
    public void onError(Throwable e) { a(e); }

    @Override
    public void onNext(T t) { a(t); }

    /** A Subscriber under this name that passes each event on to the given one. */
    public static <T> l_2<T> of(final rx.Subscriber<? super T> target) {
        if (target instanceof l_2) return (l_2<T>) target;
        return new l_2<T>(target) {
            public void a() { target.onCompleted(); }
            public void a(Throwable e) { target.onError(e); }
            public void a(T t) { target.onNext(t); }
        };
    }
}
