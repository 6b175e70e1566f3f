package live.free.tv;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import butterknife.BindView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.review.ReviewManager;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import live.free.tv.dialogs.LoginInputDialog;
import live.free.tv.dialogs.LoginRetryDialog;
import live.free.tv.dialogs.LoginVerificationDialog;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.InvitationCodeFragment;
import live.free.tv.fragments.PointCenterFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.services.ScreenReceiver;
import live.free.tv.services.SleepReceiver;
import live.free.tv.theme.ThemeStoreFragment;
import live.free.tv.utils.TvUtils;
import org.json.JSONException;
import org.json.JSONObject;
import common.Analytics;
import common.FullscreenManager;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import api.ApiClient;

/**
 * 首页
 */
public class MainPage extends AppCompatActivity
{
    // Runs the daily sync while the page is active; otherwise remembers that it is still due.
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;
        public DailyRefreshTask(MainPage page) { this.pageRef = new WeakReference<>(page); }

        @Override
        public final void run(){
            // The page is held weakly so this task, queued on the static handler, does not keep a
            // finished activity alive. Once the page is collected, the task returns and is not
            // reposted.
            MainPage page = pageRef.get(); if(page == null) return;
            if (page.isActive) {
                // The second argument is true when no login id is stored.
                ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                // This reposts the instance held in the static field, not this object, 24 * 3600 *
                // 1000 = 86,400,000 ms later. The long literal keeps the product in long
                // arithmetic.
                MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 24 * 3600 * 1000L);
            }
            // When the page was inactive, nothing was synced or rescheduled, so checkLoading is
            // left true to mark the sync as still due. After an active run it is reset to false.
            page.checkLoading = !page.isActive;
        }
    }
    // Refreshes the news tab while the page is active; otherwise remembers that it is still due.
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;
        public NewsRefreshTask(MainPage page) { this.pageRef = new WeakReference<>(page); }

        @Override
        public final void run(){
            MainPage page = pageRef.get(); if(page == null) return;
            if (page.isActive) {
                JSONObject tabSettings = SettingsCache2.getTabSettings(page.activity);
                tabs.TabViews adInfo = page.newsAdInfo;
                // optJSONObject yields null when the tab settings have no "news" object, and that
                // null is passed straight to bindSection.
                page.bindSection(3, adInfo.tabTextView, adInfo.tabIconView, tabSettings.optJSONObject("news"));
                page.runOnUiThread(new MainPageDelayedTask(page, 2));
                // This reposts the instance held in the static field after 30 * 60 * 1000 =
                // 1,800,000 ms.
                MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, 30 * 60 * 1000L);
            }
            // When the page was inactive, nothing was refreshed or rescheduled, so newsLoading
            // stays true to mark the refresh as still due. After an active run it is reset to
            // false.
            page.newsLoading = !page.isActive;
        }
    }

    /**
     * These are static and shared by every page instance. Each refresh run reposts whatever these
     * fields hold at that moment.
     */
    public static DailyRefreshTask dailyRefreshTask;
    public static NewsRefreshTask newsRefreshTask;
    /**
     * Handler() with no arguments binds to the looper of the thread that initializes this class,
     * so every task posted here runs on that thread. That thread must have a looper, or
     * construction throws.
     */
    public static final Handler mainHandler = new Handler();
    public EditText commentInput;
    public ViewGroup headerGroup;
    public TextView statusTextView;
    public ViewGroup footerGroup;
    public TextView titleView;
    public ViewGroup contentGroup;
    public ImageView arrowView;
    public ViewGroup overlayGroup;
    public ImageView miniLogo;
    public ProgressBar loadingBar;
    public RelativeLayout oldUserMailLayout;
    public EditText codeEditText;
    public TextView pickAccountTitle;
    public RelativeLayout bottomBarLayout;
    public RelativeLayout bannerLayout;
    public ImageView verificationCloseIcon;
    public ProgressBar verificationProgress;
    public Fragment currentFragment;
    public TextView verificationTitle;
    public TextView verificationHelpText;
    public TextView countTextView;
    public PlayerContainer playerContainer;
    public OtpTextView otpTextView;
    public View pickAccountView;
    public TextView captionView;
    public ImageView statusImage;
    public View miniView;
    public ConstraintLayout retryPageLayout;
    public ImageView oldUserCloseImageView;
    public TextView emailTitle;
    public EditText newEmailInput;
    public ConstraintLayout retryPageContainer;
    public View shrinkCloseView;
    public TextView timeTextView;
    public TextView shrinkCloseText;
    public ImageView emailSendIcon;
    public IconicsImageView shrinkCloseImage;
    public ProgressBar loadingProgress;
    public View contentView;
    public EditText inputEditText;
    public TextView titleTextView;
    public RelativeLayout overlayRelativeLayout;
    public TextView subtitleView;
    public ImageView emailCloseIcon;
    public RelativeLayout checkPageLayout;
    public ProgressBar emailProgress;
    public TextView instructionContent;
    public TextView instructionActionButton;
    public View verificationView;
    public TextView instructionSkipTv;
    public RelativeLayout detailContainer;
    public ImageView logoImage;
    public TextView bottomTextView;
    public SleepReceiver sleepReceiver;
    public ImageView actionImage;
    public ImageView avatarImageView;
    public ScreenReceiver screenReceiver;

    @BindView(live.free.tv_jp.R.id.main_container)
    CoordinatorLayout mMainContainer;

    @BindView(live.free.tv_jp.R.id.main_lin)
    LinearLayout mTabLinearLayout;

    @BindView(live.free.tv_jp.R.id.main_fragment_frameLayout)
    FrameLayout mMainFragmentFrameLayout;

    @BindView(live.free.tv_jp.R.id.main_last_push_view_container)
    FrameLayout mLastPushViewContainer;

    @BindView(live.free.tv_jp.R.id.actionBar_app_bar_layout)
    AppBarLayout mActionBarAppBarLayout;

    @BindView(live.free.tv_jp.R.id.actionbar)
    ViewGroup mActionBar;

    @BindView(live.free.tv_jp.R.id.actionBar_textView)
    TextView mActionBarTextView;

    @BindView(live.free.tv_jp.R.id.actionbar_paddingView)
    View mActionBarPaddingView;

    @BindView(live.free.tv_jp.R.id.actionBar_backImageView)
    ImageView mActionBarBackImageView;

    @BindView(live.free.tv_jp.R.id.actionBar_backImageView_1)
    ImageView mActionBarBackImageView1;

    @BindView(live.free.tv_jp.R.id.actionbar_search_imageView)
    View mActionBarSearchButton;

    @BindView(live.free.tv_jp.R.id.actionbar_coupon_btn)
    View mActionBarCouponButton;

    @BindView(live.free.tv_jp.R.id.actionBar_favorite_button)
    RelativeLayout mActionBarFavoriteButton;

    @BindView(live.free.tv_jp.R.id.actionbar_push_center_button)
    View mActionBarBelroViaButton;

    @BindView(live.free.tv_jp.R.id.actionBar_coupon_circle_iv)
    View mActionBarCouponButtonBadge;

    @BindView(live.free.tv_jp.R.id.actionBar_fortune_box_reward)
    TextView mActionBarFenneTiaReward;

    @BindView(live.free.tv_jp.R.id.fortune_box_button)
    View mActionBarFenneTiaButton;

    @BindView(live.free.tv_jp.R.id.fortune_box_badge)
    TextView mActionBarFenneTiaBadge;

    @BindView(live.free.tv_jp.R.id.actionBar_personal_imageView)
    View mActionBarPersonalButton;

    @BindView(live.free.tv_jp.R.id.actionBar_left_personal_imageView)
    View mActionBarLeftPersonalButton;

    @BindView(live.free.tv_jp.R.id.actionbar_forum_btn)
    View mActionBarForumButton;

    @BindView(live.free.tv_jp.R.id.actionBar_favorite_badge_textView)
    TextView mActionBarFavoriteBadgeTextView;

    @BindView(live.free.tv_jp.R.id.actionBar_push_center_badge)
    TextView mActionBarBelroViaBadge;

    @BindView(live.free.tv_jp.R.id.action_button_container)
    ViewGroup mActionButtonContainer;

    @BindView(live.free.tv_jp.R.id.main_player_shrink_close_stub)
    ViewStub mShrinkPlayerCloseViewStub;

    @BindView(live.free.tv_jp.R.id.old_user_return_stub)
    ViewStub mOldUserPickAccountVB;

    @BindView(live.free.tv_jp.R.id.old_user_login_stub)
    ViewStub mOldUserLoginMiniPage;

    @BindView(live.free.tv_jp.R.id.old_user_retry_stub)
    ViewStub mOldUserRetryPageVB;

    @BindView(live.free.tv_jp.R.id.old_user_login_email_conformPage_stub)
    ViewStub mOldUserLoginEmailPageVB;

    @BindView(live.free.tv_jp.R.id.old_user_main_page_layout)
    FrameLayout mOldUserLoginMaskRelativeLayout;

    @BindView(live.free.tv_jp.R.id.old_user_login_fastpass)
    ViewStub mOldUserLoginFastpassVB;

    @BindView(live.free.tv_jp.R.id.old_user_login_verification_page_stub)
    ViewStub mOldUserLoginVerificationPageVB;

    @BindView(live.free.tv_jp.R.id.main_root_view)
    ViewGroup mRootView;

    @BindView(live.free.tv_jp.R.id.main_check_page_layout)
    RelativeLayout mMainCheckPageContainer;

    public View headerLayout;
    public ImageView backImage;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public TextView badgeTextView;
    public View placeholderView;
    public MediaRouter mediaRouter;
    public TextView captionTextView;
    public MediaRouteSelector mediaRouteSelector;
    public TextView detailTextView;
    public RelativeLayout liveTabOverlay;
    public TextView couponBadgeText;
    public MainPage activity;
    public View footerView;
    public ImageView iconImage;
    public TextView messageTextView;
    public FrameLayout badgeFrame;
    public TextView hintTextView;
    public TextView labelTextView;
    public TextView summaryTextView;
    public ImageView arrowMiniPlayerImage;
    public TextView noteTextView;
    public View instructionOverlay;
    public LinearLayout instructionTabLayout;
    public ConstraintLayout rootConstraintLayout;
    public RelativeLayout footerLayout;
    public TextView errorTextView;
    public ViewGroup bannerGroup;
    public TextView descriptionTextView;
    public ViewGroup menuGroup;
    public boolean pickAccountReady = false;
    public boolean isStopped = false;
    public boolean retryReady = false;
    public boolean miniReady = false;
    public boolean isActive = true;
    public boolean allowRefresh = true;
    public boolean hasStarted = false;
    public boolean checkLoading = false;
    public boolean newsLoading = false;
    public int lastTabId = -1;
    public int currentTabId = -1;
    public int newsPage = 1;
    public int commentPage = 1;
    public int videoPage = 1;
    public int tabCount = 0;
    public int badgeCount = 0;
    public int pushCount = 0;
    public int couponCount = 0;
    public int favoriteCount = 0;
    public final boolean tabsEnabled;
    public long lastBackPressTime;
    public int maxCastRouteCount;
    public boolean isContentHidden;
    public final Stack<Fragment> fragmentStack;
    public final ThemeStoreFragment themeStoreFragment;
    public final PointCenterFragment pointCenterFragment;
    public boolean isFragmentPending;
    public final HashSet hiddenTabIds;
    public final HashSet highlightedTabIds;
    public final ArrayMap tabMap;
    public final tabs.ListTab tabAccountRegistry;
    public final tabs.BannerState tabHomeRegistry;
    public final tabs.FeedTab newsAdInfo;
    public final tabs.ContentTab tabSearchRegistry;
    public final tabs.InboxTab tabInboxRegistry;
    public final tabs.FeedTab personalTab;
    public final tabs.BannerState bannerState;
    public final tabs.ChannelListState channelListState;
    public final tabs.BannerState couponTab;
    public final tabs.ContentTab fragmentHolder;
    public final tabs.ListTab dramasTab;
    public final tabs.ChannelTab fortuneTab;
    public final tabs.EventState adState;
    public final tabs.ChannelTab channelCallbacks;
    public final tabs.EventState adHelper;
    public int currentTabIndex;
    public boolean isLifeComplete;
    public ReviewManager reviewManager;
    public boolean isLiveTabInflated;
    public String pendingMessage;
    public String pendingEmail;
    public String currentPage;
    public boolean isFirstLaunch;
    public boolean needsOldUserCheck;
    public int emailShakeCount;
    public int pickAccountShakeCount;
    public int miniShakeCount;
    public LoginVerificationDialog loginVerificationDialog;
    public LoginInputDialog loginInputDialog;
    public LoginRetryDialog loginRetryDialog;
    public ActivityResultLauncher<String> loginPermissionLauncher;
    public boolean commentPhotoEnabled;
    public final ComponentCallbacks2 memoryCallbacks;
    public boolean isLoginShown;
    public int loginStep;
    public boolean shrinkCloseInflated;
    public boolean isLoginChecked;
    public boolean isPushHandled;
    public final MainPageDelayedTask hideContentTask;
    public final MainPageUiTask showContentTask;
    public boolean isTutorialShown;
    public final MainPageAction pageAction;
    public boolean isExitShown;
    public boolean isRestarted;

    public MainPage() {
        tabsEnabled = true;
        lastBackPressTime = 0L;
        maxCastRouteCount = 0;
        isContentHidden = false;
        fragmentStack = new Stack<>();
        themeStoreFragment = new ThemeStoreFragment();
        new InvitationCodeFragment();
        pointCenterFragment = new PointCenterFragment();
        isFragmentPending = false;
        hiddenTabIds = new HashSet<>();
        highlightedTabIds = new HashSet<>();
        tabMap = new ArrayMap<>();
        tabAccountRegistry = new tabs.ListTab(0);
        tabHomeRegistry = new tabs.BannerState(0);
        newsAdInfo = new tabs.FeedTab(1);
        tabSearchRegistry = new tabs.ContentTab(0);
        tabInboxRegistry = new tabs.InboxTab();
        personalTab = new tabs.FeedTab(0);
        bannerState = new tabs.BannerState(1);
        channelListState = new tabs.ChannelListState();
        couponTab = new tabs.BannerState(2);
        fragmentHolder = new tabs.ContentTab(1);
        dramasTab = new tabs.ListTab(1);
        fortuneTab = new tabs.ChannelTab(1);
        adState = new tabs.EventState(1);
        channelCallbacks = new tabs.ChannelTab(0);
        adHelper = new tabs.EventState(0);
        currentTabIndex = 0;
        isLifeComplete = false;
        reviewManager = null;
        isLiveTabInflated = false;
        pendingMessage = "";
        pendingEmail = "";
        currentPage = "";
        isFirstLaunch = true;
        needsOldUserCheck = true;
        emailShakeCount = 0;
        pickAccountShakeCount = 0;
        miniShakeCount = 0;
        loginVerificationDialog = null;
        loginInputDialog = null;
        loginRetryDialog = null;
        loginPermissionLauncher = null;
        commentPhotoEnabled = false;
        // onTrimMemory empties the whole image LRU cache at every trim level, not only severe
        // ones. onLowMemory only logs an event.
        memoryCallbacks = new ComponentCallbacks2() {
            @Override
            public final void onLowMemory() {
                Analytics.logSystemEvent(MainPage.this.activity, "onLowMemory", null);
            }

            @Override
            public final void onTrimMemory(int level) {
                imagecache.ImageLoader loader = imagecache.ImageLoader.getInstance();
                ((imagecache.MemoryCache) loader.cache).lruCache.size();
                imagecache.MemoryCache memoryCache = (imagecache.MemoryCache) loader.cache;
                memoryCache.lruCache.evictAll();
                memoryCache.lruCache.size();
            }

            @Override
            public final void onConfigurationChanged(Configuration configuration) {}
        };
        isLoginShown = false;
        loginStep = 0;
        shrinkCloseInflated = false;
        isLoginChecked = false;
        isPushHandled = false;
        hideContentTask = new MainPageDelayedTask(this, 0);
        showContentTask = new MainPageUiTask(this, 0);
        isTutorialShown = false;
        pageAction = new MainPageAction(this, 0);
        isExitShown = false;
        isRestarted = false;
    }

    /**
     * This validates and submits the code typed into a fullscreen input overlay. The overlay stays
     * open on every path except the already-used one.
     */
    public static void submitFullscreenInput(MainPage page, EditText inputText, TextView errorView, ProgressBar progressBar,
            TextView submitView, String key, View inputLayout) {
        // Surrounding whitespace is trimmed before any check. The used-code lookup takes the
        // normalized form, while the submitted value is the trimmed text.
        String code = inputText.getText().toString().trim();
        if (TvUtils.isValidCode(code)) {
            // A well-formed code that FullscreenManager rejects shows its specific error message.
            if (FullscreenManager.isInvalidCode(page.activity, code)) {
                errorView.setText(FullscreenManager.getErrorMessage(page.activity, code));
                errorView.setVisibility(0);
            } else if (!TvUtils.isCodeUsed(page.activity, TvUtils.normalizeCode(code))) {
                progressBar.setVisibility(0);
                // The submit view is made invisible rather than gone, so it keeps its space while
                // the progress bar shows.
                submitView.setVisibility(4);
                ApiClient.submitInputCode(page.activity, code, key, "fullscreen", null);
            } else {
                // A code reported as already used is not sent again. The overlay is logged as
                // closed, the showing flag is cleared, the keyboard is hidden, and the layout is
                // removed from the root view.
                Analytics.logFullscreenShown(page.activity, key, "fullscreen");
                Analytics.logFullscreenAction(page.activity, key, "input", "close");
                FullscreenManager.isShowing = false;
                TvUtils.hideKeyboard(page.activity, inputText);
                page.mRootView.removeView(inputLayout);
            }
        } else {
            // A code that fails the format check gets the generic "error" string.
            errorView.setText(FullscreenManager.getString(page.activity, "error"));
            errorView.setVisibility(0);
        }
    }

    /**
     * Each flag only turns a button on; nothing here hides a button. A button made visible earlier
     * stays visible even if a later settings object clears its flag.
     */
    public static void applyActionBarSettings(MainPage page, JSONObject settings) {
        // The favorite button appears only while the fragment stack holds at most one entry.
        if (settings.optBoolean("shouldShowFavorite", false) && page.fragmentStack.size() <= 1) {
            page.mActionBarFavoriteButton.setVisibility(0);
        }
        // The push center button defaults to shown when its key is absent. Every other button
        // defaults to hidden.
        if (settings.optBoolean("shouldShowBelroVia", true)) {
            page.mActionBarBelroViaButton.setVisibility(0);
        }
        if (settings.optBoolean("shouldShowSearch", false)) {
            page.mActionBarSearchButton.setVisibility(0);
        }
        if (settings.optBoolean("shouldShowPersonal", false)) {
            page.mActionBarPersonalButton.setVisibility(0);
        }
        if (settings.optBoolean("shouldShowLeftPersonal")) {
            page.mActionBarLeftPersonalButton.setVisibility(0);
        }
        if (settings.optBoolean("shouldShowCoupon")) {
            page.mActionBarCouponButton.setVisibility(0);
            page.updateCouponBadge();
        }
        if (settings.optBoolean("shouldShowForum")) {
            page.mActionBarForumButton.setVisibility(0);
        }
        // The fortune box button needs both the manager enabled for this activity and the settings
        // flag.
        if (app.fennetia.gift.FenneTiaManager.getInstance().isEnabled(page.activity) && settings.optBoolean("shouldShowFennetia")) {
            page.mActionBarFenneTiaButton.setVisibility(0);
            if (app.fennetia.gift.FenneTiaManager.getInstance().rewardReady) {
                app.fennetia.gift.FenneTiaManager manager = app.fennetia.gift.FenneTiaManager.getInstance();
                MainPage activity = page.activity;
                // The "popUp" style starts the 5-second shake only when none is running, so
                // repeated calls do not restart it. Other styles shake whenever canShake allows,
                // and also mark and show the badge.
                if (manager.rewardStyle.equals("popUp")) {
                    if (manager.canShake() && !manager.isShaking) {
                        Animation animation = AnimationUtils.loadAnimation(activity,
                                live.free.tv_jp.R.anim.fennetia_shake_5s);
                        animation.setAnimationListener(new fennetia.PopUpShakeListener(manager, activity));
                        manager.buttonView.startAnimation(animation);
                        TvUtils.tintImage((ImageView) manager.buttonView, activity.getResources().getColor(live.free.tv_jp.R.color.freetv_yellow));
                    }
                } else if (manager.canShake()) {
                    Animation animation = AnimationUtils.loadAnimation(activity, live.free.tv_jp.R.anim.shake);
                    animation.setAnimationListener(new fennetia.ShakeListener(manager));
                    manager.buttonView.startAnimation(animation);
                    manager.showBadge = true;
                    manager.buttonView.setTag(live.free.tv_jp.R.id.view_tag_badge, Boolean.TRUE);
                    manager.badgeView.setVisibility(0);
                    TvUtils.tintImage((ImageView) manager.buttonView, activity.getResources().getColor(live.free.tv_jp.R.color.freetv_yellow));
                }
            } else if (app.fennetia.gift.FenneTiaManager.getInstance().showBadge) {
                app.fennetia.gift.FenneTiaManager manager = app.fennetia.gift.FenneTiaManager.getInstance();
                if (manager.canShake() && manager.buttonView.getVisibility() == 0) {
                    manager.badgeView.setVisibility(0);
                }
            }
        }
    }

    /**
     * The container and tab bar are changed only when the requested state differs from the current
     * one, so repeated calls with the same value post nothing. Visibility values are the View
     * constants: 0 visible, 4 invisible, 8 gone.
     */
    public static void setContentHidden(MainPage page, boolean hidden) {
        if (hidden != page.isContentHidden) {
            page.isContentHidden = hidden;
            Handler handler = MainPage.mainHandler;
            MainPageDelayedTask hideTask = page.hideContentTask;
            // Both pending tasks are cancelled first, so a task left from an earlier toggle cannot
            // run after the opposite state has been applied.
            handler.removeCallbacks(hideTask);
            MainPageUiTask showTask = page.showContentTask;
            handler.removeCallbacks(showTask);
            if (page.isContentHidden) {
                page.mMainContainer.setVisibility(8);
                page.mTabLinearLayout.setVisibility(8);
                // Views are set to GONE at once. The hide task follows 500 ms later and is
                // cancelled if content is shown again within that window.
                handler.postDelayed(hideTask, 500L);
            } else {
                page.mMainContainer.setVisibility(0);
                page.mTabLinearLayout.setVisibility(0);
                // A zero delay still defers the show task until the current main-handler message
                // finishes, so it runs after these visibility changes.
                handler.postDelayed(showTask, 0L);
            }
        }
    }

    public static void inflateShrinkCloseView(MainPage page) {
        if (!page.shrinkCloseInflated) {
            // A ViewStub can be inflated only once, because it removes itself from its parent, so
            // the flag keeps later calls from inflating it again. shrinkCloseView and its children
            // stay null until this runs.
            page.shrinkCloseView = page.mShrinkPlayerCloseViewStub.inflate();
            page.shrinkCloseImage = (IconicsImageView) page.shrinkCloseView
                    .findViewById(live.free.tv_jp.R.id.main_player_shrink_close_img);
            page.shrinkCloseText = (TextView) page.shrinkCloseView.findViewById(live.free.tv_jp.R.id.main_player_shrink_close_tv);
            page.shrinkCloseInflated = true;
        }
    }

    /**
     * This shows, refreshes or removes the cast action button. The button is removed when casting
     * is disabled in user settings, when no MediaRouter is set, on comment screens, or when no
     * route matches mediaRouteSelector.
     */
    public final void updateCastButton() {
        if (!UserSettings.isCastEnabled(activity)) {
            removeCastButton();
            return;
        }
        if (mediaRouter == null) {
            removeCastButton();
            return;
        }
        // For a pager, the check uses the visible child page. If the pager is not added or
        // currentIndex is past the end, fragment becomes null, which is not a comment screen, so
        // the button can still appear.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VectorPagerFragment) {
            VectorPagerFragment pagerFragment = (VectorPagerFragment) fragment;
            if (pagerFragment.isAdded()) {
                ArrayList list = pagerFragment.fragments;
                int size = list.size();
                int index = pagerFragment.currentIndex;
                if (size > index) {
                    fragment = (VectorFragment) list.get(index);
                } else {
                    fragment = null;
                }
            } else {
                fragment = null;
            }
        }
        if (!(fragment instanceof live.free.tv.fragments.CommentThreadFragment) && !(fragment instanceof live.free.tv.fragments.CommentFragment)
                && !(fragment instanceof live.free.tv.fragments.CommentEditorFragment)) {
            int routeCount = 0;
            for (MediaRouter.RouteInfo info : mediaRouter.getRoutes()) {
                if (info.matchesSelector(mediaRouteSelector)) {
                    routeCount++;
                }
            }
            // This keeps the highest matching route count seen across calls, so it never goes
            // down.
            maxCastRouteCount = Math.max(maxCastRouteCount, routeCount);
            if (routeCount > 0) {
                // The button is inflated and inserted at position 0 only when no view with this id
                // exists yet. Repeated calls reuse that one button and only swap its icon between
                // connected and idle.
                if (mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl) == null) {
                    View view = LayoutInflater.from(activity).inflate(live.free.tv_jp.R.layout.main_action_button_cast, null);
                    view.setId(live.free.tv_jp.R.id.main_action_button_cast_cl);
                    view.setOnClickListener(new MainPageClickListener(this, 1));
                    mActionButtonContainer.addView(view, 0);
                }
                View view = mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl);
                if (view != null) {
                    ImageView castIcon = (ImageView) view.findViewById(live.free.tv_jp.R.id.main_action_button_cast_iv);
                    if (isCastConnected()) {
                        TvUtils.setIcon(castIcon, GoogleMaterial.Icon.gmd_cast_connected);
                    } else {
                        TvUtils.setIcon(castIcon, GoogleMaterial.Icon.gmd_cast);
                    }
                }
            } else {
                removeCastButton();
            }
            return;
        }
        removeCastButton();
    }

    /**
     * This opens the channel info screen unless allowRefresh is false, in which case it returns
     * null and opens nothing. The returned fragment may not be on screen yet: when an interstitial
     * is loaded, it opens only after the ad closes.
     */
    public final ChannelInfoFragment openChannelInfo(api.ChannelData channel, String source) {
        if (!allowRefresh) {
            return null;
        }
        ChannelInfoFragment fragment = new ChannelInfoFragment();
        fragment.channel = channel;
        fragment.source = source;
        // An entry for currentTabId must exist in tabMap, because the result is used directly.
        tabs.TabEntry tabEntry = (tabs.TabEntry) tabMap.getOrDefault(currentTabId, null);
        // Tabs that restore channel info keep this fragment as pending. They also record a back
        // stack when at least one fragment is already stacked.
        if (tabEntry.restoresChannelInfo) {
            tabEntry.pendingFragment = fragment;
            if (fragmentStack.size() >= 1) {
                tabEntry.hasBackStack = true;
            }
        }
        dispatch.DispatchRunnable openTask = new dispatch.DispatchRunnable(10, this, fragment);
        if (ads.AdConfig.isAdEnabled(this.activity, "channelInfoInterstitial")) {
            Analytics.logInterstitialRequest(this.activity, "channelInfo", null);
            if (app.ads.InterstitialManager.getInstance().isLoaded(this.activity, "channelInfoInterstitial")) {
                // The open task is handed to the ad's close listener, so the screen opens once the
                // ad is dismissed.
                app.ads.InterstitialManager.getInstance().closeListener = new dispatch.DispatchCallback(11, fragment, openTask);
                app.ads.InterstitialManager.getInstance().show(this.activity, "channelInfoInterstitial", "channelInfo");
            } else {
                notice.AdNoticeManager.getInstance();
                Context context = this.activity;
                String message = context.getString(live.free.tv_jp.R.string.ems_block_ad_message);
                notice.AdNoticeManager.showBlockedMessage(context, message);
                // The fullscreen prompt, either the input variant when needsInput holds or the
                // plain message otherwise, is shown in addition to opening the screen, not instead
                // of it.
                if (FullscreenManager.isEnabled(this.activity, "channelInfoEnterFullscreen", false)) {
                    if (FullscreenManager.needsInput(this.activity, "channelInfoEnterFullscreen")) {
                        showFullscreenInput("channelInfoEnterFullscreen", "channelInfo", "");
                    } else {
                        showFullscreenMessage("channelInfoEnterFullscreen", "channelInfo", "");
                    }
                }
                // A fresh load is requested so an ad may be ready next time. The screen still
                // opens at once, without waiting for it.
                app.ads.InterstitialManager.getInstance().load(this.activity, "channelInfoInterstitial");
                openTask.run();
            }
        } else {
            notice.AdNoticeManager.getInstance();
            Context context = this.activity;
            String message = context.getString(live.free.tv_jp.R.string.ems_block_ad_message);
            notice.AdNoticeManager.showBlockedMessage(context, message);
            if (FullscreenManager.isEnabled(this.activity, "channelInfoEnterFullscreen", false)) {
                if (FullscreenManager.needsInput(this.activity, "channelInfoEnterFullscreen")) {
                    showFullscreenInput("channelInfoEnterFullscreen", "channelInfo", "");
                } else {
                    showFullscreenMessage("channelInfoEnterFullscreen", "channelInfo", "");
                }
            }
            openTask.run();
        }
        return fragment;
    }

    /**
     * This builds a ChannelData from a JSON object holding only "_id", then goes through
     * openChannelInfo with its ad and fullscreen steps.
     */
    public final void openChannelInfoById(String channelId, String source) {
        if (!allowRefresh) {
            return;
        }
        new ChannelInfoFragment();
        try {
            JSONObject channelJson = new JSONObject();
            channelJson.put("_id", channelId);
            openChannelInfo(new api.ChannelData(channelJson), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other open methods, this does nothing while allowRefresh is false.
     */
    public final void openCommentHistory(String uuid) {
        if (!allowRefresh) {
            return;
        }
        live.free.tv.fragments.CommentHistoryFragment historyFragment = new live.free.tv.fragments.CommentHistoryFragment();
        String tabName = TvUtils.getTabName(currentTabId);
        historyFragment.tracking.tabName = tabName;
        historyFragment.userUuid = uuid;
        JSONObject params = new JSONObject();
        try {
            params.put("type", "commentHistory");
            params.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        historyFragment.setRequestParams(params);
        showFragment(historyFragment, true);
    }

    public final void openComments(String targetId, String title, int position, boolean showInput, JSONObject extraParams) {
        if (!allowRefresh) {
            return;
        }
        live.free.tv.fragments.CommentFragment commentFragment = new live.free.tv.fragments.CommentFragment();
        String tabName = TvUtils.getTabName(currentTabId);
        commentFragment.tracking.tabName = tabName;
        // The stored position is one higher than the argument, so list index 0 becomes 1.
        commentFragment.position = position + 1;
        commentFragment.fromList = true;
        commentFragment.targetId = targetId;
        commentFragment.title = title;
        commentFragment.showInput = showInput;
        // A null extraParams leaves the fragment's own value untouched.
        if (extraParams != null) {
            commentFragment.extraParams = extraParams;
        }
        showFragment(commentFragment, true);
    }

    /**
     * This opens replies to one comment. The thread and message id are sent as request params, and
     * the comment itself is set on the fragment before it is shown.
     */
    public final void openCommentReply(JSONObject comment, JSONObject commentThread, String messageId) {
        if (!allowRefresh) {
            return;
        }
        live.free.tv.fragments.CommentFragment commentFragment = new live.free.tv.fragments.CommentFragment();
        JSONObject params = new JSONObject();
        try {
            params.put("type", "commentReply");
            params.put("commentThread", commentThread);
            params.put("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String tabName = TvUtils.getTabName(currentTabId);
        commentFragment.tracking.tabName = tabName;
        commentFragment.setRequestParams(params);
        commentFragment.isReply = true;
        commentFragment.setComment(activity, comment);
        showFragment(commentFragment, true);
    }
}
