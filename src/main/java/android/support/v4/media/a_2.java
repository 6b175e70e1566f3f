package android.support.v4.media;

import java.util.HashMap;

/**
 * Small shared helper: one-pair parameter maps.
 */
public final class a_2 {

    /**
     * A new map holding the one pair, e.g. m("button", "close") for event or request parameters.
     */
    public static HashMap<String, Object> m(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
