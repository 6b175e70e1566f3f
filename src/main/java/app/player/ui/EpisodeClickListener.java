/*
 * Routes a tap on an info-list row to the player of the MainPage that the row's context must be.
 * Offline, it shows the network error dialog and stops. Otherwise, for a channel list the tapped
 * entry is loaded as a channel. A channel-type entry is either fetched or switched to directly,
 * and any other entry plays as a video from its saved position.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;

import ui.listeners.DialogFactory;

import live.free.tv.MainPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;

import api.ApiClient;
import api.ChannelItem;
import api.ContentItem;
import api.UrlItem;

import app.ads.tracking.LocalDataCache;

public final class EpisodeClickListener implements android.view.View.OnClickListener {

    public final EpisodeItem item;
    public final ChannelItem channel;

    public EpisodeClickListener(EpisodeItem item, ChannelItem channel) {
        this.item = item;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        boolean connected = ConnectionChangeReceiver.isConnected;
        EpisodeItem episodeItem = item;
        if (!connected) {
            DialogFactory.getNetworkErrorDialog(episodeItem.context).show();
            return;
        }
        // For a channel list, the row's data is read as a UrlItem only to get its id, which is
        // fetched as a channel; ChannelLoadCallback, given false, handles the reply.
        if (channel.isChannelList) {
            ContentItem urlItem = new UrlItem(episodeItem.episode.data);
            PlayerContainer playerContainer = ((MainPage) episodeItem.context).playerContainer;
            Context playerContext = playerContainer.context;
            ApiClient.getChannel(playerContext, urlItem.id, new ChannelLoadCallback(playerContainer, playerContext, false));
        } else {
            boolean isChannel = TvUtils.isChannelType(episodeItem.episode.type);
            ContentItem episode = episodeItem.episode;
            Context context = episodeItem.context;
            if (isChannel) {
                ChannelItem channelItem = new ChannelItem(episode.data);
                // A channel with a tvListId is fetched again by id and started by
                // PlayChannelCallback; one without it goes straight to changeChannel as built from
                // the row data.
                if (channelItem.tvListId != null) {
                    PlayerContainer playerContainer2 = ((MainPage) context).playerContainer;
                    Context playerContext2 = playerContainer2.context;
                    ApiClient.getChannel(playerContext2, channelItem.id, new PlayChannelCallback(playerContainer2, playerContext2));
                } else {
                    ((MainPage) context).playerContainer.changeChannel(channelItem);
                }
            } else {
                UrlItem urlItem2 = new UrlItem(episode.data);
                // The video resumes at the position LocalDataCache stored for this channel and
                // episode pair.
                int playedTime = (episode != null) ? LocalDataCache.getPlayedTime(context, channel.id, episode.id) : 0;
                ((MainPage) context).playerContainer.playVideo2(channel, urlItem2, playedTime, true, false);
            }
        }
    }
}
