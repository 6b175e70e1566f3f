/*
 * Handles the getChannel response when a channel is opened with ChannelEpisodeParams. The fetched
 * fields are merged into the playing channel's JSON, the result is played through
 * PlayerContainer.playChannel, and the episode list is built, ordered and searched for episodeId.
 * Along the way it writes logParameters and episodeIndex into the supplied params map, so the
 * caller's map records how the lookup went. The steps match ChannelFetchCallback apart from those
 * map writes and the browse-count badge, which is not shown here. A failed request shows the
 * load-failed error, and any later exception shows the can't-play error.
 */
package live.free.tv.player;

import android.content.Context;

import api.ApiCallback;
import api.ChannelItem;
import api.ContentItem;
import api.UrlItem;

import app.ads.tracking.Analytics;
import app.ads.tracking.ContentStore;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PruneWatchedTask;
import app.player.ui.ChannelEpisodeParams;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParamChannelFetchCallback extends ApiCallback {
    public final PlayerContainer container;
    public final ContentItem.Builder playParams;
    public final String episodeId;
    /**
     * The caller's ChannelEpisodeParams object, held as a raw Map; this callback puts entries
     * straight into it.
     */
    public final Map extraParams;
    public final boolean mergeParams;
    public final ContentItem.TrackingInfo logParams;

    public ParamChannelFetchCallback(PlayerContainer container,
                                     Context context,
                                     ChannelEpisodeParams channelEpisodeParams,
                                     ContentItem.TrackingInfo logParams,
                                     String episodeId) {
        super(context, true);
        this.container = container;

        mergeParams = true;

        playParams = null;
        extraParams = channelEpisodeParams;
        this.logParams = logParams;
        this.episodeId = episodeId;
    }

    @Override
    public final void notifyFailure(Request request, Response response,
                                    String responseString, Throwable e) {
        super.notifyFailure(request, response, responseString, e);
        container.showError(container.context.getString(R.string.error_load_failed));
    }

    @Override
    public final void onSuccess(String response, Response r) {
        try {
            JSONObject job = TvUtils.prepareItem(new JSONObject(response).optJSONObject("getChannel"));
            if (mergeParams) {
                // Merges in place into the playing channel's data: new keys are added, arrays
                // overwrite, nested objects gain only their missing keys, and other existing
                // values stay. Example: {a:1, o:{x:1}} plus {a:2, o:{y:2}, l:[3]} becomes {a:1,
                // o:{x:1,y:2}, l:[3]}.
                JSONObject original = container.playingChannel.data;
                Iterator<String> iter = job.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // A JSONException on one key is logged and skipped so the rest of the merge
                    // continues.
                    try {
                        if (!original.has(key)) {
                            original.put(key, job.opt(key));
                        } else {
                            if (job.opt(key) instanceof JSONArray) {
                                original.put(key, job.opt(key));
                            } else if (job.opt(key) instanceof JSONObject) {
                                JSONObject originalJO = original.optJSONObject(key);
                                JSONObject appendJO = job.optJSONObject(key);
                                if (originalJO != null && appendJO != null) {
                                    Iterator<String> appendKeys = appendJO.keys();
                                    while (appendKeys.hasNext()) {
                                        String k = appendKeys.next();
                                        if (!originalJO.has(k)) {
                                            originalJO.put(k, appendJO.opt(k));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PlayerContainer.playChannel(container, new ChannelItem(original));
            } else {
                PlayerContainer.playChannel(container, new ChannelItem(job));
            }
        } catch (Exception e) {
            // A parsing, merge or playChannel failure ends the callback here, before any list work
            // or map writes.
            e.printStackTrace();
            container.showError(container.context.getString(R.string.error_cant_play_channel));
            return;
        }
        try {
            if (playParams != null) {
                extraParams.put("playParameters", playParams.toString());
                if (playParams.ended) {
                    container.playingChannel.setCommentsOn(true);
                }
                if (playParams.loaded) {
                    container.playingChannel.enableEpisodes();
                }
                if (playParams.position != -1) {
                    container.playingChannel.playingOrder = playParams.position;
                }
            }
            // The tracking info is stored in the map as its string form under logParameters before
            // it is merged into the channel.
            if (logParams != null) {
                extraParams.put("logParameters", logParams.toString());
                container.playingChannel.mergeTracking(logParams);
            }

            PlayerContainer.PlayerListener listener = container.mListener;
            container.episodeList = container.playingChannel.getItems();
            // An empty list shows the error and returns, so the map never receives an
            // episodeIndex.
            if (container.episodeList.size() == 0) {
                container.showError(container.context.getString(R.string.error_cant_play_channel));
                return;
            }

            // When bit 0 is clear, the list is reversed before the lookup, so episodeIndex refers
            // to the reversed order. Example: playingOrder 0 or 2 reverses the list; 1 or 3 does
            // not.
            if ((container.playingChannel.playingOrder & 1) == 0) {
                Collections.reverse(container.episodeList);
            }

            Analytics.logProgramFlagEvent(container.context, container.playingChannel, true);

            // The pruning and cache updates see the list after reversal but before any rotation.
            ContentStore.runOnLocalThread(new PruneWatchedTask(container.context,
                    container.playingChannel.id, container.episodeList));
            LocalDataCache.queueChannelUpdate(container.context, container.playingChannel);
            ContentStore.clearChannelBadges(container.context, container.playingChannel.id);

            List<UrlItem> list = container.episodeList;
            int pos = TvUtils.indexOfChannel(episodeId, list);

            // The index is recorded before the check below, so an episodeId that is not found
            // leaves a negative episodeIndex in the map.
            extraParams.put("episodeIndex", pos);

            if (pos < 0) {
                return;
            }

            // When bit 1 is set, the list is rotated so the found episode comes first. Example:
            // with 5 episodes and pos 2, rotating by 3 puts index 2 at 0 and index 1 at 4; pos
            // then becomes 0.
            if ((container.playingChannel.playingOrder >> 1 & 1) == 1) {

                Collections.rotate(container.episodeList, container.episodeList.size() - pos);
                pos = 0;
            }
            // Binding happens before currentEpisode is read from the rotated list, and the info
            // pager returns to its first page last.
            container.mInfoView.bindEpisode(container.playingChannel);
            container.currentEpisode = container.episodeList.get(pos);
            container.setTitles(container.playingChannel.getTitle(), container.currentEpisode.getTitle());
            container.mInfoView.setInfoButtons(container.playingChannel, container.currentEpisode);
            container.mInfoView.mInfoViewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
            container.showError(container.context.getString(R.string.error_cant_play_channel));
        }
    }
}
