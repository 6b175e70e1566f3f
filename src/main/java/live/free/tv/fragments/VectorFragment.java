/*
 * Drives one scrolling feed screen: it loads batches of cards for the configured source, merges
 * them into items, expands placeholder entries into locally built carousels and hands the result
 * to an ItemAdapter on a ListView. reloadContent starts a fresh load; it resets paging and
 * related-card state and calls loadContentByType. addItems merges each batch: it marks posts read
 * or unread, slots in related cards, drops cards already seen and rebuilds the adapter. Lifecycle
 * callbacks, visibility changes and EventBus events decide when to reload, defer through
 * needsReload, or top up related cards. autoPlayPreview and PreviewScrollTask pass preview
 * playback from one card down to the next.
 */
package live.free.tv.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.ConnectionEvent;
import events.DataChangedEvent;
import events.EmbeddedAdEvent;
import events.PageRefreshEvent;
import events.RecentChangedEvent;
import events.RenderGoneEvent;
import events.UserEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;

import app.actions.ViewDispatchTask;

import api.ApiClient;
import api.CallbackFragment;
import api.ContentItem;
import api.ListScrollListener;
import api.RelatedVideoPool;
import api.ScrollRefreshTask;
import api.VectorSource;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.DialogActionClickListener2;
import app.draritra.vlive.ui.MiscClickListener;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;

import content.ContentMapper;

import listeners2.UiCallbackBridge;

import push.PushItem;
import push.PushUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import caldador.CardCaldaDor;
import caldador.CarouselAdapter;
import caldador.CarouselItem;
import caldador.CenterImageItem;
import caldador.CenterTextItem;
import caldador.DividerItem;
import caldador.EmptyItem;
import caldador.ItemAdapter;
import caldador.PostItemView;
import caldador.TweetItem;
import caldador.CaldaDor;
import caldador.VoteController;

/**
 * Keeps the raw feed entries in items apart from the display list that buildDisplayList derives
 * from them. The ListView shows the adapter's derived list, so a list position minus the header
 * rows indexes adapter.items, not items.
 */
public class VectorFragment extends CallbackFragment {

    /**
     * Value assumed for the message tag when none was set, so onResume's state comparison has a
     * number to compare.
     */
    public static final int INITIAL_STATE = 0;

    public FragmentActivity activity;
    public String favoriteTutorialText;
    public String historyEmptyText;

    /**
     * Raw feed entries in load order, including EmptyItem placeholders; cleared by reloadContent
     * and extended by addItems.
     */
    public List<CaldaDor> items = Collections.synchronizedList(new ArrayList<CaldaDor>());
    /**
     * footerView and loadMoreView stay null for user lists, because createMainView adds no footer
     * for them; every use checks for null.
     */
    public View footerView;
    public ItemAdapter adapter;

    public View loadMoreView;

    /**
     * Wall-clock milliseconds of the last show and hide. onVisibilityChanged compares them to
     * decide on a stale reload, and sendViewStats uses lastShownTime for time on screen.
     */
    public long lastShownTime = 0;
    public long lastHiddenTime = 0;

    /**
     * Set when a reload is asked for while hidden or paused; the next onVisibilityChanged(true)
     * performs it.
     */
    public boolean needsReload = false;
    /**
     * Blocks overlapping loads. reloadContent sets it, and setRefreshingState(false) clears it.
     */
    public boolean loading = false;

    /**
     * Paging state, reset by reloadContent. page counts the extra pages fetched through the
     * listener's onConfirm, and hasMore turns false once a batch is empty after de-duplication.
     */
    public boolean hasMore = true;
    public int page = 0;
    public String pageCursor = "";
    public String pageToken = "";

    public final VectorSource config = new VectorSource();

    /**
     * Timestamp in seconds of the previous visit to this section, read in reloadContent; addItems
     * treats posts created at or after it as unread.
     */
    public long sectionLastSeen = 0;
    /**
     * Carries over between batches whether the previous batch ended on an unread post; see
     * addItems.
     */
    public boolean markReadEnabled = true;
    /**
     * List position, header rows included, of the card most recently given a preview;
     * autoPlayPreview skips it while autoPlayPending is set.
     */
    public int highlightedPosition = -1;
    /**
     * Set by PreviewScrollTask just before it scrolls on, and cleared by the next autoPlayPreview
     * scan.
     */
    public boolean autoPlayPending = false;

