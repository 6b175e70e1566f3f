/*
 * Receives a getChannel API reply and starts that channel in the given PlayerContainer. The
 * reply's getChannel object goes through TvUtils.prepareItem. A null result or unparsable JSON
 * shows the can't-play error; otherwise the container's current channel and episode are set and
 * PlayChannelRunnable is run on the UI thread.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;

import live.free.tv.player.PlayChannelRunnable;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import api.ApiCallback;
import api.ChannelItem;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayChannelCallback extends ApiCallback {

    public final PlayerContainer playerContainer;
    public final boolean resumed;

    public PlayChannelCallback(PlayerContainer playerContainer, Context context) {
        super(context);
        this.playerContainer = playerContainer;
        this.resumed = false;
    }

    @Override
    public void onSuccess(String response, Response rawResponse) {
        try {
            JSONObject obj = TvUtils.prepareItem(new JSONObject(response).optJSONObject("getChannel"));
            PlayerContainer container = playerContainer;
            if (obj == null) {
                container.showError(container.context.getString(R.string.error_cant_play_channel));
                return;
            }
            // Channel, episode and the comments flag are all set before the runnable is posted, so
            // it sees the new state when it runs.
            container.currentChannel = new ChannelItem(obj);
            // The first listed item becomes the current episode; a channel with no items leaves it
            // null.
            container.currentEpisode = container.currentChannel.getItems().isEmpty() ? null : container.currentChannel.getItems().get(0);
            container.currentChannel.setCommentsOn(false);
            ((Activity) container.context).runOnUiThread(new PlayChannelRunnable(this));
        } catch (JSONException e) {
            // A malformed response is logged and shows the can't-play error.
            e.printStackTrace();
            playerContainer.showError(playerContainer.context.getString(R.string.error_cant_play_channel));
        }
    }
}
