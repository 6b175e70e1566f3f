/*
 * Picks where to resume a channel and starts playback. The last played video and time stored for
 * the channel choose the start episode, and a start-from-first rule can override that choice. The
 * list may then be rotated before playVideo2 is called.
 */
package live.free.tv.player;

import api.UrlItem;

import app.ads.tracking.ContentStore;

import java.util.Collections;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class ResumePlaybackTask implements Runnable {
    public final PlayerContainer.PlayerContainerTask owner;

    public ResumePlaybackTask(PlayerContainer.PlayerContainerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.container.playingChannel == null) return;
        int position = 0;
        int startTime = 0;
        JSONObject json = ContentStore.getLastPlayedVideo(owner.container.context,
                owner.container.playingChannel.id);

        // With no stored record or an empty list, playback starts at index 0 from time 0.
        if (json != null && owner.container.episodeList.size() > 0) {
            String lastPlayedId = json.optString("lastPlayedId");
            startTime = json.optInt("lastPlayedTime", 0);
            position = TvUtils.indexOfChannel(lastPlayedId, owner.container.episodeList);
            // A stored ID that is no longer in the list falls back to the first episode at time 0.
            if (position < 0) {
                position = 0;
                startTime = 0;
            }

            // Start-from-first defaults to playingOrder being exactly 1; a playFirstIfNotViewed
            // value in the channel data overrides it either way.
            boolean shouldStartFromFirst = (owner.container.playingChannel.playingOrder == 1);
            if (owner.container.playingChannel.data.has("playFirstIfNotViewed")) {
                shouldStartFromFirst = owner.container.playingChannel.data
                        .optBoolean("playFirstIfNotViewed");
            }

            String firstId = owner.container.episodeList.get(0).id;

            boolean hasWatched = ContentStore
                    .isWatched(owner.container.context, owner.container.playingChannel.id, firstId);

            // Only when the first episode is unwatched does that setting move a later resume point
            // back to index 0 at time 0.
            if (!hasWatched && shouldStartFromFirst && position != 0) {
                position = 0;
                startTime = 0;
            }
        }

        if (owner.container.episodeList.size() == 0) {
            owner.container.showError(owner.container.context.getString(R.string.error_cant_play_channel));
            return;
        }
        // The episode is taken before rotation, so play stays the same item. Example: with 5
        // episodes and position 2, rotating by 3 moves it to index 0.
        UrlItem play = owner.container.episodeList.get(position);
        if ((owner.container.playingChannel.playingOrder >> 1 & 1) == 1) {
            Collections.rotate(owner.container.episodeList,
                    owner.container.episodeList.size() - position);
        }

        owner.container.mInfoView.bindEpisode(owner.container.playingChannel);
        owner.container.playVideo2(owner.container.playingChannel, play, startTime, false,
                true);
    }
}
