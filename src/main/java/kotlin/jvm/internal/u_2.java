package kotlin.jvm.internal;

/**
 * A mutable box for a value a click handler shares with the code that set it up; element may be
 * null.
 */
public final class u_2 {
    public Object element;
}
