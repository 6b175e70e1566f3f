package api;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory pool of related video items fetched from the {@code getRelatedVideos}
 * API, deduplicated by share source.
 */
public final class RelatedVideoPool {
    /** Maximum number of pooled items; set from the response (poolSize). */
    public static int poolSize = Integer.MAX_VALUE;
    /** Set from the response (retainItemCount). */
    public static int retainCount;

    /**
     * Newest first, since addToPool inserts at index 0. Access goes through the class lock.
     */
    public static final ArrayList<JSONObject> pool = new ArrayList<>();
    /** shareSource → item (the SAME JSONObject instance stored in {@link #pool}), for dedupe and lookup. */
    public static final ArrayMap<String, JSONObject> indexByKey = new ArrayMap<>();

    /** Drops the first entry whose {@code expireTimestamp} has already passed and every entry after it.
     * Returns true if anything was removed. Their keys are removed from the index too. */
    public static boolean evictExpired() {
        long now = System.currentTimeMillis() / 1000L;
        synchronized (RelatedVideoPool.class) {
            int n = pool.size();
            for (int i = 0; i < n; i++) {
                // A missing expireTimestamp reads as 0 and counts as expired. Later entries were
                // added earlier, so they go too, expired or not.
                if (pool.get(i).optLong("expireTimestamp") < now) {
                    // remove pool[i..n)
                    for (int j = i; j < n; j++) {
                        indexByKey.remove(TvUtils.getShareSource(pool.get(j)));
                    }
                    pool.removeAll(pool.subList(i, n));
                    return true;
                }
            }
            return false;
        }
    }

    /** Whether an item with this share source is pooled. */
    public static synchronized boolean isPooled(String shareSource) {
        return indexByKey.containsKey(shareSource);
    }

    /** Finds (and removes) the first pooled item whose {@code type} matches. */
    @Nullable
    public static synchronized JSONObject takeByType(String type) {
        // Scans from the front, so the newest item of that type is taken.
        for (int i = 0; i < pool.size(); i++) {
            JSONObject item = pool.get(i);
            if (item.optString("type").equals(type)) {
                removeFromPool(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Requests related videos for the instant-play source of {@code sourceInfo},
     * unless the pool is full and nothing in it has expired.
     */
    public static void fetchRelated(Context context, @Nullable androidx.core.content.res.a_2 onDone, String targetType, JSONObject sourceInfo) {
        boolean needsToEvict;
        synchronized (RelatedVideoPool.class) {
            // The size is read under the lock, but eviction and the request happen after it is
            // released.
            needsToEvict = pool.size() >= poolSize;
        }
        // Fetches when there is room or eviction freed some. With a null sourceInfo nothing is
        // requested and onDone never runs.
        if (!needsToEvict || evictExpired()) {
            RelatedVideosCallback callback = new RelatedVideosCallback(context, onDone);
            OkHttpClient client = ApiClient.HTTP_CLIENT;
            if (sourceInfo != null) {
                try {
                    // If action.instantPlay is missing, source and ref are read from sourceInfo
                    // itself.
                    sourceInfo = sourceInfo.getJSONObject("action").getJSONObject("instantPlay");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayMap params = new ArrayMap<>();
                params.put("source", sourceInfo.optString("source"));
                params.put("ref", sourceInfo.optString("ref"));
                params.put("format", targetType);
                ApiClient.getRequest(ApiClient.buildBaseUrl(context) + "&funcs=getRelatedVideos", params, callback);
            }
        }
    }

    /**
     * Adds an item at the front of the pool unless its share source is already
     * pooled or the pool already holds {@code poolSize} items.
     */
    public static synchronized void addToPool(JSONObject item) {
        String key = TvUtils.getShareSource(item);
        // Duplicates and overflow are dropped silently; an already pooled item keeps its place.
        if (isPooled(key) || pool.size() >= poolSize) {
            return;
        }
        pool.add(0, item);
        indexByKey.put(key, item);
    }

    /** Removes an item (by share source) from the pool and index. */
    public static synchronized void removeFromPool(JSONObject item) {
        String key = TvUtils.getShareSource(item);
        if (!isPooled(key)) return;
        // Removes the exact indexed instance, found by identity since JSONObject does not override
        // equals.
        pool.remove(indexByKey.get(key));
        indexByKey.remove(key);
    }
}
