/*
 * Handles a channel lookup response and, depending on the requested action, either saves the
 * channel as a favorite or opens the save-to-favorites dialog, using the channel context given at
 * construction for both.
 */
package api;

import android.content.Context;

import ui.listeners.DialogFactory;

import live.free.tv.utils.TvUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.LocalDataCache;

public final class ChannelCallback extends ApiCallback {

    public final String action;
    public final Context channelContext;

    public ChannelCallback(Context context, Context channelContext, String action) {
        super(context);
        this.action = action;
        this.channelContext = channelContext;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        try {
            JSONObject data = new JSONObject(body);
            JSONObject dataObj = data.optJSONObject("getChannel");
            JSONObject channelData = TvUtils.prepareItem(dataObj);
            // A null prepared item ends handling silently, so neither action runs.
            if (channelData == null) {
                return;
            }

            // Any action string other than the two handled here does nothing.
            if (action.equals("addToFavorites")) {
                LocalDataCache.addFavorite(channelContext, "scheme", new ChannelItem(channelData));
            } else if (action.equals("showFavoritePrompt")) {
                DialogFactory.getSaveToFavoritesDialog(channelContext, new ChannelItem(channelData), null).show();
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is only printed; no other handling follows.
            e.printStackTrace();
        }
    }
}
