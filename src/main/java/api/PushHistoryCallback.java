/*
 * Converts the getPushHistory array of an API reply into local history entries in reverse order.
 * It stores them as the shared push history under its lock, then queues a content-update task on
 * the push worker. Each entry gets title, pushInfoId, image, a millisecond time, isChecked true
 * and category "breaking_news", plus a deep-link uri when the source item has a url. A malformed
 * reply is printed and leaves the stored history unchanged.
 */
package api;

import android.content.Context;
import android.net.Uri;

import live.free.tv.InitActivity;
import live.free.tv.utils.TvUtils;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.ContentUpdateTask;
import push.PushUtils;

public final class PushHistoryCallback extends ApiCallback {

    public final Context context;

    public PushHistoryCallback(InitActivity activity, InitActivity context) {
        super(activity);
        this.context = context;
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
        try {
            JSONObject resp = new JSONObject(responseData);
            JSONArray historyArray = resp.getJSONArray("getPushHistory");
            if (historyArray != null) {
                JSONArray newArray = new JSONArray();
                int length = historyArray.length();
                // Walks the server array from its end, so the stored history is the reverse of the
                // server's order. For example, [a, b, c] becomes [c, b, a].
                for (int i = length - 1; i >= 0; i--) {
                    JSONObject historyItem = historyArray.optJSONObject(i);
                    // Elements that are not objects come back null from optJSONObject and are
                    // skipped.
                    if (historyItem != null) {
                        JSONObject newItem = new JSONObject();
                        String title = historyItem.optString("title");
                        newItem.put("title", title);
                        String pushInfoId = historyItem.optString("pushInfoId");
                        newItem.put("pushInfoId", pushInfoId);
                        String url = historyItem.optString("url");
                        String image = historyItem.optString("thumbnail");
                        if (!url.equals("")) {
                            url = "mbfreetv://open?link=" + Uri.encode(url);
                            // Title, pushInfoId and thumbnail are appended only when non-empty,
                            // while the fixed channelId is always appended last.
                            if (!title.isEmpty())
                                url = TvUtils.appendQueryParam(url, "title", title);
                            if (!pushInfoId.isEmpty())
                                url = TvUtils.appendQueryParam(url, "pushInfoId", pushInfoId);
                            if (!image.isEmpty())
                                url = TvUtils.appendQueryParam(url, "thumbnail", image);
                            url = TvUtils.appendQueryParam(url, "channelId", "channel:5976679f45d4ec607113596c1e4cf3a6");
                            newItem.put("uri", url);
                        }
                        newItem.put("image", image);
                        // created is in seconds and is scaled to milliseconds, so 1500 becomes
                        // 1500000. A missing created yields 0.
                        newItem.put("time", historyItem.optLong("created") * 1000L);
                        newItem.put("isChecked", true);
                        newItem.put("category", "breaking_news");
                        newArray.put(newItem);
                    }
                }
                PushUtils pushUtils = PushUtils.getInstance();
                Context context = this.context;
                // The whole new array is assigned under historyLock, replacing rather than merging
                // the previous history.
                synchronized (PushUtils.historyLock) {
                    PushUtils.history = newArray;
                }
                // The update task is queued only after the new history has been assigned.
                PushUtils.postToWorker(new ContentUpdateTask(pushUtils, context, 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
