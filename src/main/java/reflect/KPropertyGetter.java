/*
 * Function view of a property accessor, callable as a KFunction returning Unit.
 */
package reflect;

public interface KPropertyGetter<V> extends KFunction<kotlin.Unit> {
}
