package androidx.concurrent.futures;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import live.free.tv.utils.TvUtils;

/**
 * Small shared helpers: three-part string joins and tinting views with a color resource.
 */
public final class a_2 {

    /**
     * first, separator and last joined, e.g. e(type, ":", tag).
     */
    public static String e(String first, String separator, Object last) {
        return first + separator + last;
    }

    /**
     * Tints the image with the color resource colorRes.
     */
    public static void h(Context context, int colorRes, ImageView view) {
        TvUtils.tintImage(view, context.getResources().getColor(colorRes));
    }

    /**
     * Sets the text color to the color resource colorRes.
     */
    public static void i(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
