package live.free.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import dialogs.DialogFactory;

import butterknife.BindView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.safedk.android.utils.Logger;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.fragments.PointCenterFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.LivestreamPlayer;
import live.free.tv.player.PlayerContainer;
import live.free.tv.player.YouTubePlayer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.points.PointInviteFragment;
import live.free.tv.points.PointRedeemFragment;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.services.SleepReceiver;
import live.free.tv.theme.ThemeStoreFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import common.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import api.ApiClient;
import api.CallbackFragment;

import app.actions.KeyboardHideListener;
import app.actions.MainPageMenuClickListener;
import app.actions.MainPageTask;
import app.actions.MultiActionClickListener;
import app.actions.SearchSubmitTask;
import app.actions.StartupTask;

import tabs.BannerState;
import tabs.ChannelListState;
import tabs.DramasTab;
import tabs.EventState;
import tabs.FortuneTab;
import tabs.FragmentHolder;
import tabs.ImageHolder;
import tabs.TabHolder;
import tabs.TabItem;

import app.fennetia.gift.FenneTiaManager;
import settings.AppSettings;
import spotlight.FortuneSpotlight;
import account.ApiErrorEvent;
import events.CommentEvent;
import events.ConnectionEvent;
import app.tasks.ActionRunnableAlt;
import app.ui.tasks.ArgRunnable;
import comment.ui.CharCounterWatcher;
import comment.ui.CommentSendView;
import comment.ui.CommentSubmitClickListener;
import comment.ui.EditorActionListener;
import comment.ui.RunnableClickListener;
import push.PushUtils;

public class MainPage extends AppCompatActivity {

    public static NewsRefreshTask newsRefreshTask;
    public EditText inputEditText;
    public TextView titleTextView;
    public ImageView avatarImageView;
    public Fragment currentFragment;
    public PlayerContainer playerContainer;
    public OtpTextView verificationView;
    public EditText codeEditText;
    public View contentView;
    public TextView titleView;
    public ImageView emailCloseIcon;
    public IconicsImageView iconView;
    public View dividerView;
    public EditText commentInput;
    public TextView timeTextView;
    public RelativeLayout headerLayout;
    public TextView emailTitle;
    public View footerView;
    public TextView countTextView;
    public ImageView badgeIconView;
    public TextView hintTextView;
    public SleepReceiver sleepReceiver;
    public ImageView oldUserCloseImageView;

    @BindView(R.id.main_action_bar)
    ViewGroup mActionBar;
    @BindView(R.id.main_action_bar_back_iv)
    ImageView mActionBarBackImageView;
    @BindView(R.id.main_action_bar_coupon_ll)
    View mActionBarCouponButton;
    @BindView(R.id.main_action_bar_favorites_rl)
    RelativeLayout mActionBarFavoriteButton;
    @BindView(R.id.main_action_bar_fortune_box_ll)
    View mActionBarFenneTiaButton;
    @BindView(R.id.main_action_bar_forum_ll)
    View mActionBarForumButton;
    @BindView(R.id.main_action_bar_left_personal_ll)
    View mActionBarLeftPersonalButton;
    @BindView(R.id.main_action_bar_personal_ll)
    View mActionBarPersonalButton;
    @BindView(R.id.main_action_bar_push_center_badge_tv)
    TextView mActionBarBelroViaBadge;
    @BindView(R.id.main_action_bar_push_center_ll)
    View mActionBarBelroViaButton;
    @BindView(R.id.main_action_bar_search_ll)
    View mActionBarSearchButton;
    @BindView(R.id.main_action_bar_tv)
    TextView mActionBarTextView;
    @BindView(R.id.old_user_login_mini_page_vs)
    ViewStub mOldUserLoginMiniPage;
    @BindView(R.id.main_root)
    ViewGroup mRootView;
    @BindView(R.id.main_tab_ll)
    LinearLayout mTabLinearLayout;

