package androidx.appcompat.graphics.drawable;

/**
 * Small shared helper: two-part string joins.
 */
public final class a_2 {

    /**
     * first followed by second, e.g. a message and the link appended after it.
     */
    public static String i(String first, String second) {
        return first + second;
    }
}
