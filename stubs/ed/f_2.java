/* Stand-in: RxJava 1's Func1 under its shortened name (a() call). */
package ed;

public interface f_2<T, R> extends rx.functions.Func1<T, R> {
    R a(T t);

    default R call(T t) { return a(t); }
}
