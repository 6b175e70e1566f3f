/*
 * Opens a URL either in the in-app player or in a web view dialog. With a non-empty url it builds
 * a video item JSON with source fullscreenWeb and wraps it as a UrlItem and as a ChannelItem with
 * a standalone id. It then asks the MainPage player container to load the item together with a
 * UiUpdateTask. Otherwise it shows an inAppBrowser dialog for ref.
 */
package api;

import android.content.Context;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import ui.listeners.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenVideoTask implements Runnable {
    /**
     * Must be a MainPage whenever url is non-empty, because of the cast in run.
     */
    public final Context context;
    public final String url;
    public final String ref;
    public final String fallbackTitle;
    public final String title;
    public final String thumbnail;

    @Override
    public final void run() {
        if (TvUtils.isNotNullOrEmpty(url)) {
            JSONObject itemJson = new JSONObject();

            try {
                itemJson.put("type", "video");
                itemJson.put("source", "fullscreenWeb");
                itemJson.put("ref", ref);
                JSONObject subJson = new JSONObject();
                // Only a null title falls back to fallbackTitle; an empty title is kept.
                subJson.put("mainTitle", (title==null? fallbackTitle : title));
                subJson.put("thumbnail", thumbnail);
                itemJson.put("appearance", subJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If one of the puts failed, the partly filled JSON is still used.
            UrlItem urlItem = new UrlItem(itemJson);
            JSONObject channelJson;
            try {
                // Copied through toString so that adding _id leaves urlItem.data unchanged. If the
                // copy fails, the original object is used without an _id.
                channelJson = new JSONObject(urlItem.data.toString());
                // Example: a urlItem.ref of abc gives the id standalone:abc.
                channelJson.put("_id", "standalone:" + urlItem.ref);
            } catch (JSONException e) {
                e.printStackTrace();
                channelJson = urlItem.data;
            }

            ChannelItem channelItem = new ChannelItem(channelJson, urlItem);
            ((MainPage) context).playerContainer.loadVideo(urlItem, new UiUpdateTask(
                context,
                channelItem,
                urlItem, url, fallbackTitle, title
            ));

            return;
        }

        // The dialog opens ref under fallbackTitle, even when title is set.
        DialogFactory.createWebViewDialog(context,
            fallbackTitle, ref, "inAppBrowser"
        ).show();
    }

    public OpenVideoTask(Context context, String url, String ref, String title, String fallbackTitle, String thumbnail) {
        this.url = url;
        this.ref = ref;
        this.title = title;
        this.fallbackTitle = fallbackTitle;
        this.thumbnail = thumbnail;
        this.context = context;
    }
}
