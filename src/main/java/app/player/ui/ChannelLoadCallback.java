/*
 * Handles the channel-fetch API response for the player. It prepares the getChannel object, merges
 * in the cached appearance episodes, and installs the result as the container's playing channel.
 * It then records the channel id as the last played live channel and posts
 * PlayFirstChannelRunnable to the UI thread. container.context must be an Activity, because the
 * runnable is posted through a cast to one. autoPlay is stored here but not read in this file.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import api.ApiCallback;
import api.ChannelItem;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import live.free.tv.player.PlayFirstChannelRunnable;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelLoadCallback extends ApiCallback {
    public final boolean autoPlay;
    public final PlayerContainer container;

    public ChannelLoadCallback(PlayerContainer container, Context context, boolean autoPlay) {
        super(context);
        this.container = container;
        this.autoPlay = autoPlay;
    }

    @Override // api.ApiCallback
    public final void onSuccess(String result, Response response) {
        try {
            JSONObject channelItem = new JSONObject(result).optJSONObject("getChannel");
            JSONObject paramMapC = TvUtils.prepareItem(channelItem);
            // A null from prepareItem ends handling with the cant-play error message, and no
            // channel state is changed.
            if (paramMapC == null) {
                this.container.showError(this.container.context.getString(R.string.error_cant_play_channel));
                return;
            }
            HashMap<String, Double> values = UserSettings.doubleValues;
            // With no cached liveChannelVector, the default "{}" gives a null array. org.json's
            // put with a null value then removes appearanceEpisodes rather than storing null.
            JSONObject vectorJson = SettingsCache.getJsonObject(this.container.context, "liveChannelVector", "{}");
            paramMapC.put("appearanceEpisodes", vectorJson.optJSONArray("appearanceEpisodes"));
            // programs is dropped from the map before ChannelItem is built from it.
            paramMapC.remove("programs");
            this.container.setPlayingChannel(new ChannelItem(paramMapC));
            this.container.episodeList = this.container.playingChannel.getItems();
            SettingsCache.putString(this.container.context, "lastPlayedLiveChannel", this.container.playingChannel.id);
            // live is set after construction and before setCommentsOn(false) runs.
            this.container.playingChannel.live = true;
            this.container.playingChannel.setCommentsOn(false);
            ((Activity) this.container.context).runOnUiThread(new PlayFirstChannelRunnable(this));
        } catch (JSONException paramMapC2) {
            paramMapC2.printStackTrace();
        }
    }
}
