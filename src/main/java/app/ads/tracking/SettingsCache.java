/*
 * Caches every app setting in one in-memory JSONObject, stored as a single JSON string under
 * "settings" in the "MY_SETTING" SharedPreferences. getSettings loads it lazily on first use. Each
 * put changes the object under the class lock, counts an edit and calls save, which writes the
 * whole object back once 50 edits have built up or when forced, running apply on a dedicated
 * HandlerThread. Stores written by an app version below 847 turn on legacy mode, where any read
 * that yields its default also checks the old separate preference with the same key. Most later
 * methods are plain aliases of the typed getters and putters.
 */
package app.ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsCache {

    /**
     * Set by getSettings when the stored app version is between 1 and 846; nothing in this class
     * clears it.
     */
    public static boolean legacyMode = false;
    /**
     * Edits since the last successful write; put methods raise it and save resets it to zero.
     */
    public static int editCount;
    /**
     * Handler of the background thread that runs SharedPreferences apply; null until getHandler
     * first runs.
     */
    public static Handler cacheHandler;
    /**
     * The loaded settings; null until the first getSettings call and never null after it, since
     * every load branch assigns an object.
     */
    public static JSONObject cache;
    public static String pendingKey = "";
    /**
     * The argument of the last isThrottled call that returned false; starts at 0.
     */
    public static long lastThrottleTime;
    /**
     * Id of the last push shown, so the same push arriving twice is shown once. Kept in memory
     * only.
     */
    public static String lastPushId = "";

    // Writes the cached settings back every 50 edits, or at once when forced
    public static void save(final Context context, boolean force) {
        // Example: 49 non-forced puts only change memory, and the 50th passes this check and
        // writes all 50. A failure inside leaves editCount as it is, so the next put tries again.
        if (force || editCount >= 50) {
            synchronized (SettingsCache.class) {
                final SharedPreferences.Editor editor = context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).edit();
                try {
                    // Serialized on the calling thread while holding the lock, so puts that also
                    // take the lock cannot change it mid-write; only the apply call moves to the
                    // handler thread.
                    final String array = cache.toString();
                    editor.putString("settings", array);
                    // The full string is written each time, so every save replaces everything
                    // stored under "settings".
                    getHandler().post(editor::apply);
                    editCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Handler getHandler() {
        // Only the first call creates "SharedPreferenceCacheThread"; later calls reuse its
        // handler, and nothing here stops that thread.
        if (cacheHandler == null) {
            synchronized (SettingsCache.class) {
                final HandlerThread cacheThread = new HandlerThread("SharedPreferenceCacheThread");
                cacheThread.start();
                cacheHandler = new Handler(cacheThread.getLooper());
            }
        }
        return cacheHandler;
    }

    public static JSONObject getSettings(final Context context) {
        if (cache == null) {
            synchronized (SettingsCache.class) {
                // Checked again inside the lock so that two first callers still load only once.
                if (cache == null) {
                    final SharedPreferences pref = context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
                    final String settings = pref.getString("settings", null);
                    // Zero means the version was never stored as a separate preference; only 1 to
                    // 846 counts as legacy.
                    final int appVersion = pref.getInt("currentAppVersion", 0);

                    // Older versions also kept values as separate preferences
                    if (appVersion != 0 && appVersion < 847) {
                        legacyMode = true;
                        if (settings != null) {
                            try {
                                cache = new JSONObject(settings);
                                // In legacy mode, a stored blob without a nonzero
                                // "currentAppVersion" is discarded, which leaves all reads to the
                                // old separate preferences. Example: stored version 800 with a
                                // blob that lacks that key gives an empty cache.
                                if (cache.optInt("currentAppVersion") == 0) {
                                    cache = new JSONObject();
                                }
                            } catch (JSONException e) {
                                cache = new JSONObject();
                                e.printStackTrace();
                            }
                        } else {
                            cache = new JSONObject();
                        }

                    } else if (settings == null) {
                        cache = new JSONObject();
                    } else {
                        try {
                            cache = new JSONObject(settings);
                        } catch (JSONException e) {
                            cache = new JSONObject();
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return cache;
    }

    // Returns false at most once every 10 seconds
    public static boolean isThrottled(long interval) {
        synchronized (SettingsCache.class) {
            // Example starting from 0: argument 15000 gives 5000 > 0, stores 15000 and returns
            // false. Then 20000 gives 10000, which is not above 15000, so calls return true until
            // an argument exceeds 25000.
            if (interval - 10 * 1000L > lastThrottleTime) {
                lastThrottleTime = interval;
                return false;
            }
        }
        return true;
    }

    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        boolean val = getSettings(context).optBoolean(key, defValue);
        // A value equal to the default cannot be told apart from a missing key, so legacy mode
        // re-reads the old preference. Example: cache holds false, default is false, old
        // preference is true, and the result is true.
        if (val == defValue && legacyMode) {
            return context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).getBoolean(key, defValue);
        }
        return val;
    }

    public static int getInt2(int defValue, Context context, String key) {
        final int val = getSettings(context).optInt(key, defValue);
        // Same fallback as getBoolean3: a cached value equal to defValue also triggers the legacy
        // read.
        if (val == defValue && legacyMode) {
            return context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).getInt(key, defValue);
        }
        return val;
    }

    /**
     * The stored string is parsed on every call, so each call returns a new array; an unparsable
     * value or fallback gives an empty array.
     */
    public static JSONArray getJsonArray(Context context, String key, String fallback) {
        try {
            return new JSONArray(getString2(context, key, fallback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Same as getJsonArray but for objects: a parse failure, including an invalid fallback,
     * returns an empty JSONObject.
     */
    public static JSONObject getJsonObject(Context context, String key, String fallback) {
        JSONObject result;
        try {
            result = new JSONObject(getString2(context, key, fallback));
        } catch (JSONException e) {
            result = new JSONObject();
            e.toString();
        }
        return result;
    }

    public static String getString2(Context context, String key, String fallback) {
        final String val = getSettings(context).optString(key, fallback);
        // Compared with equals, so fallback must be non-null here; a value matching the fallback
        // text sends legacy mode to the old string preference.
        if (val.equals(fallback) && legacyMode) {
            return context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).getString(key, fallback);
        }
        return val;
    }

    public static long getLong3(long defValue, String key, Context context) {
        // Same legacy fallback for longs, with the default first and the context last in the
        // arguments.
        final long val = getSettings(context).optLong(key, defValue);
        if (val == defValue && legacyMode) {
            return context.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).getLong(key, defValue);
        }
        return val;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            // Only the JSON change is locked; the counter and the save call follow outside the
            // lock. put throws here only for a null key, which is caught and still counted as an
            // edit.
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    public static void putInt(int value, Context context, String key) {
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    /**
     * A null value is replaced by the parsed defaultJson, or by an empty array when that text
     * fails to parse.
     */
    public static void putJsonArray(Context context, String key, String defaultJson, JSONArray value) {
        if (value == null) {
            value = new JSONArray();
            try {
                value = new JSONArray(defaultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    /**
     * Same null handling as putJsonArray, but with an object.
     */
    public static void putJsonObject(Context context, String key, String defaultJson, JSONObject value) {
        if (value == null) {
            value = new JSONObject();
            try {
                value = new JSONObject(defaultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    public static void putLong(long value, String key, Context context) {
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    /**
     * Skips the edit count and forces a write, which also flushes every edit still pending from
     * other puts and resets the counter.
     */
    public static void putLongImmediate(long value, String key, Context context) {
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save(context, true);
    }

    public static void putString(Context context, String key, String value) {
        try {
            synchronized (SettingsCache.class) {
                getSettings(context).put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editCount++;
        save(context, false);
    }

    /**
     * From here down to setBoolean, each method only forwards its arguments to one of the methods
     * above.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean3(context, key, defValue);
    }

    public static int getInt(int defValue, Context context, String key) {
        return getInt2(defValue, context, key);
    }

    public static long getLong(long defValue, String key, Context context) {
        return getLong3(defValue, key, context);
    }

    public static long getLongValue(long defValue, String key, Context context) {
        return getLong3(defValue, key, context);
    }

    public static String getString(Context context, String key, String fallback) {
        return getString2(context, key, fallback);
    }

    public static JSONObject getJSONObject(Context context, String key, String fallback) {
        return getJsonObject(context, key, fallback);
    }

    public static JSONObject getJsonObject2(Context context, String key, String fallback) {
        return getJsonObject(context, key, fallback);
    }

    public static JSONObject getJsonStringCache(Context context, String key, String fallback) {
        return getJsonObject(context, key, fallback);
    }

    public static JSONObject getSettingsJsonObject(Context context, String key, String fallback) {
        return getJsonObject(context, key, fallback);
    }

    public static void putJSONObject(Context context, String key, String defaultJson, JSONObject value) {
        putJsonObject(context, key, defaultJson, value);
    }

    public static void putInWebViewCache(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveInt(int value, Context context, String key) {
        putInt(value, context, key);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * Marks that the email entered in onboarding was registered with the server.
     */
    public static void setEmailRegistered(Context context, boolean registered) {
        // Not forced: like any put, it counts one edit and may stay in memory until the 50-edit or
        // forced write.
        putBoolean(context, "emailRegistered", registered);
    }

    /**
     * Writes the cached settings now when force is set, as after a login or logout changes the
     * account values.
     */
    public static void setNeedsRefresh(Context context, boolean force) {
        // Without force, this writes only when 50 edits are pending.
        save(context, force);
    }

    /**
     * Same as setNeedsRefresh, used when the account authenticator is bound.
     */
    public static void setAccountState(Context context, boolean force) {
        save(context, force);
    }
}
