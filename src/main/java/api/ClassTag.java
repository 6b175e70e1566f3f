/*
 * Holds this class's simple name as a string tag for logging callers.
 */
package api;

public final class ClassTag {
    public final String tag = ClassTag.class.getSimpleName();
}
