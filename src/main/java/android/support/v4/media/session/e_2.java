package android.support.v4.media.session;

import android.util.ArrayMap;
import android.widget.EditText;

/**
 * Small shared helpers: two-pair parameter maps, edit-text contents and string joins.
 */
public final class e_2 {

    /**
     * A new map holding the two pairs, e.g. b("type", "video", "channel", id) for request or
     * event parameters.
     */
    public static ArrayMap<String, Object> b(String key1, Object value1, String key2, Object value2) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /**
     * The text typed into input, with leading and trailing spaces removed.
     */
    public static String d(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * first followed by second, e.g. e("trigger_timer:", id).
     */
    public static String e(String first, Object second) {
        return first + second;
    }
}
