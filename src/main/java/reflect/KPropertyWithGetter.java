/*
 * Property accessor that can also be applied as a one-argument function.
 */
package reflect;

public interface KPropertyWithGetter<T, V> extends kotlin.reflect.KProperty.Accessor<V>, kotlin.jvm.functions.Function1<T, V> {
    void getGetter();
}
