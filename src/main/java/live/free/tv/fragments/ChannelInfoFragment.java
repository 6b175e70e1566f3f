/*
 * Shows a channel's detail screen as a ListView with a header view and a list of mixed row objects
 * built from the channel's data. onCreateView inflates and binds the views, shows the refresh
 * spinner and requests the channel through ApiClient with a response handler that holds this
 * fragment. The rows are built in a fixed order: setDescription, then addEpisodes, then
 * buildItems, all appending to the shared items list. The two EventBus handlers, registered from
 * onStart to onStop, rebuild that list and swap it into the adapter.
 */
package live.free.tv.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.dialogs.fragments.ActionRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable;
import app.draritra.vlive.ui.main.fragments.ReminderRunnable;

import app.player.ui.ListItemAdapter;

import api.ApiClient;
import api.CallbackFragment;
import api.ChannelItem;
import api.ProgramInfoHolder;
import api.UrlItem;
import api.VectorSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.exoplayer2.b.e0_2;

import ui.listeners.DialogFactory;

import events.EmbeddedAdEvent;
import events.EpisodesUpdatedEvent;

import items.AdItem;
import items.ChannelInfoAdapter;
import items.CommentItem;
import items.DescriptionItem;
import items.EpisodeItem;
import items.HeaderItem;
import items.PaidVideoItem;
import items.ProgramItem;
import items.RecommendationsItem;
import items.SpacerItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import listeners.ChannelInfoClickListener;

import live.free.tv.GlobalApplication;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.ContentStore;
import app.ads.tracking.UserSettings;

public class ChannelInfoFragment extends CallbackFragment {

    public String pageTag;
    public FragmentActivity activity;
    /**
     * Rows in display order, of several item classes; rebuilt from scratch on each EventBus
     * update.
     */
    public final ArrayList items = new ArrayList<>();

    public ListItemAdapter adapter;

