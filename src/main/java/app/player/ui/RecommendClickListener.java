/*
 * Handles a tap on a recommended channel row. Offline, it shows the network error dialog.
 * Otherwise it switches the MainPage player to that channel, then posts an ItemEvent to the
 * Analytics handler carrying "from" set to playerRecommendChannel and the channel's id.
 */
package app.player.ui;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import ui.listeners.DialogFactory;

import live.free.tv.MainPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.services.ConnectionChangeReceiver;

import api.ChannelItem;

import app.ads.tracking.Analytics;
import app.ads.tracking.ItemEvent;

public final class RecommendClickListener implements android.view.View.OnClickListener {

    public final RecommendItem item;

    public RecommendClickListener(RecommendItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        RecommendItem recommendItem = item;
        if (!ConnectionChangeReceiver.isConnected) {
            DialogFactory.getNetworkErrorDialog(recommendItem.context).show();
            return;
        }

        PlayerContainer playerContainer = ((MainPage) recommendItem.context).playerContainer;
        ChannelItem channel = recommendItem.channel;
        // The switch happens before the event is built. Posting to the handler runs the event
        // later on that handler's thread rather than inside this click.
        playerContainer.changeChannel(channel);

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("from", "playerRecommendChannel");
        map.put("fromChannelRef", channel.id);
        Context recommendItemCtx = recommendItem.context;
        ItemEvent event = new ItemEvent(recommendItemCtx, map,0);

        android.os.Handler handler = Analytics.getHandler(recommendItemCtx);
        handler.post(event);
    }
}
