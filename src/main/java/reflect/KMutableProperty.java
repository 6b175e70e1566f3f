/*
 * Property that also exposes a setter, typed as a getter and a one-argument Unit function.
 */
package reflect;

public interface KMutableProperty<V> extends kotlin.reflect.KProperty<V>, kotlin.reflect.KProperty.Accessor<V> {
    KPropertySetter<V> getSetter();

    public interface KPropertySetter<V> extends KPropertyGetter<V>, kotlin.jvm.functions.Function1<V, kotlin.Unit> {
    }
}
