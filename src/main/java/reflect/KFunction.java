/*
 * Adds function-specific modifiers to KCallable and makes the callable also a kotlin.Function.
 */
package reflect;

public interface KFunction<R> extends KCallable<R>, kotlin.Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
