/* Stand-in: RxJava 1's Action1 under an invented name (call(T)). */
package callback;

public interface ValueCallback<T> extends rx.functions.Action1<T> {
}
