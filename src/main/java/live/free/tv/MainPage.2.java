package live.free.tv;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.draritra.vlive.ui.MainPageActionClickListener;
import app.fennetia.sdk.results.GiftListResult;

import api.ApiClient;
import api.VectorSource;

import butterknife.BindView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.iconics.view.IconicsImageView;

import app.fennetia.gift.FenneTiaManager;

import helpers.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.TabSwitchEvent;
import app.ads.tracking.UserSettings;

import listeners.WebFragment;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import live.free.tv.fennetia.FenneTiaOnboardingDialog;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import state.BannerState;
import state.ChannelListState;
import state.EventState;

public class MainPage extends AppCompatActivity {

    /**
     * Holds the page weakly so a queued refresh does not keep a finished activity alive. Each run
     * that finds the page active reschedules itself.
     */
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = pageRef.get();
            if (page == null)
                return;
            // While inactive, nothing is synced and nothing is rescheduled, so the daily chain
            // stops until something posts the task again.
            if (page.isActive) {
                // The second argument is true when the stored login id is empty.
                ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                // Schedule new refresh.
                MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 24 * 60 * 60 * 1000);
            }
            // Records whether this run was skipped because the page was inactive. A run that syncs
            // clears it.
            page.checkLoading = !page.isActive;
        }
    }

    public static NewsRefreshTask newsRefreshTask;

    public MainPage activity;

    @BindView
    ViewGroup mRootView;

    @BindView
    ViewGroup mActionButtonContainer;

    @BindView
    View mActionBarCouponButtonBadge;

    @BindView
    FrameLayout mLastPushViewContainer;
    public boolean allowRefresh = true;
    public boolean lastPushShown;
    public boolean entryDialogShown;
    public boolean fenneTiaEntryShown;
    public int currentTab = -1;
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    public final Stack<Fragment> fragmentStack;
    public Fragment currentFragment;
    public final BannerState bannerState;
    public final ChannelListState channelListState;

    /**
     * Like the other show methods, this silently does nothing while allowRefresh is false.
     */
    public final void showCommentReplyFragment(boolean needsReload, JSONObject tweet, JSONObject commentThread,
            String parentCommentId) {
        if (!allowRefresh)
            return;

        live.free.tv.fragments.CommentReplyFragment fragment = new live.free.tv.fragments.CommentReplyFragment();
        JSONObject config = new JSONObject();
        // A JSONException is only printed, so the fragment can receive a partly filled config.
        try {
            config.put("type", "commentReply");
            config.put("commentThread", commentThread);
            config.put("messageId", parentCommentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tabName = TvUtils.getTabName(currentTab);
        fragment.needsReload = needsReload;
        fragment.pageInfo.tabName = tabName;
        fragment.setConfig(config);
        // Replies sit one level deeper than the comment they answer. A tweetLevel of 2 gives
        // indent 3, and a missing tweetLevel gives 1.
        fragment.indentLevel = tweet.optInt("tweetLevel") + 1;
        fragment.replyMode = true;
        fragment.bindRootComment(activity, tweet);
        showFragment(fragment, true);
    }

    public final void showCommentThreadFragment(JSONObject config, String messageId, boolean showReply) {
        if (!allowRefresh)
            return;

        live.free.tv.fragments.CommentThreadFragment fragment = new live.free.tv.fragments.CommentThreadFragment();
        JSONObject conf = new JSONObject();
        try {
            conf.put("type", "commentThread");
            conf.put("commentThread", config);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tabName = TvUtils.getTabName(currentTab);
        fragment.pageInfo.tabName = tabName;
        fragment.setConfig(conf);
        fragment.targetCommentId = messageId;
        fragment.pendingRefresh = showReply;
        showFragment(fragment, true);
    }

    public final void showForumFragment(String forumId) {
        if (!allowRefresh)
            return;

        live.free.tv.fragments.ForumFragment fragment = new live.free.tv.fragments.ForumFragment();
        JSONObject config = new JSONObject();
        try {
            config.put("type", "forum");
            config.put("forum", forumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tabName = TvUtils.getTabName(currentTab);
        fragment.pageInfo.tabName = tabName;
        fragment.setConfig(config);
        showFragment(fragment, true);
    }

    /**
     * With needsBackButton true, the new fragment goes on top of the hidden stack so back can
     * return. With false, the stack is emptied first.
     */
    public final void showFragment(Fragment fragment, final boolean needsBackButton) {
        if (!allowRefresh)
            return;

        if (fragment == null) {
            return;
        }
        final Fragment current = getCurrentFragment();

        // The outgoing fragment reports stats or refreshes before it is hidden.
        if (current instanceof VectorFragment) {
            VectorFragment vectorFragment = (VectorFragment) current;
            vectorFragment.sendViewStats();
        } else if (current instanceof VectorPagerFragment) {
            VectorPagerFragment vectorFragment = (VectorPagerFragment) current;
            vectorFragment.notifyCurrentPageVisible();
        } else if (current instanceof BelroViaFragment) {
            BelroViaFragment belroViaFragment = (BelroViaFragment) current;
            belroViaFragment.refresh();
        } else if (current instanceof ChannelInfoFragment) {
            ChannelInfoFragment channelInfoFragment = (ChannelInfoFragment) current;
            channelInfoFragment.reportPageAnalytics();
        }

        // Web history is cleared only when one web page replaces another.
        boolean checkWebFragment = fragment instanceof WebFragment && current instanceof WebFragment;
        if (checkWebFragment) {
            WebFragment.WebViewHistory.clear();
        }

        if (getCurrentFocus() != null) {
            TvUtils.hideKeyboard(activity, getCurrentFocus());
        }

        // Push and fortune box overlays belong to the previous page, so they are removed only if a
        // page was showing. Each flag is reset only when its view was actually found.
        if (current != null) {
            clearPushState();
            if (lastPushShown) {
                View lastPush = mLastPushViewContainer.findViewById(R.id.last_push_fl);
                if (lastPush != null) {
                    mLastPushViewContainer.removeView(lastPush);
                    lastPushShown = false;
                }
            }
            clearFenneTiaState();
            if (fenneTiaEntryShown) {
                View entryLayout = mRootView.findViewById(R.id.fennetia_free_entry_cl);
                if (entryLayout != null) {
                    mRootView.removeView(entryLayout);
                    fenneTiaEntryShown = false;
                }
            }
        }

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (needsBackButton) {
            // hide all shown fragments.
            for (int i = 0; i < fragmentStack.size(); i++) {
                Fragment showFragment = fragmentStack.get(i);
                fragmentTransaction.hide(showFragment);
            }
        } else {
            // pop every fragment off the stack.
            while (!fragmentStack.isEmpty()) {
                hideTopFragment(fragmentTransaction);
            }
        }
        // A fragment can be attached to only one FragmentManager.
        if (fragment.isAdded()) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
            // If another manager holds the fragment, it is removed and the removal is executed
            // synchronously before it is added here. If this manager already holds it, it is shown
            // rather than added again.
            if (fragmentManager != fm) {
                if (fragmentManager != null) {
                    // Detach the fragment from its old manager before adding it here.
                    FragmentTransaction tr = fragmentManager.beginTransaction();
                    tr.remove(fragment);
                    tr.commit();
                    fragmentManager.executePendingTransactions();
                }
                fragmentTransaction.add(R.id.main_fragment_fl, fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
        } else {
            fragmentTransaction.add(R.id.main_fragment_fl, fragment);
        }
        fragmentStack.add(fragment);
        fragmentTransaction.commit();
        // Runs the transaction now, so the adapter and orientation code below see the fragment
        // attached.
        fm.executePendingTransactions();

        // The current tab fragment and the point history and personal pages count as landing
        // pages. Opening one closes the player and forces portrait.
        boolean isLandingFragment = fragment == currentFragment || fragment instanceof PointHistoryFragment
                || fragment instanceof PersonalFragment;
        if (isLandingFragment) {
            // Landing fragments are shown in portrait.
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            if (playerContainer != null) {
                playerContainer.closePlayer();
                playerContainer.setOrientation(currentOrientation);
            }
        }

        if (fragment instanceof ChannelInfoFragment) {
            // Refresh the channel page each time it is shown.
            ChannelInfoFragment channelInfoFragment = (ChannelInfoFragment) fragment;
            if (channelInfoFragment.adapter != null) {
                channelInfoFragment.adapter.notifyDataSetChanged();
                channelInfoFragment.setupActionButtons();
            }
        }

        updateActionButtons();
        refreshActionBar();
    }

    public final void updateCouponBadge() {
        JSONObject config = SettingsCache2.getActionBarSettings(activity);
        // Without the interval setting, the badge stays hidden.
        if (!config.has("showCouponBadgeInterval")) {
            mActionBarCouponButtonBadge.setVisibility(View.GONE);
            return;
        }
        // Times are in epoch seconds. If no first switch time is stored, the default 0 makes the
        // interval huge, so the badge shows.
        long firstSwitchTime = SettingsCache.getLongValue(0L, "firstTimeSwitchCoupon", activity);
        long now = System.currentTimeMillis() / 1000;
        long interval = now - firstSwitchTime;
        // The badge appears only after strictly more than the configured seconds. With the first
        // switch at 1,000 and a setting of 3,600, it is still hidden at 4,600 and shows at 4,601.
        if (interval <= config.optLong("showCouponBadgeInterval")) {
            mActionBarCouponButtonBadge.setVisibility(View.GONE);
        } else {
            mActionBarCouponButtonBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comment, share and forum buttons are always removed first and then rebuilt from the current
     * vector data. When player interaction is disabled and not loading, they stay removed.
     */
    public final void updateActionButtons() {
        if (playerContainer != null
                && playerContainer.isInteractionDisabled
                && !playerContainer.isLoading) {
            View buttonCl = mActionButtonContainer.findViewById(R.id.main_action_button_comment_cl);
            if (buttonCl != null) {
                mActionButtonContainer.removeView(buttonCl);
            }
            removeShareButton();
            buttonCl = mActionButtonContainer.findViewById(R.id.main_action_button_forum_cl);
            if (buttonCl != null) {
                mActionButtonContainer.removeView(buttonCl);
            }
        } else {
            View buttonCl = mActionButtonContainer.findViewById(R.id.main_action_button_comment_cl);
            if (buttonCl != null) {
                mActionButtonContainer.removeView(buttonCl);
            }
            removeShareButton();
            buttonCl = mActionButtonContainer.findViewById(R.id.main_action_button_forum_cl);
            if (buttonCl != null) {
                mActionButtonContainer.removeView(buttonCl);
            }
            VectorSource data = getCurrentVectorData();
            if (data != null) {
                JSONArray buttons = data.floatingButtons;
                for (int i = 0; i < buttons.length(); i++) {
                    final JSONObject button = buttons.optJSONObject(i);
                    String type = button.optString("type");
                    if (type.equals("share")) {
                        addShareButton();
                        continue;
                    }
                    // A forum button needs a non-empty forum id.
                    if (type.equals("forum")
                            && TvUtils.isNotNullOrEmpty(button.optString("forum"))) {
                        View forumBtn = mActionButtonContainer.findViewById(R.id.main_action_button_forum_cl);
                        // An existing forum button is reused. Its click listener is rebound every
                        // time so it carries the latest button config.
                        if (forumBtn == null) {
                            forumBtn = LayoutInflater.from(activity).inflate(R.layout.main_action_button_forum, null);
                            forumBtn.setId(R.id.main_action_button_forum_cl);
                            mActionButtonContainer.addView(forumBtn);
                        }
                        forumBtn.setOnClickListener(new MainPageActionClickListener(2, this, button));
                    }
                }
                // Share is also added once the data has loaded, even if no share button is listed.
                if (data.loaded) {
                    addShareButton();
                }
            }
        }
    }

    public ConstraintLayout rootConstraintLayout;

    /**
     * Returns before logging or subscribing if there is no current fragment.
     */
    public final void showFenneTiaFragment(String from, boolean clearStack) {
        if (!allowRefresh)
            return;
        if (currentFragment == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageType", "fennetia");
        params.put("from", from);
        Analytics.postActivityParams(activity, params);
        FirebaseMessaging.getInstance().subscribeToTopic("fennetia_entered");
        // Entering from the tab switches to tab 8 and clears the stack. Entering from anywhere
        // else pushes onto the stack so back works.
        if (from.equals("tab")) {
            // The tab switch event is posted only when the tab actually changes.
            if (currentTab != 8) {
                Analytics.getHandler(activity).post(new TabSwitchEvent(activity, "fennetia", clearStack));
            }
            setCurrentTab(8);
            showFragment(currentFragment, false);
        } else {
            showFragment(currentFragment, true);
        }

        if (BadgeState.shouldShowFenneTiaRuleDialog(activity)) {
            List<GiftListResult.GiftListItem> items = FenneTiaManager.getInstance().giftItems;
            if (items != null) {
                // The flag is cleared before showing, so the onboarding dialog appears at most
                // once per flag reset.
                BadgeState.setFenneTiaRuleDialogShown(activity, Boolean.FALSE);
                // Show onboarding.
                new FenneTiaOnboardingDialog(activity, items.get(0)).show();
            }
        }
        FenneTiaManager.getInstance()
                .refreshBadge(activity);
        // Clear the fortune box badge.
        FenneTiaManager manager = FenneTiaManager.getInstance();
        // The badge time is recorded only if the badge was visible. The badge state is cleared
        // whenever a badge exists.
        if (manager.hasBadge()) {
            if (manager.badgeShown) {
                GuidePrefs.setLong(Long.valueOf(System.currentTimeMillis()), "lastFenneTiaBadgeTime", activity);
            }
            manager.badgeShown = false;
            manager.badgeTabView.setTag(R.id.view_tag_badge, Boolean.FALSE);
            manager.badgeDotView.setVisibility(View.GONE);
        }
        // Updated on every entry, regardless of how the page was opened.
        GuidePrefs.setLong(System.currentTimeMillis(), "showFenneTiaEnterDialogTimestamp", activity);
    }

    public IconicsImageView iconView;
    public TextView badgeTextView2;
    public TextView leftLabel;
    public TextView detailTextView;
    public TextView couponBadgeText;
    public FrameLayout badgeFrame;
    public TextView captionTextView;
    public ImageView logoImage;
    public RelativeLayout headerLayout;
    public RelativeLayout bottomBarLayout2;
    public EditText newEmailInput;
    public View overlayView;
    public RelativeLayout bottomBarLayout;
    public View contentView;
    public ImageView actionImage;
    public EditText commentInput;
    public ImageView logoImageView;
    public PlayerContainer playerContainer;
    public RelativeLayout checkPageLayout;
    public View footerView;
    public final EventState adHelper;
    public final EventState adState;
    public ProgressBar loadingBar;
    public OtpTextView otpInput;
}
