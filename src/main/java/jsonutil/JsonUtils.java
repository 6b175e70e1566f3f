package jsonutil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The object indented by two spaces for reading; the compact form if it cannot be indented.
     */
    public static String toDisplayString(JSONObject json) {
        if (json == null) {
            return "";
        }
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }

    /**
     * True when both objects hold the same keys with equal values, compared in depth; key order
     * does not matter. Two nulls are equal, a null and an object are not.
     */
    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !isEqualValue(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEqualArray(JSONArray a, JSONArray b) {
        if (a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (!isEqualValue(a.opt(i), b.opt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEqualValue(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isEqual((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            return isEqualArray((JSONArray) a, (JSONArray) b);
        }
        if (a instanceof Number && b instanceof Number) {
            // 1 and 1.0 read from JSON are the same value
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
