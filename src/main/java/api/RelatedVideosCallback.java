package api;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback handling the getRelatedVideos API response: stores the pool settings,
 * stamps each returned item with an {@code expireTimestamp} ({@code now + expiresIn})
 * and adds it to {@link RelatedVideoPool}. Runs {@code onDone} whenever the pool
 * then holds items, on success as well as on failure.
 */
public final class RelatedVideosCallback extends ApiCallback {
    public final Runnable onDone;

    public RelatedVideosCallback(Context context, androidx.core.content.res.a_2 onDone) {
        super(context);
        this.onDone = onDone;
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
        try {
            JSONObject resp = new JSONObject(responseData);
            JSONObject obj = resp.getJSONObject("getRelatedVideos");
            // Missing poolSize resets the limit to 20; missing retainItemCount resets it to 0.
            RelatedVideoPool.poolSize = obj.optInt("poolSize", 20);
            RelatedVideoPool.retainCount = obj.optInt("retainItemCount");
            long expiresIn = obj.optLong("expiresIn", 24 * 60 * 60); // seconds; default 24h
            JSONArray items = obj.getJSONArray("items");
            // Walks backwards because addToPool inserts at the front, so the pool ends up in
            // response order.
            for (int i = items.length() - 1; i >= 0; i--) {
                JSONObject item = items.getJSONObject(i);
                try {
                    // Seconds, not millis: with now = 1,000 s and expiresIn = 86,400 the item
                    // expires at 87,400.
                    item.put("expireTimestamp", System.currentTimeMillis() / 1000L + expiresIn);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An item that can't be stamped is skipped rather than pooled without expiry.
                    continue;
                }
                RelatedVideoPool.addToPool(item);
            }
        } catch (JSONException e) {
        }
        // Reached after a parse error too; onDone runs if the pool holds anything, including items
        // from earlier fetches.
        boolean empty;
        synchronized (RelatedVideoPool.class) {
            empty = RelatedVideoPool.pool.isEmpty();
        }
        if (!empty) {
            if (onDone != null) onDone.run();
        }
    }

    @Override
    public final void notifyFailure(Request request, Response response, String responseData, Throwable t) {
        // Mirrors onSuccess so a failed fetch still lets the caller go on with items already
        // pooled.
        super.notifyFailure(request, response, responseData, t);
        boolean empty;
        synchronized (RelatedVideoPool.class) {
            empty = RelatedVideoPool.pool.isEmpty();
        }
        if (!empty) {
            if (onDone != null) onDone.run();
        }
    }
}
