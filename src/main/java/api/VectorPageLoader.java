/*
 * Runnable that parses one page of a vector API reply and hands the result to the fragment on the
 * main thread. It reads the object under key, resolves the vector id and stores the next-page
 * token on the fragment. It may then install floating buttons and post a FloatingButtonsEvent,
 * before filtering and parsing the items and posting them with the fragment, response and key. On
 * any exception it clears the page token and posts a different main-thread task with the fragment
 * and key.
 */
package api;

import android.content.Context;

import java.util.ArrayList;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import events.FloatingButtonsEvent;
import org.greenrobot.eventbus.EventBus;
import caldador.CaldaDor;

public final class VectorPageLoader implements Runnable {

    public final Context context;
    public final String json;
    public final String key;
    public final String fallbackId;
    public final VectorFragment fragment;

    public VectorPageLoader(Context context, String json, String key, String fallbackId, VectorFragment fragment) {
        this.json = json;
        this.key = key;
        this.fallbackId = fallbackId;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void run() {
        String json = this.json;
        String key = this.key;
        VectorFragment fragment = this.fragment;
        Context context = this.context;
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        try {
            JSONObject responseJson = new JSONObject(json);
            JSONObject resp = responseJson.getJSONObject(key);
            String id;
            if (resp.optJSONObject("_id") != null) { // _id may be an object holding vectorId
                id = resp.optJSONObject("_id").optString("vectorId");
            } else {
                id = resp.optString("_id");
            }
            // An id that ends up empty in either form falls back to fallbackId. For example, _id
            // {"vectorId": ""} uses fallbackId.
            if (id.equals("")) {
                id = fallbackId; // fall back to the given id
            }
            // Three field names are tried in order, and the first non-empty one wins. If all are
            // missing, pageToken becomes the empty string.
            String nextToken = resp.optString("nextPageToken");
            // compatible with different nextPageToken attribute names
            if (nextToken.isEmpty()) {
                nextToken = resp.optString("commentThreadNextCursor");
            }
            // compatible with different nextPageToken attribute names
            if (nextToken.isEmpty()) {
                nextToken = resp.optString("nextCursor");
            }
            // The token is stored before the result is posted, so it is already set when the
            // posted task runs.
            fragment.pageToken = nextToken;
            VectorSource vectorSource = fragment.config;
            JSONArray floatingButtons = resp.optJSONArray("floatingButtons");
            // Buttons from the reply are adopted only when the reply has some and the config has
            // none yet, so a later page never replaces the first set. The event fires only on that
            // adoption.
            if (TvUtils.isNotEmptyArray(floatingButtons) && !TvUtils.isNotEmptyArray(vectorSource.floatingButtons)) {
                vectorSource.floatingButtons = floatingButtons;
                // notify
                EventBus.getDefault().post(new FloatingButtonsEvent());
            }
            // getJSONArray throws when items is missing, which sends control to the catch block.
            JSONArray kindArray = resp.getJSONArray("items");
            // Items are filtered using the resolved id before being parsed into CaldaDor objects.
            kindArray = TvUtils.filterItems(context, id, kindArray);
            ArrayList<CaldaDor> result = TvUtils.parseItems(context, kindArray);
            GlobalApplication.postToMainThread(new com.applovin.exoplayer2.h.f0_2(fragment, resp, result, key, 1));
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure no next-page token is kept, so the fragment holds an empty token.
            fragment.pageToken = "";
            GlobalApplication.postToMainThread(new androidx.core.content.res.a_2(9, fragment, key));
        }
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }
}
