/*
 * Turns a Bundle into a one-line log string and text into a JSONObject; both methods are static,
 * keep no state and never return null.
 */
package app.draritra.vlive.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /**
     * Lists the extras as "{key=value, ...}" for logging.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so the separator
            // goes only between entries.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            // A null value prints as "null", e.g. keys a=1 and b unset-to-null give "{a=1,
            // b=null}".
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    /**
     * A null or malformed text gives an empty object.
     */
    public static JSONObject getJSONObject(String text) {
        if (text == null || text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