    public ImageView miniLogo;
    public View miniView;
    // Cast
    public MediaRouter mediaRouter;
    public MediaRouteSelector mediaRouteSelector;
    public RelativeLayout oldUserMailLayout;
    public MainPage activity;
    public TextView captionTextView;
    public ImageView iconBoxView;
    public View overlayView;
    public ConstraintLayout rootConstraintLayout;
    public TextView badgeTextView;
    public TextView descriptionTextView;
    public boolean pickAccountReady = false;
    public boolean miniReady = false;
    public int currentTab = -1;
    public final Stack<Fragment> fragmentStack;
    // Theme Store
    public final ThemeStoreFragment themeStoreFragment;
    public boolean isTransitioning;
    public final ArrayMap tabMap;
    public final TabItem personalTab;
    public final BannerState bannerState;
    public final ChannelListState channelListState;
    public final BannerState couponTab;
    public final FragmentHolder fragmentHolder;
    public final EventState adHelper;
    public final FortuneTab fortuneTab;
    public final DramasTab dramasTab;
    public int currentTabIndex;
    public boolean isLiveTabInflated;
    public String currentPage;
    public boolean commentPhotoEnabled;
    public int tabHeight;
    public final MainPageBadgeRefreshTask navigationListener;

    // Re-syncs once a day while the page is active.
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            // The task holds the page weakly, so a pending post does not keep a destroyed activity
            // alive.
            MainPage page = pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    // The second argument is whether no login id is stored.
                    ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                    // Reposts itself every 24 h (86,400,000 ms = 24 × 60 × 60 × 1000) only while
                    // the page is active. Otherwise the chain stops here.
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 86400000L);
                }
                // checkLoading ends up true exactly when no repost was made, which marks that the
                // daily chain has stopped.
                page.checkLoading = !page.isActive;
            }
        }
    }

    // Refreshes the news tab every half hour while the page is active.
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    JSONObject tabSettings = SettingsCache2.getTabSettings(page.activity);
                    TabHolder newsAdInfo = page.newsAdInfo;
                    // optJSONObject returns null when the settings have no "news" key, so
                    // bindSection can receive null.
                    page.bindSection(3, newsAdInfo.tabLabel, newsAdInfo.tabIcon, tabSettings.optJSONObject("news"));
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    // Reposts every 30 min (1,800,000 ms = 30 × 60 × 1000) while active.
                    // newsLoading records when the chain stopped.
                    MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, 1800000L);
                }
                page.newsLoading = !page.isActive;
            }
        }
    }

    public final void setupOldUserMiniPage() {
        // A ViewStub can be inflated only once; a second inflate throws. miniReady guards against
        // that.
        if (miniReady)
            return;
        miniView = mOldUserLoginMiniPage.inflate();
        hintTextView = miniView.findViewById(R.id.old_user_mini_title_tv);
        oldUserCloseImageView = miniView.findViewById(R.id.old_user_mini_close_iv);
        miniLogo = miniView.findViewById(R.id.old_user_mini_mail_iv);
        oldUserMailLayout = miniView.findViewById(R.id.layout_old_user_mini_mail);

        String title = AppSettings.getString(activity, "oldUserPageMini", "title");
        if (!title.isEmpty())
            hintTextView.setText(title);
        oldUserMailLayout.setOnClickListener(new MainPageMenuClickListener(this, 3));

        String closeIcon = AppSettings.getString(activity, "oldUserPageMini", "closeIcon");
        // getIdentifier returns 0 when no drawable has that name, so the layout's default close
        // icon stays.
        int resId = activity.getResources().getIdentifier(closeIcon, "drawable", activity.getPackageName());
        if (resId != 0) {
            Drawable iconDrawable = activity.getDrawable(resId);
            oldUserCloseImageView.setImageDrawable(iconDrawable);
        }

        String closeEnable = AppSettings.getString(activity, "oldUserPageMini", "closeEnable");
        // Only the exact value "disable" hides the close button. Any other value, or an empty one,
        // leaves it shown.
        if (!closeEnable.isEmpty() && closeEnable.equals("disable"))
            oldUserCloseImageView.setVisibility(View.GONE);
        oldUserCloseImageView.setOnClickListener(new MainPageLoginClickListener(this, 2));
        miniReady = true;
    }

    public final void addTab(int pageId, ImageHolder imageHolder) {
        // 0 means the tab height is not read yet. It is read from resources once and then cached.
        if (tabHeight == 0) {
            tabHeight = (int) activity.getResources().getDimension(R.dimen.tab_height);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight, 1);
        layoutParams.gravity = Gravity.BOTTOM;

        imageHolder.context = activity;
        // Inflated without a parent, so the XML root's layout params are dropped. They are set
        // explicitly on the next lines.
        imageHolder.tabView = (RelativeLayout) (LayoutInflater.from(activity).
                inflate(R.layout.layout_mainpage_tab, null));
        imageHolder.tabView.setLayoutParams(layoutParams);
        imageHolder.attached = true;

        imageHolder.tabView.setOnClickListener(new MultiActionClickListener((MainPage) imageHolder.context, 0, imageHolder, "default"));
        imageHolder.tabIcon = imageHolder.tabView.findViewById(R.id.tab_iv);

        // Background work is posted for every pageId except 10.
        if (pageId != 10) {
            GlobalApplication.postToBackground(new com.applovin.exoplayer2.d.d0_2(pageId, this, imageHolder, 1));
        }
        imageHolder.tabLabel = imageHolder.tabView.findViewById(R.id.tab_tv);
        imageHolder.tabLabel.setText(TvUtils.getTabTitle(pageId, activity));
        imageHolder.tabContainer = imageHolder.tabView.findViewById(R.id.tab_rl);

        // Badge views are looked up only for holders flagged hasBadge. Otherwise badgeView and
        // badgeText are left unchanged.
        if (imageHolder.hasBadge) {
            imageHolder.badgeView = imageHolder.tabView.findViewById(R.id.tab_badge_v);
            imageHolder.badgeText = imageHolder.tabView.findViewById(R.id.tab_badge_tv);
        }

        // For tabType 10 the styling is applied to fortuneTab's views, not to imageHolder's. The
        // live indicator replaces the icon and label.
        if (imageHolder.tabType == 10) {
            int tabHeight = this.tabHeight;
            // The live ViewStub is inflated only once, tracked by isLiveTabInflated.
            if (!isLiveTabInflated) {
                ViewStub viewStub = fortuneTab.tabView.findViewById(R.id.tab_live_vs);
                footerView = viewStub.inflate();
                badgeIconView = footerView.findViewById(R.id.tab_live_iv);
                isLiveTabInflated = true;
            }
            fortuneTab.tabIcon.setVisibility(View.GONE);
            fortuneTab.tabLabel.setVisibility(View.GONE);
            Drawable blueCircleDrawable = ContextCompat.getDrawable(activity, R.drawable.bg_circle_blue);
            blueCircleDrawable.setColorFilter(Color.parseColor("#E81621"), PorterDuff.Mode.SRC_IN);
            footerView.setBackground(blueCircleDrawable);
            footerView.setVisibility(View.VISIBLE);
            Drawable liveDrawable = ContextCompat.getDrawable(activity, R.drawable.live);
            LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) fortuneTab.tabContainer.getLayoutParams();
            containerLayoutParams.height = tabHeight;
            fortuneTab.tabContainer.setLayoutParams(containerLayoutParams);
            RelativeLayout.LayoutParams footerLayoutParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
            footerLayoutParams.setMargins(0, 0, 0, TvUtils.dpToPx(activity, 5));
            footerView.setLayoutParams(footerLayoutParams);
            liveDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            badgeIconView.setImageDrawable(liveDrawable);
            // The tab view's height becomes MATCH_PARENT, replacing the fixed tabHeight params set
            // above.
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
            );
            fortuneTab.tabView.setLayoutParams(tabLayoutParams);
        }

    }

    public final boolean isExternalDisplayConnected() {
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // getDisplays includes the built-in screen, so two or more displays means at least one
        // extra display is attached.
        return displayManager != null && displayManager.getDisplays().length >= 2;
    }


    public final void hideTopFragment(FragmentTransaction fragmentTransaction) {
        // Precondition: fragmentStack must not be empty, since Stack.pop throws
        // EmptyStackException on an empty stack.
        Fragment topFragment = fragmentStack.pop();
        // Leaving the theme store re-applies the theme only if the stored theme index differs from
        // the one in use. Here currentTabIndex holds that theme index.
        if (topFragment == themeStoreFragment && currentTabIndex != UserSettings.getThemeIndex(activity)) {
            currentTabIndex = UserSettings.getThemeIndex(activity);
            applyTheme(currentTabIndex);
        }
        // The fragment that is currentFragment, and any CallbackFragment that has loaded, go
        // through i; every other fragment goes through j. Keep these groups apart when adding
        // fragment types.
        if (topFragment == currentFragment) {
            fragmentTransaction.i(topFragment);
            // The fortune box spotlight appears on return from currentFragment until the
            // "isShownFenneTiaSpotlight" flag is set. The singleton is created lazily.
            if (!Boolean.valueOf(GuidePrefs.getBoolean2(activity, "isShownFenneTiaSpotlight", BadgeState.kidsOff))) {
                if (FortuneSpotlight.instance == null)
                    FortuneSpotlight.instance = new FortuneSpotlight();
                FortuneSpotlight.instance.show(2, activity, mActionBarFenneTiaButton);
            }
        } else if (topFragment instanceof CallbackFragment && ((CallbackFragment) topFragment).loaded) {
            fragmentTransaction.i(topFragment);
            // The push center marks everything read and refreshes the badge whenever it is closed,
            // whichever branch hides it.
            if (topFragment instanceof BelroViaFragment) {
                PushUtils.getInstance3().markAllRead(activity);
                runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
            }
        } else if (topFragment instanceof BelroViaFragment) {
            fragmentTransaction.j(topFragment);
            PushUtils.getInstance3().markAllRead(activity);
            runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
        } else if (topFragment instanceof NotificationSettingsFragment) {
            fragmentTransaction.j(topFragment);
        } else {
            fragmentTransaction.j(topFragment);
        }
    }

    public final void refreshTabSelection() {
        boolean containsKey = tabMap.containsKey(currentTab);
        ImageHolder imageHolder;
        if (containsKey) {
            imageHolder = (ImageHolder) tabMap.getOrDefault(currentTab, null);
            imageHolder.setState("default", "none");
        } else {
            // Falls back to tab 0 when currentTab has no holder, for example the initial -1. Tab 0
            // must be registered, or this dereferences null.
            imageHolder = (ImageHolder) tabMap.getOrDefault(0, null);
            imageHolder.setState("default", "none");
        }
    }

    public final void refreshActionBar() {
        String title = "";
        // Returns before touching any view when no fragment is shown, leaving the bar as it was.
        if (getCurrentFragment() == null)
            return;
        mActionBar.setVisibility(View.VISIBLE);
        collapseActionBar();
        boolean showActionBar = false;
        mActionBarLeftPersonalButton.setVisibility(View.GONE);
        mActionBarFavoriteButton.setVisibility(View.GONE);
        mActionBarCouponButton.setVisibility(View.GONE);
        mActionBarForumButton.setVisibility(View.GONE);
        mActionBarBelroViaButton.setVisibility(View.GONE);
        mActionBarBelroViaBadge.setVisibility(View.GONE);
        mActionBarPersonalButton.setVisibility(View.GONE);
        mActionBarSearchButton.setVisibility(View.GONE);
        mActionBarFenneTiaButton.setVisibility(View.GONE);

        // The back arrow shows only when more than one fragment is stacked.
        mActionBarBackImageView.setVisibility(fragmentStack.size() > 1 ? View.VISIBLE : View.GONE);

        // Order matters: the identity check against currentFragment comes first, then the specific
        // fragment types. After those come the stack-membership checks for the holder tabs, which
        // apply only when that tab is not the current one.
        if (getCurrentFragment() == currentFragment) {
            title = activity.getString(R.string.tab_fennetia);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof RewardCampaignFragment ||
                getCurrentFragment() instanceof PointHistoryFragment ||
                getCurrentFragment() instanceof PointRedeemFragment ||
                getCurrentFragment() instanceof PointInviteFragment) {
            title = activity.getString(R.string.reward_campaign);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof NotificationSettingsFragment) {
            title = activity.getString(R.string.notification_settings);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof BelroViaFragment) {
            title = activity.getString(R.string.push_center);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof ThemeStoreFragment) {
            title = activity.getString(R.string.theme_store);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof PointCenterFragment) {
            title = activity.getString(R.string.point_center);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof LocalDataFragment) {
            title = ((LocalDataFragment) getCurrentFragment()).title;
            showActionBar = true;
        } else if (getCurrentFragment() instanceof ChannelInfoFragment) {
            // The channel info page hides the whole action bar, even though showActionBar is still
            // set.
            mActionBar.setVisibility(View.GONE);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof CommentHistoryFragment) {
            title = activity.getString(R.string.comment_history);
            showActionBar = true;
        } else if (this.fragmentStack.contains(fragmentHolder.fragment) && currentTab != 9) {
            // A holder reached through the stack may never have had its tab built. addTab creates
            // tabLabel so its text can be used as the title.
            if (fragmentHolder.tabLabel == null) {
                addTab(9, fragmentHolder);
            }
            title = fragmentHolder.tabLabel.getText().toString();
            showActionBar = true;
        } else if (this.fragmentStack.contains(channelListState.fragment) && currentTab != 5) {
            if (channelListState.tabLabel == null) {
                addTab(5, channelListState);
            }
            title = channelListState.tabLabel.getText().toString();
            showActionBar = true;
        } else if (this.fragmentStack.contains(personalTab.fragment) && currentTab != 13) {
            if (personalTab.tabLabel == null) {
                addTab(13, personalTab);
            }
            title = personalTab.tabLabel.getText().toString();
            showActionBar = true;
        } else {
            // In the fallback case the title comes from the current tab's label. It stays "" when
            // there is no holder or label.
            GlobalApplication.postToBackground(new StartupTask(this, 3));
            TabHolder imageHolder = (ImageHolder) this.tabMap.getOrDefault(this.currentTab, null);
            if (imageHolder != null && imageHolder.tabLabel != null) {
                title = imageHolder.tabLabel.getText().toString();
            }
        }

        mActionBarTextView.setText(title);
        if (showActionBar) {
            FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
            if (fenneTiaManager.isVisible()) {
                fenneTiaManager.fenneTiaIcon.clearAnimation();
                fenneTiaManager.fenneTiaBadge.clearAnimation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent connectionEvent) {
        // Runs on the main thread because it touches player views.
        if (connectionEvent.connected) {
            if (playerContainer != null) {
                playerContainer.hideErrorMessage();
                if (playerContainer.autoPlay) {
                    YouTubePlayer youTubePlayer = playerContainer.youTubePlayer;
                    // On reconnect, each player that had not finished loading reloads its last
                    // URL.
                    if (!youTubePlayer.loaded) {
                        youTubePlayer.loaded = false;
                        youTubePlayer.loadUrl(youTubePlayer.url);
                    }
                    LivestreamPlayer livestreamPlayer = playerContainer.livestreamPlayer;
                    if (!livestreamPlayer.loaded) {
                        livestreamPlayer.loaded = false;
                        livestreamPlayer.loadUrl(livestreamPlayer.url);
                    }

                    // If playback was in the closing state, the flag event is reported and idle
                    // timing restarts before playback resumes.
                    if (playerContainer.closing) {
                        Analytics.postProgramFlagTask(playerContainer.context, playerContainer.playingChannel, false);
                        playerContainer.scheduleIdleTimeout();
                        if (playerContainer.currentEpisode != null && TvUtils.isWebSource(playerContainer.currentEpisode.source)) {
                            playerContainer.resetPlaybackCounters();
                        }
                        playerContainer.resumePlayback();
                    }
                    playerContainer.sendMessageToPlayer("checkConnection", null);
                }
            }
        } else if (playerContainer != null) {
            // On disconnect the error is always shown. Stats and state are reset only when
            // autoPlay and closing are both set.
            playerContainer.showError(playerContainer.context.getString(R.string.error_no_connection));
            if (playerContainer.autoPlay && playerContainer.closing) {
                // The closing stats are posted before clearPendingState and resetPlaybackState
                // run, so they read this session's ticks, load step and pause count.
                Analytics.postProgramFlagEvent(playerContainer.elapsedTicks, playerContainer.context, playerContainer.playingChannel, false);
                if (playerContainer.currentEpisode != null && TvUtils.isWebSource(playerContainer.currentEpisode.source) && playerContainer.loadStep > 0) {
                    Analytics.postEpisodeIndexEvent(playerContainer.loadStep, playerContainer.musicActiveTicks, playerContainer.firstMusicTick, playerContainer.musicPauseCount, playerContainer.context, playerContainer.currentEpisode);
                }
                playerContainer.clearPendingState();
                playerContainer.resetPlaybackState();
                playerContainer.pausePlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiErrorEvent apiErrorEvent) {
        // Outcomes depend on type (1, 2, 3) and on whether code is 6. Other types change nothing
        // except loginInProgress.
        if (apiErrorEvent.type == 1) {
            if (apiErrorEvent.code == 6) {
                runOnUiThread(new MainPageTask(this, 0));
            } else {
                runOnUiThread(new MainPageDelayedTask(this, 1));
            }
        } else if (apiErrorEvent.type == 2) {
            // Type 2 clears any entered OTP before reacting.
            if (verificationView != null) {
                verificationView.setOTP("");
            }
            if (apiErrorEvent.code == 6) {
                runOnUiThread(new MainPageBadgeRefreshTask(this, 1));
            } else {
                runOnUiThread(new MainPageActionRunnable(this, 2));
            }
        } else if (apiErrorEvent.type == 3) {
            // Type 3 first stores the email and login id from AppSettings. It then saves settings
            // and syncs as a fresh launch, before the page state is reset.
            UserSettings.setUserEmail(this, AppSettings.userEmail);
            UserSettings.setLoginMBId(this, AppSettings.loginMbId);

            SettingsCache.save(this, true);

            ApiClient.launchSync(this, true, null);
            ApiClient.syncVideoProgresses(this, true);
            ApiClient.registerEmsContactAfterLogin(this);

            // Clearing currentPage lets the follow-up task treat the page as not yet chosen.
            currentPage = "";

            if (apiErrorEvent.code == 6) {
                runOnUiThread(new StartupTask(this, 1));
            } else {
                runOnUiThread(new MainPageResumeRunnable(this, 1));
            }
        }
        // Cleared for every event type, so a failed or unknown result also ends the
        // login-in-progress state.
        AppSettings.loginInProgress = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent commentEvent) {
        // A reply target or a set flag opens the inline send box. Otherwise a new post is started
        // in CreatePostActivity.
        if (commentEvent.replyTo != null || commentEvent.flag) {
            JSONObject commentThreadInfo = commentEvent.commentThread;
            JSONObject replyObject = commentEvent.replyTo;
            boolean isSubCommentFlow = commentEvent.flag;

            CommentSendView commentSendView = CommentSendView.getInstance(activity);
            View commentSendViewRoot = commentSendView.root;
            EditText commentInputView = commentSendViewRoot.findViewById(R.id.comment_send_et);
            ImageView photoPreviewImageView = commentSendViewRoot.findViewById(R.id.comment_send_photo_preview_iv);

            // The send view is shared, so it must be added to mRootView only once; adding a view
            // that already has a parent throws. commentPhotoEnabled doubles as the "already
            // attached" flag and is set to true further down.
            if (!commentPhotoEnabled) {
                mRootView.addView(commentSendViewRoot);
            }
            RelativeLayout.LayoutParams commentLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the send box to the bottom of the root. The container is then laid out above
            // the tab bar.
            commentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, commentSendViewRoot.getId());
            commentSendViewRoot.setLayoutParams(commentLayoutParams);

            CoordinatorLayout coordinatorLayout = mRootView.findViewById(R.id.main_container_cl);
            RelativeLayout.LayoutParams coordinatorLayoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            coordinatorLayoutParams.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
            coordinatorLayout.setLayoutParams(coordinatorLayoutParams);

            Fragment mainFragment = getCurrentFragment();
            // On a pager page, the target becomes the current inner fragment. It is null when the
            // pager is not added or its index is out of range.
            if (mainFragment instanceof VectorPagerFragment) {
                VectorPagerFragment vectorPagerFragment = (VectorPagerFragment) mainFragment;
                VectorFragment vectorFragment = null;
                if (vectorPagerFragment.isAdded()) {
                    ArrayList<VectorFragment> fragments = vectorPagerFragment.pageFragments;
                    if (fragments.size() > vectorPagerFragment.currentTabIndex) {
                        vectorFragment = fragments.get(vectorPagerFragment.currentTabIndex);
                    }
                }
                mainFragment = vectorFragment;
            }

            commentPhotoEnabled = true;

            SearchSubmitTask searchSubmitTask = new SearchSubmitTask(
                    this,
                    commentInputView,
                    mainFragment,
                    photoPreviewImageView,
                    commentThreadInfo,
                    replyObject,
                    "list",
                    null,
                    commentSendView,
                    isSubCommentFlow
            );

            MainPage activityInstance = this.activity;
            boolean isCommentThread = mainFragment instanceof CommentThreadFragment || mainFragment instanceof CommentReplyFragment;
            commentSendView.sending = false;
            commentSendView.placeholder.setVisibility(View.GONE);
            commentSendView.showReplyTo(activityInstance, replyObject);

            CharCounterWatcher charCounterWatcher = new CharCounterWatcher(commentSendView);
            commentSendView.input.addTextChangedListener(charCounterWatcher);

            if (!TvUtils.isNotNullOrEmpty(commentSendView.input.getText().toString())) {
                commentSendView.input.setHint(activityInstance.getString(R.string.comment_send_hint_comment));
            }

            commentSendView.sendButton.setOnClickListener(new RunnableClickListener(searchSubmitTask, 0));

            commentSendView.input.setOnEditorActionListener(new EditorActionListener(searchSubmitTask));

            CommentSubmitClickListener commentSubmitClickListener = new CommentSubmitClickListener(
                    commentSendView,
                    isCommentThread,
                    activityInstance,
                    commentThreadInfo,
                    replyObject,
                    isSubCommentFlow
            );
            commentSendView.root.setOnClickListener(commentSubmitClickListener);

            // ADJUST_RESIZE shrinks the window for the keyboard, so the send box stays visible
            // above it.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            TvUtils.showKeyboard(this.activity, commentInputView);

            KeyboardHideListener keyboardHideListener = new KeyboardHideListener(
                    this,
                    coordinatorLayout,
                    commentThreadInfo,
                    replyObject,
                    isSubCommentFlow,
                    commentSendView
            );
            // The previous layout listener is kept in the input's tag. It is removed before the
            // tag is replaced, so repeated comment events do not stack listeners on the
            // coordinator.
            if (commentInputView.getTag() != null) {
                coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) commentInputView.getTag());
            }
            commentInputView.setTag(keyboardHideListener);
            // The new listener is handed over 500 ms later rather than now.
            commentInputView.postDelayed(new ArgRunnable(10, coordinatorLayout, keyboardHideListener), 500L);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    MainPage page = MainPage.this;
                    Intent intent = new Intent(page.activity, CreatePostActivity.class);
                    // This branch requires a non-null commentThread; toString on null would throw.
                    intent.putExtra("commentThreadInfo", commentEvent.commentThread.toString());
                    intent.putExtra("by", "list");
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    page.startActivity(intent);
                }
            };

            ActionRunnableAlt actionRunnable = new ActionRunnableAlt(10, this, runnable);
            // The first-time flag is cleared before the rules dialog shows, so the dialog appears
            // at most once even if dismissed. The post screen then opens through actionRunnable.
            if (Boolean.valueOf(GuidePrefs.getBoolean2(this.activity, "isFirstTimeComment", BadgeState.fortuneFlagA))) {
                GuidePrefs.putBoolean(this.activity, "isFirstTimeComment", false);
                DialogFactory.showCommentRulesDialog(this.activity, actionRunnable).show();
            } else {
                actionRunnable.run();
            }
        }
    }

}