    @BindView(R.id.fragment_channel_info_list) ListView mListView;
    @BindView(R.id.fragment_channel_info_swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;

    public View headerView;
    public ImageView thumbnailIv;
    public ImageView backgroundIv;
    public TextView mainTitleTv;
    public TextView subTitleTv;
    public TextView subscriptTv;
    public ImageView brandIv;
    public View actionButtonLl;
    public View shareButtonIv;
    public View playButtonIv;
    public TextView saveToGetUpdateTv;
    public TextView nextUpdateTv;
    public TextView reminderRelatedTimeTv;
    public TextView reminderAbsoluteTimeTv;
    public ImageView mapButtonIv;

    /**
     * Must be set before onCreateView runs, since that method reads channel.id to start the
     * request.
     */
    public ChannelItem channel;
    public List<UrlItem> episodes = new ArrayList<>();

    public final VectorSource trackingInfo = new VectorSource();

    /**
     * Milliseconds at which the screen was last shown; reportPageAnalytics measures time on screen
     * from here.
     */
    public long resumeTime = 0L;
    public boolean hidden = false;

    static {
        // Assigns the blank static final declared further down; Java allows this because a static
        // initializer runs exactly once.
        initialState = 0;
    }

    /**
     * While true, buildItems trims the episode rows to the default count and appends a spacer; it
     * becomes false once the episodes fit or an EpisodesUpdatedEvent asks for the full list.
     */
    public boolean limitPending = true;
    /**
     * Rows added by the last addEpisodes call, not counting its header: episodes or programs, the
     * embedded ad and the interleaved ads. buildItems treats the last episodeCount rows of items
     * as this block.
     */
    public int episodeCount = 0;
    public boolean embeddedAdAdded = false;

    /**
     * Scrolls by one pixel, and only while the fragment is shown and the list is bound; before
     * onCreateView it does nothing.
     */
    public static void nudgeListView(ChannelInfoFragment fragment) {
        if (!fragment.hidden && fragment.mListView != null) {
            fragment.mListView.scrollBy(0, 1);
        }
    }

    // Rotate the episode list so that it starts at the last played episode
    public static void rotateToLastPlayed(ChannelInfoFragment fragment) {
        // Works only when bit 1 of playingOrder is set (for example 2 or 3); any other order
        // leaves the list as it is.
        if ((fragment.channel.playingOrder >> 1 & 1) != 1) {
            return;
        }
        JSONObject last = ContentStore.getLastPlayedVideo(fragment.activity, fragment.channel.id);
        int anchorIndex = 0;
        if (last != null) {
            anchorIndex = TvUtils.indexOfId(last.optString("lastPlayedId"), fragment.episodes);
            // An id that is not found in the list falls back to the first episode.
            if (anchorIndex < 0) {
                anchorIndex = 0;
            }
            // Since playingOrder 1 has already returned above, this default is false here, so only
            // the channel's playFirstIfNotViewed key can turn it on.
            boolean playFirstIfNotViewed = fragment.channel.playingOrder == 1;
            if (fragment.channel.data.has("playFirstIfNotViewed")) {
                playFirstIfNotViewed = fragment.channel.data.optBoolean("playFirstIfNotViewed");
            }
            // Reads the first episode, so the list must not be empty when a last-played record
            // exists.
            if (!ContentStore.isWatched(fragment.activity, fragment.channel.id, fragment.episodes.get(0).id) && playFirstIfNotViewed && anchorIndex != 0) {
                anchorIndex = 0;
            }
        }
        List<UrlItem> list = fragment.episodes;
        // Rotating by size minus anchor moves the anchor to index 0 in place on the shared list: 5
        // episodes with anchor 2 rotate by 3, giving e2, e3, e4, e0, e1; anchor 0 rotates by the
        // full size and changes nothing.
        Collections.rotate(list, list.size() - anchorIndex);
    }

    public final void reportPageAnalytics() {
        // mListView is only bound after onCreateView, so a detached fragment reports nothing.
        if (!isAdded()) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("firstItemIndex", mListView.getFirstVisiblePosition());
        params.put("lastItemIndex", mListView.getLastVisiblePosition());
        // Counts only data rows, since the header and the TMDB footer also count as list items.
        params.put("totalItemCount", mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount());
        // Whole seconds through integer division: 4500 ms gives 4.
        params.put("time", (System.currentTimeMillis() - resumeTime) / 1000);
        params.put("tab", trackingInfo.tab);
        params.put("tabPage", trackingInfo.tabPage);
        params.put("pageType", trackingInfo.type);
        params.put("pageInfo", trackingInfo.params);
        Analytics.postActivityParams(activity, params);
    }

    public final void setupActionButtons() {
        TextView mActionButton = actionButtonLl.findViewById(R.id.action_button_tv);
        ImageView mActionButtonIcon = actionButtonLl.findViewById(R.id.action_button_iv);

        // Visible channels get a subscribe button and hide the save-to-get-updates hint; the rest
        // get a bookmark button. Both are given the same icon and text views plus codes 3 and 4
        // for their two callbacks.
        if (channel.isVisible(activity)) {
            // Hide the text
            saveToGetUpdateTv.setVisibility(View.INVISIBLE);

            e0_2 onEventSubscribed = new e0_2(this,
                    3, mActionButtonIcon, mActionButton);
            ReminderRunnable onEventUnsubscribed = new ReminderRunnable(this,
                    4, mActionButtonIcon, mActionButton);
            TvUtils.bindSubscribeButton(activity, actionButtonLl, onEventSubscribed, onEventUnsubscribed, "channelInfo", channel);
        } else {
            DataSyncRunnable onEventBookmark = new DataSyncRunnable(this,
                    3, mActionButtonIcon, mActionButton);
            ActionRunnable onEventUnbookmark = new ActionRunnable(this,
                    4, mActionButtonIcon, mActionButton);
            TvUtils.bindBookmarkButton(activity, actionButtonLl, onEventBookmark, onEventUnbookmark, "channelInfo", channel);
        }
    }

    public final void buildItems() {
        // Trim the episode list to the default display count
        if (limitPending) {
            // Called right after addEpisodes, so the last episodeCount rows are the episode block.
            int start = items.size();
            int limit = TvUtils.isNotEmptyObject(channel.data) ? channel.data.optInt("defaultEpisodeDisplayCount", 5) : 5;
            if (episodeCount > limit) {
                // Keeps the first limit rows of the block. For example, with 8 episodes and one ad
                // the block has 9 rows; if items has 12, the range 8 to 12 is cleared, leaving 5
                // rows.
                items.subList(start - episodeCount + limit, start).clear();
                items.add(new SpacerItem());
                limitPending = true;
            } else {
                // The paid-video row below is only added on a later call that starts with
                // limitPending false, such as the EpisodesUpdatedEvent rebuild.
                limitPending = false;
            }
        } else {
            String vurl = "";
            JSONObject extra = channel.data.optJSONObject("extra");
            if (extra != null && extra.optJSONObject("raw") != null) {
                vurl = extra.optJSONObject("raw").optString("paidVideoUrl");
            }
            if (TvUtils.isNotEmpty(vurl)) {
                String title = channel.getTitle();
                vurl = "";
                JSONObject extra2 = channel.data.optJSONObject("extra");
                if (extra2 != null && extra2.optJSONObject("raw") != null) {
                    vurl = extra2.optJSONObject("raw").optString("paidVideoUrl");
                }
                // The source falls back to the subtitle only when extra.raw is missing; if raw
                // exists but has no paidVideoSource, optString gives an empty string.
                String site = channel.subTitle;
                JSONObject extra3 = channel.data.optJSONObject("extra");
                if (extra3 != null && extra3.optJSONObject("raw") != null) {
                    site = extra3.optJSONObject("raw").optString("paidVideoSource");
                }
                items.add(new PaidVideoItem(activity, title, vurl, site));
            }
        }

        //trailers
        JSONArray trailers = TvUtils.isNotEmptyObject(channel.data) ? channel.data.optJSONArray("trailers") : null;
        // A present but empty trailers array still adds the header and the ad row.
        if (trailers != null) {
            String trailer = activity.getString(R.string.info_trailers);
            items.add(new HeaderItem(trailer));
            for (int i = 0; i < trailers.length(); i++) {
                JSONObject trailersItemJSON = trailers.optJSONObject(i);
                if (trailersItemJSON != null) {
                    UrlItem content = new UrlItem(trailersItemJSON);
                    // Entries that are not JSON objects are skipped.
                    items.add(new EpisodeItem(activity, channel, content));
                }
            }
            // One ad row follows the whole trailer block.
            items.add(new AdItem(activity, channel.id));
        }

        // recommend
        JSONObject recommend = channel.isCoupon ? null : channel.getRecommend();
        if (TvUtils.isNotEmptyObject(recommend)) {
            String recommend_title = activity.getString(R.string.info_recommend);
            items.add(new HeaderItem(recommend_title));
            items.add(new RecommendationsItem(activity, recommend));
        }

        // popular comments
        JSONArray recentComments = TvUtils.isNotEmptyObject(channel.data) ? channel.data.optJSONArray("popularComments") : null;
        if (TvUtils.isNotEmptyArray(recentComments)) {
            String title = activity.getString(R.string.info_popular_comments);
            items.add(new HeaderItem(title));
            for (int i = 0; i < recentComments.length(); i++) {
                JSONObject postItemJson = recentComments.optJSONObject(i);
                // Only entries whose type is "post" become rows; other types are dropped.
                if (TvUtils.isNotEmptyObject(postItemJson) && postItemJson.optString("type").equals("post")) {
                    items.add(new CommentItem(activity, postItemJson));
                }
            }
        }

        // The Movie Database attribution
        final boolean includesTMDB = channel != null && channel.attributions != null && channel.attributions.contains("tmdb");
        // Rebuilds call buildItems again, so the footer is added only while the list has none,
        // which keeps it from repeating.
        if (includesTMDB && mListView.getFooterViewsCount() == 0) {
            View tmdbView = LayoutInflater.from(activity).inflate(R.layout.infoitem_tmdb, null);
            tmdbView.setOnClickListener(null);
            mListView.addFooterView(tmdbView);
        }
    }

    public final void addEpisodes(List<?> episodes) {
        // Null or empty input adds nothing and leaves episodeCount from the previous call.
        if (episodes == null || episodes.size() == 0) {
            return;
        }

        if(episodes.size() == 1 && this.saveToGetUpdateTv != null) {
            this.saveToGetUpdateTv.setVisibility(View.INVISIBLE);
        }

        episodeCount = 0;
        // The first element decides the kind for the whole list and every element is cast to that
        // type, so a mixed list throws ClassCastException; any other type adds nothing.
        if (episodes.get(0) instanceof ProgramInfoHolder) {
            items.add(new HeaderItem(activity.getString(R.string.info_programs)));
            for (Object item : episodes) {
                items.add(new ProgramItem(activity, (ProgramInfoHolder) item));
                episodeCount++;
            }
        } else if (episodes.get(0) instanceof UrlItem) {
            items.add(new HeaderItem(activity.getString(R.string.info_episodes)));
            for (Object item : episodes) {
                items.add(new EpisodeItem(activity, channel, (UrlItem) item, 0));
                episodeCount++;
            }
            // Embedded ad
            JSONObject emsSettings = UserSettings.getEmsSettings(activity);
            // The embedded ad is shown only when the channelInfoEmbedded settings object has
            // enable true and the user has no stored email.
            boolean shouldEmbedAd = emsSettings.optJSONObject("channelInfoEmbedded") != null
                    && emsSettings.optJSONObject("channelInfoEmbedded").optBoolean("enable") && UserSettings.getUserEmail(activity).isEmpty();
            if (shouldEmbedAd) {
                int mIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i) instanceof EpisodeItem) {
                        mIndex = i;
                        break;
                    }
                }
                // Goes right after the first episode row. Description rows come first and items
                // were cleared before this rebuild, so that row is the first episode.
                items.add(mIndex + 1, new ChannelInfoAdapter(activity));
                episodeCount++;
                embeddedAdAdded = true;
            }
        } else {
            return;
        }

        // For a list of one or more this always gives 2. Indexes count from the start of items,
        // not the episode block: 8 episodes get one ad at index 2, 10 get ads at 2 and 10, and 1
        // episode gets none.
        int firstIndex = episodes.size() >= 2 ? 2 : (episodes.size() + 1);
        for (int i = firstIndex; i <= episodes.size(); i += 8) {
            items.add(i, new AdItem(activity, channel.id));
            episodeCount++;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for the whole fragment; every row and util call below is given this activity.
        this.activity = this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_channel_info, container, false);

        ButterKnife.bind(this, layout);

        // header view initialize
        headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_channel_info_header, null);

        thumbnailIv = headerView.findViewById(R.id.fragment_channel_info_thumbnail_iv);
        backgroundIv = headerView.findViewById(R.id.fragment_channel_info_background_iv);
        mainTitleTv = headerView.findViewById(R.id.fragment_channel_info_main_title_tv);
        subTitleTv = headerView.findViewById(R.id.fragment_channel_info_sub_title_tv);
        actionButtonLl = headerView.findViewById(R.id.fragment_channel_info_action_button_ll);
        shareButtonIv = headerView.findViewById(R.id.share_button_iv);
        playButtonIv = headerView.findViewById(R.id.fragment_channel_info_play_button_iv);

        subscriptTv = headerView.findViewById(R.id.fragment_channel_info_subscript_tv);
        brandIv = headerView.findViewById(R.id.fragment_channel_info_brand_iv);

        saveToGetUpdateTv = headerView.findViewById(R.id.fragment_channel_info_save_to_get_update_tv);
        nextUpdateTv = headerView.findViewById(R.id.fragment_channel_info_next_update_tv);
        reminderRelatedTimeTv = headerView.findViewById(R.id.player_reminder_related_time_tv);
        reminderAbsoluteTimeTv = headerView.findViewById(R.id.player_reminder_absolute_time_tv);
        mapButtonIv = headerView.findViewById(R.id.fragment_channel_info_map_button_iv);

        ImageView backButton = headerView.findViewById(R.id.fragment_channel_info_back_iv);
        // Code 0 picks the back action in the shared click listener.
        backButton.setOnClickListener(new ChannelInfoClickListener(this, 0));

        mListView.addHeaderView(headerView);
        // The header stays hidden and the spinner runs, with pull-to-refresh off, until the
        // channel request's handler updates the screen.
        headerView.setVisibility(View.GONE);

        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(true);

        ApiClient.getChannel(activity, channel.id, new ChannelInfoResponseHandler(this, activity));

        return layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EpisodesUpdatedEvent event) {
        if (adapter != null) {
            // Turning off the trim makes the rebuild show every episode and lets buildItems add
            // the paid-video row.
            limitPending = false;
            items.clear();
            setDescription();
            // Description, episodes, then the rest: buildItems depends on the episode block being
            // the last rows added.
            addEpisodes(episodes);
            buildItems();
            adapter.clear();
            adapter.addAll(items);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        if (!hidden) {
            // Restarts the time-on-screen clock each time the fragment is shown again.
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (!hidden) {
            resumeTime = System.currentTimeMillis();
        }
        // Code 7 selects what the shared runnable does 1.5 seconds after resume.
        GlobalApplication.postToMainThreadDelayed(new DraritraDispatchRunnable(this, 7), 1500L);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Paired with the unregister in onStop; EventBus throws if a subscriber registers twice.
        EventBus.getDefault().register(this);
        if (showFullscreenPrompt && AppConfig.shouldShowPopUp(activity, "channelInfoEnterFullscreen", true)) {
            Dialog emailFullscreenDialog = DialogFactory.showEditEmailDialog(activity,
                    AppConfig.getEmailTitle(activity, "channelInfoEnterPrompt"),
                    AppConfig.getEmailMessage(activity, "channelInfoEnterPrompt"),
                    AppConfig.getEmailPositiveMessage(activity, "channelInfoEnterPrompt"),
                    AppConfig.getEmailNegativeMessage(activity, "channelInfoEnterPrompt"),
                    AppConfig.getDialogImage(activity, "channelInfoEnterPrompt"),
                    AppConfig.isCloseEnabled(activity, "channelInfoEnterPrompt"),
                    "channelInfo");
            emailFullscreenDialog.show();
            // Cleared after the dialog is shown, so it appears at most once per fragment instance.
            showFullscreenPrompt = false;
        }
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public static final int initialState;

    public boolean showFullscreenPrompt = false;
    // Set when the screen is opened from a tapped list item rather than by id.
    public boolean fromList = false;

    public final void setDescription() {
        // The description and the suffix HTML are joined first, so when cleaning runs it covers
        // the whole string.
        String descriptionString = channel.description + channel.descriptionSuffixHtml;
        if (!channel.descriptionSuffixHtml.isEmpty()) {
            // Whitelist of basic tags, links forced to rel="nofollow", <p> removed
            Safelist whitelist = new Safelist();
            String[] basicTags = {"a", "b", "blockquote", "br", "cite", "code", "dd", "dl", "dt", "em", "i", "li", "ol", "p",
                    "pre", "q", "small", "span", "strike", "strong", "sub", "sup", "u", "ul"};
            whitelist.addTags(basicTags);
            whitelist.addAttributes("a", "href");
            whitelist.addAttributes("blockquote", "cite");
            whitelist.addAttributes("q", "cite");
            whitelist.addProtocols("a", "href", "ftp", "http", "https", "mailto");
            whitelist.addProtocols("blockquote", "cite", "http", "https");
            whitelist.addProtocols("cite", "cite", "http", "https");
            whitelist.addEnforcedAttribute("a", "rel", "nofollow");
            whitelist.removeTags("p");

            // Parse the description as a body fragment and keep the cleaned body HTML
            descriptionString = Jsoup.clean(descriptionString, whitelist);
        }
        // A description that is still empty after cleaning adds neither the header nor the row.
        if (TvUtils.isNotEmpty(descriptionString)) {
            items.add(new HeaderItem(activity.getString(R.string.info_description)));
            items.add(new DescriptionItem(activity, descriptionString));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbeddedAdEvent event) {
        // Rebuilds only when an embedded ad was inserted; limitPending keeps its value, so a
        // pending trim is applied again.
        if (adapter != null && embeddedAdAdded) {
            items.clear();
            setDescription();
            addEpisodes(episodes);
            buildItems();
            adapter.clear();
            adapter.addAll(items);
        }
    }

}
