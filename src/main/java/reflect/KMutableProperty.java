package reflect;

public interface KMutableProperty<V> extends KProperty<V>, KPropertyAccessor {
    KPropertySetter<V> getSetter();

    /**
     * The setter is a one-argument function from V to Unit.
     */
    public interface KPropertySetter<V> extends KPropertyGetter<V>, functions.UnaryFunction<V, runtime.Unit> {
    }
}