    /**
     * Picks the first fully visible card that can preview and starts an inline preview on it
     * through the activity's player container; the activity must be a MainPage. It returns without
     * acting when there is no container, when the autoplay state is 0, when the container is
     * closing unless the state is 1, in landscape, when previewPlayEnable is false, or when the
     * network mode forbids playback.
     */
    public static void autoPlayPreview(VectorFragment fragment) {
        PlayerContainer playerContainer = ((MainPage) fragment.activity).playerContainer;
        if (playerContainer != null) {
            int autoplayState = playerContainer.getAutoplayState();

            // Checked first: a closing container blocks the preview unless the autoplay state is
            // 1.
            if (((MainPage) fragment.activity).playerContainer.closing
                    && autoplayState != 1) {
                return;
            }
            if (autoplayState == 0) {
                return;
            }
            if (TvUtils.getOrientation(fragment.activity) == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }

            try {
                // A stored config without previewPlayEnable makes getBoolean throw; the catch only
                // logs, so a missing flag does not block the preview.
                JSONObject config = UserSettings.getJsonObject(fragment.activity, "autoplayConfig", "{}");
                if (!config.getBoolean("previewPlayEnable")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only play preview if autoPlayMode is always, or in Wi-Fi mode while on Wi-Fi
            int autoPlayMode = UserSettings.getInt(0, fragment.activity, "autoPlayMode");
            // Mode 1 returns at once, and mode 2 needs an active Wi-Fi network; any other value,
            // including the default 0, falls through to play.
            if (autoPlayMode == 1) {
                return;
            }
            if (autoPlayMode == 2) {
                NetworkInfo activeNetwork = ((ConnectivityManager) fragment.activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // No active network counts as not Wi-Fi.
                if (activeNetwork == null || activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                    return;
                }
            }

            ((MainPage) fragment.activity).playerContainer.onHostStopped();

            // Any current playback has just been stopped, before a new target is chosen. Three
            // indexes are used: index is the child within the visible window, candidate adds
            // firstVisiblePosition to give the list position, and itemIndex subtracts the header
            // rows to index adapter.items. With one header and the first visible row at 3, child 2
            // is list position 5 and item 4.
            int firstVisiblePosition = fragment.mListView.getFirstVisiblePosition();

            ArrayList<CaldaDor> items = fragment.adapter.items;
            CaldaDor targetItem = null;
            int i = 0;
            int position = firstVisiblePosition;
            // Find the first visible card whose autoplay frame is fully in the viewport
            for (int index = 0; index < fragment.mListView.getChildCount(); index++) {
                int candidate = firstVisiblePosition + index;
                int itemIndex = candidate - fragment.mListView.getHeaderViewsCount();
                // Rows past the last item are footers, so the scan ends there; negative indexes
                // are header rows and are skipped.
                if (itemIndex >= items.size()) {
                    break;
                }
                if (itemIndex < 0) {
                    continue;
                }
                // Right after PreviewScrollTask scrolls, the card that just played can still be
                // fully visible; skipping highlightedPosition keeps it from being picked again.
                if (fragment.autoPlayPending && candidate == fragment.highlightedPosition) {
                    continue;
                }
                CaldaDor item = items.get(itemIndex);
                // Only VoteController cards qualify, and a CardCaldaDor that is currently showing
                // an ad is passed over.
                if ((!(item instanceof CardCaldaDor) || !((CardCaldaDor) item).adShown)
                        && item instanceof VoteController) {
                    View childView = fragment.mListView.getChildAt(index);
                    RelativeLayout childFrame = childView.findViewById(R.id.caldador_card_autoplay_rl);
                    int offset = ((MainPage) fragment.activity).playerContainer
                            .getViewportOffset(childView, childFrame, candidate);
                    // Only an offset of 0 from getViewportOffset is accepted, and the first such
                    // card wins.
                    if (offset == 0) {
                        targetItem = item;
                        i = index;
                        position = candidate;
                        break;
                    }
                }
            }
            // Cleared whether or not a target was found, so the skip applies to one scan only.
            fragment.autoPlayPending = false;

            if (targetItem != null) {
                try {
                    // The card data is parsed again from its string form, so later reads and the
                    // player work on a separate JSON object. A card without action.previewPlay
                    // throws, and the error is only logged.
                    JSONObject videoItem = new JSONObject(targetItem.getData().toString());
                    JSONObject previewAction =
                            videoItem.getJSONObject("action").getJSONObject("previewPlay");
                    String previewSource = previewAction.optString("source");
                    String previewRef = previewAction.optString("ref");
                    // Only a YouTube source with a non-empty ref is played; anything else leaves
                    // the card alone and starts nothing.
                    if (previewSource.equals("youtube")
                            && !previewRef.equals("")) {
                        // The tracking info marks the launch as "list" and adds the card's feed
                        // source and the launch source of the current page.
                        ContentItem.TrackingInfo trackInfo = new ContentItem.TrackingInfo();
                        trackInfo.launch = "list";

                        JSONObject source = ContentMapper.getFeedSource(videoItem);
                        trackInfo.feedSource = source;

                        trackInfo.applyLaunchSource(((MainPage) fragment.activity).getCurrentVectorData());

                        // Round-tripping through toString gives the player its own copy of the
                        // tracking info.
                        ContentItem.TrackingInfo trackingInfoBackup = new ContentItem.TrackingInfo(trackInfo.toString());

                        View previewView = fragment.mListView.getChildAt(i);
                        RelativeLayout autoPlayFrame = previewView
                                .findViewById(R.id.caldador_card_autoplay_rl);
                        // Recorded before startAutoplay so the chained scan can skip this card.
                        // PreviewScrollTask receives the next list position, so its search begins
                        // just below the card now playing.
                        fragment.highlightedPosition = position;

                        PreviewScrollTask autoPlayRequest = new PreviewScrollTask(fragment, position + 1);

                        ((MainPage) fragment.activity).playerContainer
                                .startAutoplay(previewView, autoPlayFrame,
                                        autoPlayRequest,
                                        position, videoItem,
                                        previewRef, trackingInfoBackup);
                        ((MainPage) fragment.activity).playerContainer.setAdPlay(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Moves the list content by one pixel, but only while resumed and with a bound list.
     */
    public static void scrollListByOne(VectorFragment fragment) {
        if (fragment.resumed && fragment.mListView != null) {
            fragment.mListView.scrollBy(0, 1);
        }
    }

    /**
     * Shows the no-connection banner (state 3) when offline; otherwise reloads and gives focus to
     * the list.
     */
    public static void checkConnectionAndLoad(VectorFragment fragment) {
        if (!ConnectionChangeReceiver.isConnected) {
            fragment.showStatusMessage(3);
        } else {
            fragment.reloadContent();
            fragment.mListView.requestFocus();
        }
    }

    /**
     * Puts the given list position, header rows included, flush with the top of the list.
     */
    public static void setSelectionTop(VectorFragment fragment, int position) {
        fragment.mListView.setSelectionFromTop(position, 0);
    }

    public static void scrollToTop(VectorFragment fragment) {
        fragment.mListView.setSelectionFromTop(0, 0);
    }

    // Related

    public int relatedSpacing = 0;
    /**
     * relatedSpacing is the step between related-card slots; reloadContent sets it to the
     * relatedCardSpacing setting plus one. relatedNextIndex is the items index where the next fill
     * may start, and insertingRelated keeps insertRelatedCards from re-entering.
     */
    public int relatedNextIndex = 0;
    public boolean insertingRelated = false;
    /**
     * JSON strings of onImpression event arrays already reported since the last reload, so each
     * trace is sent once even when list rows are reused.
     */
    public final ArraySet impressionTraces;
    { impressionTraces = new ArraySet(); }
    /**
     * Runs at the start of each reload. It does nothing when detached; otherwise it posts a
     * DispatchRunnable to the list and collapses the action bar.
     */
    @Override public void onLoad() {
        if (!isAdded()) return;
        mListView.post(new DispatchRunnable(this, 10));
        ((MainPage) activity).collapseActionBar();
    }

    @Override
    public final void onRefresh2() {
        // Re-renders from items while attached; an empty items list leaves the adapter as it is.
        if (isAdded() && !items.isEmpty()) {
            updateAdapter(items);
        }
    }

    /**
     * Merges one loaded batch into items, and the order of steps matters. Refreshing stops first,
     * then posts are marked read or unread, related cards are inserted into the batch and cards
     * whose share source was already seen are removed. Only then is the batch appended and the
     * adapter rebuilt.
     */
    public void addItems(ArrayList<CaldaDor> items2) {
        // Runs before the attach check, so loading is released even if the fragment was detached
        // in the meantime.
        setRefreshingState(false);
        if (!isAdded()) return;

        boolean hasUnreadPost = false;
        boolean isEsportsVector = false;
        boolean keepMarkingRead = true;
        // Walks the batch from its end. While marking is enabled, posts are marked read up to the
        // first one, counting from the end, created at or after sectionLastSeen; that post and
        // every post before it are marked unread. Example: with sectionLastSeen 100 and posts
        // created 50, 120 and 80 in that order, the result is unread, unread, read.
        for (int i = items2.size() - 1; i >= 0; i--) {
            CaldaDor item = items2.get(i);
            if (item instanceof PostItemView) {
                JSONObject data = item.getData();
                if (data != null && data.optString("type").equals("post")) {
                    // Without an extra object, created is read from the item data itself; a
                    // missing created reads as 0.
                    JSONObject extra = data.optJSONObject("extra");
                    if (extra == null) {
                        extra = data;
                    }
                    if (extra.optLong("created") >= sectionLastSeen) {
                        hasUnreadPost = true;
                    } else {
                        hasUnreadPost = false;
                    }
                } else {
                    hasUnreadPost = false;
                }
                // With marking disabled, every post in the batch is marked read.
                if (!markReadEnabled || !hasUnreadPost && !isEsportsVector) {
                    try {
                        ((PostItemView) item).data.put("isRead", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    isEsportsVector = true;
                    try {
                        ((PostItemView) item).data.put("isRead", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the first pass, the batch's last entry, can clear keepMarkingRead. Marking
            // stays enabled for the next batch only if that entry set the unread flag; in the
            // example above it ends false. An empty batch skips the loop and leaves it true.
            if (!isEsportsVector && i == items2.size() - 1) {
                keepMarkingRead = false;
            }
        }
        markReadEnabled = keepMarkingRead;

        // Related cards are slotted into the new batch from index 0 before de-duplication, so the
        // seen check below covers them as well.
        insertRelatedCards("card", 0, items2);

        final Iterator<CaldaDor> vectorIterator = items2.iterator();
        while (vectorIterator.hasNext()) {
            final ItemAdapter adapter = this.adapter;
            JSONObject data = vectorIterator.next().getData();
            String shareSource = TvUtils.getShareSource(data);
            boolean alreadySeen = false;
            // Items without a share source are always kept.
            if (!shareSource.isEmpty()) {
                alreadySeen = adapter.seenIds.contains(shareSource);
            }

            if (alreadySeen) {
                vectorIterator.remove();
            }
        }
        if (items2.isEmpty()) {
            hasMore = false;
        }
        // The footer is hidden for an empty batch and shown otherwise; a
        // LastItemVisibilityListener is attached to the list's layout pass only for non-empty
        // batches.
        if (items2.isEmpty()) {
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new LastItemVisibilityListener(this));
        }

        items.addAll(items2);
        // If even the merged list is empty, state 1 either appends a placeholder item (favorites,
        // recentPlays) or shows the empty banner. The placeholder lands in items before
        // updateAdapter below, so it is rendered.
        if (items.size() == 0) {
            showStatusMessage(1);
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.INVISIBLE);
            }
            mListView.setEmptyView(mEmptyViewForListView);
        } else {
            mListView.setEmptyView(null);
        }
        // Rebuilds the display list from all items, not just from this batch.
        updateAdapter(items);
    }

    /**
     * Starts the first-page load for the configured source type; unknown types start nothing.
     * Remote types go through ApiClient with this fragment as the callback, while recentPlays and
     * favorites are built from local data and passed straight to addItems.
     */
    public void loadContentByType() {
        final JSONObject config = this.config.vectorSource;

        final String type = config.optString("type");
        if (type.equals("section")) {
            final String sectionRef = config.optString("ref");
            final String vectorId = config.optString("vectorId");
            ApiClient.getSectionPage(activity, this, sectionRef, vectorId, 0);
        } else if (type.equals("category")) {
            final String categoryRef = config.optString("ref");
            final String vectorId = config.optString("vectorId");
            ApiClient.getCategory(activity, this, categoryRef, vectorId, 0);
        } else if (type.equals("vector")) {
            String vectorRef = config.optString("ref");
            if (this.config.tab.equals("programList")) {
                // The fourth argument is (page + 1) times the page size: 80 on the programList
                // tab, 30 otherwise. Called from reloadContent, page is 0, which gives 80 or 30;
                // at page 2 it would give 240 or 90. The last argument is 0 here, unlike the paged
                // request in onConfirm.
                ApiClient.getVectorPage(activity, this, vectorRef, (page + 1) * 80, 0);
            } else {
                ApiClient.getVectorPage(activity, this, vectorRef, (page + 1) * 30, 0);
            }
        } else if (type.equals("recentPlays")) {
            ArrayList<CaldaDor> items = new ArrayList<>();
            try {
                final JSONObject recentPlayResponse = LocalDataCache.getRecentPlays(activity);
                final JSONArray recentPlayedChannels =
                        recentPlayResponse.optJSONArray("recentPlayedChannels");
                if (recentPlayedChannels != null) {
                    for (int i = 0; i < recentPlayedChannels.length(); i++) {
                        JSONObject recentPlayedChannel = recentPlayedChannels.getJSONObject(i);
                        // Each recent entry is tagged so its card offers a remove action, then
                        // handed to TvUtils.addSectionItem with the local list.
                        recentPlayedChannel.put("forceShowActionType", "remove");
                        TvUtils.addSectionItem(activity, recentPlayedChannel, items);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reverses the built list, so the cards show in the opposite of stored order.
            Collections.reverse(items);
            addItems(items);
        } else if (type.equals("favorites")) {
            ArrayList<CaldaDor> items = new ArrayList<>();
            try {
                JSONArray favItems = getFavoriteItems();
                if (favItems.length() != 0) {
                    for (int j = 0; j < favItems.length(); j++) {
                        JSONObject item = favItems.getJSONObject(j);
                        item.put("forceShowActionType", "favorite");
                        TvUtils.addSectionItem(activity, item, items);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // Reached even after a JSON error, with the cards built before it.
            addItems(items);
        } else if (type.equals("interest")) {
            String interestId = config.optString("_id");
            ApiClient.getInterest(activity, this, interestId);
        } else if (type.equals("interestsPage")) {
            ApiClient.getInterestsPage(activity, this, LocalDataCache.getInterests(activity));
        }
    }

    /**
     * Returns the stored favorites in reverse order, skipping entries that are not objects and
     * tagging each kept entry with vectorName "favorite". Example: stored A, B, C gives C, B, A.
     * The tag is written into the objects that LocalDataCache returned.
     */
    public final JSONArray getFavoriteItems() {
        JSONArray favorites = LocalDataCache.getFavorites(activity);
        JSONArray favoriteItems = new JSONArray();
        for (int k = favorites.length() - 1; k >= 0; k--) {
            JSONObject item = favorites.optJSONObject(k);
            if (item != null) {
                try {
                    item.put("vectorName", "favorite");
                    favoriteItems.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return favoriteItems;
    }

    @BindView(R.id.fragment_vector_message_cl)
    ViewGroup mMessageViewGroup;
    @BindView(R.id.fragment_vector_message_tv)
    TextView mMessageTextView;
    @BindView(R.id.fragment_vector_message_button_tv)
    TextView mMessageButtonTextView;
    @BindView(R.id.fragment_vector_srl)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_vector_lv)
    ListView mListView;
    @BindView(R.id.fragment_vector_header_ll) @Nullable
    LinearLayout mHeaderLinearLayout;
    @BindView(R.id.fragment_vector_empty_v) @Nullable
    View mEmptyViewForListView;

    /**
     * Inflates the layout and binds the annotated views; binding has to happen before any use of
     * mListView or mSwipeRefreshLayout below. User lists get neither pull-to-refresh nor the
     * load-more footer.
     */
    public final View createMainView(int layout, LayoutInflater inflater, ViewGroup parent) {
        final View mainView = inflater.inflate(layout, parent, false);
        ButterKnife.bind(this, mainView);

        //for setting swipe layout
        final VectorSource config = this.config;
        if (config.isUserList()) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(new com.applovin.exoplayer2.a.i_2(this, 7));
        }

        ListScrollListener scrollListener = new ListScrollListener();
        scrollListener.idleListener = new androidx.core.view.a_2(this, 8);
        scrollListener.edgeListener = new ListScrollListener.EdgeHandler(this);
        mListView.setOnScrollListener(scrollListener);

        if (!config.isUserList()) {
            // Added as a footer, it becomes a row past the last adapter item, which is where
            // autoPlayPreview's scan stops.
            footerView = LayoutInflater.from(activity).inflate(R.layout.listview_load_more_footer, null);
            loadMoreView = footerView.findViewById(R.id.load_more_cl);
            mListView.addFooterView(footerView);
        }

        return mainView;
    }

    /**
     * Places related cards below what the user already sees: the start index is the later of
     * relatedNextIndex and the row after the last visible one. Example: last visible position 7
     * and relatedNextIndex 5 give a start of 8. A true result from insertRelatedCards re-renders
     * through onRefresh2.
     */
    public final void fillRelatedCards(String type) {
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        int firstInsertPosition = Math.max(relatedNextIndex, lastVisiblePosition + 1);
        if (insertRelatedCards(type, firstInsertPosition, items)) {
            onRefresh2();
        }
    }

    /**
     * Inserts at most one related card per relatedSpacing step, walking the list from startIndex
     * up to but not including the last entry. It returns false only when already inserting, when
     * the spacing is not positive or when the pool is empty; otherwise it returns true, even if
     * nothing was inserted.
     */
    public final boolean insertRelatedCards(String type, int startIndex, List<CaldaDor> items) {
        if (insertingRelated || relatedSpacing <= 0) {
            return false;
        }
        boolean poolEmpty;
        // Only the emptiness check is made while holding the RelatedVideoPool class lock.
        synchronized (RelatedVideoPool.class) {
            poolEmpty = RelatedVideoPool.pool.isEmpty();
        }
        if (poolEmpty) {
            return false;
        }
        insertingRelated = true;

        // size() is read again on each pass, so the bound grows as cards are inserted.
        for (int i = startIndex; i < items.size() - 1; i = i + relatedSpacing) {
            final CaldaDor item = items.get(i);
            JSONObject json = item.getData();
            if (json != null) {
                JSONObject extra = json.optJSONObject("extra");
                // A slot counts only for type "card" and a VoteController whose
                // extra.countableForRelatedVideos is true; any other entry at a step position is
                // skipped, and the walk moves on by relatedSpacing.
                if (extra != null && extra.optBoolean("countableForRelatedVideos")
                        && type.equals("card") && item instanceof VoteController) {
                    JSONObject relatedCard;
                    // Skip related cards that were already shown
                    for (relatedCard = RelatedVideoPool.takeByType(type); relatedCard != null;
                            relatedCard = RelatedVideoPool.takeByType(type)) {
                        String shareSource = TvUtils.getShareSource(relatedCard);
                        if (shareSource.isEmpty() || !adapter.seenIds.contains(shareSource)) {
                            break;
                        }
                    }
                    // Once the pool runs out, filling stops altogether.
                    if (relatedCard == null) {
                        break;
                    }
                    // The related card goes in before the qualifying item, and i++ moves back onto
                    // that item before the loop steps by relatedSpacing. Example: spacing 3, start
                    // 0 and a qualifying item at 0 give an insert at 0; i becomes 1,
                    // relatedNextIndex becomes 4 and the next check is at 4.
                    items.add(i, new VoteController(activity, relatedCard));
                    i++;
                    relatedNextIndex = relatedSpacing + i;
                }
            }
        }

        insertingRelated = false;
        return true;
    }

    // Events

    public final CaldaDor.ItemListener itemListener = new CaldaDor.ItemListener() {
        // Listener that setupAdapter attaches to the adapter. Related lookups are requested from
        // RelatedVideoPool only for type "card"; other types are ignored.
        @Override
        public final void onRelatedRequested(JSONObject data) {
            // Video related lookup
            String type = data.optString("type");
            if (type.equals("card")) {
                // Fetch related videos from pool
                RelatedVideoPool.fetchRelated(activity, new androidx.core.content.res.a_2(12, VectorFragment.this, type), type, data);
            }
        }

        @Override
        public final void onImpression(JSONObject data) {
            // For cards, unless the appearance subtitle equals the fixed string below, the card is
            // taken out of the related pool and its share source is added to seenIds; addItems and
            // insertRelatedCards then skip it. A missing appearance or subtitle counts as no
            // match.
            String type = data.optString("type");
            if (type.equals("card")) {
                // Remove video card item from the related pool
                // Check if item is coming from game vector
                boolean isFromGameVector = false;
                try {
                    isFromGameVector = data.getJSONObject("appearance")
                            .getString("subTitle").equals("FREECABLE TV Games");
                } catch (JSONException ignored) {}
                if (!isFromGameVector) {
                    RelatedVideoPool.removeFromPool(data);
                    adapter.seenIds.add(TvUtils.getShareSource(data));
                }
            }

            // Trace handling applies to any type. An item with trace.onImpression has its events
            // posted once per distinct array string until the next reload clears impressionTraces;
            // each event goes out with its id and its arguments plus the current page parameters.
            final JSONObject trace = data.optJSONObject("trace");
            if (trace != null) {
                final JSONArray onImpressionEvents = trace.optJSONArray("onImpression");
                // Skip events fired for item reused
                if (onImpressionEvents != null) {
                    if (!impressionTraces.contains(onImpressionEvents.toString())) {
                        impressionTraces.add(onImpressionEvents.toString());
                        final FragmentActivity activity = VectorFragment.this.activity;
                        for (int i = 0; i < onImpressionEvents.length(); i++) {
                            final JSONObject event = onImpressionEvents.optJSONObject(i);
                            final String eventId = event.optString("id");
                            final JSONObject argumentsObj = event.optJSONObject("arguments");
                            final ArrayMap arguments = TvUtils.toArrayMap(argumentsObj);

                            Analytics.putPageParams(arguments, ((MainPage) activity).getCurrentVectorData());
                            Analytics.postMappedEvent(activity, eventId, arguments);
                        }
                    }
                }
            }
        }
    };

    /**
     * True between onResume and onPause; while it is false, reloads are deferred and hidden-state
     * changes are ignored.
     */
    public boolean resumed = false;

    /**
     * Mirrors the fragment's hidden flag as last seen while resumed.
     */
    public boolean hidden = false;

    /**
     * Checked in reloadContent; an invalid source stops the load before any state is reset.
     */
    public boolean hasValidConfig() {
        return TvUtils.isValidVectorSource(config.vectorSource);
    }

    /**
     * Redraws the rows so they pick up the new configuration, such as a rotation.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the view, the adapter and the paging listener, then adds optional header rows.
     * createMainView binds the views before setEmptyView and setupAdapter use mListView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = createMainView(R.layout.fragment_vector, inflater, container);

        mListView.setEmptyView(mEmptyViewForListView);

        setupAdapter();

        super.secondaryListener = new UiCallbackBridge(this, 9);
        // onConfirm fetches the next page for remote source types; onCancel does nothing.
        super.listener = new CallbackFragment.Listener() {
            @Override
            public final void onConfirm() {
                final VectorSource config = VectorFragment.this.config;
                if (config.isUserList()) {
                    return;
                }

                // Paging stops once a batch came back empty, and user lists are never paged.
                if (!hasMore) {
                    return;
                }
                JSONObject nextVectorData = config.vectorSource;
                if (nextVectorData != null) {
                    // page is incremented before the request for any non-null source, even for a
                    // type with no paged request below. On the first confirm page becomes 1, so
                    // section and category pass 30, and programList vectors pass 80 for both
                    // arguments.
                    page++;
                    final String vectorType = nextVectorData.optString("type");

                    if (vectorType.equals("section")) {
                        final String sectionRef = nextVectorData.optString("ref");
                        final String sectionId = nextVectorData.optString("vectorId");
                        ApiClient.getSectionPage(activity, VectorFragment.this, sectionRef, sectionId, page * 30);
                    } else if (vectorType.equals("category")) {
                        final String categoryRef = nextVectorData.optString("ref");
                        final String categoryId = nextVectorData.optString("vectorId");
                        ApiClient.getCategory(activity, VectorFragment.this, categoryRef, categoryId, page * 30);
                    } else if (vectorType.equals("vector")) {
                        final String vectorRef = nextVectorData.optString("ref");
                        if (config.tab.equals("programList")) {
                            ApiClient.getVectorPage(activity, VectorFragment.this, vectorRef, 80, page * 80);
                        } else {
                            ApiClient.getVectorPage(activity, VectorFragment.this, vectorRef, 30, page * 30);
                        }

                    }
                }
            }

            @Override
            public final void onCancel() {}
        };

        // The programList tab gets a time picker header whose dialog offers 24 labels, 00:00 to
        // 23:00; hours below 10 get a leading zero, so 7 becomes 07:00. The header replaces
        // whatever mHeaderLinearLayout held.
        if (this.config.tab.equals("programList")) {
            View header = View.inflate(this.activity, R.layout.select_time_button_header, null);

            final ArrayList<Pair<String,String>> listItems = new ArrayList();
            {
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        listItems.add(Pair.create("0" + String.valueOf(i) + ":00", "item"));
                    } else {
                        listItems.add(Pair.create(String.valueOf(i) + ":00", "item"));
                    }
                }
            }
            RelativeLayout relativeLayout = header.findViewById(R.id.select_time_rl);
            relativeLayout.setOnClickListener(new DialogActionClickListener2(9, this, listItems));
            mHeaderLinearLayout.removeAllViews();
            mHeaderLinearLayout.addView(header);
        }

        final JSONObject vectorJSON = this.config.vectorSource;

        // Without a source there is no announcement to add.
        if (vectorJSON == null) {
            return view;
        }

        final JSONObject vectorAnnouncement = vectorJSON.optJSONObject("announcement");
        if (vectorAnnouncement != null) {
            final long announcementId = vectorAnnouncement.optLong("id");
            final FragmentActivity activity = this.activity;

            boolean closed = false;

            // Only positive ids are checked against the stored list of closed ids, so an id of 0
            // or below is always shown. A malformed stored list counts as empty.
            if (announcementId > 0) {
                final String closedIdsString = UserSettings.getString(activity, "closedAnnouncementIds", "[]");
                JSONArray closedAnnouncementIds;
                try {
                    closedAnnouncementIds = new JSONArray(closedIdsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    closedAnnouncementIds = new JSONArray();
                }
                for (int i = 0; i < closedAnnouncementIds.length(); i++) {
                    if (announcementId == closedAnnouncementIds.optLong(i)) {
                        closed = true;
                        break;
                    }
                }
            }

            if (!closed) {
                View addView = inflater.inflate(R.layout.announcement_view, null);
                final View announcementCardLayout = addView.findViewById(R.id.announcement_view_cl);
                final TextView contentTextView = addView.findViewById(R.id.announcement_view_content_tv);
                final View closeImageView = addView.findViewById(R.id.announcement_view_close_iv);

                TvUtils.setTextOrHide(contentTextView, vectorAnnouncement.optString("content"));
                closeImageView.setOnClickListener(new AnnouncementCloseListener(this, addView, announcementId));

                if (vectorAnnouncement.optBoolean("hideBottomMargin")) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) announcementCardLayout.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    announcementCardLayout.setLayoutParams(layoutParams);
                }

                // The announcement becomes a ListView header row, so list positions are offset
                // from item indexes by the header count, which autoPlayPreview and
                // PreviewScrollTask subtract.
                mListView.addHeaderView(addView);
            }
        }

        return view;
    }
    /**
     * Losing the connection shows the state-3 banner; regaining it reloads only when nothing has
     * been loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (!event.connected) {
            showStatusMessage(3);
        } else if (items.isEmpty()){
            reloadContent();
        }
    }

    /**
     * Acts only while resumed and only on a real change, so onVisibilityChanged is not called
     * twice for the same state. Changes made while paused are not recorded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (resumed) {
            if (!this.hidden && hidden) {
                this.hidden = hidden;
                onVisibilityChanged(false);
            } else if (this.hidden && !hidden) {
                this.hidden = hidden;
                onVisibilityChanged(true);
            }
        }
    }

    /**
     * resumed is cleared first, so any reload requested from now on is deferred. Visibility is
     * reported as lost only if the fragment was not already hidden, and pull-to-refresh is
     * disabled while paused.
     */
    @Override public final void onPause() {
        resumed = false;

        if (!hidden) {
            onVisibilityChanged(false);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }

        super.onPause();
    }

    /**
     * resumed is set before onVisibilityChanged(true), so the reload that call may start is not
     * deferred. Pull-to-refresh is turned back on except for user lists.
     */
    @Override public final void onResume() {
        super.onResume();
        resumed = true;

        if (!hidden) {
            onVisibilityChanged(true);
        }
        if (mSwipeRefreshLayout != null) {
            if (config != null && config.isUserList()) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
        // When offline, the no-connection banner is shown. If that banner (tag 3) is still shown
        // while connected, the fragment reloads at once; otherwise a ScrollRefreshTask runs 1500
        // ms later. A missing tag counts as INITIAL_STATE.
        if (!ConnectionChangeReceiver.isConnected) {
            showStatusMessage(3);
        } else if (mMessageTextView.isShown()
                && (mMessageTextView.getTag() != null
                        ? (Integer) mMessageTextView.getTag()
                        : INITIAL_STATE) == 3) {
            reloadContent();
        } else {
            GlobalApplication.postToMainThreadDelayed(new ScrollRefreshTask(this, 1), 1500);
        }
    }

    @Override public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * totalItemCount leaves out header and footer rows. time is whole seconds since lastShownTime,
     * so 90,500 ms gives 90. The first and last indexes are list positions with the headers
     * included.
     */
    public void sendViewStats() {
        if (!isAdded()) {
            return;
        }
        final ArrayMap arguments = new ArrayMap();
        arguments.put("firstItemIndex", mListView.getFirstVisiblePosition());
        arguments.put("lastItemIndex", mListView.getLastVisiblePosition());
        arguments.put("totalItemCount",
                mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount());
        arguments.put("time", (System.currentTimeMillis() - lastShownTime) / 1000);
        Analytics.putPageParams(arguments, this.config);

        final FragmentActivity activity = VectorFragment.this.activity;
        Analytics.postActivityParams(activity, arguments);
    }

    /**
     * On show, it reloads when a reload was deferred, when the fragment was hidden longer than
     * 600000 ms (10 minutes), or when nothing is loaded; otherwise it only tops up related cards.
     * On the first show lastHiddenTime is 0, so the gap test passes and it reloads. Hiding records
     * the time and stops playback.
     */
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            lastShownTime = System.currentTimeMillis();
            if (needsReload) {
                reloadContent();
            } else if (lastShownTime - lastHiddenTime > 600000) {
                reloadContent();
            } else if (items.isEmpty()) {
                reloadContent();
            } else {
                final String type = "card";
                fillRelatedCards(type);
            }
        } else {
            lastHiddenTime = System.currentTimeMillis();
            if (isAdded()) {
                PlayerContainer container = ((MainPage) activity).playerContainer;
                if (container != null) container.onHostStopped();
            }
        }
    }

    /**
     * Guards run in order: detached, deferred (hidden or paused), offline, user viewing content,
     * invalid config, already loading. After the detach check, every early exit except the loading
     * one calls setRefreshingState(false). Once attached, the banner is hidden and playback
     * stopped before the other guards, so a deferred reload still does both.
     */
    public void reloadContent() {
        if (!isAdded()) {
            return;
        }
        if (mMessageViewGroup != null) {
            mMessageViewGroup.setVisibility(View.GONE);
        }

        final PlayerContainer container = ((MainPage) this.activity).playerContainer;
        if (container != null) container.onHostStopped();
        if (hidden || !resumed) {
            setRefreshingState(false);
            needsReload = true;
            return;
        }
        needsReload = false;
        if (!ConnectionChangeReceiver.isConnected) {
            showStatusMessage(3);
            setRefreshingState(false);
            return;
        }
        if (UserSettings.getBoolean3(this.activity, "isUserViewingContent", false)) {
            setRefreshingState(false);
            return;
        } else if (!hasValidConfig()) {
            setRefreshingState(false);
            return;
        }
        if (loading) {
            return;
        }
        // Stays true until addItems or another caller runs setRefreshingState(false).
        loading = true;

        onLoad();

        // Items and paging are reset before the new request, so a reload always starts from the
        // first page.
        items.clear();
        hasMore = true;
        page = 0;
        pageCursor = null;
        pageToken = null;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.INVISIBLE);
        }

        // Clearing impressionTraces lets impression events be reported again for the fresh load.
        impressionTraces.clear();

        this.relatedNextIndex = 0;
        // A missing relatedCardSpacing reads as 0, which gives a spacing of 1, so a related card
        // may come before every qualifying entry.
        relatedSpacing = UserSettings.getJsonObject(activity, "feedSettings", "{}")
                .optInt("relatedCardSpacing") + 1;

        //for setting section last seen
        final String vectorKey = config.vectorKey;
        // The previous visit time for this vectorKey goes into sectionLastSeen before it is
        // overwritten with the current time in seconds, so addItems compares posts with the last
        // visit. Example: stored 1000 and now 2000 make posts created at 1000 or later unread, and
        // 2000 is stored for next time. A missing or malformed store reads as 0, which makes posts
        // count as unread. Marking is also turned back on here.
        if (!vectorKey.isEmpty()) {
            final FragmentActivity activity = this.activity;
            JSONObject seenTimes = new JSONObject();
            try {
                seenTimes = new JSONObject(TvUtils.getStoredString(activity, SettingsCache2.sectionSeenKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sectionLastSeen = seenTimes.optLong(vectorKey);
            markReadEnabled = true;

            final long nowSeconds = System.currentTimeMillis() / 1000;
            JSONObject updatedSeenTimes = new JSONObject();
            try {
                updatedSeenTimes = new JSONObject(TvUtils.getStoredString(activity, SettingsCache2.sectionSeenKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                updatedSeenTimes.put(vectorKey, nowSeconds);
                TvUtils.storeString(activity, SettingsCache2.sectionSeenKey, updatedSeenTimes.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        loadContentByType();
    }

    /**
     * Returns a new list and leaves items unchanged. Each call rebuilds the local carousels from
     * current storage, so every updateAdapter picks up changed recents, favorites and push
     * history.
     */
    public final ArrayList<CaldaDor> buildDisplayList(List<CaldaDor> items) {
        ArrayList<CaldaDor> dest = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CaldaDor item = items.get(i);
            // EmptyItem entries are placeholders. recentPlays, favorites and belroVia each
            // become a divider plus a carousel built from local data. Any other name, or a section
            // with no entries, adds nothing.
            if (item instanceof EmptyItem) {
                final String sectionName = item.getData().optString("name");
                String sectionTitle = item.getData().optString("title");
                // These defaults, style small and separator on, apply to all three kinds of
                // section.
                String carouselStyle = item.getData().optString("style", "small");
                boolean showSeparator = item.getData().optBoolean("separator", true);
                if (sectionName.equals("recentPlays")) {
                    ArrayList<CaldaDor> items2 = new ArrayList<>();
                    try {
                        JSONArray carouselItems = new JSONArray();

                        JSONArray recentPlayedItems1;
                        try {
                            recentPlayedItems1 =
                                    LocalDataCache.getRecentPlays(activity).getJSONArray("recentPlayedChannels");

                            // Recent plays are read from last to first and tagged history; a
                            // missing recentPlayedChannels array throws and is caught, which
                            // leaves no carousel.
                            for (int k = recentPlayedItems1.length() - 1; k >= 0; k--) {
                                JSONObject recentPlayedItem = recentPlayedItems1.getJSONObject(k);
                                recentPlayedItem.put("vectorName", "history");
                                carouselItems.put(recentPlayedItem);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        JSONArray carouselFinalItems = new JSONArray();

                        for (int k = 0; k < carouselItems.length(); k++) {
                            final JSONObject rawItem = carouselItems.optJSONObject(k);
                            // Only entries whose type passes TvUtils.isContentType get into the
                            // carousel; if none do, the section adds nothing.
                            if (rawItem != null
                                    && TvUtils.isContentType(rawItem.optString("type"))) {
                                carouselFinalItems.put(rawItem);
                            }
                        }

                        if (carouselFinalItems.length() != 0) {
                            // The default title gets ", " plus the nickname when the user has
                            // edited one.
                            if (sectionTitle == null || sectionTitle.isEmpty()) {
                                sectionTitle = activity.getString(R.string.divider_continue_watching);
                                if (UserSettings.hasEditedNickname(activity)) {
                                    sectionTitle += ", " + UserSettings.getUserNickname(activity);
                                }
                            }

                            JSONObject dividerJSON = new JSONObject();
                            dividerJSON.put("type", "divider");
                            dividerJSON.put("title", sectionTitle);
                            dividerJSON.put("separator", showSeparator);
                            TvUtils.addSectionItem(activity, dividerJSON, items2);

                            JSONObject carouselJSON = new JSONObject();
                            carouselJSON.put("type", "carousel");
                            carouselJSON.put("style", carouselStyle);
                            carouselJSON.put("items", carouselFinalItems);
                            // Only the recents carousel carries shouldShowTimeProgress, taken from
                            // timeProgressSettings.enable and false when that is absent.
                            carouselJSON.put("shouldShowTimeProgress", UserSettings
                                    .getJsonObject(activity, "timeProgressSettings", "{}").optBoolean("enable"));
                            TvUtils.addSectionItem(activity, carouselJSON, items2);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    dest.addAll(items2);
                } else if (sectionName.equals("favorites")) {
                    ArrayList<CaldaDor> items3 = new ArrayList<>();
                    try {
                        JSONArray favoriteItems = getFavoriteItems();
                        if (favoriteItems.length() != 0) {
                            if (sectionTitle == null || sectionTitle.isEmpty()) {
                                sectionTitle = activity.getString(R.string.divider_favorite);
                            }
                            // The favorites divider carries an edit link whose ref is
                            // edit-favorites.
                            JSONObject moreJSON = new JSONObject();
                            moreJSON.put("type", "internal");
                            moreJSON.put("title", activity.getString(R.string.sort_edit));
                            moreJSON.put("ref", "edit-favorites");

                            JSONObject dividerJSON2 = new JSONObject();
                            dividerJSON2.put("type", "divider");
                            dividerJSON2.put("title", sectionTitle);
                            dividerJSON2.put("more", moreJSON);
                            dividerJSON2.put("separator", showSeparator);
                            TvUtils.addSectionItem(activity, dividerJSON2, items3);

                            JSONObject carouselJSON2 = new JSONObject();
                            carouselJSON2.put("type", "carousel");
                            carouselJSON2.put("style", carouselStyle);
                            carouselJSON2.put("items", favoriteItems);
                            TvUtils.addSectionItem(activity, carouselJSON2, items3);
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                    dest.addAll(items3);
                } else if (sectionName.equals("belroVia")) {
                    // Defaults: at most 10 cards, and pushes up to 259200 seconds (3 days) old.
                    int maxItems = item.getData().optInt("maxCount", 10);
                    long maxExpiredTimeSec = item.getData().optLong("expiredTime", 259200L);
                    ArrayList<CaldaDor> items4 = new ArrayList<>();
                    try {
                        JSONArray pushItems = PushUtils.getInstance()
                                .getHistory(activity);
                        JSONArray filteredPushItems = new JSONArray();
                        // Walks the push history from last to first and stops once maxItems cards
                        // are kept, so skipped entries do not count toward the cap.
                        for (int j2 = pushItems.length() - 1; j2 >= 0 && filteredPushItems.length() < maxItems; j2--) {
                            PushItem push = new PushItem(activity, pushItems.getJSONObject(j2));
                            String actionUrl = push.getActionUrl();
                            // push.time is in milliseconds, and the elapsed time is turned into
                            // seconds. Example: a push 2 days old gives 172800, which is under the
                            // default, so it is kept if its action URL starts with the play
                            // prefix.
                            long timeElapsedSec = (System.currentTimeMillis() - push.time) / 1000;
                            if (actionUrl.startsWith("mbfreetv://play?")
                                    && timeElapsedSec < maxExpiredTimeSec) {
                                JSONObject appearance = new JSONObject();
                                appearance.put("mainTitle", push.title + " " + push.body);
                                appearance.put("thumbnail", push.imageUrl);
                                appearance.put("subTitle", push.getDisplaySubtitle());

                                JSONObject extra = new JSONObject();
                                // created is stored in seconds, the same unit as sectionLastSeen.
                                extra.put("created", push.time / 1000);

                                JSONObject cardItem = new JSONObject();
                                cardItem.put("type", "push");
                                cardItem.put("appearance", appearance);
                                cardItem.put("extra", extra);
                                cardItem.put("category", push.category);
                                cardItem.put("actionURL", actionUrl);

                                filteredPushItems.put(cardItem);
                            }
                        }

                        if (filteredPushItems.length() != 0) {
                            if (sectionTitle == null || sectionTitle.isEmpty()) {
                                sectionTitle = activity.getString(R.string.push_center);
                            }

                            JSONObject dividerJSON3 = new JSONObject();
                            dividerJSON3.put("type", "divider");
                            dividerJSON3.put("title", sectionTitle);
                            dividerJSON3.put("separator", showSeparator);
                            TvUtils.addSectionItem(activity, dividerJSON3, items4);

                            JSONObject carouselJSON3 = new JSONObject();
                            carouselJSON3.put("type", "carousel");
                            carouselJSON3.put("style", carouselStyle);
                            carouselJSON3.put("items", filteredPushItems);
                            TvUtils.addSectionItem(activity, carouselJSON3, items4);
                        }
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                    dest.addAll(items4);
                }
            } else {
                // Every entry that is not a placeholder passes through unchanged and in order.
                dest.add(item);
            }
        }
        return dest;
    }

    /**
     * Chooses an index into items and posts a ViewDispatchTask for it. "default" scans from the
     * end for the last divider whose timestamp is non-zero and earlier than now in milliseconds;
     * "button" takes the first divider titled target. Any other type, or no match, uses 0.
     * Example: dividers timestamped 0, 5000 and a future time select the one at 5000.
     */
    public final void scrollToTarget(String type, String target) {
        if (!isAdded()) {
            return;
        }
        int targetIndex = 0;
        if (type.equals("default")) {
            Long curTime = System.currentTimeMillis();
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof DividerItem) {
                    Long jsonTime = ((DividerItem) items.get(i)).timestamp;
                    if (jsonTime != 0 && jsonTime < curTime) {
                        targetIndex = i;
                        break;
                    }
                }
            }
        } else if (type.equals("button")) {
            for (int i= 0 ; i < items.size() ; i++) {
                if (items.get(i) instanceof DividerItem
                        && ((DividerItem) items.get(i)).title.equals(target)) {
                    targetIndex = i;
                    break;
                }
            }
        }
        if (targetIndex >= 0) {
            mListView.post(new ViewDispatchTask(targetIndex, 1, this));
        }
        ((MainPage) activity).collapseActionBar();
    }

    /**
     * Rebuilds the display list from the given list; a pending scroll request in config is served
     * here once and then cleared.
     */
    public void updateAdapter(List<CaldaDor> items) {
        if (!isAdded()) {
            return;
        }
        adapter.setItems(buildDisplayList(items));

        if (this.config.pending) {
            this.scrollToTarget("default", "");
            this.config.pending = false;
        }
    }

    /**
     * Needs mListView bound, so it runs after createMainView; it attaches itemListener so
     * impression and related callbacks reach this fragment.
     */
    public final void setupAdapter() {
        adapter = new ItemAdapter(activity, buildDisplayList(items));
        adapter.listener = itemListener;
        mListView.setAdapter(adapter);
    }

    /**
     * Stopping the refresh also clears loading, which lets reloadContent start again; starting the
     * refresh leaves loading as it is.
     */
    public final void setRefreshingState(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
        if (!refreshing) {
            loading = false;
        }
    }
    /**
     * Caches the host activity and the two messages used by showStatusMessage; the methods that
     * cast activity to MainPage depend on that host.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();

        String rawFavoriteTutorialText = activity.getApplicationContext().getString(R.string.message_favorite_tutorial_like);
        this.favoriteTutorialText = rawFavoriteTutorialText;

        final String rawHistoryEmptyMessage = activity.getApplicationContext().getString(R.string.message_history_empty);
        this.historyEmptyText = rawHistoryEmptyMessage;
    }

    /**
     * States are 1 for empty, 2 for a load failure with a retry button and 3 for no connection
     * with its own button; any other value only collapses the action bar. Each banner stores its
     * state as the message tag, which onResume reads. For state 1 on favorites and recentPlays, a
     * centred placeholder item is appended to items instead of a banner and appears on the next
     * adapter update.
     */
    public final void showStatusMessage(int state) {
        if (activity == null) {
            return;
        }
        ((MainPage) activity).collapseActionBar();
        if (state == 1) {
            if (config.type.equals("favorites")) {
                String message = favoriteTutorialText;
                items.add(
                        new CenterImageItem(activity, message,
                                activity.getResources().getDrawable(R.drawable.favorite_tutorial_like),
                                TvUtils.dpToPx(activity, 80),
                                TvUtils.dpToPx(activity, 20),
                                TvUtils.dpToPx(activity, 20)));

            } else if (config.type.equals("recentPlays")) {
                final String message = historyEmptyText;
                items.add(
                        new CenterTextItem(activity, message,
                                TvUtils.dpToPx(activity, 180),
                                TvUtils.dpToPx(activity, 20))
                );
            } else {
                mMessageTextView.setText(R.string.message_vector_empty);
                mMessageTextView.setTag(state);
                mMessageButtonTextView.setVisibility(View.GONE);
                mMessageViewGroup.setBackgroundResource(R.color.freetv_blue);
                mMessageViewGroup.setVisibility(View.VISIBLE);
            }
        } else if (state == 2) {
            View.OnClickListener action = new OnboardingClickListener(this, 11);
            mMessageTextView.setText(R.string.error_load_failed);
            mMessageTextView.setTag(state);

            mMessageButtonTextView.setText(R.string.error_load_failed_action);
            mMessageButtonTextView.setOnClickListener(action);
            mMessageButtonTextView.setVisibility(View.VISIBLE);

            mMessageViewGroup.setBackgroundResource(R.color.freetv_yellow);
            mMessageViewGroup.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            View.OnClickListener action = new MiscClickListener(this, 5);
            mMessageTextView.setText(R.string.error_no_connection);
            mMessageTextView.setTag(state);

            mMessageButtonTextView.setText(R.string.error_no_connection_action);
            mMessageButtonTextView.setOnClickListener(action);
            mMessageButtonTextView.setVisibility(View.VISIBLE);

            mMessageViewGroup.setBackgroundResource(R.color.freetv_red);
            mMessageViewGroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the label of the programList time header; does nothing when detached or when the header
     * layout or label is missing.
     */
    public final void setTimeButtonText(String timeString) {
        if (!isAdded()) {
            return;
        }
        View headerLinearLayout = mHeaderLinearLayout;
        if (headerLinearLayout == null) {
            return;
        }
        TextView mTimeButtonTextView = headerLinearLayout.findViewById(R.id.select_time_button_tv);
        if (mTimeButtonTextView != null) {
            mTimeButtonTextView.setText(timeString);
        }
    }
    /**
     * Any change to recent plays triggers a full reload, which is deferred while hidden or paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecentChangedEvent event) {
        reloadContent();
    }

    /**
     * Redraws the rows and drops the cached layouts of carousel entries held in items, so they are
     * laid out again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        for (CaldaDor item : items) {
            if (item instanceof CarouselItem) {
                CarouselAdapter carouselAdapter = ((CarouselItem) item).adapter;
                if (carouselAdapter != null && carouselAdapter.cachedLayouts != null) {
                    carouselAdapter.cachedLayouts.clear();
                }
            }
        }
    }
    /**
     * Reloads only when nothing is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RenderGoneEvent event) {
        if (items.isEmpty()) {
            reloadContent();
        }
    }

    /**
     * Redraws the rows without rebuilding the display list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * In every tweet item that has a reply adapter, the reply with the matching message id gets
     * the new userLike and only that row is refreshed. The search within each tweet stops at the
     * first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        for (CaldaDor item : items) {
            if (item instanceof TweetItem) {
                TweetItem tweetItem = (TweetItem) item;
                String messageId = event.messageId;
                if (tweetItem.replyAdapter == null) {
                    continue;
                }
                for (int i = 0; i < tweetItem.replyAdapter.getItemCount(); i++) {
                    JSONObject messageJSON = tweetItem.replyAdapter.items.optJSONObject(i);
                    if (messageJSON != null && ContentMapper.getMessageId(messageJSON).equals(messageId)) {
                        int userLike = event.userLike;
                        try {
                            messageJSON.put("userLike", userLike);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tweetItem.replyAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Triggers a full reload, subject to the same guards and deferral as any other reloadContent
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbeddedAdEvent event) {
        reloadContent();
    }

    /**
     * Parses the source into the existing config object, which is final and shared with the rest
     * of the fragment.
     */
    public void setConfig(JSONObject data) {
        config.parseVector(data);
    }

}
