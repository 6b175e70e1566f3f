/*
 * Four visibility levels that a KCallable reports through getVisibility.
 */
package reflect;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
