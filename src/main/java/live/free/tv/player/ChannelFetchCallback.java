/*
 * Handles the getChannel response for a channel the player is opening. It builds a ChannelItem
 * from the JSON, either on its own or merged into the data of the channel already playing, and
 * hands it to PlayerContainer.playChannel. It then applies the optional play and tracking
 * parameters and fills container.episodeList, ordering it by the bits of playingOrder. It queues
 * local bookkeeping, and when channelId is found in the list it selects that episode and updates
 * the titles, badge and info view. A failed request shows the load-failed error, and an unusable
 * response shows the can't-play error.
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

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelFetchCallback extends ApiCallback {
    public final PlayerContainer container;

    /**
     * When true, the fetched fields are merged into container.playingChannel.data instead of
     * replacing the channel outright.
     */
    public final boolean mergeParams;
    public final ContentItem.Builder playParams;
    public final ContentItem.TrackingInfo logParams;
    /**
     * Episode ID looked up in the finished list to pick the starting episode; when there is no
     * match, currentEpisode is not set by this callback.
     */
    public final String channelId;

    public ChannelFetchCallback(PlayerContainer container, Context context,
                                boolean mergeParams,
                                ContentItem.Builder playParams,
                                ContentItem.TrackingInfo logParams,
                                String channelId) {
        super(context, true);
        this.container = container;

        this.mergeParams = mergeParams;
        this.playParams = playParams;
        this.logParams = logParams;
        this.channelId = channelId;
    }

    @Override
    public final void notifyFailure(Request request, Response response,
                                    String responseString, Throwable e) {
        super.notifyFailure(request, response, responseString, e);
        container.showError(container.context.getString(R.string.error_load_failed));
    }

    @Override
    public final void onSuccess(String response, Response r) {
        // Any exception while reading, merging or playing the response is caught below, shown as
        // the can't-play error, and ends the callback before any list work.
        try {
            JSONObject job = TvUtils.prepareItem(new JSONObject(response).optJSONObject("getChannel"));
            if (mergeParams) {
                // The merge changes the playing channel's own JSON in place. Keys new to it are
                // added, arrays replace the old value, nested objects gain only their missing
                // keys, and any other existing value is kept. Example: original {title:A,
                // meta:{x:1}} and fetched {title:B, meta:{x:2,y:3}} give {title:A,
                // meta:{x:1,y:3}}.
                JSONObject original = container.playingChannel.data;
                Iterator<String> iter = job.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // A JSONException on one key is logged, and the loop moves on to the next key
                    // so the rest of the merge still happens.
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
            e.printStackTrace();
            container.showError(container.context.getString(R.string.error_cant_play_channel));
            return;
        }
        // This stage runs only after playChannel returned, so container.playingChannel is the new
        // ChannelItem.
        try {
            if (playParams != null) {
                if (playParams.ended) {
                    container.playingChannel.setCommentsOn(true);
                }
                if (playParams.loaded) {
                    container.playingChannel.enableEpisodes();
                }
                // A position of -1 means none was given, so the channel's own playingOrder stays.
                if (playParams.position != -1) {
                    container.playingChannel.playingOrder = playParams.position;
                }
            }
            if (logParams != null) {
                container.playingChannel.mergeTracking(logParams);
            }

            PlayerContainer.PlayerListener listener = container.mListener;
            container.episodeList = container.playingChannel.getItems();
            // An empty list stops here with the can't-play error, before any analytics or local
            // tasks run.
            if (container.episodeList.size() == 0) {
                container.showError(container.context.getString(R.string.error_cant_play_channel));
                return;
            }

            // When bit 0 of playingOrder is clear, the list is reversed. This happens before the
            // lookup below, so pos indexes the final order. Example: playingOrder 2 reverses the
            // list, while 1 keeps the server order.
            if ((container.playingChannel.playingOrder & 1) == 0) {
                Collections.reverse(container.episodeList);
            }
            Analytics.logProgramFlagEvent(container.context, container.playingChannel, true);

            // The pruning task and the cache update both receive the list after reversal but
            // before any rotation.
            ContentStore.runOnLocalThread(new PruneWatchedTask(container.context,
                    container.playingChannel.id, container.episodeList));
            LocalDataCache.queueChannelUpdate(container.context, container.playingChannel);
            ContentStore.clearChannelBadges(container.context, container.playingChannel.id);

            List<UrlItem> list = container.episodeList;
            int pos = TvUtils.indexOfChannel(channelId, list);

            // A negative index means channelId is not in the list, so the method ends with the
            // list set but no episode chosen.
            if (pos < 0) {
                return;
            }

            // When bit 1 is set, the list is rotated so the chosen episode comes first and the
            // others follow in order, wrapping around. Example: with 10 episodes and pos 4,
            // rotating by 6 moves index 4 to 0 and index 3 to 9.
            if ((container.playingChannel.playingOrder >> 1 & 1) == 1) {

                Collections.rotate(container.episodeList,
                        container.episodeList.size() - pos);
                pos = 0;
            }
            // The info view is bound to the channel before currentEpisode is read from the
            // possibly rotated list. The titles, badge and buttons then follow that episode.
            container.mInfoView.bindEpisode(container.playingChannel);
            container.currentEpisode = container.episodeList.get(pos);

            container.setTitles(container.playingChannel.getTitle(), container.currentEpisode.getTitle());
            container.showBrowseCountBadge(container.currentEpisode.ref);
            container.mInfoView.setInfoButtons(container.playingChannel, container.currentEpisode);
            container.mInfoView.mInfoViewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
            container.showError(container. context.getString(R.string.error_cant_play_channel));
        }
    }
}
