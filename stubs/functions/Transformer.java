/* Stand-in: RxJava 1's Func1 under an invented name (call(T) returns R). */
package functions;

public interface Transformer<T, R> extends rx.functions.Func1<T, R> {
}
