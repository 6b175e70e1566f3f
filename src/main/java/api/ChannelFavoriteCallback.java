/*
 * Handles a channel lookup made for an incoming link. If the channel's item list contains the
 * referenced entry, a prompt is posted to the main thread; otherwise, and whenever parsing or the
 * request fails, the link is shown as a push notification instead. Both paths use the scheme
 * context, title and uri given at construction.
 */
package api;

import android.content.Context;
import android.net.Uri;

import live.free.tv.GlobalApplication;
import live.free.tv.utils.TvUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelFavoriteCallback extends ApiCallback {

    public final String channelRef;
    public final Context schemeContext;
    public final String title;
    public final Uri uri;

    public ChannelFavoriteCallback(Context context, String channelRef, Context scheme, String title, Uri uri) {
        super(context);
        this.channelRef = channelRef;
        this.schemeContext = scheme;
        this.title = title;
        this.uri = uri;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        final Uri uri1 = uri;
        Context context1 = schemeContext;
        final String channelRef1 = channelRef;
        try {
            JSONObject data = new JSONObject(body);
            JSONObject dataObj = data.getJSONObject("getChannel");

            JSONObject channelData = TvUtils.prepareItem(dataObj);

            JSONArray urlArray = channelData.getJSONArray("items");
            boolean showDialog = false;
            // A linear scan stops at the first item whose ref matches; items without a ref compare
            // as empty strings.
            for (int index = 0; index < urlArray.length(); index++) {
                JSONObject itemData = urlArray.getJSONObject(index);
                if (itemData.optString("ref").equals(channelRef1)) {
                    showDialog = true;
                    break;
                }
            }

            if (showDialog) {
                GlobalApplication.postToMainThread(new PromptActionRunnable(1, context1, title, channelRef1));
            } else {
                UriSchemeHandler.showPushNotification(context1, uri1, channelRef1);
            }
        } catch (Exception e) {
            // Catching every exception, including a missing getChannel or items field, keeps the
            // push notification as the fallback.
            e.printStackTrace();
            UriSchemeHandler.showPushNotification(context1, uri1, channelRef1);
        }
    }

    @Override
    public final void notifyFailure(Request request, Response response, String message, Throwable e) {
        // The base failure handling runs first, then the same fallback as a parse error.
        super.notifyFailure(request, response, message, e);
        Uri uri1 = uri;
        Context context1 = schemeContext;
        String channelRef1 = channelRef;
        UriSchemeHandler.showPushNotification(context1, uri1, channelRef1);
    }
}
