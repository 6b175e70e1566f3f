package reflect;

/**
 * Reading is a one-argument function from T to V, and getGetter returns nothing.
 */
public interface KPropertyWithGetter<T, V> extends KPropertyAccessor<V>, functions.UnaryFunction<T, V> {
    void getGetter();
}
