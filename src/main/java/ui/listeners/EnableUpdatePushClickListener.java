package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import api.ChannelItem;
import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PushSettingsTask;

/**
 * The update-push prompt's accept button: the channel is saved to favorites with update pushes on
 * ("updatePushDisabled" false) and the choice is logged. The decline button does the same with
 * pushes off.
 */
public final class EnableUpdatePushClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;
    public final ChannelItem channel;
    public final String source;

    public EnableUpdatePushClickListener(Dialog dialog, Context context, ChannelItem channel, String source) {
        this.dialog = dialog;
        this.context = context;
        this.channel = channel;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        try {
            JSONObject data = channel.data;
            data.put("updatePushDisabled", false);
            LocalDataCache.recordRecentPlay(context, source, new ChannelItem(data));
            Analytics.getHandler(context).post(new PushSettingsTask(context, channel, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
