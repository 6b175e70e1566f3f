/*
 * Hosts a ViewPager of info pages beneath a player: an episode list that can fold in
 * recommendations, a program list, and a comment list, plus tab, share and fullscreen controls.
 * initViews builds the three list pages and their headers once. bindEpisode then decides which
 * pages a ChannelItem gets and publishes them through pageViews, which InfoPagerAdapter reads.
 * setInfoButtons wires the tabs, share and comment controls and picks the starting tab. It reads
 * hasCommentPage and commentAdapter, so it has to run after bindEpisode for the same item. Episode
 * rows are rebuilt by buildRecommendList from the shared episodes, recommendEntries and
 * recommendReady state.
 */
package live.free.tv.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.actions.ClickDispatcher;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.MultiActionClickListener;
import app.draritra.vlive.ui.dialogs.fragments.DialogActionRunnable;
import app.player.ui.ActionClickListener;
import app.player.ui.CommentAdapter;
import app.player.ui.DividerItem;
import app.player.ui.EpisodeItem;
import app.player.ui.InfoExpandClickListener;
import app.player.ui.InfoItemAdapter;
import app.player.ui.MoreItem;
import app.player.ui.ProgramAdapter;
import app.player.ui.RecommendItem;

import api.ApiCallback;
import api.ApiClient;
import api.ChannelItem;
import api.ProgramInfoHolder;
import api.UrlItem;
import api.ContentItem.TrackingInfo;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import comment.ui.RunnableClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import live.free.tv.PlayerOpenListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoView extends RelativeLayout {

    /**
     * Pager position of the first page in pageViews.
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * Values stored under the "postCommentToSocialApp" setting, one per checkbox on the comment
     * page; 0 means no social app is chosen.
     */
    public final int facebookIndex = 1;
    public final int twitterIndex = 2;
    public final int lineIndex = 3;

    /**
     * Used for inflation, resources and settings, and cast to Activity in the API callbacks to
     * post results to the UI thread, so the tvList path needs an Activity context.
     */
    public final Context context;
    /**
     * Bound by ButterKnife in initViews, handed to every CommentAdapter, and made visible by
     * setInfoButtons when no tab is clicked automatically.
     */
    @BindView(R.id.info_pages_relative_layout)
    LinearLayout mInfoPagesRelativeLayout;
    public PlayerContainer.PlayerListener playerListener;
    public RelativeLayout episodeTabButton, commentTab, shareButton;
    public ImageView fullscreenButton, infoTabIcon, commentTabIcon, shareIcon;
    public ViewStub episodeInfoStub;
    public TextView tabLabel, commentTabLabel, channelNameTv, secondChannelNameTv, thirdChannelNameTv,
            episodeNameTv, secondEpisodeNameTv, thirdEpisodeNameTv, shareLabel;
    public RelativeLayout refreshLayout, emptyMessageLayout;
    public LinearLayout sendCommentLayout, infoButtonsLayout;
    /**
     * Bound by ButterKnife; its item positions are indexes into pageViews.
     */
    @BindView(R.id.infoviewPager)
    ViewPager mInfoViewPager;
    /**
     * The header action button of each page, added in the order episode, program, comment;
     * setInfoButtons configures all three together.
     */
    public ArrayList actionButtons;
    /**
     * Pages currently offered by the pager, in tab order; bindEpisode clears and refills it on
     * every bind.
     */
    public final ArrayList<View> pageViews = new ArrayList<>();
    public final InfoPagerAdapter adapter = new InfoPagerAdapter();
    /**
     * True only after bindEpisode has parsed the item's own recommend block; the tvList path sets
     * it false so fetched episode lists carry no recommendations.
     */
    public boolean recommendReady = false;

    /**
     * Row models for the episode list (episode, divider, "more" and recommendation rows), rebuilt
     * in place by buildRecommendList and copied into episodeAdapter.
     */
    public final ArrayList recommendItems = new ArrayList<>();
    /**
     * Recommended channels parsed from the bound item's recommend block, shown after the episode
     * rows.
     */
    public final ArrayList<ChannelItem> recommendEntries = new ArrayList<>();

    public View episodesPage, programsPage, commentsPage, episodeInfoView;

    public InfoItemAdapter episodeAdapter;
    public ProgramAdapter programAdapter;
    public CommentAdapter commentAdapter;

    public ListView episodeListView, programListView, commentListView;

    public TextView secondPageNameTv, commentEmptyTv;

    public RelativeLayout episodeSortLayout, episodeInfoExpandLayout, postToSocialLayout;
    public TextView episodePageNameTv, episodeInfoTv, episodeInfoExpandTv;
    public ImageView episodeInfoExpandIcon;

    /**
     * Episodes in display order; the sort button reverses it in place, and the async fetch
     * replaces it with a new list.
     */
    public List<UrlItem> episodes = new ArrayList<>();
    public List<ProgramInfoHolder> programs = new ArrayList<>();

    /**
     * False while bindEpisode is rebuilding the pages; the sort button ignores clicks until it is
     * true again.
     */
    public boolean loaded = false;
    public boolean hasCommentPage = false;
    public boolean hasPlayableLink = false;
    public boolean hasShareAction = false;
    /**
     * A ViewStub can be inflated only once, so this flag makes later binds reuse the views from
     * the first inflation.
     */
    public boolean episodeInfoInflated = false;

    /**
     * Every constructor stores the context before initViews, because initViews inflates and reads
     * settings through it.
     */
    public InfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the tab bar into this view, builds three list pages with their headers, and
     * attaches the click handlers for sorting, refreshing comments and choosing a social app. No
     * adapters are set on the lists here; bindEpisode supplies them.
     */
    public final void initViews() {
        View.inflate(context, R.layout.layout_infoview, this);
        ButterKnife.bind(this);
        infoButtonsLayout = findViewById(R.id.info_buttons_ll);
        episodeTabButton = findViewById(R.id.info_episode_tab_rl);
        infoTabIcon = findViewById(R.id.info_episode_tab_iv);
        tabLabel = findViewById(R.id.info_episode_tab_tv);
        commentTab = findViewById(R.id.info_comment_tab_rl);
        commentTabIcon = findViewById(R.id.info_comment_tab_iv);
        commentTabLabel = findViewById(R.id.info_comment_tab_tv);
        shareButton = findViewById(R.id.info_share_rl);
        shareIcon = findViewById(R.id.info_share_iv);
        shareLabel = findViewById(R.id.info_share_tv);
        fullscreenButton = findViewById(R.id.info_fullscreen_iv);
        // Starting at 0 means the Integer casts of this tag in selectFirstTab, selectSecondTab and
        // setInfoButtons always find a value.
        fullscreenButton.setTag(R.id.view_tag_info_fullscreen_state, 0);

        // Pages are inflated without a parent; InfoPagerAdapter attaches them when the pager asks.
        episodesPage = LayoutInflater.from(context).inflate(R.layout.infopage_list, null);
        programsPage = LayoutInflater.from(context).inflate(R.layout.infopage_list, null);
        commentsPage = LayoutInflater.from(context).inflate(R.layout.infopage_comment_list, null);

        episodeListView = episodesPage.findViewById(R.id.infopage_lv);
        programListView = programsPage.findViewById(R.id.infopage_lv);
        commentListView = commentsPage.findViewById(R.id.infopage_comment_lv);

        commentEmptyTv = commentsPage.findViewById(R.id.infopage_comment_empty_tv);
        sendCommentLayout = commentsPage.findViewById(R.id.infopage_send_comment_rl);
        postToSocialLayout = commentsPage.findViewById(R.id.infopage_post_comment_to_social_app_rl);
        // The comment input starts hidden.
        sendCommentLayout.setVisibility(GONE);

        // Each list gets its own copy of the same header layout, so the ids below are looked up
        // inside a specific header to reach that page's views.
        View episodeListHeader = LayoutInflater.from(context).inflate(R.layout.infopage_list_header, null);
        View programListHeader = LayoutInflater.from(context).inflate(R.layout.infopage_list_header, null);
        View commentListHeader = LayoutInflater.from(context).inflate(R.layout.infopage_list_header, null);
        ConstraintLayout episodeListInfoLayout = episodeListHeader.findViewById(R.id.infopage_header_info_cl);
        ConstraintLayout programListInfoLayout = programListHeader.findViewById(R.id.infopage_header_info_cl);
        ConstraintLayout commentListInfoLayout = commentListHeader.findViewById(R.id.infopage_header_info_cl);
        episodeListInfoLayout.setVisibility(VISIBLE);
        programListInfoLayout.setVisibility(VISIBLE);
        commentListInfoLayout.setVisibility(VISIBLE);

        episodePageNameTv = episodeListHeader.findViewById(R.id.infopage_episode_page_name_tv);
        episodeSortLayout = episodeListHeader.findViewById(R.id.infopage_episode_sort_rl);
        episodeInfoStub = episodeListHeader.findViewById(R.id.infopage_episode_information_vb);
        episodeSortLayout.setVisibility(VISIBLE);

        secondPageNameTv = programListHeader.findViewById(R.id.infopage_episode_page_name_tv);
        // Only the comment header uses the refresh and empty-message blocks.
        refreshLayout = commentListHeader.findViewById(R.id.infopage_page_header_refresh_rl);
        String pageTitle = context.getString(R.string.info_programs);
        // The program page's title is fixed, unlike the episode page's title, which bindEpisode
        // chooses per item.
        TvUtils.setText(secondPageNameTv, pageTitle);
        emptyMessageLayout = commentListHeader.findViewById(R.id.infopage_header_empty_message_rl);
        refreshLayout.setVisibility(VISIBLE);
        emptyMessageLayout.setVisibility(VISIBLE);

        RelativeLayout episodePageSortLayout = episodeListHeader.findViewById(R.id.infopage_page_header_sort_rl);
        RelativeLayout programPageSortLayout = programListHeader.findViewById(R.id.infopage_page_header_sort_rl);
        episodePageSortLayout.setVisibility(VISIBLE);
        programPageSortLayout.setVisibility(VISIBLE);

        channelNameTv = episodeListHeader.findViewById(R.id.infopage_header_channel_name_tv);
        episodeNameTv = episodeListHeader.findViewById(R.id.infopage_header_episode_name_tv);
        secondChannelNameTv = programListHeader.findViewById(R.id.infopage_header_channel_name_tv);
        secondEpisodeNameTv = programListHeader.findViewById(R.id.infopage_header_episode_name_tv);
        thirdChannelNameTv = commentListHeader.findViewById(R.id.infopage_header_channel_name_tv);
        thirdEpisodeNameTv = commentListHeader.findViewById(R.id.infopage_header_episode_name_tv);
        // A TextView has to be in the selected state for marquee ellipsizing to scroll, which is
        // the usual reason titles are selected like this.
        channelNameTv.setSelected(true);
        episodeNameTv.setSelected(true);
        secondChannelNameTv.setSelected(true);
        secondEpisodeNameTv.setSelected(true);
        thirdChannelNameTv.setSelected(true);
        thirdEpisodeNameTv.setSelected(true);

        actionButtons = new ArrayList<>();
        // Index 0 is the episode header, 1 the program header and 2 the comment header.
        actionButtons.add((RelativeLayout) episodeListHeader.findViewById(R.id.infopage_header_action_button_rl));
        actionButtons.add((RelativeLayout) programListHeader.findViewById(R.id.infopage_header_action_button_rl));
        actionButtons.add((RelativeLayout) commentListHeader.findViewById(R.id.infopage_header_action_button_rl));

        // Headers are added here, before bindEpisode sets any adapter; older ListView versions
        // reject addHeaderView once an adapter is set.
        episodeListView.addHeaderView(episodeListHeader);
        programListView.addHeaderView(programListHeader);
        commentListView.addHeaderView(commentListHeader);

        // The adapter reads pageViews, which stays empty until bindEpisode fills it.
        mInfoViewPager.setAdapter(adapter);

        // Toggles the episode order. The pressed tag is a Boolean that bindEpisode resets to
        // false, and its unboxing needs that reset to have happened. For example, from false a
        // click sets true, rotates the arrow 180 degrees, stores 1 under "episodeListOrder",
        // reverses episodes and rebuilds the rows. A second click stores 0 and reverses the list
        // back.
        episodeSortLayout.setOnClickListener(v -> {
            if (!loaded) return;
            Boolean pressed = !(Boolean) episodeSortLayout.getTag(R.id.view_tag_pressed);
            episodeSortLayout.setTag(R.id.view_tag_pressed, pressed);
            if (pressed) {
                episodeSortLayout.findViewById(R.id.infopage_episode_sort_iv).setRotation(180);
                SettingsCache.putInt(1, context, "episodeListOrder");
            } else {
                episodeSortLayout.findViewById(R.id.infopage_episode_sort_iv).setRotation(0);
                SettingsCache.putInt(0, context, "episodeListOrder");
            }
            Collections.reverse(episodes);
            // The rows have to be rebuilt after the reverse because recommendItems holds row
            // objects made from the old order.
            buildRecommendList();
            episodeAdapter.clear();
            episodeAdapter.addAll(recommendItems);
        });

        // Does nothing without a comment page. Otherwise it greys the refresh text and icon and
        // reloads the thread using the ids the CommentAdapter already holds, with an empty final
        // argument.
        refreshLayout.setOnClickListener(v -> {
            if (hasCommentPage) {
                CommentAdapter comments = commentAdapter;
                Context adapterContext = comments.context;
                int textColor = adapterContext.getResources().getColor(R.color.gray50);
                comments.refreshText.setTextColor(textColor);
                int iconColor = adapterContext.getResources().getColor(R.color.gray50);
                comments.refreshIcon.setColorFilter(iconColor);
                comments.loadThread(comments.context, comments.contentType, comments.channelId, comments.videoId, "");
            }
        });

        // The three checkboxes behave as one exclusive choice. Checking one stores its index and
        // unchecks the other two, and unchecking stores 0. For example, a stored 2 checks only
        // Twitter, while a stored value outside 1 to 3 leaves all three unchecked.
        CheckBox postToFacebookCB = postToSocialLayout.findViewById(R.id.infopage_post_comment_to_facebook_cb);
        CheckBox postToTwitterCB = postToSocialLayout.findViewById(R.id.infopage_post_comment_to_twitter_cb);
        CheckBox postToLineCB = postToSocialLayout.findViewById(R.id.infopage_post_comment_to_line_cb);
        // Post comment to social app after commenting
        int socialPostChoice = SettingsCache.getInt(0, context, "postCommentToSocialApp");
        if (socialPostChoice == facebookIndex) postToFacebookCB.setChecked(true);
        else if (socialPostChoice == twitterIndex) postToTwitterCB.setChecked(true);
        else if (socialPostChoice == lineIndex) postToLineCB.setChecked(true);
        // The social-post options start hidden like the comment input.
        postToSocialLayout.setVisibility(GONE);

        postToFacebookCB.setOnClickListener(v -> {
            if (postToFacebookCB.isChecked()) {
                UserSettings.setPostCommentToSocialApp(facebookIndex, context);
                postToTwitterCB.setChecked(false);
                postToLineCB.setChecked(false);
            } else UserSettings.setPostCommentToSocialApp(0, context);
        });
        postToTwitterCB.setOnClickListener(v -> {
            if (postToTwitterCB.isChecked()) {
                UserSettings.setPostCommentToSocialApp(twitterIndex, context);
                postToFacebookCB.setChecked(false);
                postToLineCB.setChecked(false);
            } else UserSettings.setPostCommentToSocialApp(0, context);
        });
        postToLineCB.setOnClickListener(v -> {
            if (postToLineCB.isChecked()) {
                UserSettings.setPostCommentToSocialApp(lineIndex, context);
                postToFacebookCB.setChecked(false);
                postToTwitterCB.setChecked(false);
            } else UserSettings.setPostCommentToSocialApp(0, context);
        });
    }

    /**
     * Rebuilds the pager for one item and returns at once on null data. Exactly one of three
     * primary pages is chosen: an episode list fetched for a known tvList, a program list, or the
     * item's own episodes with recommendations. The comment page is appended when
     * commentThreadType is non-empty, so comments always land at position 1.
     */
    public final void bindEpisode(final ChannelItem data) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();

        if (data == null) return;
        loaded = false;

        final InfoPagerAdapter adapter = this.adapter;

        // Clearing and notifying first, together with POSITION_NONE in the adapter, makes the
        // pager detach the previous item's pages before the same views are reused.
        pageViews.clear();
        adapter.notifyDataSetChanged();
        List<View> views = new ArrayList<>();
        if (episodeInfoView != null) episodeInfoView.setVisibility(GONE);
        String tvListId = data.tvListId;
        final ArrayList items = recommendItems;

        final Context context = this.context;
        // The tvList path is taken only when the item names a tvList and the cached "tvListMap"
        // has an entry for that id.
        if (tvListId != null && SettingsCache.getJsonObject(context, "tvListMap", "{}").optJSONObject(tvListId) != null) {
            // Turning comments off here affects the commentsOn fallback in setInfoButtons.
            data.setCommentsOn(false);
            episodes.clear();
            items.clear();
            recommendEntries.clear();
            recommendReady = false;
            // A new adapter is created for every bind; requestAdapter captures it so a late reply
            // can tell whether it still belongs to this bind.
            episodeAdapter = new InfoItemAdapter(context, data, items);
            episodeListView.setAdapter(episodeAdapter);
            final InfoItemAdapter requestAdapter = episodeAdapter;
            views.add(episodesPage);
            // Resets the sort toggle to unpressed, which the sort click handler depends on.
            episodeSortLayout.setTag(R.id.view_tag_pressed, false);
            String tabLabelText = context.getString(R.string.info_episodes);
            TvUtils.setText(tabLabel, tabLabelText);
            TvUtils.setText(episodePageNameTv, tabLabelText);
            episodeSortLayout.setVisibility(VISIBLE);
            final JSONObject tvListData = SettingsCache.getJsonObject(context, "tvListMap", "{}").optJSONObject(tvListId);
            String type = tvListData.optString("type");
            String ref = tvListData.optString("ref");
            String vectorId = tvListData.optString("vectorId");
            // get the episodes in this tvList
            if (type != null && type.equals("vector") && vectorId != null) {
                // The reply is parsed inside the callback, and only the finished list is handed to
                // the UI thread.
                ApiClient.getVectorAsync(context, vectorId, 0, new ApiCallback(context) {
                    @Override
                    public final void onSuccess(String result, Response response) {
                        final List<UrlItem> fetched = new ArrayList<>();
                        try {
                            JSONObject jObj = new JSONObject(result);
                            JSONObject rObj = jObj.optJSONObject("getVector");
                            if (rObj != null) {
                                JSONArray itemsArr = rObj.optJSONArray("items");
                                // Flattens one level of nesting, with each valid item followed by
                                // its valid children. For example, top-level [A with children [B,
                                // C-invalid], D] becomes A, B, D.
                                for (int ii = 0; ii < itemsArr.length(); ii++) {
                                    JSONObject io = new JSONObject(itemsArr.get(ii).toString());
                                    String t = io.optString("type");
                                    if (TvUtils.isValidItemType(t)) {
                                        ChannelItem episodeChannel = new ChannelItem(TvUtils.normalizeItem(io));
                                        // Each fetched episode is tagged with the tvList id so it
                                        // is recognised as part of the same list.
                                        episodeChannel.setTvListId(tvListId);
                                        fetched.add(new UrlItem(episodeChannel.data));
                                    }
                                    JSONArray subItemsArr = io.optJSONArray("items");
                                    if (subItemsArr != null) for (int ji = 0; ji < subItemsArr.length(); ji++) {
                                        JSONObject subItemObj = new JSONObject(subItemsArr.get(ji).toString());
                                        if (TvUtils.isValidItemType(subItemObj.optString("type"))) {
                                            ChannelItem episodeChannel = new ChannelItem(TvUtils.normalizeItem(subItemObj));
                                            episodeChannel.setTvListId(tvListId);
                                            fetched.add(new UrlItem(episodeChannel.data));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error keeps whatever was parsed before it, and that partial
                            // list is still delivered below.
                            e.printStackTrace();
                        }
                        ((Activity) context).runOnUiThread(() -> {
                            // Replies for an item that is no longer bound are dropped.
                            if (episodeAdapter != requestAdapter || !pageViews.contains(episodesPage)) return;
                            // recommendEntries was cleared and recommendReady is false on this
                            // path, so the rebuilt rows are episode rows only.
                            episodes = fetched;
                            buildRecommendList();
                            episodeAdapter.clear();
                            episodeAdapter.addAll(items);
                        });
                    }

                    @Override
                    public final void notifyFailure(Request request, Response response, String errorMessage, Throwable e) {
                        super.notifyFailure(request, response, errorMessage, e);
                        // Re-sends the same request while the inherited retryCount is below 2.
                        if (retryCount < 2) {
                            retry(request, this);
                        }
                    }
                });
            } else if (type != null && type.equals("section") && ref != null && vectorId != null) {
                // Same parsing as the vector case, but the payload sits under "getSection".
                ApiClient.getSectionAsync(context, ref, vectorId, new ApiCallback(context) {
                    @Override
                    public final void onSuccess(String result, Response response) {
                        final List<UrlItem> fetched = new ArrayList<>();
                        try {
                            JSONObject jObj = new JSONObject(result);
                            JSONObject rObj = jObj.optJSONObject("getSection");
                            if (rObj != null) {
                                JSONArray itemsArr = rObj.optJSONArray("items");
                                for (int ii = 0; ii < itemsArr.length(); ii++) {
                                    JSONObject io = new JSONObject(itemsArr.get(ii).toString());
                                    String t = io.optString("type");
                                    if (TvUtils.isValidItemType(t)) {
                                        ChannelItem episodeChannel = new ChannelItem(TvUtils.normalizeItem(io));
                                        episodeChannel.setTvListId(tvListId);
                                        fetched.add(new UrlItem(episodeChannel.data));
                                    }
                                    JSONArray subItemsArr = io.optJSONArray("items");
                                    if (subItemsArr != null) for (int ji = 0; ji < subItemsArr.length(); ji++) {
                                        JSONObject subItemObj = new JSONObject(subItemsArr.get(ji).toString());
                                        if (TvUtils.isValidItemType(subItemObj.optString("type"))) {
                                            ChannelItem episodeChannel = new ChannelItem(TvUtils.normalizeItem(subItemObj));
                                            episodeChannel.setTvListId(tvListId);
                                            fetched.add(new UrlItem(episodeChannel.data));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((Activity) context).runOnUiThread(() -> {
                            if (episodeAdapter != requestAdapter || !pageViews.contains(episodesPage)) return;
                            episodes = fetched;
                            buildRecommendList();
                            episodeAdapter.clear();
                            episodeAdapter.addAll(items);
                        });
                    }

                    @Override
                    public final void notifyFailure(Request request, Response response, String errorMessage, Throwable e) {
                        super.notifyFailure(request, response, errorMessage, e);
                        if (retryCount < 2) {
                            retry(request, this);
                        }
                    }
                });
            }
        } else if (data.data.has("programs")) {
            // Program items get the program page in place of an episode list.
            programs = data.getPrograms();
            programAdapter = new ProgramAdapter(context, programs);
            programListView.setAdapter(programAdapter);
            views.add(programsPage);
            String tabLabelText = context.getString(R.string.info_programs);
            TvUtils.setText(tabLabel, tabLabelText);
        } else {
            // Appearance episodes are preferred when there are any; otherwise the item's own items
            // are used.
            if (data.getAppearanceEpisodes().size() > 0) episodes = data.getAppearanceEpisodes();
            else episodes = data.getItems();
            JSONObject recommend = data.getRecommend();
            recommendEntries.clear();
            // Only recommended entries with a valid item type are kept.
            if (recommend != null) {
                JSONArray recommendItems = recommend.optJSONArray("items");
                for (int j = 0; j < recommendItems.length(); j++) {
                    JSONObject io = recommendItems.optJSONObject(j);
                    if (io != null && TvUtils.isValidItemType(io.optString("type")))
                        recommendEntries.add(new ChannelItem(io));
                }
            }
            // Marked ready before building so the rows can include the recommendations parsed just
            // above.
            recommendReady = true;
            buildRecommendList();
            // Created after buildRecommendList so the adapter starts with the finished rows.
            episodeAdapter = new InfoItemAdapter(context, data, items);
            episodeListView.setAdapter(episodeAdapter);
            views.add(episodesPage);
            episodeSortLayout.setTag(R.id.view_tag_pressed, false);
            String pageTitle;
            // The title becomes "more news" when the vector is named "news", or when the
            // news-media settings file matches the item's category, reference prefix or tracking
            // tab page. The checks run in that order and stop at the first match.
            boolean isMoreNews = false;
            if (data.getVectorName().equals("news")) {
                isMoreNews = true;
            } else {
                JSONObject settingsJson = new JSONObject();
                try {
                    // If the file does not parse, settingsJson stays an empty object, every array
                    // below is missing, and isMoreNews stays false.
                    settingsJson = new JSONObject(TvUtils.readFile(context, SettingsCache2.newsMediaFileName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray catsArr = settingsJson.optJSONArray("categories");
                JSONArray itemCats = data.category;
                if (catsArr != null && itemCats != null) {
                    // The labeled break leaves both loops at the first shared category. For
                    // example, item categories ["sports"] against ["politics", "sports"] match on
                    // the second comparison.
                    for_i:
                    for (int i = 0; i < itemCats.length(); i++) {
                        String cat = itemCats.optString(i);
                        for (int j = 0; j < catsArr.length(); j++) {
                            if (cat.equals(catsArr.optString(j))) {
                                isMoreNews = true;
                                break for_i;
                            }
                        }
                    }
                }
                JSONArray prefixArr = settingsJson.optJSONArray("refPrefix");
                if (!isMoreNews && prefixArr != null) {
                    String reference = data.reference;
                    for (int i = 0; i < prefixArr.length(); i++) {
                        if (reference.startsWith(prefixArr.optString(i))) {
                            isMoreNews = true;
                            break;
                        }
                    }
                }
                JSONArray tabArr = settingsJson.optJSONArray("tabPages");
                if (!isMoreNews && tabArr != null) {
                    TrackingInfo trackingInfo = data.tracking;
                    if (trackingInfo != null) {
                        String tabPage = trackingInfo.tabPage;
                        for (int i = 0; i < tabArr.length(); i++) {
                            if (tabPage.equals(tabArr.optString(i))) {
                                isMoreNews = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isMoreNews) pageTitle = context.getString(R.string.info_more_news);
            else pageTitle = context.getString(R.string.info_episodes);
            TvUtils.setText(tabLabel, pageTitle);
            TvUtils.setText(episodePageNameTv, pageTitle);
            // Sorting is offered only for episode lists, not news.
            episodeSortLayout.setVisibility(isMoreNews ? GONE : VISIBLE);
            // add episode information
            String i = data.description + data.descriptionSuffixHtml;
            if (!i.equals("")) {
                // The stub replaces itself when inflated, so inflation happens once and later
                // binds reuse the stored views.
                if (!episodeInfoInflated && episodeInfoStub != null) {
                    episodeInfoView = episodeInfoStub.inflate();
                    episodeInfoExpandLayout = episodeInfoView.findViewById(R.id.infopage_episode_information_expand_rl);
                    episodeInfoTv = episodeInfoView.findViewById(R.id.infopage_episode_information_tv);
                    episodeInfoExpandTv = episodeInfoExpandLayout.findViewById(R.id.infopage_episode_information_expand_tv);
                    episodeInfoExpandIcon = episodeInfoExpandLayout.findViewById(R.id.infopage_episode_information_expand_iv);
                    episodeInfoExpandLayout.setOnClickListener(new InfoExpandClickListener(this));
                    episodeInfoInflated = true;
                }
                // Each bind resets the block to collapsed: text hidden, pressed tag false, and the
                // expand label with a plus icon.
                TvUtils.setHtmlText(context, episodeInfoTv, i);
                if (episodeInfoExpandLayout != null)
                    episodeInfoExpandLayout.setTag(R.id.view_tag_pressed, false);
                String btnLabelText = context.getString(R.string.information_expand);
                TvUtils.setText(episodeInfoExpandTv, btnLabelText);
                TvUtils.setDrawableListener(episodeInfoExpandIcon, GoogleMaterial.Icon.gmd_add);
                episodeInfoTv.setVisibility(GONE);
                if (episodeInfoView != null) episodeInfoView.setVisibility(VISIBLE);
            }
        }

        // insert comment list
        if (!data.commentThreadType.equals("")) {
            // A new CommentAdapter per bind, given every view it manages, including the input and
            // social-post layouts hidden in initViews.
            commentAdapter = new CommentAdapter(this.context, mInfoPagesRelativeLayout, infoButtonsLayout,
                    commentListView, commentEmptyTv, emptyMessageLayout, sendCommentLayout, postToSocialLayout, refreshLayout);
            commentListView.setAdapter(commentAdapter);
            views.add(commentsPage);
            hasCommentPage = true;
        } else {
            hasCommentPage = false;
        }

        // All pages are published in one step; setting loaded afterwards re-enables the sort
        // button.
        pageViews.addAll(views);
        adapter.notifyDataSetChanged();
        loaded = true;

        long threadId1 = Thread.currentThread().getId();
        String threadName1 = Thread.currentThread().getName();
    }

    /**
     * Refreshes the list adapter behind a pager position and ignores positions outside pageViews;
     * the comment page has no refresh here.
     */
    public final void notifyTabChanged(int position) {
        if (position < 0 || position >= pageViews.size()) return;
        View page = pageViews.get(position);
        if (page == episodesPage && episodeAdapter != null) episodeAdapter.notifyDataSetChanged();
        else if (page == programsPage && programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the episode rows from settings in "recommendSettings": foldCount defaults to 3, and
     * recommendInPlayerEnable defaults to false. When disabled, only episode rows are built. When
     * not ready, with no recommendations, or with episodes at most foldCount, every episode row is
     * built, then a divider and the recommendations if any exist. Otherwise the list is folded.
     * For example, foldCount 3 with 10 episodes and 4 recommendations gives 3 episodes, a More
     * row, a divider and 4 recommendations, 9 rows in all.
     */
    public final void buildRecommendList() {
        final ArrayList items = recommendItems;
        items.clear();
        Context context = this.context;
        JSONObject recommendSettings = SettingsCache.getJsonObject(context, "recommendSettings", "{}");
        int pullCount = recommendSettings.optInt("foldCount", 3);
        boolean recommendEnabled = recommendSettings.optBoolean("recommendInPlayerEnable");
        if (!recommendEnabled) {
            for (UrlItem i : episodes) {
                items.add(new EpisodeItem(context, i));
            }
            return;
        }
        if (!recommendReady || recommendEntries.isEmpty() || episodes.size() <= pullCount) {
            for (UrlItem i : episodes) {
                items.add(new EpisodeItem(context, i));
            }
            if (!recommendEntries.isEmpty()) {
                items.add(new DividerItem());
                for (ChannelItem i : recommendEntries) {
                    items.add(new RecommendItem(context, i));
                }
            }
            return;
        }
        for (int i = 0; i < pullCount; i++) {
            items.add(new EpisodeItem(context, episodes.get(i)));
        }
        // The More row takes the place of the episodes beyond foldCount.
        items.add(new MoreItem(new DraritraDispatchRunnable(this, 11)));
        items.add(new DividerItem());
        for (ChannelItem i : recommendEntries) {
            items.add(new RecommendItem(context, i));
        }
    }


    /**
     * Colours each tab in one of three ways: yellow when the tab is available and active, white
     * when available but inactive, and neutral when unavailable. For example, hasPlayableLink true
     * with first false gives white.
     */
    public void setInfoButtonAppearance(Boolean first, Boolean second) {
        Context c = context;
        int activationColor = ContextCompat.getColor(c, R.color.freetv_yellow);
        int activatedColor = ContextCompat.getColor(c, R.color.white);
        int deactivationColor = ContextCompat.getColor(c, R.color.freetv_neutral_image);

        // The flags are read before the arguments, so an unavailable tab never looks at its
        // Boolean argument.
        int infoColor = hasPlayableLink ? (first ? activationColor : activatedColor) : deactivationColor;
        tabLabel.setTextColor(infoColor);
        TvUtils.tintImage(infoTabIcon, infoColor);

        int commentColor = hasCommentPage ? (second ? activationColor : activatedColor) : deactivationColor;
        commentTabLabel.setTextColor(commentColor);
        TvUtils.tintImage(commentTabIcon, commentColor);
    }

    public void setInfoButtonSelected(Boolean first, Boolean second) {
        // The comment tab can never be marked selected when there is no comment page.
        if (!hasCommentPage) second = false;

        // Selection is kept in tags that selectFirstTab and selectSecondTab read back.
        infoTabIcon.setTag(R.id.view_tag_selected_page, first);
        commentTabIcon.setTag(R.id.view_tag_selected_page, second);

        setInfoButtonAppearance(first, second);
    }

    // Selects the comment tab
    public static void selectSecondTab(InfoView view, UrlItem item) {
        // For a "fullscreenWeb" item, clicks the fullscreen button first when its state tag is 0
        // or the comment tab is already selected. It then selects the comment tab, moves to page 1
        // (where bindEpisode places comments) and asks the page to update its action buttons.
        // playerListener has to be a PlayerOpenListener for that cast.
        if (view.fullscreenButton != null && view.commentTabIcon != null) {
            int curFullscreenState = (Integer) view.fullscreenButton.getTag(R.id.view_tag_info_fullscreen_state);
            boolean tabSelected = (Boolean) view.commentTabIcon.getTag(R.id.view_tag_selected_page);

            if (item.source.equals("fullscreenWeb") && (curFullscreenState == 0 || tabSelected)) {
                view.fullscreenButton.performClick();
            }

            view.setInfoButtonSelected(false, true);
            view.mInfoViewPager.setCurrentItem(1);

            if (view.playerListener != null) {
                PlayerOpenListener playerOpenListener = (PlayerOpenListener) view.playerListener;
                playerOpenListener.page.updateActionButtons();
            }
        }
    }

    // Selects the info tab
    public static void selectFirstTab(InfoView view, UrlItem item) {
        if (view.fullscreenButton != null && view.infoTabIcon != null) {
            int curFullscreenState = (Integer) view.fullscreenButton.getTag(R.id.view_tag_info_fullscreen_state);
            // A missing tag counts as not selected.
            final Boolean selected = view.infoTabIcon.getTag(R.id.view_tag_selected_page) != null ? (Boolean) view.infoTabIcon.getTag(R.id.view_tag_selected_page) : false;

            // Same fullscreen rule as selectSecondTab, applied to the info tab.
            if (item.source.equals("fullscreenWeb") && (curFullscreenState == 0 || selected)) {
                view.fullscreenButton.performClick();
            }

            view.setInfoButtonSelected(true, false);
            // Page 0 is always the item's primary page, whichever path bindEpisode took.
            view.mInfoViewPager.setCurrentItem(0);

            if (view.playerListener != null) {
                PlayerOpenListener playerOpenListener = (PlayerOpenListener) view.playerListener;
                playerOpenListener.page.updateActionButtons();
            }
        }
    }

    /**
     * Wires the tab bar for the bound item and then opens a starting tab. It depends on
     * bindEpisode having set hasCommentPage and commentAdapter for the same item.
     */
    public void setInfoButtons(final ChannelItem channelData, final UrlItem data) {
        // Adjust bottom padding
        episodeListView.setPadding(0, 0, 0,
                TvUtils.dpToPx(context, 35) + 2);

        commentListView.setPadding(0, 0, 0,
                TvUtils.dpToPx(context, 35) + 2);

        // Items that are not plain videos show the action button in every header, each bound as a
        // bookmark button with its own click and long-click actions.
        if (!channelData.type.equals("video")) {
            for (Object ab : actionButtons) {
                RelativeLayout actionButton = (RelativeLayout) ab;
                actionButton.setVisibility(View.VISIBLE);
                ActionClickListener playAction = new ActionClickListener(this, 0);
                androidx.core.widget.a_2 longClickAction = new androidx.core.widget.a_2(this, 10);
                TvUtils.bindBookmarkButton(this.context, actionButton, playAction, longClickAction, "player", channelData);
            }
        }

        // Non-standalone items get a working episode tab and share button and set hasPlayableLink,
        // which setInfoButtonAppearance uses to colour the info tab.
        if (!channelData.id.startsWith("standalone")) {
            episodeTabButton.setOnClickListener(new ClickDispatcher(7, this, data));
            androidx.concurrent.futures.a_2.i(context, R.color.white, tabLabel);
            androidx.concurrent.futures.a_2.h(context, R.color.white, infoTabIcon);
            hasPlayableLink = true;
            TvUtils.setDraritraClickListener(context, shareButton, new DialogActionRunnable(this, 3, channelData, data),
                    channelData.id, data.id, data.getTitle(), data.itemTitle, null);
            androidx.concurrent.futures.a_2.i(context, R.color.white, shareLabel);
            androidx.concurrent.futures.a_2.h(context, R.color.white, shareIcon);
        } else {
            // Standalone items have no episode page
            episodeTabButton.setOnClickListener(null);
            androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_image, tabLabel);
            androidx.concurrent.futures.a_2.h(context, R.color.freetv_neutral_image, infoTabIcon);
            hasPlayableLink = false;
            // A share action installed earlier through setShareAction keeps the share button live
            // for standalone items, so setShareAction has to run before this call.
            if (!hasShareAction) {
                shareButton.setOnClickListener(null);
                androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_image, shareLabel);
                androidx.concurrent.futures.a_2.h(context, R.color.freetv_neutral_image, shareIcon);
            }
        }

        if (hasCommentPage) {
            CommentAdapter comments = commentAdapter;
            // Analytics data and the send handler are attached only when the channel names a
            // thread type; the thread is loaded either way.
            if (TvUtils.isNotEmpty(channelData.commentThreadType)) {
                comments.analyticsInfo = channelData;
                comments.analyticsOrigin = data;
                comments.sendButton.setOnClickListener(new OnboardingClickListener(comments, 12));
            }
            commentAdapter.loadThread(this.context, channelData.commentThreadType, channelData.id, data.id, channelData.itemTitle);
            commentTab.setOnClickListener(new MultiActionClickListener(6, this, data));
        } else {
            commentTab.setOnClickListener(null);
            androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_image, commentTabLabel);
            androidx.concurrent.futures.a_2.h(context, R.color.freetv_neutral_image, commentTabIcon);
        }

        // The starting tab is chosen in priority order: comments when the item has a title and a
        // comment page, then episodes when episodesOn is set, then comments when commentsOn is
        // set, then the fullscreen rules below.
        String itemTitle = channelData.itemTitle;
        if (itemTitle != null && !itemTitle.isEmpty() && hasCommentPage) {
            // go to comment page
            commentTab.performClick();
        } else if (channelData.episodesOn) {
            episodeTabButton.performClick();
        } else if (channelData.commentsOn) {
            commentTab.performClick();
        } else {
            mInfoPagesRelativeLayout.setVisibility(VISIBLE);
            if (data.source.equals("fullscreenWeb")) {
                // check if it is full screen
                int fullscreenState = (int) fullscreenButton.getTag(R.id.view_tag_info_fullscreen_state);
                if (fullscreenState == 0) {
                    // With fullscreen state 0 and the channel not visible, no tab is clicked. The
                    // info tab is marked selected in its tag, but both tabs are painted
                    // unselected.
                    if (channelData.isVisible(context)) {
                        episodeTabButton.performClick();
                    } else {
                        infoTabIcon.setTag(R.id.view_tag_selected_page, true);
                        commentTabIcon.setTag(R.id.view_tag_selected_page, false);
                        setInfoButtonAppearance(false, false);
                    }
                } else episodeTabButton.performClick();
            } else episodeTabButton.performClick();
        }

        // The tab bar is shown only after all of its listeners are in place.
        infoButtonsLayout.setVisibility(VISIBLE);
    }

    /**
     * The position maps to pageViews order: 0 is the primary page and 1 is comments when present.
     */
    public int getInfoTab() {
        return mInfoViewPager.getCurrentItem();
    }

    /**
     * A null task only clears the flag and leaves the current listener and colours alone; the
     * standalone branch of setInfoButtons then greys the button.
     */
    public void setShareAction(Runnable task) {
        if (task == null) {
            hasShareAction = false;
        } else {
            hasShareAction = true;
            shareButton.setOnClickListener(new RunnableClickListener(task, 1));
            androidx.concurrent.futures.a_2.i(context, R.color.white, shareLabel);
            androidx.concurrent.futures.a_2.h(context, R.color.white, shareIcon);
        }
    }

    /**
     * Writes the same titles to all three headers so every page shows them.
     */
    public void setInfoTitle(String channelName, String name) {

        TvUtils.setText(channelNameTv, channelName);
        TvUtils.setText(secondChannelNameTv, channelName);
        TvUtils.setText(thirdChannelNameTv, channelName);
        TvUtils.setText(episodeNameTv, name);
        TvUtils.setText(secondEpisodeNameTv, name);
        TvUtils.setText(thirdEpisodeNameTv, name);
    }

    public void setPlayerListener(PlayerContainer.PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Serves the views in pageViews and uses each View as its own key.
     */
    public final class InfoPagerAdapter extends PagerAdapter {

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Pages are handed to the pager as they are, not copied, so one page View is shared
            // across binds.
            View page = pageViews.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The page has to leave the container here because a View can have only one parent,
            // and the same page is added again on a later bind.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages,
            // which bindEpisode needs because the set and order of pages change between items.
            return POSITION_NONE;
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }
    }
}
