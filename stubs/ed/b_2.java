/* Stand-in: RxJava 1's Action1 under its shortened name. */
package ed;

public interface b_2<T> extends rx.functions.Action1<T> {
}
