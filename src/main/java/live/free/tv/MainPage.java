/*
 * Runs the app's main screen as one activity. A hand-kept stack of fragments shares one frame, a
 * bottom tab row comes from cached tab settings, and an action bar plus floating buttons are
 * rebuilt after each navigation. Overlays such as login pages, the walkthrough and the comment
 * send box are added directly onto mRootView. showFragment and goBackFragment push onto or pop
 * from fragmentStack, commit at once, then call updateActionButtons and refreshActionBar. The
 * navigation gate opens in onStart and closes in onStop. EventBus delivers server, login, comment
 * and ad events only between those two calls, and a shared static handler carries the repeating
 * daily and news refreshes until onStop or onDestroy clears it.
 */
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
import android.view.animation.Transformation;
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
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import api.ApiClient;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.fennetia.sdk.results.GiftListResult;
import api.VectorSource;
import com.google.firebase.messaging.FirebaseMessaging;
import app.fennetia.gift.FenneTiaManager;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.TabSwitchEvent;
import listeners.WebFragment;
import java.util.HashMap;
import java.util.List;
import live.free.tv.fennetia.FenneTiaOnboardingDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv_jp.R;
import org.json.JSONArray;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import com.makeramen.roundedimageview.RoundedImageView;
import app.actions.KeyboardFocusListener;
import app.actions.MainPageTask;
import app.ads.tracking.AppConfig;
import app.draritra.vlive.ui.ConfirmClickListener;
import app.tasks.ActionRunnableAlt;
import api.CallbackFragment;
import api.PromptActionRunnable;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.points.PointRedeemFragment;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import com.synelix.commonlib.init.ACPSWebView;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.SearchFragment;
import app.ads.tracking.AppState;
import app.theme2.ThemeRegistry;
import app.theme2.DefaultThemeProvider;
import com.mikepenz.iconics.IconicsDrawable;
import app.actions.PageClickListener;
import app.actions.MainPageButtonClickListener;
import app.actions.MainPageMenuClickListener;
import comment.ui.CommentSendView;
import comment.ui.PostEventClickListener;
import content.ContentMapper;
import caldador.TweetItem;
import app.actions.ClickDispatcher;
import okhttp3.Request;
import okhttp3.Response;
import api.ApiCallback;
import api.ChannelItem;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import androidx.constraintlayout.widget.ConstraintSet;
import app.actions.EnterConfirmListener;
import app.actions.EnterNextListener;
import app.actions.EnterSearchListener;
import app.actions.HintPickerClickListener;
import app.actions.OtpFilledListener;
import app.actions.PickAccountClickListener;
import app.actions.SearchKeyListener;
import app.actions.TimedInputBlockClickListener;
import config.AppSettings;
import app.tasks.ActionRunnable;
import android.content.Intent;
import app.fennetia.sdk.FenneTiaSdk;
import com.applovin.exoplayer2.b.e0_2;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.snackbar.Snackbar;
import live.free.tv.fragments.LibraryFragment;
import android.support.v4.media.session.e_2;
import app.ads.tracking.AppLaunchEventTask;
import app.ads.tracking.ChatImageHelper;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.ChannelEpisodeEvent;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.campaign.CampaignConfigCache;
import app.campaign.DailyLoginCallback;
import app.login.AuthLogger;
import app.points.PointsStore;
import app.storage.settings.SnackbarHelper;
import events.AvatarChangedEvent;
import events.EntryEarnedEvent;
import org.greenrobot.eventbus.EventBus;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import ui.listeners.WebViewDialogCancelListener;
import ui.listeners.VerificationDialog;
import ui.listeners.CancelDialogClickListener;
import ui.listeners.DialogCancelListener;
import ui.listeners.DialogDismissClickListener;
import ui.listeners.DialogFactory;
import ui.listeners.DismissRunnableClickListener;
import ui.listeners.FakeProgressTask;
import ui.listeners.FormDialog;
import ui.listeners.FormWebViewClient;
import ui.listeners.RatingDialog;
import ui.listeners.DialogShowListener;
import live.free.tv.dialogs.LeaveAppWarningDialog;
import live.free.tv.dialogs.SchemeDialog;
import app.points.ShowDialogRunnable;
import live.free.tv.points.dialogs.RewardCampaignEnterDialog;
import live.free.tv.points.dialogs.RewardCampaignEnterIaaDialog;
import app.prefs.RatingHelper;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import butterknife.ButterKnife;
import app.info.AcpsManager;
import app.actions.NewItemsCountCallback;
import app.actions.MainPageOrientationListener;
import app.actions.MediaRouteCallback;
import app.actions.SystemUiVisibilityListener;
import app.ads.tracking.JsMessageHandler;
import app.ads.tracking.UpdateListener;
import app.ads.tracking.UrlOverrideClient;
import app.tasks2.Dimens;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.BaseBundle;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.cast.framework.CastSession;
import java.util.Calendar;
import java.util.Collections;
import live.free.tv.login.AccountUserData;
import live.free.tv.login.FastPassLogin;
import live.free.tv.player.PlayerView;
import live.free.tv.points.dialogs.CheckYourFriendDialog;
import org.greenrobot.eventbus.ThreadMode;
import api.RelatedVideoPool;
import api.RewardPointsCallback;
import api.UrlItem;
import app.actions.StartupTask;
import app.ads.SettingsRunnable;
import app.draritra.vlive.TaskRunnable;
import app.ads.tracking.AppCloseTask;
import events.ApiLoadingEvent;
import app.storage.settings.RecommendationStore;
import push.PushItem;
import push.PushMessageCallback;
import push.PushUtils;
import android.hardware.display.DisplayManager;
import android.view.ViewTreeObserver;
import com.safedk.android.utils.Logger;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.player.LivestreamPlayer;
import live.free.tv.player.YouTubePlayer;
import live.free.tv.points.PointInviteFragment;
import live.free.tv.points.RewardCampaignFragment;
import org.greenrobot.eventbus.Subscribe;
import app.actions.KeyboardHideListener;
import app.actions.MultiActionClickListener;
import app.actions.SearchSubmitTask;
import tabs.ImageHolder;
import spotlight.FortuneSpotlight;
import events.ApiErrorEvent;
import events.CommentEvent;
import events.ConnectionEvent;
import app.ui.tasks.ArgRunnable;
import comment.ui.CharCounterWatcher;
import comment.ui.CommentSubmitClickListener;
import comment.ui.EditorActionListener;
import comment.ui.RunnableClickListener;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import live.free.tv.dialogs.AdLoadingDialog;
import live.free.tv.fragments.ForumFragment;
import app.ads.AdConditions;
import app.ads.BannerNativeListener;
import app.ads.CardNativeListener;
import app.ads.ChannelInfoBannerNativeListener;
import app.ads.InterstitialManager;
import app.ads.LeaveAppNativeListener;
import app.ads.NativeAdManager;
import app.belrovia.BelroViaAdapter;
import app.comments.CommentHelper;
import events.UserProfileChangedEvent;
import events.AdConfigSyncedEvent;
import events.CommentCountEvent;
import events.CommentPostEvent;
import events.ConfigSyncedEvent;
import events.EmailVerifiedEvent;
import events.EmptyEvent;
import events.EnterAppAdEvent;
import events.FloatingButtonsEvent;
import events.FullscreenEvent;
import events.PointsUpdatedEvent;
import events.InterstitialEvent;
import events.InviterSetEvent;
import events.NicknameChangedEvent;
import events.PlayerRefreshEvent;
import events.RefreshEvent2;
import comment.ui.CommentErrorCallback;
import comment.ui.CommentUtils;
import login.FreeTokenReadyEvent;
import mediation.NativeAdHolder;
import app.ads.tracking.CommentAddTask;

// Switches between the old-user login pages (email input, fastpass, pick-account,
// verification, retry and mini) and runs the daily and news refresh tasks.
/**
 * 首页
 *
 * Main activity. Its navigation methods are gated on allowRefresh, and fullscreen email prompts
 * are built from per-key settings and added over mRootView.
 *
 * Main activity whose back handling works through overlays, the player, fragments and tabs, and
 * only offers the exit dialogs from the landing tab at the root fragment.
 *
 * Main screen activity: it applies the saved theme, sizes shared layout values, wires the action
 * bar, builds the bottom tabs from cached tab settings and, when the launching intent carries
 * "instructionSettings", lays an instruction overlay over the screen.
 */
public class MainPage extends AppCompatActivity
{
    // Runs the daily sync while the page is active; otherwise remembers that it is still due.
    public static final class DailyRefreshTask implements Runnable {
        /**
         * Held weakly so a run still queued on the static handler does not keep a finished
         * activity in memory. Once the page has been collected, run simply returns and the chain
         * ends.
         */
        public final WeakReference<MainPage> pageRef;
        public DailyRefreshTask(MainPage page) { this.pageRef = new WeakReference<>(page); }

        @Override
        public final void run(){
            MainPage page = pageRef.get(); if(page == null) return;
            // Only an active page syncs and schedules its next run. The launch sync and the video
            // progress sync both receive true exactly when getLoginMBId returns an empty string.
            if (page.isActive) {
                ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                // This reposts the instance held in the static field, not this object, a day later.
                MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, DAILY_MILLIS);
            }
            // Written on every run, active or not. It is true after a run that skipped the sync
            // and false after one that synced and rescheduled itself.
            page.checkLoading = !page.isActive;
        }
    }

    /**
     * Rebinds the news tab from the "news" entry of the cached tab settings, then queues
     * MainPageDelayedTask mode 2 on the UI thread. Like DailyRefreshTask, it reaches its page
     * through a weak reference and stops silently once the page is collected.
     */
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = this.pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    JSONObject section = SettingsCache2.getTabSettings(page.activity);
                    // newsAdInfo is the holder onCreate registers under tab id 3, so its label and
                    // icon are the views rebound here. If either view is still null, bindSection
                    // builds the tab through addTab first.
                    page.bindSection(3, page.newsAdInfo.tabLabel, page.newsAdInfo.tabIcon, section.optJSONObject("news"));
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    // Refreshes every 30 minutes while active. An inactive run ends
                    // the chain and sets newsLoading instead.
                    mainHandler.postDelayed(newsRefreshTask, NEWS_REFRESH_MILLIS);
                }
                page.newsLoading = !page.isActive;
            }
        }
    }

    // Slides the action button container's bottom margin from one value to another.
    public static final class TabMarginAnimation extends Animation {
        /**
         * Kept so every animation frame can reach the page's action button container, whose layout
         * params are rewritten below.
         */
        public final MainPage page;
        public final RelativeLayout.LayoutParams params;
        public final int from;
        public final int to;

        public TabMarginAnimation(MainPage page, RelativeLayout.LayoutParams params, int from, int to) {
            this.page = page;
            this.params = params;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear step between the two margins. Going from 0 to 200 at interpolatedTime 0.25
            // gives 0 + (int) (200 * 0.25) = 50, and at 1.0 the margin lands exactly on to. The
            // int cast drops fractions, so 0.33 of a 100-pixel span gives 33.
            params.bottomMargin = from + (int) ((to - from) * interpolatedTime);
            // Handing the same params object back through setLayoutParams is what requests a new
            // layout pass. That makes the changed margin visible on every frame of the animation.
            page.mActionButtonContainer.setLayoutParams(params);
        }
    }

    /**
     * Both task fields are static and shared by every MainPage instance. onStop and onDestroy
     * empty mainHandler, which drops any queued run of either task, so both chains stay stopped
     * until something posts them again.
     */
    public static DailyRefreshTask dailyRefreshTask;
    public static NewsRefreshTask newsRefreshTask;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that first loads
     * MainPage. setContentHidden, both refresh tasks and onCreate's delayed cast task post to it.
     * The removeCallbacksAndMessages(null) calls in onStop and onDestroy clear all of them
     * together.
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
    /**
     * Holds the fragment that showFenneTiaFragment opens. showFragment and goBackFragment treat it
     * as a portrait landing page. hideTopFragment only hides it and may show the fortune-box
     * spotlight, and refreshActionBar titles it with tab_fennetia.
     */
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
    public RelativeLayout headerLayout;
    public ImageView backImage;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public TextView badgeTextView;
    public View placeholderView;
    // Cast
    public MediaRouter mediaRouter;
    public TextView captionTextView;
    public MediaRouteSelector mediaRouteSelector;
    public TextView detailTextView;
    public RelativeLayout liveTabOverlay;
    public TextView couponBadgeText;
    /**
     * Set to this at the start of onCreate and used as the Context almost everywhere. Methods that
     * read it must not run before onCreate.
     */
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
    /**
     * True from onResume to onPause. Both refresh tasks read it to decide whether to sync now or
     * only record that the work is still owed.
     */
    public boolean isActive = true;
    /**
     * Opened in onStart and closed at the very end of onStop, after the handler is emptied. A page
     * open or tab switch requested while the activity is stopped is dropped instead of being
     * committed.
     */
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
    /**
     * The largest number of matching cast routes seen by updateCastButton since the last onStart,
     * which resets it to 0. onStop hands it to AppCloseTask with the session figures.
     */
    public int maxCastRouteCount;
    /**
     * The last value applied by setContentHidden. Comparing against it makes repeated calls with
     * the same value change nothing and post no task.
     */
    public boolean isContentHidden;

    /**
     * The last element is the front page that getCurrentFragment returns. Pages below it stay
     * added but hidden, so going back shows them again without rebuilding them. hideTopFragment is
     * the only place in this class that pops it.
     */
    public final Stack<Fragment> fragmentStack;
    // Theme Store
    public final ThemeStoreFragment themeStoreFragment;
    public final PointCenterFragment pointCenterFragment;
    public boolean isFragmentPending;
    /**
     * Tab ids whose settings carried "designerIcon" while the current theme's freeFlags entry was
     * set. applyTheme tints only those icons, and onCreate clears the set before rebuilding the
     * tab row.
     */
    public final HashSet hiddenTabIds;
    /**
     * Every tab id that bindSection has bound, filled even when the tab's settings are null.
     * applyTabStyle recolors label and icon only for tabs passed in with the highlight flag this
     * set produces.
     */
    public final HashSet highlightedTabIds;
    /**
     * Maps tab id to holder. onCreate fills it once with ids 0 to 5 and 7 to 15, each holder under
     * the number it was constructed with. A lookup of any other id, such as 6, returns null.
     */
    public final ArrayMap tabMap;
    /**
     * Each holder's constructor argument matches the key onCreate stores it under in tabMap. For
     * example, newsAdInfo is built with 3 and registered at 3, and fortuneTab is built with 10 and
     * registered at 10.
     */
    public final ImageHolder tabAccountRegistry;
    public final ImageHolder tabHomeRegistry;
    public final ImageHolder newsAdInfo;
    public final ImageHolder tabSearchRegistry;
    public final ImageHolder tabInboxRegistry;
    public final ImageHolder personalTab;
    public final ImageHolder bannerState;
    public final ImageHolder channelListState;
    public final ImageHolder couponTab;
    public final ImageHolder fragmentHolder;
    public final ImageHolder dramasTab;
    public final ImageHolder fortuneTab;
    public final ImageHolder adState;
    public final ImageHolder channelCallbacks;
    public final ImageHolder adHelper;
    /**
     * Holds the theme index, not a tab position. onCreate reads it from
     * UserSettings.getThemeIndex, and applyTheme and hideTopFragment replace it. It indexes
     * DefaultThemeProvider.freeFlags and the ThemeRegistry color and icon lookups.
     */
    public int currentTabIndex;
    public boolean isLifeComplete;
    public ReviewManager reviewManager;
    public boolean isLiveTabInflated;
    public String pendingMessage;
    public String pendingEmail;
    /**
     * Name of the old-user page showPage last put on screen: "input", "fastpass", "pickAccount",
     * "verification" or "retry". It is empty at start and after a type 3 ApiErrorEvent. showPage
     * opens the input keyboard straight away only when "input" was already current.
     */
    public String currentPage;
    public boolean isFirstLaunch;
    /**
     * Lets onResume run the old-user login check once per instance. The resume task clears it when
     * it finally runs, whether it came through fast pass or directly.
     */
    public boolean needsOldUserCheck;
    /**
     * Repeat counters for the logo shake on the email, pick-account and mini pages. Each animation
     * listener stops its logo and resets its counter at 60, 60 and 30 repeats, so a later show can
     * run the full count again.
     */
    public int emailShakeCount;
    public int pickAccountShakeCount;
    public int miniShakeCount;
    public LoginVerificationDialog loginVerificationDialog;
    public LoginInputDialog loginInputDialog;
    public LoginRetryDialog loginRetryDialog;
    /**
     * Registered in onCreate only on API 23 and later; on older devices it stays null.
     */
    public ActivityResultLauncher<String> loginPermissionLauncher;
    /**
     * True while the shared comment send view is attached to mRootView. showPromoBanner and the
     * CommentEvent handler set it and use it to skip re-adding the view. clearPushState detaches
     * the view and clears it, and onBackPressed and the comment photo result read it.
     */
    public boolean commentPhotoEnabled;
    /**
     * onDestroy unregisters these callbacks along with the receivers.
     */
    public final ComponentCallbacks2 componentCallbacks;
    public boolean isLoginShown;
    public int loginStep;
    public boolean shrinkCloseInflated;
    public boolean isLoginChecked;
    public boolean isPushHandled;
    /**
     * Posted by setContentHidden: the first 500 ms after hiding, the second at once after showing.
     * Keeping them as fields lets the next call remove whichever one is still pending.
     */
    public final MainPageDelayedTask hideContentTask;
    public final MainPageBadgeRefreshTask showContentTask;
    public boolean isTutorialShown;
    public final MainPageCleanupRunnable pageAction;
    public boolean isExitShown;
    public boolean isRestarted;

    /**
     * Each flag is true while its own view is attached: the last-push view, the playback issue
     * view and the free-entry view. showFragment and goBackFragment remove those views and clear
     * the flags whenever the front page changes.
     */
    public boolean lastPushShown;
    public boolean entryDialogShown;
    public boolean fenneTiaEntryShown;

    /**
     * Kept equal to currentTabId, since setCurrentTab assigns both together; it is -1 until a tab
     * is chosen. onStart checks it for -2, and onStop keeps it as the last browsed tab only for a
     * fixed set of ids.
     */
    public int currentTab = -1;

    /**
     * showFragment assigns Configuration.ORIENTATION_PORTRAIT and goBackFragment assigns
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. Both constants equal 1, so either path leaves the
     * same value.
     */
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    public IconicsImageView iconView;
    public TextView badgeTextView2;
    public TextView leftLabel;
    public RelativeLayout bottomBarLayout2;
    public View overlayView;
    public ImageView logoImageView;
    public OtpTextView otpInput;

    public EditText emailInput;

    public TextView emailErrorText;

    public ProgressBar emailProgressBar;

    public TextView emailSendButton;

    public TextView verificationTitleText;

    public TextView verificationSubtitleText;

    public OtpTextView otpInputView;

    public View verificationRootView;

    public View rootContentView;

    public IconicsImageView menuIconView;

    public TextView subtitleTextView;

    public boolean emailDialogShown = false;

    public boolean verificationSending = false;

    public boolean verificationShown = false;

    // 1 = portrait, 2 = landscape
    public int orientationMode = 1;

    public int currentPosition;

    public ImageHolder secondaryHolder;

    public String lastArg;

    public ViewGroup leftTabContainer;
    public ViewGroup personalButton;
    public ViewGroup centerTabContainer;
    public ViewGroup bottomTabContainer;
    public ProgressBar loadingProgressBar;
    public ProgressBar badgeProgressBar;
    public TextView countTv;
    public ProgressBar retryProgressBar;
    public ImageView leftImage;
    public ImageView badgeIconView;
    public ImageView headerImage;
    public TextView captionTextView2;
    public ViewGroup fenneTiaButton;
    public ViewGroup favoriteButton;
    public ViewGroup tabGroup;
    public ViewGroup tabBar;
    public ImageHolder pageState;
    /**
     * When set, selecting the news tab (id 3) opens a new WebFragment instead of that tab's own
     * fragment.
     */
    public boolean useWebNewsTab;

    public View promptView;
    public View bottomView;
    public ImageView logoView;
    public ImageView bannerView;

    /**
     * Tab id that counts as home for the back button; at that tab's stack root, back offers the
     * exit dialogs. onCreate presets it from lastBrowsedTabIndex or -1. bindSection then fills it
     * with the first tab bound while it is -1, and any tab marked "landing" overrides that.
     */
    public int landingSection = -1;

    public ImageHolder homeTab;
    public ImageHolder profileTab;
    public ImageHolder dramaTab;
    public ImageHolder menuTab;

    public TextView emailPlaceholderText;
    public ProgressBar emailSendProgress;
    public RelativeLayout emailSendLayout;
    public TextView newEmailPlaceholderText;
    public RelativeLayout newEmailInputLayout;
    public RelativeLayout newEmailSendLayout;
    public ImageView newEmailSendIcon;
    public ProgressBar newEmailLoadingBar;
    public TextView newEmailSendText;
    public TextView verificationMessage;
    public OtpTextView verificationPinView;
    public View retryPageView;
    public ImageView retrySendIcon;
    public TextView retryTitle;
    public EditText retryEditText;
    public TextView retryErrorText;
    public ImageView retryCloseIcon;
    public ProgressBar retrySendProgress;
    public View fastpassView;
    public EditText retryNewInput;
    public TextView fastpassTitle;
    public RelativeLayout retryNewSendLayout;
    public TextView fastpassEmailText;
    public ImageView retryNewSendIcon;
    public RelativeLayout fastpassActionLayout;
    public ProgressBar retryNewLoadingBar;
    public TextView fastpassActionText;
    public TextView retryNewSendText;
    public TextView fastpassSkipText;
    public RelativeLayout retrySendLayout;
    public ImageView pickAccountLogo;
    public TextView pickAccountMessage;
    public TextView pickAccountOrText;
    public TextView pickAccountInputText;
    public ImageView pickAccountCloseIcon;
    public FrameLayout pickAccountActionFrame;
    public TextView pickAccountActionText;
    public ImageView emailLogoImage;
    public View emailPageView;
    public TextView emailMessageText;
    /**
     * These flags mark stub pages that are already inflated and wired. A ViewStub removes itself
     * from the hierarchy when inflated, so a second inflate would fail. showPage and
     * setupOldUserMiniPage test the flags before inflating.
     */
    public boolean verificationReady = false;
    /**
     * Guards the one-time fill of tabMap in onCreate; it is set right before the puts.
     */
    public boolean isTransitioning;
    /**
     * Chooses between the newer input layout, with a separate input row, send button and rewired
     * constraints, and the older one on the email and retry pages.
     */
    public boolean useNewLayout;
    public boolean emailReady;
    public boolean fastpassReady;

    public View dividerView;
    public ImageView quaternaryImage;
    public TextView captionTextView3;
    public TextView countTextView2;
    public ProgressBar loadingBar2;

    public ProgressBar progressBar;
    public IconicsImageView iconicsImageView;
    public FrameLayout fragmentHolderFrame;
    public ImageView iconImageView;
    public View headerView;
    public ConstraintLayout containerLayout;
    public boolean isReady = false;
    public boolean isPaused = false;
    /**
     * Set in onCreate to the starting orientation unless TvUtils reports the rotation as locked;
     * otherwise it stays 0.
     */
    public int initialOrientation = 0;
    // MainPageOrientationListener state: votes for the device's natural orientation (1 portrait,
    // 2 landscape) and the run of readings toward a switch.
    public int landscapeNaturalCount;
    public int portraitNaturalCount;
    public int naturalOrientation;
    public int landscapeTicks;
    public int portraitTicks;
    public boolean hasCustomUrl;
    public boolean isDialogShown;

    public EditText emailEditText;
    public RelativeLayout emailInputLayout;
    public View otpLayout;
    public TextView inputHintText;
    public ImageView inputClearIcon;
    public IconicsImageView backIcon;
    public EditText secondInputEditText;
    public RelativeLayout secondInputLayout;
    public ProgressBar secondLoadingBar;
    public TextView secondHintText;
    public TextView actionTextView;
    public RelativeLayout inputLayout;
    public TextView inputErrorText;
    public TextView pointsTextView;
    public TextView rewardTextView;
    public FrameLayout contentFrame;
    public View badgeView;
    public boolean isBackgrounded = false;
    public long lastActionTime;
    public Runnable playbackIssueRunnable;

    public ImageView iconBoxView;
    /**
     * Height of one tab in pixels. It is read from R.dimen.tab_height the first time addTab runs
     * and reused afterwards.
     */
    public int tabHeight;
    public MainPageBadgeRefreshTask navigationListener;
    /**
     * Enabled in onCreate and disabled in onDestroy; the field keeps the same listener reachable
     * so it can be turned off.
     */
    private MainPageOrientationListener orientationListener;
    private MediaRouteCallback mediaRouteCallback;

    /**
     * 24 hours in milliseconds, 86,400,000. It is also the one-day step for the evening alarms and
     * the check-in rules.
     */
    private static final long DAILY_MILLIS = 60L * 60 * 24 * 1000;
    /**
     * 30 minutes in milliseconds, 1,800,000, the spacing between news refresh runs.
     */
    private static final long NEWS_REFRESH_MILLIS = 30L * 60 * 1000;
    public ViewGroup sectionBar;

    /**
     * Set to true whenever a PointsUpdatedEvent arrives.
     */
    public boolean hasReceivedEvent;

    public boolean isRefresh2Registered;

    /**
     * Only creates state that needs no Context. The activity has no window or resources yet, so
     * views, tabs and listeners are wired later in onCreate.
     */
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
        tabAccountRegistry = new ImageHolder(7);
        tabHomeRegistry = new ImageHolder(0);
        newsAdInfo = new ImageHolder(3);
        tabSearchRegistry = new ImageHolder(4);
        tabInboxRegistry = new ImageHolder(12);
        personalTab = new ImageHolder(13);
        bannerState = new ImageHolder(1);
        channelListState = new ImageHolder(5);
        couponTab = new ImageHolder(2);
        fragmentHolder = new ImageHolder(9);
        dramasTab = new ImageHolder(11);
        fortuneTab = new ImageHolder(10);
        adState = new ImageHolder(14);
        channelCallbacks = new ImageHolder(15);
        adHelper = new ImageHolder(8);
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
        // Reports low memory to analytics and empties the image cache on every trim level;
        // configuration changes are ignored here.
        componentCallbacks = new ComponentCallbacks2() {
            @Override
            public final void onLowMemory() {
                Analytics.postMappedEvent(MainPage.this.activity, "onLowMemory", null);
            }

            @Override
            public final void onTrimMemory(int level) {
                // The image loader's memory cache is emptied.
                com.bumptech.glide.Glide.get(MainPage.this).clearMemory();
            }

            @Override
            public final void onConfigurationChanged(Configuration configuration) {}
        };
        isLoginShown = false;
        loginStep = 0;
        shrinkCloseInflated = false;
        isLoginChecked = false;
        isPushHandled = false;
        // The mode numbers select what each shared task class does. setContentHidden posts these
        // two instances, and the same classes appear elsewhere with other modes.
        hideContentTask = new MainPageDelayedTask(this, 0);
        showContentTask = new MainPageBadgeRefreshTask(this, 0);
        isTutorialShown = false;
        pageAction = new MainPageCleanupRunnable(this, 0);
        isExitShown = false;
        isRestarted = false;
    }

    /**
     * Handles the send action of a fullscreen email prompt. A malformed address shows the generic
     * "error" message, and a blacklisted domain shows its own message. An unused address is
     * registered, with a spinner replacing the button. An address already used closes the prompt
     * with a close event instead of sending it again.
     */
    public static void submitFullscreenInput(MainPage page, EditText inputText, TextView errorView, ProgressBar progressBar,
            TextView submitView, String key, View inputLayout) {
        // The text is trimmed first, so leading or trailing spaces never make a valid address fail
        // the check.
        String code = inputText.getText().toString().trim();
        if (TvUtils.isValidEmail(code)) {
            // A well-formed code whose domain AppConfig blacklists shows its specific error message.
            if (AppConfig.isEmailDomainBlacklisted(page.activity, code)) {
                errorView.setText(AppConfig.getEmailError(page.activity, code));
                errorView.setVisibility(View.VISIBLE);
            } else if (!TvUtils.isCodeUsed(page.activity, TvUtils.normalizeCode(code))) {
                progressBar.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.INVISIBLE);
                // The FullscreenEvent handler works on these same prompt views. It either removes
                // the prompt, or on failure puts the send button back in place of this spinner.
                ApiClient.registerEmsContact(page.activity, code, key, "fullscreen", null);
            } else {
                Analytics.logCloseEvent(page.activity, key, "fullscreen");
                Analytics.postStringTaskThree(page.activity, key, "input", "close");
                // The FullscreenEvent handler clears the same flag when it removes a prompt, so
                // both ways of closing leave it false.
                AppConfig.suppressPopUps = false;
                TvUtils.hideKeyboard(page.activity, inputText);
                page.mRootView.removeView(inputLayout);
            }
        } else {
            errorView.setText(AppConfig.getEmailMessage(page.activity, "error"));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only turns buttons on, never off, so it relies on the bar having been cleared first, as
     * refreshActionBar does. Missing keys take the defaults given to optBoolean. BelroVia shows
     * unless its key is false; every other button shows only when its key is true.
     */
    public static void applyActionBarSettings(MainPage page, JSONObject settings) {
        // The favorite button appears only on the root page, when the stack holds at most one
        // fragment.
        if (settings.optBoolean("shouldShowFavorite", false) && page.fragmentStack.size() <= 1) {
            page.mActionBarFavoriteButton.setVisibility(View.VISIBLE);
        }
        if (settings.optBoolean("shouldShowBelroVia", true)) {
            page.mActionBarBelroViaButton.setVisibility(View.VISIBLE);
        }
        if (settings.optBoolean("shouldShowSearch", false)) {
            page.mActionBarSearchButton.setVisibility(View.VISIBLE);
        }
        if (settings.optBoolean("shouldShowPersonal", false)) {
            page.mActionBarPersonalButton.setVisibility(View.VISIBLE);
        }
        if (settings.optBoolean("shouldShowLeftPersonal")) {
            page.mActionBarLeftPersonalButton.setVisibility(View.VISIBLE);
        }
        if (settings.optBoolean("shouldShowCoupon")) {
            page.mActionBarCouponButton.setVisibility(View.VISIBLE);
            // Showing the coupon button also settles its badge from showCouponBadgeInterval.
            page.updateCouponBadge();
        }
        if (settings.optBoolean("shouldShowForum")) {
            page.mActionBarForumButton.setVisibility(View.VISIBLE);
        }
        // The fortune box needs both an enabled manager and the "shouldShowFennetia" flag. With a
        // reward ready the button shakes; otherwise a badge left pending may be shown again.
        if (app.fennetia.gift.FenneTiaManager.getInstance().isEnabled(page.activity) && settings.optBoolean("shouldShowFennetia")) {
            page.mActionBarFenneTiaButton.setVisibility(View.VISIBLE);
            if (app.fennetia.gift.FenneTiaManager.getInstance().rewardReady) {
                app.fennetia.gift.FenneTiaManager manager = app.fennetia.gift.FenneTiaManager.getInstance();
                MainPage activity = page.activity;
                // The "popUp" style runs the five-second shake and tints the button yellow, and
                // the isShaking check keeps a running animation from restarting. Any other style
                // runs the short shake and also shows the badge.
                if (manager.rewardStyle.equals("popUp")) {
                    if (manager.canShake() && !manager.isShaking) {
                        Animation animation = AnimationUtils.loadAnimation(activity,
                                live.free.tv_jp.R.anim.fennetia_shake_5s);
                        animation.setAnimationListener(new app.fennetia.gift.RewardAnimationListener(manager, activity));
                        manager.buttonView.startAnimation(animation);
                        TvUtils.tintImage((ImageView) manager.buttonView, activity.getResources().getColor(live.free.tv_jp.R.color.freetv_yellow));
                    }
                } else if (manager.canShake()) {
                    Animation animation = AnimationUtils.loadAnimation(activity, live.free.tv_jp.R.anim.shake);
                    animation.setAnimationListener(new app.fennetia.gift.AnimationStateListener(manager));
                    manager.buttonView.startAnimation(animation);
                    // showBadge, the button's badge tag and the badge view are set together, so
                    // code reading either the tag or the manager sees the same state.
                    manager.showBadge = true;
                    manager.buttonView.setTag(live.free.tv_jp.R.id.view_tag_badge, Boolean.TRUE);
                    manager.badgeView.setVisibility(View.VISIBLE);
                    TvUtils.tintImage((ImageView) manager.buttonView, activity.getResources().getColor(live.free.tv_jp.R.color.freetv_yellow));
                }
            } else if (app.fennetia.gift.FenneTiaManager.getInstance().showBadge) {
                app.fennetia.gift.FenneTiaManager manager = app.fennetia.gift.FenneTiaManager.getInstance();
                if (manager.canShake() && manager.buttonView.getVisibility() == View.VISIBLE) {
                    manager.badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise both pending tasks are removed first, so
     * after quick hide, show, hide calls only the last transition's task still runs. Hiding posts
     * hideContentTask after 500 ms; showing posts showContentTask at once.
     */
    public static void setContentHidden(MainPage page, boolean hidden) {
        if (hidden != page.isContentHidden) {
            page.isContentHidden = hidden;
            Handler handler = MainPage.mainHandler;
            MainPageDelayedTask hideTask = page.hideContentTask;
            handler.removeCallbacks(hideTask);
            MainPageBadgeRefreshTask showTask = page.showContentTask;
            handler.removeCallbacks(showTask);
            if (page.isContentHidden) {
                page.mMainContainer.setVisibility(View.GONE);
                page.mTabLinearLayout.setVisibility(View.GONE);
                handler.postDelayed(hideTask, 500L);
            } else {
                page.mMainContainer.setVisibility(View.VISIBLE);
                page.mTabLinearLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(showTask, 0L);
            }
        }
    }

    /**
     * Inflates the shrink-player close view once and caches its icon and text. The flag guards it
     * because a ViewStub cannot be inflated twice.
     */
    public static void inflateShrinkCloseView(MainPage page) {
        if (!page.shrinkCloseInflated) {
            page.shrinkCloseView = page.mShrinkPlayerCloseViewStub.inflate();
            page.shrinkCloseImage = (IconicsImageView) page.shrinkCloseView
                    .findViewById(live.free.tv_jp.R.id.main_player_shrink_close_img);
            page.shrinkCloseText = (TextView) page.shrinkCloseView.findViewById(live.free.tv_jp.R.id.main_player_shrink_close_tv);
            page.shrinkCloseInflated = true;
        }
    }

    /**
     * Keeps the cast button in the floating row in step with the available routes. It is removed
     * when casting is off, when onCreate set up no MediaRouter, on comment screens, or when no
     * route matches. Otherwise it is added once at the front, and its icon shows whether a second
     * display is connected.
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
        // A pager is resolved to the page it shows, or to null when the pager is detached or its
        // index is past the list. This lets the comment-screen test below see the real visible
        // page; an index of 3 with three pages gives null.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof VectorPagerFragment) {
            VectorPagerFragment pagerFragment = (VectorPagerFragment) fragment;
            if (pagerFragment.isAdded()) {
                ArrayList list = pagerFragment.pageFragments;
                int size = list.size();
                int index = pagerFragment.currentTabIndex;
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
                && !(fragment instanceof live.free.tv.fragments.CommentReplyFragment)) {
            int routeCount = 0;
            // Only routes matching the remote-playback selector count. With three routes of which
            // two match, routeCount is 2, the button shows, and maxCastRouteCount becomes at least
            // 2.
            for (MediaRouter.RouteInfo info : mediaRouter.getRoutes()) {
                if (info.matchesSelector(mediaRouteSelector)) {
                    routeCount++;
                }
            }
            maxCastRouteCount = Math.max(maxCastRouteCount, routeCount);
            if (routeCount > 0) {
                // Added at index 0, so the cast button sits before the share and forum buttons,
                // which are appended at the end of the row.
                if (mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl) == null) {
                    View view = LayoutInflater.from(activity).inflate(live.free.tv_jp.R.layout.main_action_button_cast, null);
                    view.setId(live.free.tv_jp.R.id.main_action_button_cast_cl);
                    view.setOnClickListener(new MainPageSettingsClickListener(this, 1));
                    mActionButtonContainer.addView(view, 0);
                }
                View view = mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl);
                if (view != null) {
                    ImageView castIcon = (ImageView) view.findViewById(live.free.tv_jp.R.id.main_action_button_cast_iv);
                    // Shows the connected icon when the display manager reports two or more
                    // displays, the same test isExternalDisplayConnected applies.
                    if (isExternalDisplayConnected()) {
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
     * Opens a channel page and returns null when navigation is blocked. If the
     * channelInfoInterstitial placement is on and an ad is ready, opening is left to the pending
     * task given to the interstitial manager. Otherwise the page opens at once, with a snackbar
     * and, if configured, the fullscreen email prompt. Either way, the new fragment is returned
     * right away.
     */
    public final ChannelInfoFragment openChannelInfo(api.ChannelItem channel, String source) {
        if (!allowRefresh) {
            return null;
        }
        ChannelInfoFragment fragment = new ChannelInfoFragment();
        fragment.channel = channel;
        fragment.source = source;
        // When the current tab resets its sub-page on back, this page is remembered as that tab's
        // sub-fragment. If some page is already on the stack, selectTab reopens it on the next
        // switch to the tab. goBackFragment turns that off again when a channel page is left.
        ImageHolder tabEntry = (ImageHolder) tabMap.getOrDefault(currentTabId, null);
        if (tabEntry.resetSubFragmentOnBack) {
            tabEntry.subFragment = fragment;
            if (fragmentStack.size() >= 1) {
                tabEntry.showSubFragment = true;
            }
        }
        // openTask is either run directly in the branches below or wrapped, together with the
        // fragment, into the pending task the interstitial manager holds.
        tasks.DispatchRunnable openTask = new tasks.DispatchRunnable(10, this, fragment);
        if (app.ads.AdConditions.isEnabled(this.activity, "channelInfoInterstitial")) {
            Analytics.postHashMapEvent(this.activity, "channelInfo", null);
            if (app.ads.InterstitialManager.getInstance().isAdReady(this.activity, "channelInfoInterstitial")) {
                app.ads.InterstitialManager.getInstance().pendingTask = new tasks.DispatchRunnable(11, fragment, openTask);
                app.ads.InterstitialManager.getInstance().requestAd(this.activity, "channelInfoInterstitial", "channelInfo");
            } else {
                // The no-ad branch runs in this order: snackbar with ems_block_ad_message, an
                // optional fullscreen prompt, the manager's showAd call, and only then the page
                // open.
                app.storage.settings.SnackbarHelper.getInstance();
                Context context = this.activity;
                String message = context.getString(live.free.tv_jp.R.string.ems_block_ad_message);
                app.storage.settings.SnackbarHelper.showMessageSnackbar(context, message);
                // The fullscreen email screen, behind the loading spinner when shouldShowLoading holds or
                // at once otherwise, is shown in addition to opening the screen, not instead of
                // it.
                if (AppConfig.shouldShowPopUp(this.activity, "channelInfoEnterFullscreen", false)) {
                    if (AppConfig.shouldShowLoading(this.activity, "channelInfoEnterFullscreen")) {
                        showLoadingThenOpen("channelInfoEnterFullscreen", "channelInfo", "");
                    } else {
                        showFullscreenEmail("channelInfoEnterFullscreen", "channelInfo", "");
                    }
                }
                app.ads.InterstitialManager.getInstance().showAd(this.activity, "channelInfoInterstitial");
                openTask.run();
            }
        } else {
            // The same steps as the no-ad branch above, minus the interstitial call: snackbar,
            // optional fullscreen prompt, then the page opens.
            app.storage.settings.SnackbarHelper.getInstance();
            Context context = this.activity;
            String message = context.getString(live.free.tv_jp.R.string.ems_block_ad_message);
            app.storage.settings.SnackbarHelper.showMessageSnackbar(context, message);
            if (AppConfig.shouldShowPopUp(this.activity, "channelInfoEnterFullscreen", false)) {
                if (AppConfig.shouldShowLoading(this.activity, "channelInfoEnterFullscreen")) {
                    showLoadingThenOpen("channelInfoEnterFullscreen", "channelInfo", "");
                } else {
                    showFullscreenEmail("channelInfoEnterFullscreen", "channelInfo", "");
                }
            }
            openTask.run();
        }
        return fragment;
    }

    /**
     * This builds a ChannelItem from a JSON object holding only "_id", then goes through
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
            openChannelInfo(new api.ChannelItem(channelJson), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the comment history for one message. The fragment gets the current tab's name, the id
     * as messageId, and a config of type "commentHistory" carrying the same uuid.
     */
    public final void openCommentHistory(String uuid) {
        if (!allowRefresh) {
            return;
        }
        live.free.tv.fragments.CommentHistoryFragment historyFragment = new live.free.tv.fragments.CommentHistoryFragment();
        String tabName = TvUtils.getTabName(currentTabId);
        historyFragment.config.tab = tabName;
        historyFragment.messageId = uuid;
        JSONObject params = new JSONObject();
        try {
            params.put("type", "commentHistory");
            params.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        historyFragment.setConfig(params);
        showFragment(historyFragment, true);
    }

    /**
     * Opens a comment list for targetId, tagged with the current tab's name. The fragment receives
     * position plus one, so list position 0 is passed as 1. extraParams replaces the fragment's
     * own value only when one is given.
     */
    public final void openComments(String targetId, String title, int position, boolean showInput, JSONObject extraParams) {
        if (!allowRefresh) {
            return;
        }
        live.free.tv.fragments.CommentFragment commentFragment = new live.free.tv.fragments.CommentFragment();
        String tabName = TvUtils.getTabName(currentTabId);
        commentFragment.config.tab = tabName;
        commentFragment.position = position + 1;
        commentFragment.fromList = true;
        commentFragment.targetId = targetId;
        commentFragment.title = title;
        commentFragment.showInput = showInput;
        if (extraParams != null) {
            commentFragment.extraParams = extraParams;
        }
        showFragment(commentFragment, true);
    }

    /**
     * Opens a reply view built on CommentFragment. A "commentReply" config names the thread and
     * messageId, isReply is set, and the comment is bound before the page is pushed.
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
        commentFragment.config.tab = tabName;
        commentFragment.setRequestParams(params);
        commentFragment.isReply = true;
        commentFragment.setComment(activity, comment);
        showFragment(commentFragment, true);
    }

    /**
     * Opens the reply page one nesting level below the tweet it answers. needsReload is handed on
     * unchanged and the root comment is bound before the push.
     */
    public final void showCommentReplyFragment(boolean needsReload, JSONObject tweet, JSONObject commentThread,
            String parentCommentId) {
        if (!allowRefresh)
            return;

        live.free.tv.fragments.CommentReplyFragment fragment = new live.free.tv.fragments.CommentReplyFragment();
        JSONObject config = new JSONObject();
        try {
            config.put("type", "commentReply");
            config.put("commentThread", commentThread);
            config.put("messageId", parentCommentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tabName = TvUtils.getTabName(currentTab);
        fragment.needsReload = needsReload;
        fragment.config.tab = tabName;
        fragment.setConfig(config);
        // A tweet with tweetLevel 2 opens a page at level 3, and a tweet without the key counts as
        // 0, giving 1. tweetLevelCalculated marks the level as already set.
        fragment.tweetLevel = tweet.optInt("tweetLevel") + 1;
        fragment.tweetLevelCalculated = true;
        fragment.bindRootComment2(activity, tweet);
        showFragment(fragment, true);
    }

    /**
     * Opens a thread page for config. messageId becomes the target comment and showReply is handed
     * on as pendingRefresh.
     */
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
        fragment.config.tab = tabName;
        fragment.setConfig(conf);
        fragment.targetCommentId = messageId;
        fragment.pendingRefresh = showReply;
        showFragment(fragment, true);
    }

    /**
     * Opens a forum page whose config carries type "forum" and the forum id, tagged with the
     * current tab's name.
     */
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
        fragment.config.tab = tabName;
        fragment.setConfig(config);
        showFragment(fragment, true);
    }

    /**
     * Central navigation step. With needsBackButton true, the page is pushed over the current
     * ones, which are hidden and kept. With false, the stack is emptied first, as a tab switch
     * does, so the new page becomes the only one. A null fragment, or a call while navigation is
     * blocked, is ignored.
     */
    public final void showFragment(Fragment fragment, final boolean needsBackButton) {
        if (!allowRefresh)
            return;

        if (fragment == null) {
            return;
        }
        final Fragment current = getCurrentFragment();

        // The page being covered reports its view statistics first. The same four-way chain also
        // runs in goBackFragment and onPause.
        if (current instanceof VectorFragment) {
            VectorFragment vectorFragment = (VectorFragment) current;
            vectorFragment.sendViewStats();
        } else if (current instanceof VectorPagerFragment) {
            VectorPagerFragment vectorFragment = (VectorPagerFragment) current;
            vectorFragment.notifyCurrentPageVisible();
        } else if (current instanceof BelroViaFragment) {
            BelroViaFragment belroViaFragment = (BelroViaFragment) current;
            belroViaFragment.reportPageParams();
        } else if (current instanceof ChannelInfoFragment) {
            ChannelInfoFragment channelInfoFragment = (ChannelInfoFragment) current;
            channelInfoFragment.reportPageAnalytics();
        }

        // Going from one web page to another clears the shared WebViewHistory before the new one
        // shows.
        boolean checkWebFragment = fragment instanceof WebFragment && current instanceof WebFragment;
        if (checkWebFragment) {
            WebFragment.WebViewHistory.clear();
        }

        // Any open keyboard is closed for the view holding focus before the page changes.
        if (getCurrentFocus() != null) {
            TvUtils.hideKeyboard(activity, getCurrentFocus());
        }

        // Overlays tied to the old page are torn down: the comment send box, the last-push view,
        // the playback issue view and the free-entry view. Nothing is torn down when the stack is
        // empty.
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
        // When the stack is emptied, hideTopFragment decides for each popped page whether it is
        // only hidden for reuse or removed.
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
        // A fragment still held by another FragmentManager is removed there synchronously first,
        // because one fragment cannot be added to two managers. One already held by this manager
        // is simply shown again.
        if (fragment.isAdded()) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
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
        // executePendingTransactions applies the change now instead of on a later loop pass. The
        // orientation, channel page and action bar steps below therefore work on views already in
        // place.
        fm.executePendingTransactions();

        // Landing pages are currentFragment, PointHistoryFragment and PersonalFragment. Showing
        // one closes the player and sets it to portrait.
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

        // Floating buttons and the action bar both depend on the front page, so they are rebuilt
        // after every navigation.
        updateActionButtons();
        refreshActionBar();
    }

    /**
     * Shows the coupon badge once the configured interval, in seconds, has passed since
     * firstTimeSwitchCoupon. With an interval of 600 and the first switch at 1,000 s, a call at
     * 1,500 s hides it (500 ≤ 600) and one at 1,700 s shows it. A missing interval key hides it; a
     * missing first switch time counts from 0, so nearly any interval has already passed.
     */
    public final void updateCouponBadge() {
        JSONObject config = SettingsCache2.getActionBarSettings(activity);
        if (!config.has("showCouponBadgeInterval")) {
            mActionBarCouponButtonBadge.setVisibility(View.GONE);
            return;
        }
        long firstSwitchTime = SettingsCache.getLongValue(0L, "firstTimeSwitchCoupon", activity);
        long now = System.currentTimeMillis() / 1000;
        long interval = now - firstSwitchTime;
        if (interval <= config.optLong("showCouponBadgeInterval")) {
            mActionBarCouponButtonBadge.setVisibility(View.GONE);
        } else {
            mActionBarCouponButtonBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the comment, share and forum buttons. All three are removed first. They stay off
     * while the player is up with interaction disabled and not loading; otherwise they are rebuilt
     * from the current vector data's floatingButtons.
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
                // Each "share" entry calls addShareButton, and each "forum" entry with a non-empty
                // forum id adds the forum button once. Later forum entries only replace its click
                // listener, so the last one wins.
                for (int i = 0; i < buttons.length(); i++) {
                    final JSONObject button = buttons.optJSONObject(i);
                    String type = button.optString("type");
                    if (type.equals("share")) {
                        addShareButton();
                        continue;
                    }
                    if (type.equals("forum")
                            && TvUtils.isNotNullOrEmpty(button.optString("forum"))) {
                        View forumBtn = mActionButtonContainer.findViewById(R.id.main_action_button_forum_cl);
                        if (forumBtn == null) {
                            forumBtn = LayoutInflater.from(activity).inflate(R.layout.main_action_button_forum, null);
                            forumBtn.setId(R.id.main_action_button_forum_cl);
                            mActionButtonContainer.addView(forumBtn);
                        }
                        forumBtn.setOnClickListener(new app.draritra.vlive.ui.MainPageActionClickListener(2, this, button));
                    }
                }
                // A loaded vector gets the share button even without a "share" entry.
                // addShareButton reuses an existing button, so calling it again adds nothing.
                if (data.loaded) {
                    addShareButton();
                }
            }
        }
    }

    /**
     * Opens the fortune-box page and clears its badge. Coming from "tab", it switches to tab 8 and
     * replaces the stack; any other source pushes it over the current page. It returns early when
     * navigation is blocked or no fortune-box fragment is set.
     */
    public final void showFenneTiaFragment(String from, boolean clearStack) {
        if (!allowRefresh)
            return;
        if (currentFragment == null) {
            return;
        }
        // pageType and from are sent as activity params before any navigation happens.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageType", "fennetia");
        params.put("from", from);
        Analytics.postActivityParams(activity, params);
        // Subscribes to the "fennetia_entered" messaging topic on every entry; subscribing again
        // to the same topic is allowed.
        FirebaseMessaging.getInstance().subscribeToTopic("fennetia_entered");
        if (from.equals("tab")) {
            // The tab switch event fires only when tab 8 was not already current.
            if (currentTab != 8) {
                Analytics.getHandler(activity).post(new TabSwitchEvent(activity, "fennetia", clearStack));
            }
            setCurrentTab(8);
            showFragment(currentFragment, false);
        } else {
            showFragment(currentFragment, true);
        }

        // The rule dialog is shown once: its flag is cleared just before the onboarding dialog
        // opens with the first gift. A null gift list leaves the flag set for a later entry.
        if (BadgeState.shouldShowFenneTiaRuleDialog(activity)) {
            List<GiftListResult.GiftListItem> items = FenneTiaManager.getInstance().gifts;
            if (items != null) {
                BadgeState.setFenneTiaRuleDialogShown(activity, Boolean.FALSE);
                // Show onboarding.
                new FenneTiaOnboardingDialog(activity, items.get(0)).show();
            }
        }
        FenneTiaManager.getInstance()
                .refreshBadge(activity);
        // Clear the fortune box badge.
        FenneTiaManager manager = FenneTiaManager.getInstance();
        // A shown badge is hidden and its tag reset. lastFenneTiaBadgeTime is written only if the
        // badge had really been shown, so it records when a visible badge was dismissed.
        if (manager.hasBadge()) {
            if (manager.badgeShown) {
                GuidePrefs.setLong(Long.valueOf(System.currentTimeMillis()), "lastFenneTiaBadgeTime", activity);
            }
            manager.badgeShown = false;
            manager.buttonView.setTag(R.id.view_tag_badge, Boolean.FALSE);
            manager.badgeView.setVisibility(View.GONE);
        }
        // Written on every entry, including entries that find no badge.
        GuidePrefs.setLong(System.currentTimeMillis(), "showFenneTiaEnterDialogTimestamp", activity);
    }

    /**
     * Settings come from the ems object stored under arg. Texts fall back to AppConfig helpers and
     * string resources named after arg. Every style key is read again from
     * UserSettings.getEmsSettings, and a missing object leaves each style at its empty default.
     * type becomes pendingEmail, the key onBackPressed uses for the close rule.
     */
    public final void showFullscreenEmail(final String arg, final String type, final String message) {
        // The random pop-up switches to its "over max" texts once it was shown more often than allowed
        boolean overCount = false;
        if (arg.equals("randomPopUp")) {
            JSONObject emsSettings = UserSettings.getEmsSettings(activity);
            if (!(emsSettings.optJSONObject("randomPopUp") == null || !emsSettings.optJSONObject("randomPopUp").optBoolean("enable"))) {
                JSONArray conditions = emsSettings.optJSONObject("randomPopUp").optJSONArray("conditions");
                if (conditions != null) {
                    // Only the first condition holding a "count" object decides. With maxShowCount
                    // 5, which is also the default, a recorded showTime of 6 picks the over-max
                    // texts while 5 does not.
                    for (int i = 0; i < conditions.length(); i++) {
                        JSONObject item = conditions.optJSONObject(i);
                        if (item.optJSONObject("count") != null) {
                            int maxShowCount = item.optJSONObject("count").optInt("maxShowCount", 5);
                            if (AppConfig.getConditions(activity).optJSONObject("randomPopUp").optInt("showTime") > maxShowCount) {
                                overCount = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Inflated without a parent; it gets its size and centering rule only when added to
        // mRootView at the end.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_fullscreen_edit_email, null);
        RoundedImageView background = dialogView.findViewById(R.id.fullscreen_edit_email_background_iv);
        ConstraintLayout rootView = dialogView.findViewById(R.id.fullscreen_edit_email_root_view);
        ImageView headerIcon = dialogView.findViewById(R.id.fullscreen_edit_email_header_icon_iv);
        ImageView logoIcon = dialogView.findViewById(R.id.fullscreen_edit_email_logo_iv);
        TextView titleView2 = dialogView.findViewById(R.id.fullscreen_edit_email_title_tv);
        TextView subtitleView = dialogView.findViewById(R.id.fullscreen_edit_email_subtitle_tv);
        TextView contentView = dialogView.findViewById(R.id.fullscreen_edit_email_content_tv);
        TextView noticeView = dialogView.findViewById(R.id.fullscreen_edit_email_notice_tv);
        EditText input = dialogView.findViewById(R.id.fullscreen_edit_email_et);
        TextView errorText = dialogView.findViewById(R.id.fullscreen_edit_email_error_tv);
        TextView contentTextView = dialogView.findViewById(R.id.fullscreen_edit_email_description_tv);
        ProgressBar progress = dialogView.findViewById(R.id.fullscreen_edit_email_loading_pb);
        TextView sendButton = dialogView.findViewById(R.id.fullscreen_edit_email_send_btn);
        ImageView closeButton = dialogView.findViewById(R.id.fullscreen_edit_email_close_btn);
        LinearLayout contentLayout = dialogView.findViewById(R.id.fullscreen_edit_email_content_ll);
        // Each read returns an empty string, false or 0 when there is no settings object for arg,
        // which leaves that view at its layout default.
        String backgroundName = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("background") : "";
        String backgroundColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("backgroundColor") : "";
        String imageName = AppConfig.getHeaderImage(activity, arg);
        boolean showLogoIcon = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("showLogo") : false;
        String hintText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("hintMessage") : "";
        String titleText = "";
        String colorTitle = "";
        int titleTextSize = 0;
        if (!overCount) {
            titleText = AppConfig.getEmailTitle(activity, arg);
            colorTitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("titleColor") : "";
            titleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("titleFontSize") : 0;
        } else {
            JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
            if (json != null && !"".equals(json.optString("overMaxTitle"))) {
                titleText = json.optString("overMaxTitle");
            } else {
                // The fallback is the string resource named email_<arg>_title, for example
                // email_scheme_title for arg "scheme". The same naming serves _message and
                // _channelMessage below.
                int titleId = activity.getResources().getIdentifier("email_" + arg + "_title", "string", activity.getPackageName());
                titleText = (String) activity.getResources().getText(titleId);
            }
            colorTitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("titleColor") : "";
            titleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("titleFontSize") : 0;
        }
        String subtitleText = "";
        String colorSubtitle = "";
        int subtitleTextSize = 0;
        if (!overCount) {
            subtitleText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitle") : "";
            colorSubtitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitleColor") : "";
            subtitleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("subtitleFontSize") : 0;
        } else {
            subtitleText = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("overMaxSubtitle") : "";
            colorSubtitle = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("subtitleColor") : "";
            subtitleTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("subtitleFontSize") : 0;
        }
        String messageText;
        // Only channelEndFromHistory uses its own template and formats message into it. A template
        // "Continue %s?" with message "News" gives "Continue News?".
        if (arg.equals("channelEndFromHistory")) {
            JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
            if (json != null && !"".equals(json.optString("channelMessage"))) {
                messageText = json.optString("channelMessage");
            } else {
                int messageId = activity.getResources().getIdentifier("email_" + arg + "_channelMessage", "string", activity.getPackageName());
                messageText = (String) activity.getResources().getText(messageId);
            }
            messageText = String.format(messageText, message);
        } else {
            if (!overCount) {
                messageText = AppConfig.getEmailMessage(activity, arg);
            } else {
                JSONObject json = UserSettings.getEmsSettings(activity).optJSONObject(arg);
                if (json != null && !"".equals(json.optString("overMaxMessage"))) {
                    messageText = json.optString("overMaxMessage");
                } else {
                    int messageId = activity.getResources().getIdentifier("email_" + arg + "_message", "string", activity.getPackageName());
                    messageText = (String) activity.getResources().getText(messageId);
                }

            }
        }

        JSONArray messageArray = null;
        if (!overCount) {
            messageArray = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optJSONArray("messageList") : null;
        } else {
            messageArray = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optJSONArray("overMaxMessageList") : null;
        }
        String itemColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("messageListIconColor") : "";
        String messageColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("messageColor") : "";
        // The line spacing multiplier defaults to 1, and 1 leaves the layout's spacing untouched.
        // Only other values are applied.
        float messageLineSpacing = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? (float)UserSettings.getEmsSettings(activity).optJSONObject(arg).optDouble("messageLineSpacing", 1) : 1;
        int messageTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("messageFontSize") : 0;
        boolean hideMessage = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("hideMessage") : false;

        String noticeText = AppConfig.getEmailNotice(activity, arg);
        String noticeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("noticeColor") : "";
        int noticeTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("noticeFontSize") : 0;
        String positiveMessage = AppConfig.getEmailPositiveMessage(activity, arg);
        String positiveMessageColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("positiveMessageColor") : "";
        String positiveColor = AppConfig.getPositiveColor(activity, arg);
        int positiveTextSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("positiveFontSize") : 0;
        String negativeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("negativeColor") : "";
        String errorColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("errorColor") : "";
        String inputStrokeColor = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optString("inputStrokeColor") : "";
        int inputStrokeWidth = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("inputStrokeWidth") : 0;
        // Share of the screen the prompt covers in each direction; 1 fills the screen.
        double scale = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optDouble("scale", 1) : 1;
        boolean closeEnabled = AppConfig.isCloseEnabled(activity, arg);
        boolean messageAbove = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optBoolean("messageAbove", true) : true;

        // A drawable name takes precedence over a color. An unknown name (resource id 0) keeps the
        // layout's background, and the color is used only when no name is set at all.
        if (!backgroundName.isEmpty()) {
            int id = activity.getResources().getIdentifier(backgroundName, "drawable", activity.getPackageName());
            if (id != 0) {
                background.setImageDrawable(activity.getDrawable(id));
                int radius = TvUtils.dpToPx(activity, 15);
                background.setCornerRadius(radius);
            }
        } else {
            if (!backgroundColor.isEmpty()) {
                background.setImageDrawable(null);
                background.setBackground(null);
                background.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
        // The header image is looked up as a drawable first and then as a mipmap. It stays hidden
        // when neither exists.
        if (!imageName.isEmpty()) {
            int id = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
            if (id == 0) {
                id = activity.getResources().getIdentifier(imageName, "mipmap", activity.getPackageName());
            }
            if (id != 0) {
                headerIcon.setImageDrawable(activity.getDrawable(id));
                String headerImageColor = AppConfig.getHeaderImageColor(activity, arg);
                if (!headerImageColor.isEmpty()) {
                    TvUtils.tintImage(headerIcon, Color.parseColor(headerImageColor));
                }

                int headerImageSize = UserSettings.getEmsSettings(activity).optJSONObject(arg) != null ? UserSettings.getEmsSettings(activity).optJSONObject(arg).optInt("headerImageSize") : 0;
                // headerImageSize is in dp and applied to both sides; 0 keeps the layout size.
                if (headerImageSize > 0) {
                    headerIcon.getLayoutParams().width = TvUtils.dpToPx(activity, headerImageSize);
                    headerIcon.getLayoutParams().height = TvUtils.dpToPx(activity, headerImageSize);
                }
                headerIcon.setVisibility(View.VISIBLE);
            }
        }
        if (showLogoIcon) {
            logoIcon.setVisibility(View.VISIBLE);
        }
        TvUtils.setTextOrHide(titleView2, titleText);
        if (!colorTitle.isEmpty()) {
            titleView2.setTextColor(Color.parseColor(colorTitle));
        }
        if (titleTextSize > 0) {
            titleView2.setTextSize(titleTextSize);
        }
        // A shown subtitle also gives the title 20 dp side padding and 5 dp top padding, with none
        // at the bottom.
        if (!subtitleText.isEmpty()) {
            subtitleView.setText(subtitleText);
            if (!colorSubtitle.isEmpty()) {
                subtitleView.setTextColor(Color.parseColor(colorSubtitle));
            }
            if (subtitleTextSize > 0) {
                subtitleView.setTextSize(subtitleTextSize);
            }
            subtitleView.setVisibility(View.VISIBLE);
            titleView2.setPadding(TvUtils.dpToPx(activity, 20), TvUtils.dpToPx(activity, 5), TvUtils.dpToPx(activity, 20), 0);
        }

        // A message list replaces the single message. Each entry becomes its own item row with the
        // list icon tint, and both single-message views are hidden.
        if (messageArray != null && messageArray.length() > 0) {
            for (int i = 0; i < messageArray.length(); i++) {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.layout_ems_content_item, null);
                TextView textView = view.findViewById(R.id.ems_content_item_tv);
                ImageView imageView = view.findViewById(R.id.ems_content_item_iv);
                textView.setText(messageArray.optString(i));
                if (!messageColor.isEmpty()) {
                    textView.setTextColor(Color.parseColor(messageColor));
                }
                if (!itemColor.isEmpty()) {
                    TvUtils.tintImage(imageView, Color.parseColor(itemColor));
                }
                if (messageTextSize > 0) {
                    textView.setTextSize(messageTextSize);
                }
                contentLayout.addView(view);
            }
            contentLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
        } else {
            // messageAbove picks which of the two message views carries the text; the other one is
            // hidden.
            if (messageAbove) {
                TvUtils.setTextOrHide(contentView, messageText);
                if (!messageColor.isEmpty()) {
                    contentView.setTextColor(Color.parseColor(messageColor));
                }
                if (messageLineSpacing != 1) {
                    contentView.setLineSpacing(0, messageLineSpacing);
                }
                if (messageTextSize > 0) {
                    contentView.setTextSize(messageTextSize);
                }
                contentView.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.GONE);
            } else {
                TvUtils.setTextOrHide(contentTextView, messageText);
                if (!messageColor.isEmpty()) {
                    contentTextView.setTextColor(Color.parseColor(messageColor));
                }
                if (messageLineSpacing != 1) {
                    contentTextView.setLineSpacing(0, messageLineSpacing);
                }
                if (messageTextSize > 0) {
                    contentTextView.setTextSize(messageTextSize);
                }
                contentTextView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.GONE);
        }
        // hideMessage overrides everything above and hides every message view.
        if (hideMessage) {
            contentView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }

        if (!noticeText.isEmpty()) {
            TvUtils.setTextOrHide(noticeView, noticeText);
            if (!noticeColor.isEmpty()) {
                noticeView.setTextColor(Color.parseColor(noticeColor));
            }
            if (noticeTextSize > 0) {
                noticeView.setTextSize(noticeTextSize);
            }
            noticeView.setVisibility(View.VISIBLE);
        }
        TvUtils.setTextOrHide(sendButton, positiveMessage);
        // The old color filter is cleared before the new one is set on the button background.
        // SRC_IN keeps the drawable's shape and replaces its color.
        if (!positiveColor.isEmpty()) {
            sendButton.getBackground().clearColorFilter();
            sendButton.getBackground().setColorFilter(Color.parseColor(positiveColor), PorterDuff.Mode.SRC_IN);
        }
        if (!positiveMessageColor.isEmpty()) {
            sendButton.setTextColor(Color.parseColor(positiveMessageColor));
        }
        if (positiveTextSize > 0) {
            sendButton.setTextSize(positiveTextSize);
        }
        if (!negativeColor.isEmpty()) {
            TvUtils.tintImage(closeButton, Color.parseColor(negativeColor));
        }
        if (!errorColor.isEmpty()) {
            errorText.setTextColor(Color.parseColor(errorColor));
        }
        // onBackPressed consults the same AppConfig.isCloseEnabled rule to decide whether back may
        // leave this prompt.
        if (!closeEnabled) {
            closeButton.setVisibility(View.GONE);
        }

        input.postDelayed(new ActionRunnableAlt(9, this, input), 500);
        if (!hintText.isEmpty()) {
            input.setHint(hintText);
        }
        if (!inputStrokeColor.isEmpty()) {
            // The cast requires the input background to be a GradientDrawable. A stroke width of 0
            // or less becomes 1 dp.
            GradientDrawable drawable = (GradientDrawable) input.getBackground();
            if (inputStrokeWidth <= 0) {
                inputStrokeWidth = TvUtils.dpToPx(activity, 1);
            }
            drawable.setStroke(inputStrokeWidth, Color.parseColor(inputStrokeColor));
        }
        input.setOnFocusChangeListener(new KeyboardFocusListener(this));
        // Both listeners receive the prompt's root view along with the input and type, so they can
        // take the whole prompt off mRootView.
        sendButton.setOnClickListener(new ConfirmClickListener(this, input, errorText, progress, sendButton, type, dialogView));
        closeButton.setOnClickListener(new MainPageClickListener2(this, type, input, dialogView, 0));

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        int heightPixels = outMetrics.heightPixels;
        int widthPixels = outMetrics.widthPixels;
        // Sized as a share of the display. A 1080 × 1920 pixel screen with scale 0.9 gives a 972 ×
        // 1728 prompt, centered in the root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (widthPixels * scale), (int) (heightPixels * scale));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mRootView.addView(dialogView, layoutParams);
        // Both analytics calls record the prompt as shown under type with the "fullscreen" style.
        Analytics.getHandler(activity).post(new PromptActionRunnable(type, "fullscreen", activity));
        Analytics.postUserEvent(activity, type, "input");
        // pendingEmail holds type, the key for close rules and events, while lastArg keeps the
        // settings key. Callers may pass different strings for the two.
        pendingEmail = type;
        lastArg = arg;
    }

    /**
     * Queues MainPageTask mode 1 on the UI thread unless navigation is blocked.
     */
    public final void runMainPageTask() {
        if (!allowRefresh) {
            return;
        }
        runOnUiThread(new MainPageTask(this, 1));
    }

    /**
     * Portrait applies when tabs are enabled, the player is either not in its closing state or
     * still loading, no web page is fullscreen, and the device is not a tablet. Landscape applies
     * in every other case, and the system bars are then updated to match.
     */
    public final void toggleOrientation() {
        if (tabsEnabled && (!playerContainer.closing || playerContainer.isLoading) && !WebFragment.fullscreenWeb && !TvUtils.isTablet(activity)) {
            orientationMode = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            orientationMode = 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        applySystemUiFlags();
    }

    /**
     * The LocalDataFragment receives stateId as its "target" argument and is pushed over the
     * current page.
     */
    public final void showLocalData(int stateId) {
        if (!allowRefresh) {
            return;
        }
        LocalDataFragment localDataFragment = new LocalDataFragment();
        Bundle args = new Bundle();
        args.putInt("target", stateId);
        localDataFragment.setArguments(args);
        showFragment(localDataFragment, true);
    }

    public final void showPersonal() {
        if (!allowRefresh) {
            return;
        }
        // prepare runs before personalFragment is read, the same order onStart uses.
        ImageHolder holder = this.fragmentHolder;
        holder.prepare();
        Analytics.postContextEvent(activity, "personal");
        showFragment(holder.personalFragment, true);
    }

    public final void showPointHistory() {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pointHistory");
        showFragment(new PointHistoryFragment(), true);
    }

    public final void showPointRedeem(final int redeemOption) {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pointRedeem");
        PointRedeemFragment redeemFragment = new PointRedeemFragment();
        Bundle args = new Bundle();
        args.putInt("redeemOption", redeemOption);
        redeemFragment.setArguments(args);
        showFragment(redeemFragment, true);
    }

    public final void showLandingPage() {
        if (!allowRefresh) {
            return;
        }
        // Pushes the shared BelroViaFragment instance over the current page.
        Fragment fragment = BelroViaFragment.instance;
        showFragment(fragment, true);
    }

    public final void showPushSettings() {
        if (!allowRefresh) {
            return;
        }
        Analytics.postContextEvent(activity, "pushSettings");
        showFragment(new NotificationSettingsFragment(), true);
    }

    public final void applySystemUiFlags() {
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        // Immersive fullscreen only in landscape while the player or a web view is fullscreen
        if (orientationMode == 2 && (playerContainer != null && playerContainer.closing || WebFragment.fullscreenWeb)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            // Leaving only LAYOUT_STABLE drops the fullscreen and hide-navigation flags, so both
            // system bars come back.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Sets the instruction title and content on a tab present in tabMap. A holder that addTab has
     * not attached yet gets the context first. Unknown ids are ignored.
     */
    public final void updateTabInstruction(int index, String title, String content) {
        SimpleArrayMap map = tabMap;
        if (map.containsKey(index)) {
            ImageHolder tab = (ImageHolder) map.getOrDefault(index, null);
            if (!tab.attached) {
                tab.context = activity;
            }
            tab.setInstruction(title, content);
        }
    }

    /**
     * Switches to a tab. Analytics, and for clicks a "switchTab" message with the tab list to the
     * shared web view, are sent only when the tab changes. The rest also runs for the current tab,
     * so reselecting it resets the stack to its root page.
     */
    public final void selectTab(ImageHolder tab, String source, String action, String query) {
        if (!allowRefresh) {
            return;
        }
        int currentTab = this.currentTab;
        int tabId = tab.tabId;
        if (currentTab != tabId) {
            MainPage activity = this.activity;
            String tabName = TvUtils.tabNameFromId(tabId);
            boolean isClick = action.equals("click");
            Analytics.getHandler(activity).post(new TabSwitchEvent(activity, tabName, isClick));
            if (action.equals("click")) {
                JSONObject params = AppState.AppInfoBuilder.INSTANCE.buildAppInfo(this.activity);
                try {
                    params.put("tab", TvUtils.tabNameFromId(tab.tabId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray tabArray = TvUtils.getTabsJson(this.activity);
                ACPSWebView webView = AcpsManager.webView;
                if (webView != null) {
                    webView.sendKeyEvent(params, "switchTab", tabArray);
                }
            }
        }
        setCurrentTab(tab.tabId);
        // With useWebNewsTab on, the news tab shows a fresh WebFragment built from the "url" of
        // UserSettings.emptyJson instead of the tab's own fragment.
        if (useWebNewsTab && tab.tabId == 3) {
            JSONObject config = UserSettings.emptyJson;
            showFragment(new WebFragment(config.optString("url")), false);
        } else {
            showFragment(tab.tabFragment, false);
        }
        // A non-empty query is passed to the search page after it is shown, so the search runs on
        // the visible page.
        if (!query.equals("")) {
            Fragment fragment = tab.tabFragment;
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).showAdThenSearch(query, false);
            }
        }
        // Only programmatic switches record a source on the tab fragment; clicks leave it
        // unchanged.
        if (!action.equals("click")) {
            tab.tabFragment.setSource(source);
        }
        // A sub-page remembered by openChannelInfo is pushed on top of the tab's root page.
        if (tab.showSubFragment) {
            showFragment(tab.subFragment, true);
        }
        // Opening a tab hides its badge and stores it as seen under the tab id.
        if (tab.hasBadge) {
            View badge = tab.badgeView;
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
            BadgeState.setShown(this.activity, tab.tabId, false);
        }
    }

    /**
     * Marks a tab as current and restyles every tab in tabMap. The newly active tab's badge count
     * is set to 0 if its badge was showing.
     */
    public final void setCurrentTab(int index) {
        currentTab = currentTabId = index;
        for (Map.Entry entry : (Set<Map.Entry>) tabMap.entrySet()) {
            int hideEvent = (Integer) entry.getKey();
            ImageHolder tabHolder = (ImageHolder) entry.getValue();
            boolean shouldShow = !hiddenTabIds.contains(hideEvent);
            boolean shouldHighlight = highlightedTabIds.contains(hideEvent);
            boolean isActive = currentTab == hideEvent;
            // Tab 8 is styled on its tabContainer; every other tab is styled on its tabView.
            if (hideEvent == 8) {
                applyTabStyle(tabHolder.tabContainer, tabHolder.tabLabel, tabHolder.tabIcon, isActive, shouldHighlight);
            } else {
                applyTabStyle(tabHolder.tabView, tabHolder.tabLabel, tabHolder.tabIcon, isActive, shouldHighlight);
            }
            if (isActive && tabHolder.badgeShown) {
                tabHolder.setBadgeCount(0);
            }
        }

        if (currentTab == 10) {
            if (badgeIconView != null) {
                footerView.getBackground().setColorFilter(Color.parseColor("#E81621"), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (badgeIconView != null) {
                footerView.getBackground().setColorFilter(Color.parseColor("#E81621"), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Highlighted tabs get their label, and their icon when the theme's freeFlags entry allows it,
     * colored from ThemeRegistry. Iconics drawables are tinted through TvUtils, others through a
     * color filter.
     */
    public final void applyTabStyle(RelativeLayout container, TextView label, ImageView icon,
                       boolean isSelected, boolean isHighlighted) {

        if (isHighlighted) {
            int idx = currentTabIndex;
            int textColor = activity.getResources().getColor(
                    ThemeRegistry.getInstance().getTextColor(activity, idx, isSelected));
            if (label != null) label.setTextColor(textColor);
            if (icon != null && DefaultThemeProvider.freeFlags[idx]) {
                RecyclerView.RecycledViewPool viewPool = TvUtils.sharedViewPool;
                if (icon.getDrawable() instanceof IconicsDrawable) {
                    TvUtils.tintImage(icon, textColor);
                } else {
                    icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        // Every tab with a container gets the selected or normal bar background. The
        // view_tag_pressed tag records that state for applyTheme, which reads it back.
        int bgColor = activity.getResources().getColor(isSelected ?
                TvUtils.resolveThemeAttr(R.attr.barBackgroundColorPressed, activity) :
                TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, activity));
        if (container != null) {
            container.setBackgroundColor(bgColor);
            container.setTag(R.id.view_tag_pressed, isSelected);
        }
    }

    public final void showThemeStore() {
        if (!allowRefresh) return;
        Analytics.postContextEvent(activity, "themeStore");
        showFragment(themeStoreFragment, true);
    }

    public final VectorFragment showVectorFragment() {
        if (!allowRefresh) return null;
        VectorFragment vectorFragment = new VectorFragment();
        showFragment(vectorFragment, true);
        return vectorFragment;
    }

    /**
     * Adjusts the top padding for the kind of front page, then scrolls the app bar back to its
     * fully shown position.
     */
    public final void collapseActionBar() {
        if (getCurrentFragment() instanceof VectorPagerFragment) {
            ((VectorPagerFragment) getCurrentFragment()).toggleMainNavigation();
        } else if (getCurrentFragment() instanceof SearchFragment) {
            hideActionBarPadding();
        } else {
            hideActionBarPadding2();
        }
        if (mActionBarAppBarLayout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams params;
        params = (CoordinatorLayout.LayoutParams) mActionBarAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) params.getBehavior();
        // Without a behavior there is nothing to animate, so the padding change is the only
        // effect.
        if (behaviour == null) {
            return;
        }
        // Animate the app bar fully open through the behavior's hidden method; expand at once if that fails.
        try {
            Class<?> superclass = AppBarLayout.Behavior.class.getSuperclass();
            Method animateOffsetTo = superclass.getDeclaredMethod(
                    "animateOffsetTo", CoordinatorLayout.class,
                    AppBarLayout.class, int.class, float.class);
            animateOffsetTo.setAccessible(true);
            // Offset 0 is the fully expanded position; 10000 is passed as the velocity argument.
            animateOffsetTo.invoke(behaviour, mMainContainer,
                    mActionBarAppBarLayout, 0, 10000);
        } catch (Exception e) {
            mActionBarAppBarLayout.setExpanded(true, false);
        }
    }

    /**
     * Shows the padding view and pulls the fragment frame up by navigation_tab_height; a 150-pixel
     * height gives a top margin of -150. The early return makes repeated calls harmless, and
     * hideActionBarPadding2 undoes it.
     */
    public final void hideActionBarPadding() {
        if (mActionBarPaddingView.getVisibility() == View.VISIBLE) {
            return;
        }
        mActionBarPaddingView.setVisibility(View.VISIBLE);
        int height = getResources().getDimensionPixelSize(R.dimen.navigation_tab_height);
        CoordinatorLayout.LayoutParams params1;
        params1 = (CoordinatorLayout.LayoutParams) mMainFragmentFrameLayout.getLayoutParams();
        params1.setMargins(0, -1 * height, 0, 0);
        mMainFragmentFrameLayout.setLayoutParams(params1);
    }

    /**
     * Adds the share button once, and only if the current vector data has a non-empty tabPage;
     * otherwise it removes the button. Its only caller here, updateActionButtons, calls it only
     * when vector data is present.
     */
    public final void addShareButton() {
        if (!TvUtils.isNotNullOrEmpty(getCurrentVectorData().tabPage)) {
            removeShareButton();
        } else {
            View shareButtonContainer = mActionButtonContainer.findViewById
                    (R.id.main_action_button_share_cl);
            if (shareButtonContainer == null) {
                shareButtonContainer = LayoutInflater.from(activity).inflate(R.layout.main_action_button_share, null);
                shareButtonContainer.setId(R.id.main_action_button_share_cl);
                mActionButtonContainer.addView(shareButtonContainer);
            }
            shareButtonContainer.setOnClickListener(new MainPageClickListener(this, 0));
        }
    }

    /**
     * Pops the front page and shows the one beneath it. With fewer than two pages it does nothing,
     * so the root page is never popped here.
     */
    public final void goBackFragment() {
        if (!allowRefresh) return;
        if (fragmentStack.size() < 2) {
            return;
        }
        Fragment oldFragment = getCurrentFragment();
        if (oldFragment instanceof VectorFragment) {
            ((VectorFragment) oldFragment).sendViewStats();
        } else if (oldFragment instanceof VectorPagerFragment) {
            ((VectorPagerFragment) oldFragment).notifyCurrentPageVisible();
        } else if (oldFragment instanceof BelroViaFragment) {
            ((BelroViaFragment) oldFragment).reportPageParams();
        } else if (oldFragment instanceof ChannelInfoFragment) {
            ((ChannelInfoFragment) oldFragment).reportPageAnalytics();
        }
        if (getCurrentFocus() != null) {
            TvUtils.hideKeyboard(this.activity, getCurrentFocus());
        }
        if (oldFragment != null) {
            clearPushState();
            if (lastPushShown) {
                View lastPushView = mLastPushViewContainer.findViewById(R.id.last_push_fl);
                if (lastPushView != null) {
                    mLastPushViewContainer.removeView(lastPushView);
                    lastPushShown = false;
                }
            }
            clearFenneTiaState();
            if (fenneTiaEntryShown) {
                View fenneTiaView = mRootView.findViewById(R.id.fennetia_free_entry_cl);
                if (fenneTiaView != null) {
                    mRootView.removeView(fenneTiaView);
                    fenneTiaEntryShown = false;
                }
            }
        }

        // Leaving a channel page turns off the tab's sub-page reopen that openChannelInfo set.
        if (oldFragment instanceof ChannelInfoFragment) {
            ImageHolder tabHolder = (ImageHolder) tabMap.getOrDefault(currentTab, null);
            if (tabHolder.resetSubFragmentOnBack) {
                tabHolder.showSubFragment = false;
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        hideTopFragment(tx);
        // With at least two pages before the pop, one is left, so the page shown here always
        // exists.
        final Fragment newFragment = getCurrentFragment();
        tx.show(newFragment);
        // commitAllowingStateLoss lets the pop go through even after the state was saved. The page
        // below is shown in the same transaction.
        tx.commitAllowingStateLoss();
        fm.executePendingTransactions();
        boolean reset;
        // Returning to a landing page closes the player and sets portrait.
        // SCREEN_ORIENTATION_PORTRAIT and ORIENTATION_PORTRAIT both equal 1, so this stores the
        // same value showFragment does.
        if (newFragment == currentFragment || newFragment instanceof PointHistoryFragment
                || newFragment instanceof PersonalFragment) {
            reset = true;
        } else {
            reset = false;
        }
        if (reset) {
            if (playerContainer != null) playerContainer.closePlayer();
            this.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (playerContainer != null) playerContainer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The returning page is refreshed according to its kind. The tab 9 holder refreshes, and
        // the point center reloads points when virtual currency is on. The library page, matched
        // by its tab_library title, reloads, and a channel page redraws.
        if (newFragment == fragmentHolder.tabFragment) {
            fragmentHolder.refresh();
        } else if (newFragment == pointCenterFragment && UserSettings.getVirtualCurrencySettings(activity).optBoolean("enable")) {
            pointCenterFragment.loadPoints();
        } else if (newFragment instanceof LocalDataFragment
                && ((LocalDataFragment) newFragment).title.equals(activity.getString(R.string.tab_library))) {
            LocalDataFragment localDataFragment = (LocalDataFragment) newFragment;
            localDataFragment.onRefresh2();
        } else if (newFragment instanceof ChannelInfoFragment) {
            ChannelInfoFragment channelInfoFragment = (ChannelInfoFragment) newFragment;
            if (channelInfoFragment.adapter != null) {
                channelInfoFragment.adapter.notifyDataSetChanged();
                channelInfoFragment.setupActionButtons();
            }
        } else if (newFragment instanceof CommentHistoryFragment) {
            CommentHistoryFragment fragment = (CommentHistoryFragment) newFragment;
            if (fragment.isAdded()) {
                // Comment history items whose type is "post" get tweetStyle "comment" before the
                // list is redrawn.
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (fragment.items.get(i) instanceof TweetItem) {
                        JSONObject json = ((TweetItem) fragment.items.get(i)).getData();
                        if (ContentMapper.getType(json).equals("post")) {
                            try {
                                json.put("tweetStyle", "comment");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
        updateActionButtons();
        refreshActionBar();
    }

    /**
     * Shows the comment send view above the tab bar and moves the main container above it.
     */
    public final void showPromoBanner(JSONObject payloadData, JSONObject tabData, boolean canSwipe) {
        CommentSendView sendHolder = CommentSendView.getInstance(activity);
        View container = sendHolder.root;
        if (!commentPhotoEnabled) {
            // Taken off any previous parent before being added, since a view can belong to only
            // one parent. The whole step is skipped when the view is already attached here.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            mRootView.addView(container);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The send view sits above the tab row and the main container above the send view, so the
        // content shrinks instead of being covered.
        layoutParams.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
        container.setLayoutParams(layoutParams);
        CoordinatorLayout cc = (CoordinatorLayout) this.mRootView.findViewById(R.id.main_container_cl);
        layoutParams = (RelativeLayout.LayoutParams) cc.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, container.getId());
        cc.setLayoutParams(layoutParams);
        // With sending true and the placeholder shown, the input is covered and a tap goes to
        // PostEventClickListener. onBackPressed then lets the press pass on to the player and the
        // stack.
        sendHolder.sending = true;
        sendHolder.placeholder.setVisibility(View.VISIBLE);
        sendHolder.placeholder.setOnClickListener(new PostEventClickListener(payloadData,
                tabData, canSwipe));

        commentPhotoEnabled = true;
    }

    /**
     * true shows the favorite button and hides the second back arrow, clearing its listener. false
     * shows the arrow with the listener and hides favorite. Nothing happens before both views are
     * bound.
     */
    public final void setBackButtonMode(Boolean isFavorite, View.OnClickListener listener) {
        if (mActionBarFavoriteButton == null || mActionBarBackImageView1 == null) {
            return;
        }
        if (isFavorite) {
            mActionBarBackImageView1.setVisibility(View.GONE);
            mActionBarFavoriteButton.setVisibility(View.VISIBLE);
            mActionBarBackImageView1.setOnClickListener(null);
        } else {
            mActionBarBackImageView1.setVisibility(View.VISIBLE);
            mActionBarFavoriteButton.setVisibility(View.GONE);
            mActionBarBackImageView1.setOnClickListener(listener);
        }
    }

    // Shows the instruction step at the given position of "order", highlighting one element per step;
    // removes the overlay once all steps are done.
    public final void showInstructionStep(int index, JSONObject instructionJson) {
        // Every highlight target is made invisible first, so only the one chosen below shows. The
        // live tab (10) is skipped in the tab loop because liveTabOverlay already covers it.
        JSONArray orderArr = instructionJson.optJSONArray("order");
        if (orderArr != null && index < orderArr.length()) {
            instructionOverlay.setVisibility(View.VISIBLE);
            instructionOverlay.setOnClickListener(null);
            if (fenneTiaButton != null) {
                fenneTiaButton.setVisibility(View.INVISIBLE);
            }
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.INVISIBLE);
            }
            if (leftTabContainer != null) {
                leftTabContainer.setVisibility(View.INVISIBLE);
            }
            if (personalButton != null) {
                personalButton.setVisibility(View.INVISIBLE);
            }
            if (centerTabContainer != null) {
                centerTabContainer.setVisibility(View.INVISIBLE);
            }
            if (bottomTabContainer != null) {
                bottomTabContainer.setVisibility(View.INVISIBLE);
            }
            if (liveTabOverlay != null) {
                liveTabOverlay.setVisibility(View.INVISIBLE);
            }
            Iterator it = tabMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                int idx = (int) entry.getKey();
                if (idx == 10)
                    continue;
                ImageHolder holder = (ImageHolder) entry.getValue();
                if (holder.instructionTabView != null)
                    holder.instructionTabView.setVisibility(View.INVISIBLE);
            }

            // Each step but the last gets the next text and a PageClickListener carrying this
            // index. The last step gets the start text and MainPageButtonClickListener mode 4.
            if (index < orderArr.length() - 1) {
                String buttonText = instructionJson.optString("nextButtonText",
                        activity.getString(R.string.instruction_button_next));
                instructionActionButton.setText(buttonText);
                instructionActionButton.setOnClickListener(new PageClickListener(this, index, instructionJson));
            } else {
                String buttonText = instructionJson.optString("startButtonText",
                        activity.getString(R.string.instruction_button_start));
                instructionActionButton.setText(buttonText);
                instructionActionButton.setOnClickListener(new MainPageButtonClickListener(this, 4));
            }
            String key = orderArr.optString(index);
            JSONObject tabJson = instructionJson.optJSONObject(key);
            // A key without its own settings object is skipped by recursing to the next index, as
            // is a key starting with neither "actionBar" nor "tab". Each call moves one step, so
            // the recursion ends at the overlay's removal.
            if (tabJson == null) {
                showInstructionStep(index + 1, instructionJson);
            } else if (key.startsWith("actionBar")) {
                String title = tabJson.optString("title");
                String content = tabJson.optString("content");
                // A step with empty title and empty content clicks the action button at once to
                // move on. The texts below are still set afterwards.
                if (title.equals("") && content.equals("")) {
                    instructionActionButton.performClick();
                }
                captionTextView2.setText(title);
                instructionContent.setText(content);
                if (key.contains("favorite")) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setOnClickListener(new MainPageClickListener(this, 5));
                } else if (key.contains("search")) {
                    centerTabContainer.setVisibility(View.VISIBLE);
                    centerTabContainer.setOnClickListener(new MainPageSettingsClickListener(this, 3));
                } else if (key.contains("personal")) {
                    personalButton.setVisibility(View.VISIBLE);
                    personalButton.setOnClickListener(new MainPageMenuClickListener(this, 4));
                } else if (key.contains("fenneTia")) {
                    fenneTiaButton.setVisibility(View.VISIBLE);
                    fenneTiaButton.setOnClickListener(new MainPageLoginClickListener(this, 3));
                } else if (key.contains("belroVia")) {
                    leftTabContainer.setVisibility(View.VISIBLE);
                    leftTabContainer.setOnClickListener(new MainPageActionClickListener(this, 5));
                } else if (key.contains("leftPersonal")) {
                    bottomTabContainer.setVisibility(View.VISIBLE);
                    bottomTabContainer.setOnClickListener(new MainPageButtonClickListener(this, 6));
                }
            } else if (key.startsWith("tab")) {
                // The first four characters ("tab" plus one separator) are dropped before the
                // lookup, so "tab_news" looks up "news".
                int tabId = TvUtils.tabIdFromName(key.substring(4));
                // The live tab has its own overlay, its own listener and its own default title and
                // content.
                if (tabId == 10) {
                    liveTabOverlay.setVisibility(View.VISIBLE);
                    String title = tabJson.optString("title", activity.getString(R.string.live_tab_instruction_title));
                    String content = tabJson.optString("content", activity.getString(R.string.live_tab_instruction_content));
                    captionTextView2.setText(title);
                    instructionContent.setText(content);
                    liveTabOverlay.setOnClickListener(new MainPageButtonClickListener(this, 5));
                } else if (tabMap.containsKey(tabId)) {
                    ImageHolder holder = (ImageHolder) tabMap.getOrDefault(tabId, null);
                    // Default texts by tab id apply when the step gives no title or content. Ids
                    // outside the listed ones default to empty strings.
                    String defaultTitle = "";
                    if (tabId == 7) {
                        defaultTitle = activity.getString(R.string.home_tab_instruction_title);
                    } else if (tabId == 0) {
                        defaultTitle = activity.getString(R.string.channels_tab_instruction_title);
                    } else if (tabId == 4) {
                        defaultTitle = activity.getString(R.string.dramas_tab_instruction_title);
                    } else if (tabId == 3) {
                        defaultTitle = activity.getString(R.string.news_tab_instruction_title);
                    } else if (tabId == 9) {
                        defaultTitle = activity.getString(R.string.personal_tab_instruction_title);
                    } else if (tabId == 12) {
                        defaultTitle = activity.getString(R.string.inbox_tab_instruction_title);
                    }
                    String title = tabJson.optString("title", defaultTitle);
                    String defaultContent = "";
                    if (tabId == 7) {
                        defaultContent = activity.getString(R.string.home_tab_instruction_content);
                    } else if (tabId == 0) {
                        defaultContent = activity.getString(R.string.channels_tab_instruction_content);
                    } else if (tabId == 4) {
                        defaultContent = activity.getString(R.string.dramas_tab_instruction_content);
                    } else if (tabId == 3) {
                        defaultContent = activity.getString(R.string.news_tab_instruction_content);
                    } else if (tabId == 9) {
                        defaultContent = activity.getString(R.string.personal_tab_instruction_content);
                    } else if (tabId == 12) {
                        defaultContent = activity.getString(R.string.inbox_tab_instruction_content);
                    }
                    String content = tabJson.optString("content", defaultContent);
                    if (title.equals("") && content.equals("")) {
                        instructionActionButton.performClick();
                    }
                    captionTextView2.setText(title);
                    instructionContent.setText(content);
                    holder.instructionTabView.setVisibility(View.VISIBLE);
                    holder.instructionTabView.setOnClickListener(new MainPageFenneTiaClickListener(this, 4));
                }
            } else {
                showInstructionStep(index + 1, instructionJson);
            }
        } else {
            // Past the last index, the overlay is removed from mRootView.
            mRootView.removeView(instructionOverlay);
        }
    }

    /**
     * Switches the visible theme without recreating the activity. Views already on screen are
     * recolored by hand below.
     */
    public final void applyTheme(int tabIndex) {
        this.currentTabIndex = tabIndex;
        // setTheme changes what later attribute lookups return, which is why every color below is
        // resolved after it.
        this.activity.setTheme(((DefaultThemeProvider) ThemeRegistry.getProvider()).getThemeStyle(tabIndex));
        int primaryColor = ThemeRegistry.resolveColor(this.activity, R.attr.themeColorPrimary);
        this.themeStoreFragment.setLayoutBackground(primaryColor);
        this.mActionBar.setBackgroundColor(ThemeRegistry.resolveColor(this.activity, R.attr.barBackgroundColor));
        this.mActionBarTextView.setTextColor(ThemeRegistry.resolveColor(this.activity, R.attr.barTextColorPrimary));
        TvUtils.tintImage(this.mActionBarBackImageView, ThemeRegistry.resolveColor(this.activity, R.attr.barTextColorSecondary));

        int backgroundColor = ThemeRegistry.resolveColor(this.activity, R.attr.barBackgroundColor);
        int pressedBackgroundColor = ThemeRegistry.resolveColor(this.activity, R.attr.barBackgroundColorPressed);

        for (Object item : this.tabMap.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            int tabId = ((Integer) entry.getKey()).intValue();
            ImageHolder tab = (ImageHolder) entry.getValue();

            // Tabs 8 and 10 are styled separately
            if (tabId != 8 && tabId != 10) {
                TextView label = tab.tabLabel;
                AppCompatActivity context = this.activity;
                // The pressed state comes from the view_tag_pressed tag that applyTabStyle set. It
                // drives the text color, the background and the icon chosen below.
                boolean isPressed = (Boolean) tab.tabView.getTag(R.id.view_tag_pressed);
                label.setTextColor(context.getResources().getColor(((DefaultThemeProvider) ThemeRegistry.getProvider()).getTextColor(context, tabIndex, isPressed)));
                tab.tabView.setBackgroundColor(((Boolean) tab.tabView.getTag(R.id.view_tag_pressed)).booleanValue() ? pressedBackgroundColor : backgroundColor);
                tab.tabIcon.clearColorFilter();

                // Designer icons (tabs in hiddenTabIds) are tinted only when the theme's freeFlags
                // entry is set. The icon drawable is then replaced in every case.
                if (DefaultThemeProvider.freeFlags[tabIndex] && this.hiddenTabIds.contains(tabId)) {
                    tab.tabIcon.setColorFilter(ThemeRegistry.resolveColor(this.activity,
                            TvUtils.resolveThemeAttr(((Boolean) tab.tabView.getTag(R.id.view_tag_pressed)).booleanValue()
                                            ? R.attr.barTextColorSelected : R.attr.barTextColorSecondary, this.activity)),
                            PorterDuff.Mode.SRC_IN);
                }

                tab.tabIcon.setImageDrawable(ThemeRegistry.getTabIcon(this.activity,
                        (Boolean) tab.tabView.getTag(R.id.view_tag_pressed), tabId, tabIndex));
            }
        }

        // The live tab gets only its background and icon filter. Its icon and label stay hidden
        // behind the live circle that addTab builds.
        ImageHolder tab = this.fortuneTab;
        tab.tabView.setBackgroundColor(((Boolean) tab.tabView.getTag(R.id.view_tag_pressed)).booleanValue() ? pressedBackgroundColor : backgroundColor);
        tab.tabIcon.clearColorFilter();
        if (DefaultThemeProvider.freeFlags[tabIndex] && this.hiddenTabIds.contains(10)) {
            tab.tabIcon.setColorFilter(ThemeRegistry.resolveColor(this.activity,
                    TvUtils.resolveThemeAttr(((Boolean) tab.tabView.getTag(R.id.view_tag_pressed)).booleanValue()
                                    ? R.attr.barTextColorSelected : R.attr.barTextColorSecondary, this.activity)),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shows the loading spinner and runs MainPageRunnable half a second later with the three
     * strings unchanged. The callers here pass the same arg, type and message they would give
     * showFullscreenEmail.
     */
    public final void showLoadingThenOpen(String vectorId, String vectorUrl, String title) {
        this.mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new MainPageRunnable(this, vectorId, vectorUrl, title, 0), 500L);
    }

    /**
     * Binds one tab from its settings. The first tab bound while landingSection is -1 becomes the
     * landing tab, and any tab with "landing" true overrides that. Missing views are built through
     * addTab. A null settings object stops after the highlight step, before title, icon and badge
     * defaults.
     */
    public final void bindSection(int sectionTabId, TextView nameText, ImageView iconImage, JSONObject settings) {
        if (this.landingSection == -1) {
            this.landingSection = sectionTabId;
        }
        if (iconImage == null || nameText == null) {
            ImageHolder tab = (ImageHolder) this.tabMap.getOrDefault(sectionTabId, null);
            addTab(sectionTabId, tab);
            iconImage = tab.tabIcon;
            nameText = tab.tabLabel;
        }

        // The color filter is cleared first so a designer tint from an earlier bind does not
        // linger.
        iconImage.clearColorFilter();
        this.highlightedTabIds.add(sectionTabId);
        if (settings == null) {
            return;
        }

        if (settings.has("title")) {
            nameText.setText(settings.optString("title"));
        }
        if (DefaultThemeProvider.freeFlags[this.currentTabIndex] && settings.has("designerIcon")) {
            this.hiddenTabIds.add(sectionTabId);
            iconImage.setColorFilter(this.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barTextColorSecondary, this.activity)), PorterDuff.Mode.SRC_IN);
        }
        iconImage.setImageDrawable(ThemeRegistry.getTabIcon(this.activity, false, sectionTabId, this.currentTabIndex));

        if (settings.optBoolean("landing")) {
            this.landingSection = sectionTabId;
        }
        // Default badge flags differ by tab: tabs 3 and 4 default to shown, tabs 1 and 7 to
        // hidden, when the settings carry no "badge" key.
        switch (sectionTabId) {
            case 1:
                BadgeState.defaultYoursBadge = settings.optBoolean("badge", false);
                break;
            case 3:
                BadgeState.defaultNewsBadge = settings.optBoolean("badge", true);
                break;
            case 4:
                BadgeState.defaultDramasBadge = settings.optBoolean("badge", true);
                break;
            case 7:
                BadgeState.defaultHomeBadge = settings.optBoolean("badge", false);
                break;
        }

        // The news badge comes back after badgeReshowTime seconds. With 3,600 and the last badge
        // at 1,000,000 ms, a bind at 4,700,000 ms shows it again, since 3,700,000 > 3,600,000. A
        // badge already visible, or an interval of 0, skips the check.
        if (sectionTabId == 3) {
            long intervalSec = settings.optLong("badgeReshowTime");
            if (intervalSec != 0L) {
                ImageHolder adInfo = this.newsAdInfo;
                int hasBadge = 0;
                if ((adInfo.badgeView != null && adInfo.badgeView.getVisibility() == View.VISIBLE) ||
                        (adInfo.badgeText != null && adInfo.badgeText.getVisibility() == View.VISIBLE)) {
                    hasBadge = 1;
                }
                // Show the news badge again once the reshow interval has passed
                if (hasBadge == 0) {
                    long now = System.currentTimeMillis();
                    long lastBadge = Long.valueOf(GuidePrefs.getLong(BadgeState.zeroLong.longValue(),
                            "lastNewsBadgeTime", this.activity));
                    if (now - lastBadge > intervalSec * 1000L) {
                        BadgeState.setBadgeVisible(this.activity, 3, true);
                        if (adInfo.badgeView != null) {
                            adInfo.badgeView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (sectionTabId == 10 && settings.has("action")) {
            // Tab 10 with an "action.tv" link fetches that section. Defaults apply when the link
            // lacks ref or vectorId.
            JSONObject actionLink = settings.optJSONObject("action");
            if (actionLink.has("tv")) {
                JSONObject tvLink = actionLink.optJSONObject("tv");
                String tabName = tvLink.optString("ref", "直播新聞專區⚡️");
                String vectorId = tvLink.optString("vectorId", "freetv_app_data_livechannels_basic_tw");
                ApiClient.getSectionAsync(this.activity, tabName, vectorId, new ApiCallback(this.activity) {
                    @Override
                    public final void notifyFailure(Request request, Response response, String body, Throwable error) {
                        super.notifyFailure(request, response, body, error);
                        // A failed request is retried while retryCount is below 2.
                        if (this.retryCount < 2) {
                            retry(request, this);
                        }
                    }

                    @Override
                    public final void onSuccess(String body, Response response) {
                        try {
                            JSONObject arrayData = new JSONObject(body);
                            JSONObject sectionData = arrayData.optJSONObject("getSection");
                            JSONObject normalizedSection = new JSONObject();
                            JSONArray items = sectionData.optJSONArray("items");
                            // Keep only items whose type is a channel
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject episode = new JSONObject(items.get(i).toString());
                                if (!TvUtils.isChannelType(episode.optString("type"))) {
                                    items.remove(i);
                                    i--;
                                }
                            }
                            normalizedSection.put("appearanceEpisodes", items);
                            // The filtered section is cached as "liveChannelVector" and wrapped in
                            // a ChannelItem. A tap on the live tab then goes to ClickDispatcher
                            // mode 0 with it, replacing the listener addTab set.
                            SettingsCache.putJsonObject(MainPage.this.activity, "liveChannelVector", "{}", normalizedSection);

                            ChannelItem channel = new ChannelItem(normalizedSection);
                            MainPage.this.fortuneTab.tabView.setOnClickListener(new ClickDispatcher(0, MainPage.this, channel));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows one old-user login page by type: "input", "fastpass", "pickAccount", "verification",
     * "retry" or "mini". Its stub is inflated the first time, and all the other pages are hidden.
     */
    public final void showPage(String rawPageType, boolean forceLogin) {
        String pageType = rawPageType;
        // Nothing is shown once a login id is stored. While a login is in progress, only the
        // verification page may be shown, and it is checked before the redirect below.
        if (!UserSettings.getLoginMBId(activity).isEmpty()) {
            return;
        }

        if (AppSettings.loginInProgress && !pageType.equals("verification")) {
            return;
        }

        String lastPage = SettingsCache.getString(activity, "inAppBlockLastPage", "");
        long lastPageTime = SettingsCache.getLong(0L, "inAppBlockLastPageTime", activity);
        // A verification page shown within the last five minutes wins over any other type unless
        // forceLogin is set. A request 240,000 ms after it still shows verification; one after
        // 300,000 ms does not.
        if (!forceLogin && !pageType.equals("verification") && lastPage.equals("verification")
                && System.currentTimeMillis() - lastPageTime < 300000L) {
            // With no email in memory, the one saved as tempUserEmail is restored and put into the
            // verification message, from the page setting or the default string.
            if (AppSettings.email.isEmpty()) {
                AppSettings.email = SettingsCache.getString(activity, "tempUserEmail", "");
                String verificationPageMessage = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "subtitle");
                if (!verificationPageMessage.isEmpty() && verificationMessage != null) {
                    verificationMessage.setText(String.format(verificationPageMessage, AppSettings.email));
                } else if (verificationPageMessage.isEmpty() && verificationMessage != null) {
                    verificationMessage.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.email));
                }
            }
            pageType = "verification";
        }

        GlobalApplication.postToBackground(new ActionRunnable(9, this, pageType));
        // The time of every shown page is stored; the five-minute check above reads it on the next
        // call.
        SettingsCache.putLong(System.currentTimeMillis(), "inAppBlockLastPageTime", activity);

        if (pageType.equals("input")) {
            // Everything inside runs once per page, on first inflate. Texts and listeners set here
            // are not refreshed on later shows.
            if (!emailReady) { // Prepare old user login email page
                emailPageView = mOldUserLoginEmailPageVB.inflate();
                emailLogoImage = emailPageView.findViewById(R.id.old_user_email_logo_iv);
                rootConstraintLayout = emailPageView.findViewById(R.id.user_email_page_place_holder_cl);
                emailTitle = emailPageView.findViewById(R.id.old_user_email_title_tv);
                emailMessageText = emailPageView.findViewById(R.id.old_user_email_msg_tv);
                inputEditText = emailPageView.findViewById(R.id.old_user_email_et);
                emailPlaceholderText = emailPageView.findViewById(R.id.old_user_email_edit_place_holder_tv);

                emailErrorText = emailPageView.findViewById(R.id.old_user_email_error_tv);
                emailSendIcon = emailPageView.findViewById(R.id.old_user_email_send_iv);

                emailCloseIcon = emailPageView.findViewById(R.id.old_user_email_close_iv);
                emailSendProgress = emailPageView.findViewById(R.id.old_user_email_send_loading_pb);
                emailSendLayout = emailPageView.findViewById(R.id.old_user_email_send_rl);

                newEmailInput = emailPageView.findViewById(R.id.old_user_email_new_input_et);
                newEmailPlaceholderText = emailPageView.findViewById(R.id.old_user_email_new_edit_place_holder_tv);
                newEmailInputLayout = emailPageView.findViewById(R.id.old_user_email_new_input_rl);
                newEmailSendLayout = emailPageView.findViewById(R.id.old_user_email_new_send_rl);
                newEmailSendIcon = emailPageView.findViewById(R.id.old_user_email_new_send_iv);
                newEmailLoadingBar = emailPageView.findViewById(R.id.old_user_email_new_loading_pb);
                newEmailSendText = emailPageView.findViewById(R.id.old_user_email_new_send_tv);

                // The new layout rewires two constraints, so the error text sits 4 dp under the
                // new input row and the message 12 dp above it.
                if (useNewLayout) { // new page
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(rootConstraintLayout); // 克隆当前布局的约束
                    constraintSet.clear(R.id.old_user_email_error_tv, ConstraintSet.TOP); // 清除错误提示的顶部约束
                    constraintSet.connect(R.id.old_user_email_error_tv, ConstraintSet.TOP, R.id.old_user_email_new_input_rl, ConstraintSet.BOTTOM, TvUtils.dpToPx(activity, 4)); // 错误提示顶部对齐输入框底部
                    constraintSet.clear(R.id.old_user_email_msg_tv, ConstraintSet.BOTTOM); // 清除说明文字的底部约束
                    constraintSet.connect(R.id.old_user_email_msg_tv, ConstraintSet.BOTTOM, R.id.old_user_email_new_input_rl, ConstraintSet.TOP, TvUtils.dpToPx(activity, 12)); // 说明文字底部对齐输入框顶部
                    constraintSet.applyTo(rootConstraintLayout); // 设置完成后，应用约束

                    String editText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "hint");
                    if (!editText.isEmpty()) {
                        newEmailInput.setHint(editText);
                        newEmailPlaceholderText.setText(editText);
                    }
                    String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "positiveMessage");
                    if (!positiveBtnText.isEmpty()) {
                        newEmailSendText.setText(positiveBtnText);
                    }
                    newEmailInput.setOnEditorActionListener(new EnterNextListener(this));
                    newEmailPlaceholderText.setOnClickListener(new MainPageMenuClickListener(this, 1));
                    newEmailSendLayout.setOnClickListener(new MainPageLoginClickListener(this, 1));

                    newEmailInputLayout.setVisibility(View.VISIBLE);
                    emailSendLayout.setVisibility(View.GONE);
                    newEmailSendLayout.setVisibility(View.VISIBLE);
                } else { // default old page
                    emailSendLayout.setVisibility(View.VISIBLE);
                    newEmailSendLayout.setVisibility(View.GONE);
                    newEmailInputLayout.setVisibility(View.GONE);

                    String editText = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "hint");
                    if (!editText.isEmpty()) {
                        inputEditText.setHint(editText);
                        emailPlaceholderText.setText(editText);
                    }
                    inputEditText.setOnEditorActionListener(new SearchKeyListener(this));
                    emailPlaceholderText.setOnClickListener(new MainPageActionClickListener(this, 3));
                    emailSendIcon.setOnClickListener(new MainPageButtonClickListener(this, 3));
                }

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "title");
                if (!title.isEmpty()) {
                    emailTitle.setText(title);
                }
                String subtitle = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "subtitle");
                if (!subtitle.isEmpty()) {
                    emailMessageText.setText(subtitle);
                } else {
                    emailMessageText.setVisibility(View.GONE);
                }

                // An empty or unknown resource name yields id 0, so the layout's own close icon
                // stays.
                String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "closeIcon");
                int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
                if (idCloseIconValue != 0) {
                    emailCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
                }

                // Only the value "disable" hides the close icon; any other value keeps it.
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "closeEnable");
                if (!closeIconStatusValue.isEmpty()) {
                    if (closeIconStatusValue.equals("disable")) {
                        emailCloseIcon.setVisibility(View.GONE);
                    }
                }
                emailCloseIcon.setOnClickListener(new MainPageFenneTiaClickListener(this, 3));
                emailReady = true;
            }

            // Exactly one old-user page is visible at a time, and the mask behind it is shown.
            emailPageView.setVisibility(View.VISIBLE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);

            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }
            // The keyboard opens at once only when the input page was already showing, that is, on
            // a repeat request. A first show relies on the showKeyboard option below.
            if (currentPage.equals("input")) {
                if (useNewLayout) {
                    TvUtils.showKeyboard(activity, newEmailInput);
                } else {
                    TvUtils.showKeyboard(activity, inputEditText);
                }
            }
            currentPage = "input";
            // showKeyboard "true" clicks the placeholder that matches the layout in use.
            String forceShowKeyboardValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "showKeyboard");
            if (!forceShowKeyboardValue.isEmpty()) {
                if (Boolean.parseBoolean(forceShowKeyboardValue)) {
                    if (useNewLayout) {
                        if (newEmailPlaceholderText != null) {
                            newEmailPlaceholderText.performClick();
                        }
                    } else {
                        if (emailPlaceholderText != null) {
                            emailPlaceholderText.performClick();
                        }
                    }
                }
            }

            // With logoShake "enable", the logo shakes until the listener counts 60 repeats, then
            // stops and resets the counter.
            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPageEmail", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        emailShakeCount++;
                        if (emailShakeCount == 60) {
                            if (emailLogoImage != null) {
                                emailLogoImage.clearAnimation(); // Stop the animation
                            }
                            emailShakeCount = 0; // Reset the counter
                        }
                    }
                });
                if (emailLogoImage != null) {
                    emailLogoImage.startAnimation(shakeAnimation);
                }
            }

            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "input");
        } else if (pageType.equals("fastpass")) {
            // With fast pass off, the request becomes pickAccount or input according to the
            // pickAccount setting, and this call ends after the nested one.
            if (!AppSettings.fastPassEnabled) {
                String pickAccountValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "pickAccount");
                if (pickAccountValue.equals("enable")) {
                    showPage("pickAccount", false);
                } else {
                    showPage("input", false);
                }
                return;
            }

            // Fast pass texts come from oldUserPageFastpass settings; empty values keep the
            // layout's texts.
            if (!fastpassReady) {// fastpass page
                fastpassView = mOldUserLoginFastpassVB.inflate();
                fastpassTitle = fastpassView.findViewById(R.id.old_user_fastpass_title_tv);

                fastpassEmailText = fastpassView.findViewById(R.id.login_fastpass_email_tv);
                fastpassActionLayout = fastpassView.findViewById(R.id.old_user_fastpass_action_rl);
                fastpassActionText = fastpassView.findViewById(R.id.old_user_fastpass_action_tv);
                fastpassSkipText = fastpassView.findViewById(R.id.old_user_fastpass_skip_tv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "title");
                if (!title.isEmpty()) {
                    fastpassTitle.setText(title);
                }
                String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "positiveMessage");
                if (!positiveBtnText.isEmpty()) {
                    fastpassActionText.setText(positiveBtnText);
                }
                String skipBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageFastpass", "skipText");
                if (!skipBtnText.isEmpty()) {
                    fastpassSkipText.setText(skipBtnText);
                }
                fastpassSkipText.setOnClickListener(new PickAccountClickListener(this));
                fastpassActionLayout.setOnClickListener(new FastpassConfirmListener(this));
                fastpassReady = true;
            }

            // The email line is refreshed on every show; the rest of the page was set up once
            // above.
            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);

            // The email is set on every show, not only on first inflate, so it reflects the
            // current AppSettings.email.
            fastpassEmailText.setText(AppSettings.email);

            fastpassView.setVisibility(View.VISIBLE);
            currentPage = "fastpass";
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "fastpass");
        } else if (pageType.equals("pickAccount")) {
            // The pick-account page reads its title, subtitle, "or" text, hint and button text
            // once. An empty subtitle hides its view.
            if (!pickAccountReady) {
                pickAccountView = mOldUserPickAccountVB.inflate();
                pickAccountLogo = pickAccountView.findViewById(R.id.old_user_pick_account_logo_iv);
                ConstraintLayout pickAccountLayout = pickAccountView.findViewById(R.id.user_pick_account_page_place_holder_cl);
                pickAccountTitle = pickAccountView.findViewById(R.id.old_user_pick_account_title_tv);
                pickAccountMessage = pickAccountView.findViewById(R.id.old_user_pick_account_msg_tv);
                pickAccountOrText = pickAccountView.findViewById(R.id.old_user_pick_account_or_text_tv);
                pickAccountInputText = pickAccountView.findViewById(R.id.old_user_pick_account_input_tv);
                pickAccountCloseIcon = pickAccountView.findViewById(R.id.old_user_pick_account_close_iv);
                pickAccountActionFrame = pickAccountView.findViewById(R.id.old_user_pick_account_action_rl);
                pickAccountActionText = pickAccountView.findViewById(R.id.old_user_pick_account_action_tv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "title");
                if (!title.isEmpty()) {
                    pickAccountTitle.setText(title);
                }
                String subtitle = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "subtitle");
                if (!subtitle.isEmpty()) {
                    pickAccountMessage.setText(subtitle);
                } else {
                    pickAccountMessage.setVisibility(View.GONE);
                }
                String subtitle2 = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "orText");
                if (!subtitle2.isEmpty()) {
                    pickAccountOrText.setText(subtitle2);
                }

                String hintText = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "hint");
                if (!hintText.isEmpty()) {
                    pickAccountInputText.setText(hintText);
                }
                // The input text acts as a button here and gets its own timed listener.
                pickAccountInputText.setOnClickListener(new TimedInputBlockClickListener(this));
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "closeEnable");
                if (pickAccountCloseIcon != null) {
                    if (!closeIconStatusValue.isEmpty()) {
                        if (closeIconStatusValue.equals("disable")) {
                            pickAccountCloseIcon.setVisibility(View.GONE);
                        }
                    }
                }

                pickAccountCloseIcon.setOnClickListener(new MainPageClickListener(this, 4));
                pickAccountActionFrame.setOnClickListener(new HintPickerClickListener(this));
                String okText = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "positiveMessage");
                if (!okText.isEmpty()) {
                    pickAccountActionText.setText(okText);
                }
                pickAccountReady = true;
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.VISIBLE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            currentPage = "pickAccount";
            // A pick-account click queued in onCreate by the showAccountDialog setting is carried
            // out once, on the first show. The flag is cleared before the click.
            if (AppSettings.pickAccountClickPending) {
                AppSettings.pickAccountClickPending = false;
                // Trigger the pending click on the action button
                if (pickAccountActionFrame != null) {
                    pickAccountActionFrame.performClick();
                }
            }

            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPagePickAccount", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        pickAccountShakeCount++;
                        if (pickAccountShakeCount == 60) {
                            if (pickAccountLogo != null) {
                                pickAccountLogo.clearAnimation(); // Stop the animation
                            }
                            pickAccountShakeCount = 0; // Reset the counter
                        }
                    }
                });
                if (pickAccountLogo != null) {
                    pickAccountLogo.startAnimation(shakeAnimation);
                }
            }
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "pickAccount");
        } else if (pageType.equals("verification")) {
            // The verification page's pin listener, help link and close button are wired only on
            // first inflate.
            if (!verificationReady) {
                verificationView = mOldUserLoginVerificationPageVB.inflate();
                verificationTitle = verificationView.findViewById(R.id.old_user_verification_title_tv);
                verificationMessage = verificationView.findViewById(R.id.old_user_verification_msg_tv);
                verificationPinView = verificationView.findViewById(R.id.old_user_verification_pin_view);
                verificationHelpText = verificationView.findViewById(R.id.old_user_verification_help_tv);
                verificationCloseIcon = verificationView.findViewById(R.id.old_user_verification_close_iv);

                String title = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "title");
                if (!title.isEmpty()) {
                    verificationTitle.setText(title);
                }

                // The pin view reports a filled code to OtpFilledListener, which holds this page.
                verificationPinView.setOtpListener(new OtpFilledListener(this));
                verificationHelpText.setOnClickListener(new MainPageClickListener(this, 1));
                String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "closeEnable");
                if (!closeIconStatusValue.isEmpty()) {
                    if (closeIconStatusValue.equals("disable")) {
                        verificationCloseIcon.setVisibility(View.GONE);
                    }
                }
                verificationCloseIcon.setOnClickListener(new MainPageSettingsClickListener(this, 0));

                String helpContent = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "help");
                if (helpContent.isEmpty()) {
                    helpContent = getString(R.string.old_user_login_verification_help);
                }
                // The help text, custom or default, is underlined across its full length.
                SpannableString underlineString = new SpannableString(helpContent);
                underlineString.setSpan(new UnderlineSpan(), 0, helpContent.length(), 0);
                verificationHelpText.setText(underlineString);

                String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageConfirm", "closeIcon");
                int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
                if (idCloseIconValue != 0) {
                    verificationCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
                }

                verificationReady = true;
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            verificationView.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            currentPage = "verification";
            // The pin view's inner focus view, when present, takes focus first so the keyboard
            // opens for it.
            View pinFocusView = verificationPinView.e;
            if (pinFocusView != null) {
                pinFocusView.requestFocus();
            }
            // Cycle the pin text to reset the pin view
            verificationPinView.setOTP("");
            verificationPinView.setOTP("12");
            verificationPinView.setOTP("");
            // The keyboard opens for whichever view now holds focus.
            TvUtils.showKeyboard(activity, getCurrentFocus());
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "verification");
        } else if (pageType.equals("retry")) {
            if (!retryReady) {
                retryPageView = mOldUserRetryPageVB.inflate();
                retryPageLayout = retryPageView.findViewById(R.id.user_retry_page_place_holder_cl);
                retryNewSendLayout = retryPageView.findViewById(R.id.old_user_retry_new_send_rl);
                retryNewLoadingBar = retryPageView.findViewById(R.id.old_user_retry_new_loading_pb);
                retryErrorText = retryPageView.findViewById(R.id.old_user_retry_error_tv);

                retryNewSendIcon = retryPageView.findViewById(R.id.old_user_retry_new_send_iv);
                retrySendLayout = retryPageView.findViewById(R.id.old_user_retry_send_rl);
                retryNewInput = retryPageView.findViewById(R.id.old_user_retry_new_input_et);
                retryNewSendText = retryPageView.findViewById(R.id.old_user_retry_new_send_tv);

                retryTitle = retryPageView.findViewById(R.id.old_user_retry_title_tv);
                retryCloseIcon = retryPageView.findViewById(R.id.old_user_retry_close_iv);
                retryEditText = retryPageView.findViewById(R.id.old_user_retry_et);
                retrySendIcon = retryPageView.findViewById(R.id.old_user_retry_send_iv);
                retrySendProgress = retryPageView.findViewById(R.id.old_user_retry_send_loading_pb);
                retryPageContainer = retryPageView.findViewById(R.id.old_user_retry_page);

                retryReady = true;
            }

            // The retry title and, below, its layout, hint and listeners are set on every show,
            // not only on first inflate, so they follow the current useNewLayout.
            String title = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "title");
            if (!title.isEmpty()) {
                retryTitle.setText(title);
            }

            // The new layout puts the error 4 dp under the new input and the title 12 dp above it.
            if (useNewLayout) { // new page
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(retryPageLayout); // 克隆当前布局的约束
                constraintSet.clear(R.id.old_user_retry_error_tv, ConstraintSet.TOP); // 清除错误提示的顶部约束
                constraintSet.connect(R.id.old_user_retry_error_tv, ConstraintSet.TOP, R.id.old_user_retry_new_input_et, ConstraintSet.BOTTOM, TvUtils.dpToPx(activity, 4)); // 错误提示顶部对齐输入框底部
                constraintSet.clear(R.id.old_user_retry_title_tv, ConstraintSet.BOTTOM); // 清除标题的底部约束
                constraintSet.connect(R.id.old_user_retry_title_tv, ConstraintSet.BOTTOM, R.id.old_user_retry_new_input_et, ConstraintSet.TOP, TvUtils.dpToPx(activity, 12)); // 标题底部对齐输入框顶部
                constraintSet.applyTo(retryPageLayout); // 设置完成后，应用约束

                String editText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "hint");
                if (!editText.isEmpty()) {
                    retryNewInput.setHint(editText);
                }
                String positiveBtnText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "positiveMessage");
                if (!positiveBtnText.isEmpty()) {
                    retryNewSendText.setText(positiveBtnText);
                }
                retryNewInput.setOnEditorActionListener(new EnterSearchListener(this));
                retryNewSendLayout.setOnClickListener(new MainPageButtonClickListener(this, 2));

                retryNewSendLayout.setVisibility(View.VISIBLE);
                retrySendLayout.setVisibility(View.GONE);
                retryNewInput.setVisibility(View.VISIBLE);
            } else { // default old page
                retryNewSendLayout.setVisibility(View.GONE);
                retrySendLayout.setVisibility(View.VISIBLE);
                retryNewInput.setVisibility(View.GONE);

                String editText = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "hint");
                if (!editText.isEmpty()) {
                    retryEditText.setHint(editText);
                }
                retryEditText.setOnEditorActionListener(new EnterConfirmListener(this));
                retrySendIcon.setOnClickListener(new MainPageFenneTiaClickListener(this, 2));
            }

            String closeIconValue = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "closeIcon");
            int idCloseIconValue = activity.getResources().getIdentifier(closeIconValue, "drawable", activity.getPackageName());
            if (idCloseIconValue != 0) {
                retryCloseIcon.setImageDrawable(activity.getDrawable(idCloseIconValue));
            }
            String closeIconStatusValue = AppSettings.getOldUserPageText(activity, "oldUserPageRetry", "closeEnable");
            if (!closeIconStatusValue.isEmpty()) {
                if (closeIconStatusValue.equals("disable")) {
                    retryCloseIcon.setVisibility(View.GONE);
                }
            }
            retryCloseIcon.setOnClickListener(new MainPageClickListener(this, 3));
            // Each show resets both send icons to visible and hides both spinners, so a page
            // reopened after a failed send is usable again.
            retrySendIcon.setVisibility(View.VISIBLE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            retrySendProgress.setVisibility(View.GONE);
            retryNewSendIcon.setVisibility(View.VISIBLE);
            retryNewLoadingBar.setVisibility(View.GONE);

            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.VISIBLE);
            if (miniView != null) miniView.setVisibility(View.GONE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            mOldUserLoginMaskRelativeLayout.setVisibility(View.VISIBLE);
            currentPage = "retry";
            if (useNewLayout) {
                TvUtils.showKeyboard(activity, retryNewInput);
            } else {
                TvUtils.showKeyboard(activity, retryEditText);
            }
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "retry");
        } else if (pageType.equals("mini")) {
            if (emailPageView != null) emailPageView.setVisibility(View.GONE);
            if (verificationView != null) verificationView.setVisibility(View.GONE);
            if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
            if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
            setupOldUserMiniPage();
            miniView.setVisibility(View.VISIBLE);
            if (fastpassView != null) {
                fastpassView.setVisibility(View.GONE);
            }

            // The mini page hides the mask, so the rest of the screen stays usable while it shows.
            // Its logo shake stops at 30 repeats.
            mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
            Analytics.postEventWithTwoStrings(activity, "inAppBlock", "mini");
            String animationValue = AppSettings.getOldUserPageText(activity, "oldUserPageMini", "logoShake");
            if (animationValue.equals("enable")) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        miniShakeCount++;
                        if (miniShakeCount == 30) {
                            miniLogo.clearAnimation(); // Stop the animation
                            miniShakeCount = 0; // Reset the counter
                        }
                    }
                });
                if (miniLogo == null && !miniReady) {
                    setupOldUserMiniPage();
                }
                miniLogo.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * Removes the instruction overlay. It then either plays the first favorite channel, when the
     * onboarding file asks for that, or offers the daily check-in.
     */
    public final void handlePlaybackFinished() {
        mRootView.removeView(instructionOverlay);
        MainPage page = this.activity;
        JSONObject defaultConfig = SettingsCache2.onboardingSettings;
        JSONObject playerSettings = new JSONObject();
        // A file that fails to parse leaves an empty object, which takes the check-in path.
        try {
            playerSettings = new JSONObject(TvUtils.readString(page, SettingsCache2.onboardingFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty favorites list starts nothing.
        if (playerSettings.optBoolean("playFavoriteChannelAfterFinished")) {
            JSONArray favorites = LocalDataCache.getFavorites(activity);
            try {
                if (favorites.length() != 0) {
                    playerContainer.changeChannel(new ChannelItem(favorites.getJSONObject(0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PointsStore.getInstance();
            MainPage context = this.activity;
            // No daily check-in while the player is still busy
            if (context instanceof MainPage) {
                PlayerContainer container = context.playerContainer;
                if (container != null && container.closing) {
                    return;
                }
            }
            String timing = UserSettings.getCampaignConfig(context).optString("checkInTiming", "enterCampaign");
            // checkInTiming must start with "enterApp". enterAppExceptDay0 waits a day after first
            // launch: with first launch at 1,000 s, check-in is offered from 87,400,000 ms.
            // enterAppExceptOnboarding needs more than one launch. Every timing also waits for the
            // stored expiry, which is given in seconds.
            if (TvUtils.isDailyCheckInEnabled(context) && timing.startsWith("enterApp")) {
                long now = System.currentTimeMillis();
                if ((!timing.equals("enterAppExceptDay0")
                        || now - UserSettings.getFirstLaunchTime(context) * 1000L >= DAILY_MILLIS)
                        && (!timing.equals("enterAppExceptOnboarding") || UserSettings.getLaunchCount(context) > 1)
                        && now >= PointsStore.loadPoints(context).optLong("dailyCheckInExpireTimestamp") * 1000L) {
                    PointsStore.showDailyCheckIn(context);
                }
            }
        }
    }

    /**
     * Returns the config of the visible vector page, looking inside a pager first. Any other page
     * gives null.
     */
    public final VectorSource getCurrentVectorData() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof VectorPagerFragment) {
            VectorPagerFragment vectorPager = (VectorPagerFragment) currentFragment;
            currentFragment = vectorPager.isAdded() &&
                    vectorPager.pageFragments.size() > vectorPager.currentTabIndex ?
                    (VectorFragment) vectorPager.pageFragments.get(vectorPager.currentTabIndex) : null;
        }
        if (currentFragment instanceof VectorFragment) {
            return ((VectorFragment) currentFragment).config;
        }
        if (currentFragment instanceof LibraryFragment) {
            JSONObject info = new JSONObject();
            JSONArray schemes = new JSONArray();
        }
        return null;
    }

    /**
     * The server's scheme dialog shows until its button is used: again on each resume once the
     * played minutes since it was last dismissed reach its "reshowPlayedMinute".
     */
    public final void showSchemeDialogIfDue() {
        JSONObject settings = SettingsCache.getJsonObject(activity, "schemeDialogSettings", "{}");
        String id = settings.optString("id");
        // The id is searched for as a quoted entry in the stored JSON text. With ["a1","b2"]
        // stored, id "a1" matches "\"a1\"" while "a" does not. An empty id means no dialog is
        // configured.
        if (id.isEmpty() || SettingsCache.getString2(activity, "clickedSchemeDialogIds", "[]").contains("\"" + id + "\"")) {
            return;
        }
        // Minutes played since the last show. 130 played with the last show at 100 gives 30, so a
        // reshow value of 30 shows the dialog.
        int playedSince = UserSettings.getAccumulatedPlayedMinute(activity) - SettingsCache.getInt(0, activity, "lastSchemeDialogShowTime");
        if (playedSince >= settings.optInt("reshowPlayedMinute")) {
            new SchemeDialog(activity).show();
            Analytics.getHandler(activity).post(new ShowDialogRunnable(activity, 3));
        }
    }

    /**
     * Only users with no stored email get the scheme prompt. Before the app finishes initializing,
     * the spinner shows and LoadingPoller polls. Afterwards the prompt appears behind the spinner
     * or at once, according to its loading setting.
     */
    public final void startSchemeLoad() {
        if (!UserSettings.getUserEmail(activity).isEmpty()) {
            return;
        }
        if (!GlobalApplication.isInitialized) {
            mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.VISIBLE);
            // A one-element array holds the elapsed time so the poller can update it.
            final long[] elapsed = {0};
            final Handler handler = new Handler();
            handler.post(new LoadingPoller(this, elapsed, handler));
        } else if (AppConfig.shouldShowLoading(activity, "scheme")) {
            showLoadingThenOpen("scheme", "scheme", "");
        } else {
            showFullscreenEmail("scheme", "scheme", "");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 500 and 501 return a picked image whose path is read from the result.
        if (data != null && (requestCode == 500 || requestCode == 501)) {

            String imagePath = TvUtils.getImagePathFromUri(activity, data);
            if (TvUtils.isNotNullOrEmpty(imagePath)) {
                // 500 saves the path as the avatar, announces it with AvatarChangedEvent and logs
                // the change.
                if (requestCode == 500) {
                    HashMap<String, Double> numberCache = UserSettings.numberCache;
                    SettingsCache.putString(activity, "userAvatarUri", imagePath);
                    EventBus.getDefault().post(new AvatarChangedEvent(imagePath));
                    Analytics.getHandler(activity).post(new AppLaunchEventTask(activity, 2));
                }
                if (requestCode == 501 && commentPhotoEnabled) {
                    View photoContainer = mRootView.findViewById(R.id.comment_send_v_cl);
                    View photoLayout = (RelativeLayout) photoContainer.findViewById(R.id.comment_send_photo_rl);
                    ImageView photoPreviewImg = photoContainer.findViewById(R.id.comment_send_photo_preview_iv);
                    EditText commentEditText = photoContainer.findViewById(R.id.comment_send_et);
                    View placeholderView = photoContainer.findViewById(R.id.comment_send_placeholder);
                    // A preview that fails to load hides the photo row, clears the tag holding the
                    // path, and shows the upload-failed toast.
                    if (ChatImageHelper.showLocalImage(activity, photoPreviewImg, imagePath)) {
                        photoLayout.setVisibility(View.VISIBLE);
                        photoPreviewImg.setTag(imagePath);
                        photoPreviewImg.post(new e0_2(this, 2, commentEditText, placeholderView));
                    } else {
                        photoLayout.setVisibility(View.GONE);
                        photoPreviewImg.setTag(null);
                        TvUtils.showToast(0, activity.getString(R.string.tweet_post_upload_photo_failed));
                    }
                }
            }
        }
        // 1001 returns from cast settings. The cast button is rechecked, and castPlay is logged
        // when a second display is up while the player is in its closing state.
        if (requestCode == 1001) {
            updateCastButton();
            if (isExternalDisplayConnected() && playerContainer != null && playerContainer.closing) {
                Analytics.getHandler(activity).post(new ChannelEpisodeEvent(activity, "castPlay", playerContainer.getPlayingChannel(), playerContainer.getPlayingEpisode()));
            }
        }
        String fallbackText;
        JSONObject campaignInfo;
        // 1003 rewards sharing: 50 entries per share below ten. At shareCount 9 the entries are
        // earned, the count becomes 10, and EntryEarnedEvent is posted. With 10 stored, the first
        // test fails and nothing happens.
        if (requestCode == 1003 && TvUtils.isRewardTicketEnabled(this.activity)) {
            SnackbarHelper helper = SnackbarHelper.getInstance();
            MainPage self = this.activity;
            fallbackText = self.getString(R.string.snackbar_fennetia_share_context_message);
            helper.getClass();
            CampaignConfigCache.getInstance().getClass();
            campaignInfo = CampaignConfigCache.getCampaignInfo(self);
            int shareCount = campaignInfo.optInt("shareCount");
            if (shareCount < 10) {
                String.valueOf(shareCount);
                FenneTiaSdk.earnEntry(self, 50, 0, 0, null, null);
                CampaignConfigCache.getInstance().getClass();
                // The count is read again under the lock, so an update made between the first read
                // and here is not overwritten.
                synchronized (CampaignConfigCache.lock) {
                    JSONObject latestInfo = CampaignConfigCache.getCampaignInfo(self);
                    shareCount = latestInfo.optInt("shareCount");
                    shareCount++;
                    try {
                        latestInfo.put("shareCount", shareCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (shareCount == 10) {
                        EventBus.getDefault().postSticky(new EntryEarnedEvent("shareMedia", 0));
                    }
                    CampaignConfigCache.save(self);
                }
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("task", "shareMedia");
                params.put("entryNum", 50);
                Analytics.postMappedEvent(self, "fboxJp2042EarnEntry", params);
                // The snackbar's own content is replaced by the reward layout at tab height with
                // no padding. The title uses campaignInfo.fbox2042.snackBarMessage when set, and
                // the default text otherwise.
                Snackbar snackbar = Snackbar.make(self.findViewById(R.id.main_root), fallbackText, Snackbar.LENGTH_LONG);
                LayoutInflater inflater = LayoutInflater.from(self);
                View view = inflater.inflate(R.layout.snackbar_reward_ticket, null);
                final Snackbar finalSnackbar = snackbar;
                view.setOnClickListener(new ViewClickDispatcher(finalSnackbar, 25));
                TextView titleView = view.findViewById(R.id.snackbar_reward_ticket_title_tv);
                JSONObject fbox = campaignInfo.optJSONObject("campaignInfo");
                if (fbox != null) {
                    fbox = fbox.optJSONObject("fbox2042");
                }
                if (fbox != null) {
                    String customText = fbox.optString("snackBarMessage");
                    if (!customText.equals("")) {
                        titleView.setText(customText);
                    } else {
                        titleView.setText(fallbackText);
                    }
                } else {
                    titleView.setText(fallbackText);
                }
                Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                ((ViewGroup.LayoutParams) snackBarLayout.getLayoutParams()).height = (int) self.getResources().getDimension(R.dimen.tab_height);
                snackBarLayout.setPadding(0, 0, 0, 0);
                snackBarLayout.removeAllViews();
                snackBarLayout.addView(view, 0);
                SnackbarHelper.currentSnackbar = snackbar;
                snackbar.show();
            }
        }

        // 600 comes from the pick-account page. A picked credential's id becomes the email,
        // verification is requested, and the verification page is forced. Failures and cancels are
        // logged as pickAccountFill from "inAppBlock".
        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        AppSettings.email = ((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
                        AuthLogger.getInstance(activity).requestEmailVerify(4, AppSettings.email);
                        showPage("verification", true);
                        ArrayMap<String, String> parm = new ArrayMap<>();
                        parm.put("page", "pickAccount");
                        parm.put("reaction", "fillEmail");
                        parm.put("from", "inAppBlock");
                        Analytics.postMapTask(getApplicationContext(), parm);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ArrayMap<String, String> parm = new ArrayMap<>();
                        parm.put("page", "pickAccount");
                        parm.put("reaction", "pickAccountFill");
                        parm.put("from", "inAppBlock");
                        Analytics.postMapTask(getApplicationContext(), parm);
                    }
                } else {
                    android.util.ArrayMap<String, Object> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                    parm.put("from", "inAppBlock");
                    Analytics.postMapTask(getApplicationContext(), parm);
                }
            } else {
                android.util.ArrayMap<String, Object> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                parm.put("from", "inAppBlock");
                Analytics.postMapTask(getApplicationContext(), parm);
            }
        }

        // 601 is the banner variant. A picked account requests verification without changing
        // pages, and a cancel opens LoginInputDialog instead.
        if (requestCode == 601) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        AppSettings.email = ((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
                        AuthLogger.getInstance(activity).requestEmailVerify(7, AppSettings.email);

                        ArrayMap<String, String> parm = new ArrayMap<>();
                        parm.put("page", "pickAccount");
                        parm.put("reaction", "fillEmail");
                        parm.put("from", "inAppBlock");
                        Analytics.postMapTask(getApplicationContext(), parm);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ArrayMap<String, String> parm = new ArrayMap<>();
                        parm.put("page", "pickAccount");
                        parm.put("reaction", "pickAccountFill");
                        parm.put("from", "banner");
                        Analytics.postMapTask(getApplicationContext(), parm);
                    }
                } else {
                    android.util.ArrayMap<String, Object> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                    parm.put("from", "banner");
                    Analytics.postMapTask(getApplicationContext(), parm);
                }
            } else {
                loginInputDialog = new LoginInputDialog(activity);
                loginInputDialog.show();
                ArrayMap<String, String> parm = new ArrayMap<>();
                parm.put("page", "pickAccount");
                parm.put("reaction", "pickAccountFill");
                parm.put("from", "banner");
                Analytics.postMapTask(getApplicationContext(), parm);
                Analytics.postEventWithTwoStrings(activity, "banner", "inputDialog");

            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With a prompt open, back does nothing when its close rule is off. Otherwise a
        // leave-warning dialog opens: the negative button runs MainPageCleanupRunnable, and the
        // positive one only dismisses the dialog.
        if (this.mRootView.findViewById(R.id.fullscreen_edit_email_root_view) != null) {
            if (!AppConfig.isCloseEnabled(this.activity, this.pendingEmail)) {
                return;
            }
            Context context = this.activity;
            MainPageCleanupRunnable leaveAction = new MainPageCleanupRunnable(this, 0);
            View view = DialogFactory.createDialogView(context, "",
                    context.getString(R.string.dialog_edit_email_leave_warning_message),
                    context.getString(R.string.dialog_edit_email_leave_warning_positive),
                    context.getString(R.string.dialog_edit_email_leave_warning_negative));
            VerificationDialog leaveDialog = new VerificationDialog(context, "editEmailLeaveWarning");
            leaveDialog.setView(view);
            TextView positiveTv = (TextView) view.findViewById(R.id.dialog_positive_tv);
            TextView negativeTv = (TextView) view.findViewById(R.id.dialog_negative_tv);
            positiveTv.setOnClickListener(new DialogDismissClickListener(leaveDialog, 3));
            negativeTv.setOnClickListener(new DismissRunnableClickListener(leaveDialog, leaveAction, 1));
            leaveDialog.show();
            return;
        }
        if (this.commentPhotoEnabled) {
            AppConfig.isCloseEnabled(this.activity, this.pendingEmail);
            CommentSendView commentPanel = CommentSendView.getInstance(this.activity);
            View panelView = commentPanel.root;
            EditText commentEt = (EditText) panelView.findViewById(R.id.comment_send_et);
            String comment = commentEt.getText().toString();
            // Typed text in an open panel (not covered by the sending placeholder) asks before it is thrown away
            if (!commentPanel.sending && TvUtils.hasText(comment)) {
                DialogFactory.getDiscardCommentDialog(this.activity,
                        new androidx.window.embedding.a_2(4, this, commentEt)).show();
                return;
            }
            // An open panel takes the back press through a click on its root, which closes it, so the
            // steps below are not reached.
            if (!commentPanel.sending) {
                panelView.performClick();
                return;
            }
        }
        // The player steps run in order: the player's own back handling, collapsing a loading
        // player, then closing a player in its closing state.
        if (this.playerContainer != null && this.playerContainer.handleBackPressed()) {
            this.playerContainer.setPlayerGoBack();
            return;
        }
        if (this.playerContainer != null && this.playerContainer.isLoading) {
            this.playerContainer.animateCollapse(true);
            return;
        }
        if (this.playerContainer != null && this.playerContainer.closing) {
            this.playerContainer.setAutoPlayEnd();
            this.playerContainer.closePlayer();
            return;
        }
        // The search tab's page, held in channelListState, goes back to its history view before
        // back can leave it.
        Fragment fragment = this.getCurrentFragment();
        if (fragment instanceof SearchFragment && !((SearchFragment) this.channelListState.tabFragment).showingHistory) {
            ((SearchFragment) this.channelListState.tabFragment).showHistory();
            return;
        }

        // With more than one page stacked, back just pops the top page.
        if (this.fragmentStack.size() > 1) {
            this.goBackFragment();
            return;
        }

        // At the landing tab's root, or on any tab when landOnLastBrowsedTab is set, back shows
        // dialogs instead of leaving. The feedback form comes first, then the reward campaign,
        // rating, one-time guide or plain leave warning.
        if (this.currentTab == this.landingSection || SettingsCache2.getTabSettings(this.activity).optBoolean("landOnLastBrowsedTab")) {
            boolean shouldShowFeedback = false;
            JSONObject settings = AppConfig.getJsonObject(this.activity, "feedbackQuestionnaireSettings", "{}");
            if (settings.optBoolean("enable")
                    && !GuidePrefs.getBoolean(this.activity, "isFeedbackQuestionnaireShown", BadgeState.defaultOff)) {
                int onDay = settings.optInt("onDay");
                int minute = settings.optInt("firstShowMinute");
                long now = System.currentTimeMillis();
                long firstLaunch = UserSettings.getFirstLaunchTime(this.activity);
                // onDay 3 and firstShowMinute 10, with first launch 190,800 s ago, gives day 2 ≤ 3
                // and 190,800 ≥ 600, so the form shows. Durations are in seconds, matching how
                // first launch is stored.
                long duration = now / 1000L - firstLaunch;
                int day = Math.max(0, (int) (duration / 86400L));
                if (day <= onDay && duration >= minute * 60) {
                    shouldShowFeedback = true;
                }
            }
            if (shouldShowFeedback) {
                JSONObject config = AppConfig.getJsonObject(this.activity, "feedbackQuestionnaireSettings", "{}");
                String title = config.optString("title");
                String link = config.optString("link");
                // An empty link shows nothing and leaves the flag unset, yet the press still ends
                // at the return below.
                if (!link.equals("")) {
                    MainPage context = this.activity;
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
                    FormDialog formDialog = new FormDialog(context, "feedbackQuestionnaire");
                    WebView webView = (WebView) view.findViewById(R.id.dialog_webview_wv);
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.dialog_webview_loading_pb);
                    // Feature 1 is FEATURE_NO_TITLE, and a layout of -1 by -1 is MATCH_PARENT in
                    // both directions.
                    formDialog.requestWindowFeature(1);
                    formDialog.setContentView(view);
                    formDialog.getWindow().setLayout(-1, -1);
                    formDialog.getWindow().setSoftInputMode(16);
                    formDialog.getWindow().setSoftInputMode(2);
                    formDialog.setOnCancelListener(new DialogCancelListener(webView, 1));
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setDefaultTextEncodingName("UTF-8");
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDatabaseEnabled(true);
                    // Cache mode 2 is LOAD_NO_CACHE, so the form is always fetched from the
                    // network.
                    webSettings.setCacheMode(2);
                    webSettings.setAllowFileAccessFromFileURLs(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(true);
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    webView.setInitialScale(1);
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setPadding(0, 0, 0, 0);
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.setWebViewClient(new FormWebViewClient(context, formDialog, pb, new FakeProgressTask(pb)));
                    webView.loadUrl(link);
                    TextView titleTv = (TextView) view.findViewById(R.id.dialog_webview_title_tv);
                    TvUtils.setTextOrHide(titleTv, title);
                    view.findViewById(R.id.dialog_webview_close_iv).setOnClickListener(new CancelDialogClickListener(formDialog, 1));
                    formDialog.setOnShowListener(new DialogShowListener(context));
                    formDialog.setOnCancelListener(new WebViewDialogCancelListener(context, view));
                    formDialog.show();
                    
                    // Mark as shown
                    GuidePrefs.putBoolean(this.activity, "isFeedbackQuestionnaireShown", true);
                }
            } else {
                // Without the feedback form, the dialogs are tried in order: reward campaign,
                // rating, guide, plain leave.
                PointsStore pointsStore = PointsStore.getInstance();
                if (pointsStore.isRewardCampaignVisible(this.activity)) {
                    MainPage context = this.activity;
                    JSONObject savedPoints = PointsStore.getInstance().loadPoints(context);
                    VerificationDialog dialog;
                    try {
                        // The dialog settings live at campaignInfo.gcc2025.enterDialog. The "iaa"
                        // style with an image uses the image dialog; a missing path falls back to
                        // the default dialog.
                        JSONObject campaign = savedPoints.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("enterDialog");
                        dialog = (campaign.optString("style").equals("iaa") && !campaign.optString("image").isEmpty())
                                ? new RewardCampaignEnterIaaDialog(context, campaign)
                                : new RewardCampaignEnterDialog(context, campaign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog = new RewardCampaignEnterDialog(context);
                    }
                    dialog.show();
                } else if (RatingHelper.shouldShowRating(this.activity)) {
                    JSONObject ratingSettings = RatingHelper.loadRatingSettings(this.activity);
                    boolean skipWarning = ratingSettings.optBoolean("skipLeaveAppWarning");
                    // skipLeaveAppWarning shows the rating dialog directly instead of the leave
                    // warning in rate mode.
                    if (skipWarning) {
                        RatingDialog ratingDialog = new RatingDialog(this.activity, "leaveApp");
                        ratingDialog.show();
                    } else {
                        LeaveAppWarningDialog leaveWarning = new LeaveAppWarningDialog(this.activity, "rate");
                        leaveWarning.setRatingMode(Boolean.FALSE, Boolean.TRUE);
                        leaveWarning.show();
                    }
                } else {
                    // The guide warning appears once. Its flag is written before showing, so later
                    // presses get the plain leave warning.
                    boolean guideDismissed = GuidePrefs.getBoolean(this.activity, "isGuideDontDelete", BadgeState.defaultOff);
                    if (!guideDismissed) {
                        GuidePrefs.putBoolean(this.activity, "isGuideDontDelete", true);
                        LeaveAppWarningDialog guideWarning = new LeaveAppWarningDialog(this.activity, "guide");
                        guideWarning.setRatingMode(Boolean.TRUE, Boolean.FALSE);
                        guideWarning.show();
                    } else {
                        LeaveAppWarningDialog simpleWarning = new LeaveAppWarningDialog(this.activity, "leave");
                        simpleWarning.setRatingMode(Boolean.FALSE, Boolean.FALSE);
                        simpleWarning.show();
                    }
                }
            }
            return;
        }

        // Back pressed outside the landing root goes to MainPageTask mode 1.
        this.runMainPageTask();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle stops the framework from restoring old
        // fragments; the page rebuilds its own stack.
        super.onCreate(null);
        activity = this;
        currentTabIndex = UserSettings.getThemeIndex(this);
        // The theme must be set before setContentView so inflated views resolve its attributes.
        // ButterKnife binds fields only after the layout exists.
        setTheme(((DefaultThemeProvider) ThemeRegistry.getInstance()).getThemeStyle(currentTabIndex));
        setContentView(R.layout.layout_mainpage);
        ButterKnife.bind(MainPage.this);

        JSONObject userSettings = UserSettings.emptyJson;
        if(userSettings == null || userSettings.optString("url") == null
                || userSettings.optString("url").equals("")) {
            hasCustomUrl = false;
        } else {
            hasCustomUrl = true;
        }

        // No window background is drawn behind the layout.
        getWindow().setBackgroundDrawable(null);
        // With a custom url, theme 1 forces night mode (2 is MODE_NIGHT_YES) and theme 0 forces
        // day mode (1 is MODE_NIGHT_NO).
        if(hasCustomUrl) {
            if (currentTabIndex == 1) {
                AppCompatDelegate.setDefaultNightMode(2);
            } else if (currentTabIndex == 0) {
                AppCompatDelegate.setDefaultNightMode(1);
            }
        }
        // Shared sizes, colors and icons derived from the smaller screen side
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a phone at density 3 with a 1080-pixel short side: padding 42, spacing 18, available
        // 1038. Small width is (1038 - 54) / 3.2 = 307, medium is (1038 - 36) / 2.1 = 477, content
        // is 996, and banner is (1080 - 42 - 42) / 1.1 = 905.
        Dimens.screenSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        Dimens.horizontalPadding = Dimens.mediaEdgeMargin = TvUtils.dpToPx(activity, 14);
        Dimens.itemSpacing = Dimens.mediaMargin = TvUtils.dpToPx(activity, 3);
        Dimens.bannerPadding = Dimens.columnEdgeMargin = TvUtils.dpToPx(activity, 14);
        Dimens.bannerSpacing = Dimens.columnMargin = TvUtils.dpToPx(activity, 7);
        Dimens.iconPadding = Dimens.circleEdgeMargin = TvUtils.dpToPx(activity, 14);
        Dimens.iconSpacing = Dimens.circleMargin = TvUtils.dpToPx(activity, 7);
        Dimens.margin5 = Dimens.topLeftInset = Dimens.badgeMargin = Dimens.r = TvUtils.dpToPx(activity, 5);
        Dimens.margin2 = Dimens.bottomRightInset = Dimens.timeMargin = Dimens.s = TvUtils.dpToPx(activity, 2);
        Dimens.margin6 = Dimens.t = TvUtils.dpToPx(activity, 6);
        Dimens.margin12 = Dimens.u = Dimens.extraBottomPadding = TvUtils.dpToPx(activity, 12);
        Dimens.textColorPrimary = Dimens.titleColor = Dimens.titleTextColor = activity.getResources().getColor(TvUtils.getAttrResId(R.attr.textColorPrimary, activity));
        Dimens.textColorSecondary = Dimens.subTitleColor = Dimens.subtitleTextColor = activity.getResources().getColor(TvUtils.getAttrResId(R.attr.textColorSecondary, activity));
        Dimens.addIcon = Dimens.favoriteIcon = new GoogleMaterial().getIcon("gmd_add");
        Dimens.doneIcon = Dimens.favoritedIcon = new GoogleMaterial().getIcon("gmd_done");
        // Tablets use larger divisors (4.2, 3.1, 2.1, 3.7, 1.7, 5.5), so each card is narrower and
        // more fit across.
        if (TvUtils.isTablet(activity)) {
            int screenSize = Dimens.screenSize;
            int padding = Dimens.horizontalPadding;
            int available = screenSize - padding;
            int spacing = Dimens.itemSpacing * 2;
            int smallWidth = Dimens.columnWidthSmall = Dimens.smallWidth = Dimens.smallCardWidth = (int) ((available - spacing * 3) / 4.2);
            double twoGapWidth = available - spacing * 2;
            int mediumWidth = Dimens.columnWidthMedium = Dimens.mediumWidth = Dimens.h = (int) (twoGapWidth / 3.1);
            int contentWidth = Dimens.contentWidth = Dimens.largeWidth = screenSize - padding * 2;
            Dimens.columnWidthLarge = Dimens.largeMultiWidth = (int) ((available - spacing) / 2.1);
            Dimens.columnWidthCompact = Dimens.portraitWidth = Dimens.portraitCardWidth = (int) (twoGapWidth / 3.7);
            Dimens.gridWidthSmall = Dimens.portraitPosterWidth = smallWidth;
            Dimens.gridWidthMedium = Dimens.standardPosterWidth = mediumWidth;
            Dimens.gridWidthFull = Dimens.cozyCardWidth = contentWidth;
            Dimens.bannerWidth = Dimens.columnWidth = (int) ((screenSize - Dimens.bannerPadding - Dimens.bannerSpacing * 2) / 1.7);
            Dimens.iconWidth = Dimens.circleWidth = (int) ((screenSize - Dimens.iconPadding - Dimens.iconSpacing * 2 * 4) / 5.5);
        } else {
            int screenSize = Dimens.screenSize;
            int padding = Dimens.horizontalPadding;
            int available = screenSize - padding;
            int spacing = Dimens.itemSpacing * 2;
            Dimens.columnWidthSmall = Dimens.smallWidth = Dimens.smallCardWidth = (int) ((available - spacing * 3) / 3.2);
            double twoGapWidth = available - spacing * 2;
            int mediumWidth = Dimens.columnWidthMedium = Dimens.mediumWidth = Dimens.h = (int) (twoGapWidth / 2.1);
            int contentWidth = Dimens.contentWidth = Dimens.largeWidth = screenSize - padding * 2;
            Dimens.columnWidthLarge = Dimens.largeMultiWidth = (int) ((available - spacing) / 1.1);
            Dimens.columnWidthCompact = Dimens.portraitWidth = Dimens.portraitCardWidth = (int) (twoGapWidth / 3.3);
            Dimens.gridWidthSmall = Dimens.portraitPosterWidth = (int) (twoGapWidth / 3.2);
            Dimens.gridWidthMedium = Dimens.standardPosterWidth = mediumWidth;
            Dimens.gridWidthFull = Dimens.cozyCardWidth = contentWidth;
            Dimens.bannerWidth = Dimens.columnWidth = (int) ((screenSize - Dimens.bannerPadding - Dimens.bannerSpacing * 2) / 1.1);
            Dimens.iconWidth = Dimens.circleWidth = (int) ((screenSize - Dimens.iconPadding - Dimens.iconSpacing * 2 * 4) / 4.5);
        }
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        // The starting orientation is copied into initialOrientation only when rotation is not
        // locked.
        currentOrientation = getResources().getConfiguration().orientation;
        if(!TvUtils.isOrientationLocked(activity))
            initialOrientation = currentOrientation;
        // The listener is enabled here and kept in a field so onDestroy can disable it.
        MainPageOrientationListener mainPageOrientationListener = new MainPageOrientationListener(this, activity);
        mainPageOrientationListener.enable();
        orientationListener = mainPageOrientationListener;
        mActionBarBackImageView.setOnClickListener(new MainPageFenneTiaClickListener(this, 0));
        // The FenneTiaManager singleton holds views from this activity; each new MainPage
        // replaces the previous instance's views.
        FenneTiaManager.getInstance().badgeView = mActionBarFenneTiaBadge;
        FenneTiaManager.getInstance().rewardView = mActionBarFenneTiaReward;
        FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
        fenneTiaManager.buttonView = mActionBarFenneTiaButton;
        // The tag mirrors the manager's badge state, so the newly bound button starts with the
        // state the singleton already holds.
        mActionBarFenneTiaButton.setTag(R.id.view_tag_badge, Boolean.valueOf(fenneTiaManager.badgeShown));
        mActionBarFenneTiaButton.setOnClickListener(new MainPageFenneTiaClickListener(this, 2));
        // Both buttons get layout listeners that place their badges once the views are measured.
        mActionBarFenneTiaButton.getViewTreeObserver().addOnGlobalLayoutListener(new MainPageFenneTiaBadgeListener(this));
        mActionBarBelroViaButton.setOnClickListener(new MainPageMenuClickListener(this, 0));
        mActionBarBelroViaButton.getViewTreeObserver().addOnGlobalLayoutListener(new MainPageBelroViaBadgeListener(this));
        mActionBarFavoriteButton.setOnClickListener(new MainPageActionClickListener(this, 1));
        mActionBarCouponButton.setOnClickListener(new MainPageButtonClickListener(this, 1));
        mActionBarForumButton.setOnClickListener(new MainPageFenneTiaClickListener(this, 1));
        // Cast discovery runs only with screen mirroring enabled. Callback flag 4 is
        // CALLBACK_FLAG_REQUEST_DISCOVERY, and onDestroy removes the callback.
        if (UserSettings.isScreenMirrorEnabled(activity)) {
            MediaRouteSelector.Builder builderMRS = new MediaRouteSelector.Builder();
            builderMRS.addControlCategory("android.media.intent.category.REMOTE_PLAYBACK");
            mediaRouteSelector = builderMRS.build();
            mediaRouter = MediaRouter.getInstance(activity);
            mediaRouteCallback = new MediaRouteCallback(MainPage.this);
            mediaRouter.addCallback(mediaRouteSelector, mediaRouteCallback, 4);
            Intent matchIntent = new Intent("android.settings.CAST_SETTINGS");
            List matches = activity.getPackageManager().queryIntentActivities(matchIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // When no activity answers the system cast-settings intent, deviceNoNativeCast is
            // written, and the player, if already present, sets up its own cast support.
            if (matches.size() == 0) {
                SettingsCache.putBoolean(activity, "deviceNoNativeCast", false);
                if(playerContainer != null)
                    playerContainer.initChromecast();
            }
            // MainPageTask mode 2 runs five seconds later on the shared handler, so an onStop or
            // onDestroy before then drops it.
            mainHandler.postDelayed(new MainPageTask(MainPage.this, 2), 5000L);
        }
        mActionBarLeftPersonalButton.setOnClickListener(new MainPageLoginClickListener(this, 0));
        mActionBarPersonalButton.setOnClickListener(new MainPageActionClickListener(this, 0));
        mActionBarSearchButton.setOnClickListener(new MainPageButtonClickListener(this, 0));
        // showAccountDialog "enable" queues a click that showPage performs on the first
        // pick-account show.
        if (AppSettings.getValue(activity, "oldUserPagePickAccount", "showAccountDialog").equals("enable")) {
            AppSettings.pickAccountClickPending = true;
        }
        // basicUI "false" sets isFirstLaunch; any other value, including an empty one, clears it.
        if (AppSettings.getValue(activity, "oldUserPageEmail", "basicUI").equals("false")) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
        // An empty maskClick or "enable" makes the mask clickable; any other value leaves it
        // without a listener.
        String maskClick = AppSettings.getValue(activity, "oldUserPageEmail", "maskClick");
        if (maskClick.isEmpty() || maskClick.equals("enable")){
            mOldUserLoginMaskRelativeLayout.setOnClickListener(new MainPageActionClickListener(this, 4));
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        // The holders are registered under the ids they were built with; 6 is the only id below 16
        // left out.
        if(!isTransitioning) {
            isTransitioning = true;
            tabMap.put(7, tabAccountRegistry);
            tabMap.put(0, tabHomeRegistry);
            tabMap.put(4, tabSearchRegistry);
            tabMap.put(3, newsAdInfo);
            tabMap.put(1, bannerState);
            tabMap.put(10, fortuneTab);
            tabMap.put(5, channelListState);
            tabMap.put(2, couponTab);
            tabMap.put(9, fragmentHolder);
            tabMap.put(11, dramasTab);
            tabMap.put(12, tabInboxRegistry);
            tabMap.put(13, personalTab);
            tabMap.put(14, adState);
            tabMap.put(15, channelCallbacks);
            tabMap.put(8, adHelper);
        }

        // The tab row and both id sets start empty so the settings below fully define them.
        mTabLinearLayout.removeAllViews();
        hiddenTabIds.clear();
        highlightedTabIds.clear();

        JSONObject tabSettings = SettingsCache2.getTabSettings(activity);
        // With landOnLastBrowsedTab, the tab onStop saved is preset as landing. bindSection still
        // replaces it with any tab marked "landing".
        if(tabSettings.optBoolean("landOnLastBrowsedTab"))
            landingSection = SettingsCache.getInt2(-1, activity, "lastBrowsedTabIndex");
        else
            landingSection = -1;
        // Only tab names that map to an id in tabMap are built. Each is added to the row in
        // settings order, bound, marked loaded and given its badge state; tab 1 also enables the
        // library flag.
        JSONArray order = tabSettings.optJSONArray("order");
        tabSettings.optString("reviewMode", "").equals("on");
        if(order != null){
            for(int i = 0; i < order.length(); i++){
                String stringValue = order.optString(i);
                int intValue = TvUtils.getTabType(stringValue);
                JSONObject value = tabSettings.optJSONObject(stringValue);
                if(tabMap.containsKey(intValue)){
                    ImageHolder tabContent = (ImageHolder) tabMap.getOrDefault(intValue, null);
                    addTab(intValue, tabContent);
                    mTabLinearLayout.addView(tabContent.tabView);
                    bindSection(intValue, tabContent.tabLabel, tabContent.tabIcon, value);
                    CallbackFragment tabFragment = tabContent.tabFragment;
                    // Marking the tab fragment loaded makes hideTopFragment hide it rather than
                    // remove it, so a tab page survives a stack reset.
                    if (tabFragment != null) {
                        tabFragment.loaded = true;
                    }
                    if(tabContent.hasBadge){
                        if(BadgeState.shouldShowBadge(intValue, activity)){
                            View badgeView = tabContent.badgeView;
                            if(badgeView != null) {
                                badgeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View badgeView = tabContent.badgeView;
                            if(badgeView != null) {
                                badgeView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (intValue == 1) {
                        SettingsCache.putBoolean(activity, "libraryTabEnable", true);
                    }
                }
            }
            // shouldInitTab tabs are built and bound like ordered ones but not added to the row,
            // so their holders get views, labels and loaded fragments without a visible tab.
            JSONArray shouldInitTab = tabSettings.optJSONArray("shouldInitTab");
            if(null != shouldInitTab){
                for(int i = 0; i < shouldInitTab.length(); i++) {
                    String stringValue = shouldInitTab.optString(i);
                    int intValue = TvUtils.getTabType(stringValue);
                    JSONObject value = tabSettings.optJSONObject(stringValue);
                    ImageHolder tabContent = (ImageHolder)(tabMap.getOrDefault(intValue, null));
                    addTab(intValue, tabContent);
                    bindSection(intValue, tabContent.tabLabel, tabContent.tabIcon, value);
                    tabContent.tabFragment.loaded = true;
                    if(tabContent.hasBadge){
                        if(BadgeState.shouldShowBadge(intValue, activity)){
                            View badgeView = tabContent.badgeView;
                            if(badgeView != null) {
                                badgeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View badgeView = tabContent.badgeView;
                            if(badgeView != null) {
                                badgeView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (intValue == 1) {
                        SettingsCache.putBoolean(activity, "libraryTabEnable", true);
                    }
                }
            }
            // The current tab, or tab 0 when none is set, gets its default state.
            refreshTabSelection();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastFetchTime = tabInboxRegistry.lastFetchTime;
        // The inbox tab's first entry is fetched at most once every 30 minutes (1,800,000 ms),
        // timed by the holder's lastFetchTime. A missing settings path leaves an empty list and no
        // request.
        if (currentTimeMillis - lastFetchTime >= 1800000L) {
            JSONArray jSONArrayInbox = new JSONArray();
            try {
                JSONObject tabPages = SettingsCache2.getTabSettings(activity).getJSONObject("tabPages");
                JSONObject countryData = tabPages.getJSONObject(UserSettings.getChannelCountry(activity));
                JSONArray inboxArray = countryData.getJSONArray("inbox");
                jSONArrayInbox = inboxArray;
            } catch (JSONException e) {
                // no inbox configured; keep the empty list
            }
            // Only a first entry of type "vector" is fetched, 50 items, with NewItemsCountCallback
            // handling the result.
            JSONObject inboxObject = jSONArrayInbox.optJSONObject(0);
            if (inboxObject != null) {
                String type = inboxObject.optString("type");
                if (type.equals("vector")) {
                    String ref = inboxObject.optString("ref");
                    tabInboxRegistry.lastFetchTime = currentTimeMillis;
                    ApiClient.getVectorAsync(activity, ref, 50, new NewItemsCountCallback(MainPage.this, activity, type, ref));
                }
            }
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        if ("live.free.tv_jp".matches("us")) {
            new AcpsManager.Builder().show(activity);
        } else {
            // The shared web bridge gets a message handler, an update listener and a URL client,
            // all of which call back into this page.
            AcpsManager.Builder builder = new AcpsManager.Builder();
            builder.mode = 2;
            builder.url = api.HostSetting.rewrite("https://acps.example/js/acps_v2_js_tv_android.html");
            AcpsManager.eventSink = new JsMessageHandler(MainPage.this);
            builder.updateListener = new UpdateListener(MainPage.this);
            AcpsManager.webViewClient = new UrlOverrideClient(MainPage.this);
            builder.show(activity);
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        // The walkthrough appears only when the launching intent carries parseable instruction
        // settings with an "order" list.
        if (getIntent().hasExtra("instructionSettings")){
            String instructionSettingsStr = getIntent().getStringExtra("instructionSettings");
            if (instructionSettingsStr != null){
                JSONObject instructionSettingsJson;
                try {
                    instructionSettingsJson = new JSONObject(instructionSettingsStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    instructionSettingsJson = null;
                }
                if (instructionSettingsJson != null){
                    if (instructionSettingsJson.has("order")){
                        // The overlay gets a fixed id and fills mRootView, covering the whole
                        // screen.
                        instructionOverlay = LayoutInflater.from(activity).inflate(R.layout.layout_mainpage_instruction, null);
                        instructionOverlay.setId(R.id.main_instruction_rl);
                        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mRootView.addView(instructionOverlay, layoutParamsRL);

                        instructionTabLayout = instructionOverlay.findViewById(R.id.main_instruction_tab_ll);
                        captionTextView2 = instructionOverlay.findViewById(R.id.main_instruction_title_tv);
                        instructionContent = instructionOverlay.findViewById(R.id.main_instruction_content_tv);
                        instructionActionButton = instructionOverlay.findViewById(R.id.main_instruction_button_tv);
                        instructionSkipTv = instructionOverlay.findViewById(R.id.main_instruction_skip_tv);
                        // The skip button also widens the action button's padding to 15 dp by 10
                        // dp.
                        if (instructionSettingsJson.optBoolean("skipButtonEnable")){
                            instructionSkipTv.setVisibility(View.VISIBLE);
                            int padding = TvUtils.dpToPx(activity, 15);
                            int paddingVertical = TvUtils.dpToPx(activity, 10);
                            instructionActionButton.setPadding(padding, paddingVertical, padding, paddingVertical);
                            String skipButtonText = instructionSettingsJson.optString("skipButtonText");
                            if (!skipButtonText.equals(""))
                                instructionSkipTv.setText(skipButtonText);
                            instructionSkipTv.setOnClickListener(new MainPageMenuClickListener(this, 2));
                        }
                        JSONObject actionBarSetting = SettingsCache2.getActionBarSettings(activity);
                        JSONArray instructionActionBarArray = instructionSettingsJson.optJSONArray("order");
                        // An action-bar step gets its overlay target only when the matching button
                        // is enabled in the action bar settings. Steps without a target keep their
                        // field as it was.
                        for (int i = 0; i < instructionActionBarArray.length(); i++){
                            String itemName = instructionActionBarArray.optString(i);
                            if (itemName.contains("actionBar")){
                                if (itemName.contains("favorite") && actionBarSetting.optBoolean("shouldShowFavorite", false)){
                                    footerView = instructionOverlay.findViewById(R.id.main_instruction_action_bar_favorite_rl);
                                }
                                // belroVia and fenneTia default to shown when their flag is
                                // absent; the others default to hidden.
                                if (itemName.contains("belroVia") && actionBarSetting.optBoolean("shouldShowBelroVia", true)){
                                    leftTabContainer = instructionOverlay.findViewById(R.id.main_instruction_action_bar_push_center_rl);
                                }
                                if (itemName.contains("search") && actionBarSetting.optBoolean("shouldShowSearch", false)){
                                    centerTabContainer = instructionOverlay.findViewById(R.id.main_instruction_action_bar_search_rl);
                                }
                                if (itemName.contains("personal") && actionBarSetting.optBoolean("shouldShowPersonal", false)){
                                    personalButton = instructionOverlay.findViewById(R.id.main_instruction_action_bar_personal_rl);
                                    ImageView imageView = personalButton.findViewById(R.id.main_instruction_action_bar_personal_iv);
                                    TvUtils.setMaterialIcon(imageView, "gmd_more_horiz");
                                }
                                // The fortune box is highlighted only when FenneTiaManager also
                                // reports it enabled.
                                if (itemName.contains("fenneTia") && actionBarSetting.optBoolean("shouldShowFenneTia", true) && FenneTiaManager.getInstance().isEnabled(activity)){
                                    fenneTiaButton = instructionOverlay.findViewById(R.id.main_instruction_action_bar_fennetia_rl);
                                }
                                if (itemName.contains("leftPersonal") && actionBarSetting.optBoolean("shouldShowLeftPersonal")){
                                    bottomTabContainer = instructionOverlay.findViewById(R.id.main_instruction_action_bar_left_personal_rl);
                                    ImageView imageView = bottomTabContainer.findViewById(R.id.main_instruction_action_bar_left_personal_iv);
                                    TvUtils.setMaterialIcon(imageView, "gmd_more_horiz");
                                }
                            }
                        }
                        JSONObject instructionTabSetting = SettingsCache2.getTabSettings(activity);
                        JSONArray instructionTabArray = instructionTabSetting.optJSONArray("order");

                        // The overlay's tab row copies the real tab order. Tab 8 is left out, tab
                        // 10 becomes a red circle with a white live icon, and the others get their
                        // title and icon in black on white.
                        if (instructionTabArray != null){
                            // 設定Tab顯示在最下方
                            int tabHeight = (int) activity.getResources().getDimension(R.dimen.tab_height);
                            LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight, 1f);
                            layoutParamsLL.gravity = Gravity.BOTTOM;
                            instructionTabLayout.removeAllViews(); // 避免Tab重複新增
                            for (int i = 0; i < instructionTabArray.length(); i++){
                                String stringValue = instructionTabArray.optString(i);
                                int tabType = TvUtils.getTabType(stringValue);
                                JSONObject value = instructionTabSetting.optJSONObject(stringValue);
                                if (tabType != 8) {
                                    if(tabType == 10){
                                        liveTabOverlay = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_mainpage_tab, null);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                                        liveTabOverlay.setLayoutParams(params);
                                        instructionTabLayout.addView(liveTabOverlay);

                                        TextView textView = liveTabOverlay.findViewById(R.id.tab_tv);
                                        ImageView iconView = liveTabOverlay.findViewById(R.id.tab_iv);
                                        ImageView imageView = liveTabOverlay.findViewById(R.id.tab_live_iv);
                                        iconView.setVisibility(View.GONE); // 隱藏原圖標
                                        textView.setVisibility(View.GONE); // 隱藏原文字
                                        Drawable drawable = activity.getDrawable(R.drawable.bg_circle_blue);
                                        drawable.setColorFilter(Color.parseColor("#E81621"), PorterDuff.Mode.SRC_IN);
                                        imageView.setBackground(drawable);
                                        imageView.setVisibility(View.VISIBLE);
                                        Drawable drawableLive = activity.getDrawable(R.drawable.live);
                                        // 設定顏色
                                        int color = Color.parseColor("#FFFFFF");
                                        drawableLive.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                        ((ImageView)imageView.findViewById(R.id.tab_live_iv)).setImageDrawable(drawableLive);

                                    } else if(tabMap.containsKey(tabType)){
                                        ImageHolder tabContent = (ImageHolder) (tabMap.getOrDefault(tabType, null));
                                        // Each instruction tab view is stored on its holder so
                                        // showInstructionStep can reveal and hook up that tab
                                        // alone.
                                        tabContent.instructionTabView = ((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_mainpage_tab, null));
                                        tabContent.instructionTabView.setLayoutParams(layoutParamsLL);
                                        instructionTabLayout.addView(tabContent.instructionTabView);
                                        TextView textView = tabContent.instructionTabView.findViewById(R.id.tab_tv);
                                        if (value != null && value.has("title")) {
                                            textView.setText(value.optString("title"));
                                        } else {
                                            textView.setText(TvUtils.getTabTitle(tabType, activity));
                                        }
                                        textView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                        ImageView tabImage = tabContent.instructionTabView.findViewById(R.id.tab_iv);
                                        tabImage.setImageDrawable(ThemeRegistry.getTabIcon(activity, false, tabType, currentTabIndex));
                                        int color = ContextCompat.getColor(activity, R.color.black);
                                        if (tabImage.getDrawable() instanceof IconicsDrawable) {
                                            TvUtils.tintIcon(tabImage, color);
                                        } else {
                                            tabImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                        }
                                        View tabRl = tabContent.instructionTabView.findViewById(R.id.tab_rl);
                                        tabRl.setBackgroundResource(R.color.white);
                                    }
                                }
                            }
                        }
                        // Starts at step 0; showInstructionStep carries on from each button press.
                        showInstructionStep(0, instructionSettingsJson);
                    }
                }
            }
        }
        // activityRecreated is reset and the user is marked as not viewing on every create.
        SettingsCache.putBoolean(activity, "activityRecreated", false);
        UserSettings.setUserViewing(activity, false);
        // The permission result goes to a callback object; below API 23 no launcher is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loginPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new com.applovin.exoplayer2.a.z_2(this));
        }
        GlobalApplication.postToMainThread(new MainPageActionRunnable(this, 3));
    }

    /**
     * Releases what the page set up: the SleepService alarm, receivers, memory callbacks, players,
     * the shared comment view, the orientation listener, the cast callback and every task on the
     * shared handler.
     */
    @Override
    public final void onDestroy() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // The PendingIntent is matched by its action and request code 1, so this cancels an alarm
        // set with that same pair.
        alarmManager.cancel(PendingIntent.getBroadcast(this, 1, new Intent("SleepService"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (sleepReceiver != null) {
            unregisterReceiver(sleepReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
        }
        if (componentCallbacks != null) {
            unregisterComponentCallbacks(componentCallbacks);
        }
        // 清理 PlayerContainer 资源
        if (this.playerContainer != null) {
            if (this.playerContainer.carouselAdapter != null) {
                this.playerContainer.carouselAdapter.release();
            }
            if (this.playerContainer.youTubePlayer != null) {
                this.playerContainer.youTubePlayer.destroy();
            }
            if (this.playerContainer.livestreamPlayer != null) {
                this.playerContainer.livestreamPlayer.destroy();
            }
            if (this.playerContainer.webEmbeddedPlayer != null) {
                this.playerContainer.webEmbeddedPlayer.destroy();
            }
            if (this.playerContainer.webFullscreenPlayer != null) {
                this.playerContainer.webFullscreenPlayer.destroy();
            }
            this.playerContainer.clearPendingState();

        }
        // The shared comment box was inflated with this page; the next page makes its own.
        CommentSendView.instance = null;
        JSONObject pushSettings = PushUtils.getSettings(this.activity);
        // While a second display is still connected and the push settings allow it, a local push
        // is sent whose intent opens the system cast settings. Title and message come from the
        // settings or from string resources.
        if (isExternalDisplayConnected() && pushSettings.optBoolean("endCastingPushEnable")) {
            Intent btnIntent = new Intent("android.settings.CAST_SETTINGS");
            PushItem pushItem = new PushItem(activity, null);
            pushItem.isPersistent = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.notificationId = 1001;
            String title = pushSettings.optString("endCastingPushTitle", activity.getString(live.free.tv_jp.R.string.end_casting_push_title));
            if (title != null) {
                pushItem.title = title;
            }
            String message = pushSettings.optString("endCastingPushMessage", activity.getString(live.free.tv_jp.R.string.end_casting_push_message));
            if (message != null) {
                pushItem.body = message;
            }
            PushUtils.getInstance().dispatchPush(activity, pushItem, false, btnIntent);
        }
        // Disabling the orientation listener here pairs with enabling it in onCreate.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaRouter != null && mediaRouteCallback != null) {
            mediaRouter.removeCallback(mediaRouteCallback);
        }
        // Clearing the shared handler drops queued refresh runs and every delayed task posted by
        // any MainPage.
        mainHandler.removeCallbacksAndMessages(null);
        if (WebFragment.instance != null) {
            WebFragment.cache.clear();
        }
        super.onDestroy();
    }

    /**
     * Type 1 resets the email page send buttons, showing the icons and hiding the spinner. Type 2
     * resets the second loading bar and its icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiLoadingEvent event) {
        if (event.type == 1) {
            if (emailSendProgress != null) emailSendProgress.setVisibility(View.GONE);
            if (emailSendIcon != null) emailSendIcon.setVisibility(View.VISIBLE);
            if (newEmailSendIcon != null) newEmailSendIcon.setVisibility(View.VISIBLE);
            if (newEmailLoadingBar != null) newEmailLoadingBar.setVisibility(View.GONE);
        } else if (event.type == 2) {
            loadingBar2.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
            quaternaryImage.setVisibility(View.VISIBLE);
            secondLoadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only an intent with data or extras replaces getIntent. onResume reads that intent's
     * "handled" extra and data.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        intent.toString();
        super.onNewIntent(intent);
        if ((intent.getData() != null) || (intent.getExtras() != null)) {
            if (intent.getData() != null) {
                intent.getData().toString();
            }
            if (intent.getExtras() != null) {
                BaseBundle extras = intent.getExtras();
                if (extras != null) {
                    String bundleText = "Bundle { ";
                    for (String key : extras.keySet()) {
                        bundleText = bundleText + key + ": " + extras.get(key) + "; ";
                    }
                    new StringBuilder().append(bundleText).append("}");
                }
            }
            setIntent(intent);
        }

    }

    /**
     * Runs the front page's reporting, pauses the fortune-box manager and the player, and marks
     * the page inactive so the refresh tasks stop rescheduling.
     */
    @Override
    public final void onPause() {
        TvUtils.rotationChecked = false;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof VectorFragment) {
            ((VectorFragment) currentFragment).sendViewStats();
        } else if (currentFragment instanceof VectorPagerFragment) {
            ((VectorPagerFragment) currentFragment).notifyCurrentPageVisible();
        } else if (currentFragment instanceof BelroViaFragment) {
            ((BelroViaFragment) currentFragment).reportPageParams();
        } else if (currentFragment instanceof ChannelInfoFragment) {
            ((ChannelInfoFragment) currentFragment).reportPageAnalytics();
        }
        FenneTiaManager instance = FenneTiaManager.getInstance();
        instance.pause(this.activity);
        isActive = false;

        // 同步处理 PlayerContainer 资源
        if (this.playerContainer != null) {
            // autoPlay false keeps the connection handler from resuming playback while the page is
            // paused.
            this.playerContainer.autoPlay = false;
            if (this.playerContainer.carouselAdapter != null) {
                // 从当前上下文注销 CastSession 监听器
                this.playerContainer.carouselAdapter.sessionManager.removeSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
                this.playerContainer.carouselAdapter.castSession = null;
            }
            // A player in its closing state reports watch time, plus an episode status for web
            // sources that began loading, and then pauses. Otherwise an opened channel or episode
            // is logged as backgroundPlay.
            if (this.playerContainer.closing) {
                int j = (int) this.playerContainer.elapsedTicks;
                Context context = this.playerContainer.context;
                ChannelItem channelItem = this.playerContainer.playingChannel;
                Analytics.postProgramFlagEvent(j, context, channelItem, false);
                if (this.playerContainer.currentEpisode != null && TvUtils.isWebSource(this.playerContainer.currentEpisode.source) && this.playerContainer.loadStep > 0) {
                    Context context2 = this.playerContainer.context;
                    UrlItem urlItem = this.playerContainer.currentEpisode;
                    Analytics.postEpisodeStatusEvent(this.playerContainer.loadStep, this.playerContainer.musicActiveTicks, this.playerContainer.firstMusicTick, this.playerContainer.musicPauseCount, context2, urlItem);
                }
                this.playerContainer.pausePlayback();

            } else {
                if (this.playerContainer.playingChannel != null || this.playerContainer.currentEpisode != null) {
                    Analytics.logChannelEpisodeEvent(this.playerContainer.context, "backgroundPlay", this.playerContainer.playingChannel, this.playerContainer.currentEpisode);
                }
            }
            this.playerContainer.clearPendingState();
            this.playerContainer.resetPlaybackState();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request 1000 granted (0 is PERMISSION_GRANTED) opens the image picker on the personal
        // page.
        if (i == 1000 && iArr.length > 0 && iArr[0] == 0) {
            ((PersonalFragment) fragmentHolder.personalFragment).openImagePicker();
        }
    }

    /**
     * Resumes the player and its cast listener, schedules startup work, may show the scheme
     * dialog, and runs the old-user login check once.
     */
    @Override
    public final void onResume() {
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        super.onResume();
        isActive = true;
        isBackgrounded = false;

        // 同步处理 PlayerContainer 资源
        if (this.playerContainer != null) {
            this.playerContainer.autoPlay = true;
            if (this.playerContainer.carouselAdapter != null) {
                // 重新注册 CastSession 监听器 到当前上下文
                this.playerContainer.carouselAdapter.castSession = this.playerContainer.carouselAdapter.sessionManager.getCurrentCastSession();
                this.playerContainer.carouselAdapter.sessionManager.removeSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
                this.playerContainer.carouselAdapter.sessionManager.addSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
            }
            // Only a player in its closing state that can play video logs, restarts its idle timer
            // and resumes.
            if (this.playerContainer.closing) {
                if (this.playerContainer.canPlayVideo) {
                    Analytics.logProgramFlagEvent(this.playerContainer.context, this.playerContainer.playingChannel, false);
                    this.playerContainer.scheduleIdleTimeout();
                    if (this.playerContainer.currentEpisode != null && TvUtils.isWebSource(this.playerContainer.currentEpisode.source)) {
                        this.playerContainer.resetPlaybackCounters();
                    }
                    this.playerContainer.resumePlayback();
                }
            }
        }
        // StartupTask mode 2 runs in the background on every resume.
        GlobalApplication.postToBackground(new StartupTask(this, 2));
        showSchemeDialogIfDue();
        MainPage context = this.activity;
        JSONObject loginSettings = UserSettings.getLoginSettings(context);
        boolean oldUserGate = loginSettings.optBoolean("oldUserEnable")
                  && UserSettings.getLoginMBId(context).isEmpty();
        // The old-user check needs it enabled in login settings, no stored login id, and this
        // instance not having run it yet.
        if (oldUserGate && this.needsOldUserCheck) {
            Runnable resumeTask = new Runnable() {
                @Override
                public final void run() {
                    MainPage.this.needsOldUserCheck = false;
                    runOnUiThread(new TaskRunnable(MainPage.this, 7));
                }
            };
            Intent intent = getIntent();
            // Continue unless the intent carries unhandled data
            boolean processed = intent.hasExtra("handled") || intent.getData() == null;
            if (processed) {
                JSONObject settings = UserSettings.getLoginSettings(this.activity);
                boolean enable=settings.optBoolean("fastpassEnable");
                if (enable) {
                    // With fast pass enabled, an account with both email and id is looked up
                    // before the resume task runs. Any missing field runs the resume task right
                    // away.
                    FastPassLogin.start(this.activity, new FastPassLogin.Callback() {
                        @Override
                        public final void onResult(@Nullable AccountUserData userData) {
                            final Runnable resumeCallback = resumeTask;
                            if (userData != null && userData.getEmail() != null && userData.getMbId() != null) {
                                AppSettings.email = userData.getEmail();
                                AppSettings.mbId = userData.getMbId();
                                AppSettings.identityToken = userData.getIdentityToken();
                                AuthLogger instance = AuthLogger.getInstance(MainPage.this.activity);
                                instance.lookUpUser(AppSettings.email, AppSettings.mbId, resumeCallback);
                            } else {
                                resumeCallback.run();
                            }
                        }
                    });
                } else {
                    resumeTask.run();
                }
            }
        }
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }

    /**
     * Reopens navigation and event delivery, logs the app open and cancels pending local alarms.
     * It then schedules evening alarms, requests daily login rewards and restores the
     * related-video pool saved by onStop.
     */
    @Override
    public final void onStart() {
        super.onStart();
        allowRefresh = true;
        // A first open with pages stacked and currentTab at -2 posts SettingsRunnable mode 3. An
        // empty stack with -2 runs MainPageTask instead.
        if (UserSettings.getOpenTimeCount(activity) == 1 && !fragmentStack.isEmpty() && currentTab == -2) {
            MainPage context = this.activity;
            Analytics.getHandler(context).post(new SettingsRunnable(context, 3));
        }
        if (fragmentStack.isEmpty() && this.currentTab == -2) {
            runMainPageTask();
        }
        // Registering delivers sticky events posted while the page was stopped. Their handlers
        // remove them so a later register does not deliver them again.
        EventBus.getDefault().register(this);
        // Session start in seconds; onStop subtracts it to get the session length.
        lastActionTime = System.currentTimeMillis() / 1000;

        MainPage context = this.activity;
        Handler analyticsHandler = Analytics.getHandler(context);
        analyticsHandler.post(new com.applovin.exoplayer2.b.c0_2(lastActionTime, context));

        // Route counting restarts for the new session.
        maxCastRouteCount = 0;
        AcpsManager.logEvent("openApp");
        // The reward campaign topic subscription follows the timezone check on every start.
        if (TvUtils.isFeatureEnabledForTimezone(activity)) {
            Analytics.postMappedEvent(activity, "gcc2025Enabled", null);
            FirebaseMessaging.getInstance().subscribeToTopic("reward_campaign_enabled");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("reward_campaign_enabled");
        }
        // A cancel must use the same action, package and request code as when the alarm was set:
        // 101 for retention, 100 for the reminder. onStop sets the retention alarm with exactly
        // this intent.
        Intent retentionIntent = new Intent("tv.local.notification.CLOSE_APP_RETENTION");
        retentionIntent.setPackage(this.activity.getPackageName());
        PendingIntent retentionBroadcast = PendingIntent.getBroadcast(this.activity, 101, retentionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) this.activity.getSystemService("alarm")).cancel(retentionBroadcast);
        PendingIntent recommendIntent = PushUtils.createRecommendIntent(this.activity, null);
        ((AlarmManager) this.activity.getSystemService("alarm")).cancel(recommendIntent);
        Intent reminderIntent = new Intent("tv.local.notification.REMINDER");
        reminderIntent.setPackage(this.activity.getPackageName());
        PendingIntent reminderBroadcast = PendingIntent.getBroadcast(this.activity, 100, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) this.activity.getSystemService("alarm")).cancel(reminderBroadcast);

        if (TvUtils.isFeatureEnabledForTimezone(this.activity)) {
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            // eveningTime is 19:00 today in the device zone. Milliseconds are not reset and keep
            // the current value.
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long eveningTime = calendar.getTimeInMillis();
            // A start at 21:00 skips alarm 105 and sets 108 for 19:00 tomorrow and 109 for 19:00
            // the day after, 172,800,000 ms, or 48 hours, after today's evening time.
            if (now < eveningTime) {
                PushUtils.scheduleAlarm(105, this.activity, eveningTime);
            }
            PushUtils.scheduleAlarm(108, this.activity, eveningTime + DAILY_MILLIS);
            PushUtils.scheduleAlarm(109, this.activity, eveningTime + 172800000);

            boolean loadPoints;
            // The points record is read under the store's lock. A leaveForSharing flag opens the
            // friend-check dialog.
            synchronized (PointsStore.lock) {
                loadPoints = PointsStore.loadPoints(this.activity).optBoolean("leaveForSharing");
            }
            if (loadPoints) {
                CheckYourFriendDialog checkYourFriendDialog = new CheckYourFriendDialog(this.activity, false);
                checkYourFriendDialog.show();
            }
        }

        // The daily login reward request runs only with virtual currency enabled; the result goes
        // to both the point center and the personal page.
        JSONObject settings = UserSettings.getVirtualCurrencySettings(this.activity);
        boolean enable = settings.optBoolean("enable");
        if (enable) {
            final MainPage activity = this.activity;
            PointCenterFragment centerFragment = this.pointCenterFragment;
            this.fragmentHolder.prepare();
            final PersonalFragment personalFragment = (PersonalFragment) this.fragmentHolder.personalFragment;
            android.util.ArrayMap params = new android.util.ArrayMap();
            params.put("target", UserSettings.getUniqueUuid(activity));
            params.put("timeZoneOffset", 9);

            ApiClient.getRequest(ApiClient.buildBaseUrl(activity) + "&funcs=rewardPoints&action=dailyLogin", params,
                    new RewardPointsCallback(activity, activity, centerFragment, personalFragment)
            );
        }
        // The second daily login request serves the reward ticket campaign. Both requests send a
        // time zone offset of 9.
        if (TvUtils.isRewardTicketEnabled(this.activity)) {
            android.util.ArrayMap params = new android.util.ArrayMap();
            params.put("target", UserSettings.getUniqueUuid(this.activity));
            params.put("timeZoneOffset", 9);
            ApiClient.getRequest(ApiClient.buildBaseUrl(this.activity) + "&funcs=rewardPoints&action=fboxJp2042DailyLogin", params,
                    new DailyLoginCallback(this.activity, this.activity));
        }

        // 恢复 relatedItemPersistence
        MainPage context5 = this.activity;
        // Restores the pool from the array onStop saved, adding entries one by one.
        JSONArray array = SettingsCache.getJsonArray(context5, "relatedItemPersistence", "{}");
        for (int i = 0; i < array.length(); i++) {
            RelatedVideoPool.addToPool(array.optJSONObject(i));
        }
    }

    /**
     * Ends the session. It reports session length, stores the last tab and close time, may set the
     * retention alarm and saves settings. It then asks for push messages, unregisters events,
     * saves part of the related pool and blocks navigation.
     */
    @Override
    public final void onStop() {
        long nowMillis = System.currentTimeMillis();
        long nowSeconds = nowMillis / 1000;
        // sessionSeconds is the session length in seconds, measured from lastActionTime set in
        // onStart. For example, a start at 1000 s and a stop at 1300 s gives sessionSeconds = 300.
        long sessionSeconds = nowSeconds - this.lastActionTime;

        MainPage context = this.activity;
        int castRouteCount = this.maxCastRouteCount;
        final Handler handler = Analytics.getHandler(context);
        // AppCloseTask gets the route count, the close time and the session length computed above.
        handler.post(new AppCloseTask(castRouteCount, nowSeconds, sessionSeconds, context));

        MainPage activity = this.activity;
        int tabIndex = currentTab;
        // Only tabs 7, 3, 4, 1, 10, 0, 12 and 14 are remembered. Tab 9, for example, is stored as
        // -1, so the next launch presets no landing tab.
        switch (tabIndex) {
            case 7:
            case 3:
            case 4:
            case 1:
            case 10:
            case 0:
            case 12:
            case 14:
                break;
            default:  // 其他所有情况统一设为 -1
                tabIndex = -1;
                break;
        }
        SettingsCache.putInt(tabIndex, activity, "lastBrowsedTabIndex");

        // 保存 AppCloseTime
        SettingsCache.putLong(nowMillis, "lastAppCloseTime", this.activity);

        MainPage activity2 = this.activity;
        int sessionCount = UserSettings.getSessionCount(activity2);
        boolean session = sessionCount == 2;
        // Only the second session can set the retention push.
        if (session) {
            JSONObject closeConfig = SettingsCache.getJsonObject(activity2, "closeAppRetentionPushConfig", "{}");
            int dynamicThreshold = 0; // 获取 history 个数
            try {
                JSONObject localRecord = LocalDataCache.getRecentPlays(activity2);
                JSONArray played = localRecord.getJSONArray("recentPlayedChannels");
                dynamicThreshold = played.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            boolean forceTest = closeConfig.optBoolean("enable");
            if (forceTest) {
                long pushDelayTime = closeConfig.optInt("pushDelayTime", 2) * 1000;
                int browsingTime = closeConfig.optInt("browsingTime", 120);
                int channelWatchingTime = closeConfig.optInt("channelWatchingTime", 10);
                // The push is set when the session is longer than timeThreshold but shorter than
                // browsingTime plus channelWatchingTime per played channel. With defaults and 3
                // played channels, the window is 60 to 150 seconds. A 100-second session sets the
                // alarm 2,000 ms later.
                if (channelWatchingTime * dynamicThreshold + browsingTime > sessionSeconds
                        && closeConfig.optInt("timeThreshold", 60) < sessionSeconds) {
                    Long valueOf = System.currentTimeMillis() + pushDelayTime;
                    Intent retentionIntent = new Intent("tv.local.notification.CLOSE_APP_RETENTION");
                    retentionIntent.setPackage(this.activity.getPackageName());
                    PendingIntent retentionBroadcast = PendingIntent.getBroadcast(this.activity, 101, retentionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) this.activity.getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, valueOf.longValue(), retentionBroadcast);
                }
            }
        }
        // Settings are saved before the push request is built from them.
        SettingsCache.save(this.activity, true);

        // The server receives the recommendation list as "preferences" and answers through
        // PushMessageCallback.
        PushMessageCallback pushCallback = new PushMessageCallback(PushUtils.getInstance(), this.activity, this.activity);

        android.util.ArrayMap map = new android.util.ArrayMap();
        map.put("preferences", RecommendationStore.buildRecommendationList(this.activity).toString());

        ApiClient.postForm(
                ApiClient.buildBaseUrl(this.activity) + "&funcs=getPushMessages",
                map,
                pushCallback
        );

        // Analytics state and the UTM source are reset so the next session starts fresh.
        Analytics.initialized = false;
        String source = "";
        Analytics.utmSource = source;

        EventBus.getDefault().unregister(this);

        MainPage context4 = this.activity;
        ArrayList shuffleList = new ArrayList<>();
        int pendingCount = 0;
        // Indices are shuffled and the first retainCount kept. With 5 pooled items and retainCount
        // 3, three distinct random items are saved.
        while (pendingCount < RelatedVideoPool.pool.size()) {
            shuffleList.add(pendingCount);
            pendingCount++;
        }
        Collections.shuffle(shuffleList);
        JSONArray relatedItem = new JSONArray();
        int iterator = 0;
        while (iterator < RelatedVideoPool.pool.size() && iterator < RelatedVideoPool.retainCount) {
            int idx = (Integer) shuffleList.get(iterator);
            Object relatedItemDraft = RelatedVideoPool.pool.get(idx);
            relatedItem.put(relatedItemDraft);
            iterator++;
        }

        SettingsCache.putJsonArray(context4, "relatedItemPersistence", "{}",relatedItem);

        // The handler is cleared and navigation blocked last, after everything above has run.
        mainHandler.removeCallbacksAndMessages(null);
        allowRefresh = false;
        super.onStop();
    }

    /**
     * Hides the padding view and resets the fragment frame's margins to 0, undoing
     * hideActionBarPadding. It returns early when the view is already gone.
     */
    public final void hideActionBarPadding2() {
        if (mActionBarPaddingView.getVisibility() == View.GONE) {
            return;
        }
        mActionBarPaddingView.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) mMainFragmentFrameLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mMainFragmentFrameLayout.setLayoutParams(params);
    }

    /**
     * Removes the cast button if present; calling it with no button does nothing.
     */
    public final void removeCastButton() {
        View cast = mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl);
        if (cast != null) {
            mActionButtonContainer.removeView(cast);
        }
    }

    public final void removeShareButton() {
        View share = mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_share_cl);
        if (share != null) {
            mActionButtonContainer.removeView(share);
        }
    }

    /**
     * Detaches the comment send view when attached. The main container goes back above the tab
     * row, the view is reset, the keyboard closes, and the window returns to ADJUST_PAN from the
     * ADJUST_RESIZE the CommentEvent handler set.
     */
    public final void clearPushState() {
        if (commentPhotoEnabled) {
            CoordinatorLayout mainContainerCl = mRootView.findViewById(live.free.tv_jp.R.id.main_container_cl);
            RelativeLayout.LayoutParams mainContainerClLp = (RelativeLayout.LayoutParams) mainContainerCl.getLayoutParams();
            mainContainerClLp.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
            mainContainerCl.setLayoutParams(mainContainerClLp);
            CommentSendView commentSendView = CommentSendView.getInstance(activity);
            commentSendView.reset();

            View commentSendRoot = commentSendView.root;
            EditText commentSendEt = commentSendRoot.findViewById(live.free.tv_jp.R.id.comment_send_et);
            TvUtils.hideKeyboard(activity, commentSendEt);

            mRootView.removeView(commentSendRoot);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            commentPhotoEnabled = false;
        }
    }

    /**
     * Cancels the pending playback-issue task and removes its view if it was shown.
     */
    public final void clearFenneTiaState() {
        mainHandler.removeCallbacks(playbackIssueRunnable);
        if (entryDialogShown) {
            View ll = mRootView.findViewById(live.free.tv_jp.R.id.playback_issue_rl);
            if (ll != null) {
                mRootView.removeView(ll);
                entryDialogShown = false;
            }
        }
    }

    /**
     * Inflates and wires the mini page once. Its title, close icon and closeEnable come from
     * oldUserPageMini settings.
     */
    public final void setupOldUserMiniPage() {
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
        int resId = activity.getResources().getIdentifier(closeIcon, "drawable", activity.getPackageName());
        if (resId != 0) {
            Drawable iconDrawable = activity.getDrawable(resId);
            oldUserCloseImageView.setImageDrawable(iconDrawable);
        }

        String closeEnable = AppSettings.getString(activity, "oldUserPageMini", "closeEnable");
        if (!closeEnable.isEmpty() && closeEnable.equals("disable"))
            oldUserCloseImageView.setVisibility(View.GONE);
        oldUserCloseImageView.setOnClickListener(new MainPageLoginClickListener(this, 2));
        miniReady = true;
    }

    /**
     * Builds a fresh tab view for the holder on every call, replacing any earlier one. The view
     * gets an equal width share and tab height, aligned to the bottom.
     */
    public final void addTab(int pageId, ImageHolder imageHolder) {
        if (tabHeight == 0) {
            tabHeight = (int) activity.getResources().getDimension(R.dimen.tab_height);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight, 1);
        layoutParams.gravity = Gravity.BOTTOM;

        imageHolder.context = activity;
        imageHolder.tabView = (RelativeLayout) (LayoutInflater.from(activity).
                inflate(R.layout.layout_mainpage_tab, null));
        imageHolder.tabView.setLayoutParams(layoutParams);
        imageHolder.attached = true;

        // The click goes through MultiActionClickListener with the "default" action.
        imageHolder.tabView.setOnClickListener(new MultiActionClickListener((MainPage) imageHolder.context, 0, imageHolder, "default"));
        imageHolder.tabIcon = imageHolder.tabView.findViewById(R.id.tab_iv);

        if (pageId != 10) {
            // The icon loads in the background for every tab except 10, which shows the live
            // circle instead.
            GlobalApplication.postToBackground(new com.applovin.exoplayer2.d.d0_2(pageId, this, imageHolder, 1));
        }
        imageHolder.tabLabel = imageHolder.tabView.findViewById(R.id.tab_tv);
        imageHolder.tabLabel.setText(TvUtils.getTabTitle(pageId, activity));
        imageHolder.tabContainer = imageHolder.tabView.findViewById(R.id.tab_rl);

        // Badge views are looked up only for holders that have a badge.
        if (imageHolder.hasBadge) {
            imageHolder.badgeView = imageHolder.tabView.findViewById(R.id.tab_badge_v);
            imageHolder.badgeText = imageHolder.tabView.findViewById(R.id.tab_badge_tv);
        }

        // The live tab inflates its stub once and shows a red circle with a white live icon, 5 dp
        // above the bottom, in place of icon and label. It fills the row height instead of tab
        // height.
        if (imageHolder.tabType == 10) {
            int tabHeight = this.tabHeight;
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
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
            );
            fortuneTab.tabView.setLayoutParams(tabLayoutParams);
        }

    }

    /**
     * Counts displays rather than asking about cast state: the built-in screen plus any other
     * counts as connected.
     */
    public final boolean isExternalDisplayConnected() {
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager != null && displayManager.getDisplays().length >= 2;
    }

    /**
     * Pops the front page and hides or removes it according to its kind. Leaving the theme store
     * reapplies a changed theme.
     */
    public final void hideTopFragment(FragmentTransaction fragmentTransaction) {
        Fragment topFragment = fragmentStack.pop();
        if (topFragment == themeStoreFragment && currentTabIndex != UserSettings.getThemeIndex(activity)) {
            currentTabIndex = UserSettings.getThemeIndex(activity);
            applyTheme(currentTabIndex);
        }
        // currentFragment is only hidden so it can be shown again, and the fortune-box spotlight
        // may appear on the way out.
        if (topFragment == currentFragment) {
            fragmentTransaction.hide(topFragment);
            // The fortune box spotlight appears on return from currentFragment until the
            // "isShownFenneTiaSpotlight" flag is set. The singleton is created lazily.
            if (!Boolean.valueOf(GuidePrefs.getBoolean2(activity, "isShownFenneTiaSpotlight", BadgeState.kidsOff))) {
                if (FortuneSpotlight.instance == null)
                    FortuneSpotlight.instance = new FortuneSpotlight();
                FortuneSpotlight.instance.show(2, activity, mActionBarFenneTiaButton);
            }
        } else if (topFragment instanceof CallbackFragment && ((CallbackFragment) topFragment).loaded) {
            fragmentTransaction.hide(topFragment);
            if (topFragment instanceof BelroViaFragment) {
                PushUtils.getInstance().markAllRead(activity);
                runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
            }
        } else if (topFragment instanceof BelroViaFragment) {
            fragmentTransaction.remove(topFragment);
            PushUtils.getInstance().markAllRead(activity);
            runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
        } else if (topFragment instanceof NotificationSettingsFragment) {
            fragmentTransaction.remove(topFragment);
        } else {
            fragmentTransaction.remove(topFragment);
        }
    }

    // Takes the top fragment off the stack when there is none to go back to (player opened full).
    public final void closeCurrentFragment() {
        if (fragmentStack.isEmpty()) return;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        hideTopFragment(tx);
        tx.commitAllowingStateLoss();
    }

    /**
     * Resets the current tab's state, or tab 0's when the current id is not in tabMap, for example
     * -1 before any switch.
     */
    public final void refreshTabSelection() {
        boolean containsKey = tabMap.containsKey(currentTab);
        ImageHolder imageHolder;
        if (containsKey) {
            imageHolder = (ImageHolder) tabMap.getOrDefault(currentTab, null);
            imageHolder.setState("default", "none");
        } else {
            imageHolder = (ImageHolder) tabMap.getOrDefault(0, null);
            imageHolder.setState("default", "none");
        }
    }

    // The country is already stored; like a theme change, the activity is rebuilt so every tab
    // loads the new country's content.
    public final void onCountryChanged() {
        recreate();
    }

    /**
     * Hides every action bar button and badge, then picks the title for the front page.
     */
    public final void refreshActionBar() {
        String title = "";
        if (getCurrentFragment() == null)
            return;
        mActionBar.setVisibility(View.VISIBLE);
        // Each refresh also brings the app bar fully back into view.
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

        // The back arrow shows only when more than one page is stacked.
        mActionBarBackImageView.setVisibility(fragmentStack.size() > 1 ? View.VISIBLE : View.GONE);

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
            // A channel page hides the whole bar.
            mActionBar.setVisibility(View.GONE);
            showActionBar = true;
        } else if (getCurrentFragment() instanceof CommentHistoryFragment) {
            title = activity.getString(R.string.comment_history);
            showActionBar = true;
        } else if (this.fragmentStack.contains(fragmentHolder.tabFragment) && currentTab != 9) {
            if (fragmentHolder.tabLabel == null) {
                addTab(9, fragmentHolder);
            }
            title = fragmentHolder.tabLabel.getText().toString();
            showActionBar = true;
        } else if (this.fragmentStack.contains(channelListState.tabFragment) && currentTab != 5) {
            if (channelListState.tabLabel == null) {
                addTab(5, channelListState);
            }
            title = channelListState.tabLabel.getText().toString();
            showActionBar = true;
        } else if (this.fragmentStack.contains(personalTab.tabFragment) && currentTab != 13) {
            if (personalTab.tabLabel == null) {
                addTab(13, personalTab);
            }
            title = personalTab.tabLabel.getText().toString();
            showActionBar = true;
        } else {
            // For any other page, StartupTask mode 3 runs in the background and the current tab's
            // label becomes the title.
            GlobalApplication.postToBackground(new StartupTask(this, 3));
            ImageHolder imageHolder = (ImageHolder) this.tabMap.getOrDefault(this.currentTab, null);
            if (imageHolder != null && imageHolder.tabLabel != null) {
                title = imageHolder.tabLabel.getText().toString();
            }
        }

        mActionBarTextView.setText(title);
        // On titled sub-pages, the fortune-box button and badge animations are stopped.
        if (showActionBar) {
            FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
            if (fenneTiaManager.isVisible()) {
                fenneTiaManager.buttonView.clearAnimation();
                fenneTiaManager.badgeView.clearAnimation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent connectionEvent) {
        if (connectionEvent.connected) {
            if (playerContainer != null) {
                playerContainer.hideErrorMessage();
                if (playerContainer.autoPlay) {
                    YouTubePlayer youTubePlayer = playerContainer.youTubePlayer;
                    if (!youTubePlayer.loaded) {
                        youTubePlayer.loaded = false;
                        youTubePlayer.loadUrl(youTubePlayer.url);
                    }
                    LivestreamPlayer livestreamPlayer = playerContainer.livestreamPlayer;
                    if (!livestreamPlayer.loaded) {
                        livestreamPlayer.loaded = false;
                        livestreamPlayer.loadUrl(livestreamPlayer.url);
                    }

                    if (playerContainer.closing) {
                        Analytics.logProgramFlagEvent(playerContainer.context, playerContainer.playingChannel, false);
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
            // On losing the connection, the error shows. A playing closing-state player reports
            // its stats, clears its state and pauses.
            playerContainer.showError(playerContainer.context.getString(R.string.error_no_connection));
            if (playerContainer.autoPlay && playerContainer.closing) {
                Analytics.postProgramFlagEvent((int) playerContainer.elapsedTicks, playerContainer.context, playerContainer.playingChannel, false);
                if (playerContainer.currentEpisode != null && TvUtils.isWebSource(playerContainer.currentEpisode.source) && playerContainer.loadStep > 0) {
                    Analytics.postEpisodeStatusEvent(playerContainer.loadStep, playerContainer.musicActiveTicks, playerContainer.firstMusicTick, playerContainer.musicPauseCount, playerContainer.context, playerContainer.currentEpisode);
                }
                playerContainer.clearPendingState();
                playerContainer.resetPlaybackState();
                playerContainer.pausePlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiErrorEvent apiErrorEvent) {
        if (apiErrorEvent.type == 1) {
            if (apiErrorEvent.code == 6) {
                runOnUiThread(new MainPageTask(this, 0));
            } else {
                runOnUiThread(new MainPageDelayedTask(this, 1));
            }
        } else if (apiErrorEvent.type == 2) {
            if (verificationPinView != null) {
                verificationPinView.setOTP("");
            }
            if (apiErrorEvent.code == 6) {
                runOnUiThread(new MainPageBadgeRefreshTask(this, 1));
            } else {
                runOnUiThread(new MainPageActionRunnable(this, 2));
            }
        } else if (apiErrorEvent.type == 3) {
            // Type 3 stores the email and id, saves, syncs as signed in and clears currentPage.
            UserSettings.setUserEmail(this, AppSettings.email);
            UserSettings.setLoginMBId(this, AppSettings.mbId);

            SettingsCache.save(this, true);

            ApiClient.launchSync(this, true, null);
            ApiClient.syncVideoProgresses(this, true);
            ApiClient.registerEmsContactAfterLogin(this);

            currentPage = "";

            if (apiErrorEvent.code == 6) {
                runOnUiThread(new StartupTask(this, 1));
            } else {
                runOnUiThread(new MainPageResumeRunnable(this, 1));
            }
        }
        // loginInProgress is cleared for every type, so showPage accepts non-verification pages
        // again.
        AppSettings.loginInProgress = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent commentEvent) {
        // A reply or a sub-comment opens the inline send box. Anything else starts
        // CreatePostActivity, after the comment rules dialog on first use.
        if (commentEvent.replyTo != null || commentEvent.flag) {
            JSONObject commentThreadInfo = commentEvent.commentThread;
            JSONObject replyObject = commentEvent.replyTo;
            boolean isSubCommentFlow = commentEvent.flag;

            CommentSendView commentSendView = CommentSendView.getInstance(activity);
            View commentSendViewRoot = commentSendView.root;
            EditText commentInputView = commentSendViewRoot.findViewById(R.id.comment_send_et);
            ImageView photoPreviewImageView = commentSendViewRoot.findViewById(R.id.comment_send_photo_preview_iv);

            // Added only when not attached yet, so a second event reuses the same view.
            if (!commentPhotoEnabled) {
                mRootView.addView(commentSendViewRoot);
            }
            RelativeLayout.LayoutParams commentLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, commentSendViewRoot.getId());
            commentSendViewRoot.setLayoutParams(commentLayoutParams);

            CoordinatorLayout coordinatorLayout = mRootView.findViewById(R.id.main_container_cl);
            RelativeLayout.LayoutParams coordinatorLayoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            coordinatorLayoutParams.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
            coordinatorLayout.setLayoutParams(coordinatorLayoutParams);

            // A pager is resolved to its visible page so the send task posts to that page.
            Fragment mainFragment = getCurrentFragment();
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
            // The send view is set for live input: no placeholder, a reply header, and a character
            // counter.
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

            // ADJUST_RESIZE lets the layout shrink above the keyboard; clearPushState sets
            // ADJUST_PAN again.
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
            // The previous keyboard-hide listener, kept in the input's tag, is removed first so
            // listeners do not pile up across events.
            if (commentInputView.getTag() != null) {
                coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) commentInputView.getTag());
            }
            commentInputView.setTag(keyboardHideListener);
            commentInputView.postDelayed(new ArgRunnable(10, coordinatorLayout, keyboardHideListener), 500L);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    MainPage page = MainPage.this;
                    Intent intent = new Intent(page.activity, CreatePostActivity.class);
                    intent.putExtra("commentThreadInfo", commentEvent.commentThread.toString());
                    intent.putExtra("by", "list");
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    page.startActivity(intent);
                }
            };

            ActionRunnableAlt actionRunnable = new ActionRunnableAlt(10, this, runnable);
            // The first comment ever shows the rules dialog and clears the flag; later comments go
            // straight on.
            if (Boolean.valueOf(GuidePrefs.getBoolean2(this.activity, "isFirstTimeComment", BadgeState.fortuneFlagA))) {
                GuidePrefs.putBoolean(this.activity, "isFirstTimeComment", false);
                DialogFactory.getCommentRulesDialog(this.activity, actionRunnable).show();
            } else {
                actionRunnable.run();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent2 event) {
        // Sticky events are removed on receipt so the next register does not deliver them again.
        // The other sticky handlers below do the same.
        EventBus.getDefault().removeStickyEvent(RefreshEvent2.class);
        runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
        BelroViaAdapter mAdapter = BelroViaFragment.instance.adapter;
        if (mAdapter != null) {
            mAdapter.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InterstitialEvent event) {
        if (playerContainer != null) playerContainer.onHostStopped();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FreeTokenReadyEvent event) {
        EventBus.getDefault().removeStickyEvent(FreeTokenReadyEvent.class);
        // Types 7, 8 and 9 open the verification dialog for the banner flow; 8 also closes the
        // input dialog and 9 the retry dialog. Any other type shows the verification page with the
        // email in its message.
        switch (event.type) {
            case 7:
                loginVerificationDialog = new LoginVerificationDialog(activity);
                loginVerificationDialog.show();
                Analytics.postEventWithTwoStrings(activity, "banner", "verificationDialog");
                break;

            case 8:
                loginVerificationDialog = new LoginVerificationDialog(activity);
                loginVerificationDialog.show();
                loginInputDialog.dismiss();
                Analytics.postEventWithTwoStrings(activity, "banner", "verificationDialog");
                break;

            case 9:
                loginVerificationDialog = new LoginVerificationDialog(activity);
                loginVerificationDialog.show();
                loginRetryDialog.dismiss();
                Analytics.postEventWithTwoStrings(activity, "banner", "verificationDialog");
                break;

            default:
                showPage("verification", true);

                String oldUserPageSubTitle = AppSettings.getString(activity, "oldUserPageConfirm", "subtitle");

                if (!oldUserPageSubTitle.isEmpty()) {
                    if (verificationMessage != null)
                        verificationMessage.setText(String.format(oldUserPageSubTitle, AppSettings.email));
                } else {
                    if (verificationMessage != null)
                        verificationMessage.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.email));
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        EventBus.getDefault().removeStickyEvent(EmptyEvent.class);
        loginRetryDialog = new LoginRetryDialog(activity);
        loginRetryDialog.show();

        Analytics.postEventWithTwoStrings(activity, "banner", "retryDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnterAppAdEvent event) {
        // When the enterApp ad is ready, a loading dialog runs first and requests the ad when it
        // finishes. Otherwise showAd is called directly.
        if (AdConditions.isEnabled(activity, "enterApp")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("isLaunch", UserSettings.isSessionAtThreshold(activity));
            map.put("fromNews", true);
            Analytics.postHashMapEvent(activity, "enterApp", map);

            InterstitialManager mManager = InterstitialManager.getInstance();
            if (mManager.isAdReady(activity, "enterApp")) {
                AdLoadingDialog loadingDialog = new AdLoadingDialog(activity);
                loadingDialog.callback = new AdLoadingDialog.Callback2() {
                    @Override
                    public void onTick() {
                    }

                    @Override
                    public void onFinish() {
                        InterstitialManager.getInstance().requestAd(MainPage.this.activity, "enterApp", "breakingNews");
                    }
                };
                loadingDialog.show();
            } else {
                mManager.showAd(activity, "enterApp");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentCountEvent event) {
        if (playerContainer != null)
            playerContainer.setCommentButtonBadgeCount(event.count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerRefreshEvent event) {
        if (playerContainer != null)
            playerContainer.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviterSetEvent event) {
        refreshActionBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PointsUpdatedEvent event) {
        hasReceivedEvent = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AdConfigSyncedEvent event) {
        // Creates ad controllers and native loaders, each at most once, and skips all of it for
        // ad-free users. The fast-pass limits default to 3 shows and a 100.0 threshold.
        EventBus.getDefault().removeStickyEvent(AdConfigSyncedEvent.class);

        // Prepare the interstitial ads that are enabled in the ad config
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        MainPage page = this.activity;
        if (!TvUtils.isAdFree(page)) {
            interstitialManager.maxFastPass = AdConditions.loadSettings(page).optInt("fastPassShowLimit", 3);
            interstitialManager.minPrice = (float) AdConditions.loadSettings(page).optDouble("fastPassThreshold", 100.0);
            HashMap<String, Object> map = new HashMap<>();
            // Share mode uses one fallback controller when any of the four placements is on;
            // otherwise each enabled placement gets its own.
            if (AdConditions.isShareInterstitialEnabled(page)) {
                map.put("step", "isShareInterstitial");
                boolean enabled = AdConditions.isEnabled(page, "enterApp")
                        || AdConditions.isEnabled(page, "closePlayer")
                        || AdConditions.isEnabled(page, "searchInterstitial")
                        || AdConditions.isEnabled(page, "channelInfoInterstitial");
                map.put("isEnabled", enabled);
                if (enabled && interstitialManager.fallbackAd == null) {
                    interstitialManager.fallbackAd = interstitialManager.createAdController(page, "share");
                }
            } else {
                map.put("step", "Not isShareInterstitial");
                if (AdConditions.isEnabled(page, "enterApp")) {
                    map.put("isAdEnabled", "AD_ENTER_APP");
                    if (interstitialManager.enterAppAd == null) {
                        interstitialManager.enterAppAd = interstitialManager.createAdController(page, "enterApp");
                    }
                    interstitialManager.loadEnterAppAds(page);
                }
                if (AdConditions.isEnabled(page, "closePlayer") && interstitialManager.closePlayerAd == null) {
                    map.put("isAdEnabled", "AD_CLOSE_PLAYER");
                    interstitialManager.closePlayerAd = interstitialManager.createAdController(page, "closePlayer");
                }
                if (AdConditions.isEnabled(page, "searchInterstitial") && interstitialManager.searchAd == null) {
                    map.put("isAdEnabled", "AD_SEARCH_INTERSTITIAL");
                    interstitialManager.searchAd = interstitialManager.createAdController(page, "searchInterstitial");
                }
                if (AdConditions.isEnabled(page, "channelInfoInterstitial") && interstitialManager.channelInfoAd == null) {
                    map.put("isAdEnabled", "AD_CHANNEL_INFO_INTERSTITIAL");
                    interstitialManager.channelInfoAd = interstitialManager.createAdController(page, "channelInfoInterstitial");
                }
            }
        }

        // Prepare the native ad loaders with their view bindings
        NativeAdManager nativeAdManager = NativeAdManager.getInstance();
        if (!TvUtils.isAdFree(page)) {
            // Each native slot is created only if its placement is on, it does not exist yet, and
            // it has ad units. The first unit is loaded, and the listener gets the whole list.
            if (AdConditions.isEnabled(page, "vectorCardNative") && nativeAdManager.cardSlot == null) {
                ArrayList adUnitIds = AdConditions.getAdUnits(page, "vectorCardNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_card, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_card_title_tv)
                            .setBodyTextViewId(R.id.ads_native_card_text_tv)
                            .setIconImageViewId(R.id.ads_native_card_icon_iv)
                            .setMediaContentViewGroupId(R.id.ads_native_card_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_card_action_tv).build();
                    CardNativeListener listener = new CardNativeListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.cardSlot = new NativeAdHolder(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConditions.isEnabled(page, "vectorBannerNative") && nativeAdManager.bannerSlot == null) {
                ArrayList adUnitIds = AdConditions.getAdUnits(page, "vectorBannerNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_banner, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_banner_title_tv)
                            .setBodyTextViewId(R.id.ads_native_banner_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_banner_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_banner_action_tv).build();
                    BannerNativeListener listener = new BannerNativeListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.bannerSlot = new NativeAdHolder(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConditions.isEnabled(page, "channelInfoBannerNative") && nativeAdManager.channelInfoSlot == null) {
                ArrayList adUnitIds = AdConditions.getAdUnits(page, "channelInfoBannerNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_channel_info_banner, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_banner_title_tv)
                            .setBodyTextViewId(R.id.ads_native_banner_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_banner_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_banner_action_tv).build();
                    ChannelInfoBannerNativeListener listener = new ChannelInfoBannerNativeListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.channelInfoSlot = new NativeAdHolder(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConditions.isEnabled(page, "leaveAppNative") && nativeAdManager.leaveAppSlot == null) {
                ArrayList adUnitIds = AdConditions.getAdUnits(page, "leaveAppNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_leave_app, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_leave_app_title_tv)
                            .setBodyTextViewId(R.id.ads_native_leave_app_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_leave_app_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_leave_app_action_tv).build();
                    LeaveAppNativeListener listener = new LeaveAppNativeListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.leaveAppSlot = new NativeAdHolder(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
        }
        // MainPageDelayedTask mode 2 runs after the ad setup.
        runOnUiThread(new MainPageDelayedTask(this, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigSyncedEvent event) {
        // Without a player nothing happens. A player in its closing state gets a snackbar instead
        // of StartupTask mode 0.
        if (playerContainer == null) return;
        if (!playerContainer.closing)
            runOnUiThread(new StartupTask(this, 0));
        else
            SnackbarHelper.getInstance().showTypedSnackbar(activity, 1, null, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FloatingButtonsEvent event) {
        updateActionButtons();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CommentPostEvent event) {
        EventBus.getDefault().removeStickyEvent(CommentPostEvent.class);

        Fragment frontFragment = getCurrentFragment();
        if (frontFragment instanceof VectorPagerFragment) {
            VectorPagerFragment vectorPagerFragment = (VectorPagerFragment) frontFragment;
            if (vectorPagerFragment.isAdded()) {
                ArrayList<VectorFragment> fragmentList = vectorPagerFragment.pageFragments;

                if (fragmentList.size() > vectorPagerFragment.currentTabIndex)
                    frontFragment = fragmentList.get(vectorPagerFragment.currentTabIndex);
                else frontFragment = null;
            } else frontFragment = null;
        }

        // Only a forum page reacts. The post is added at once and then sent, and the addComment
        // email dialog may follow.
        if (frontFragment instanceof ForumFragment) {

            Fragment currentFragment = frontFragment;
            JSONObject data = event.data;
            String imageKey = event.imageKey;
            String action = event.action;
            String tag = event.tag;

            JSONObject tweetJson = CommentUtils.buildTweetJson(activity, action, imageKey, data, null);
            ((ForumFragment) frontFragment).addPost(tweetJson);

            // With an image, the upload comes first and the comment is posted with the returned
            // URL. An upload or parse failure shows the failed-upload dialog and removes the post
            // again.
            if (imageKey != null && !imageKey.isEmpty()) {
                ApiClient.uploadImage(activity, imageKey, new ApiCallback(activity) {
                    @Override
                    public void notifyFailure(Request request, Response response, String message, Throwable t) {
                        super.notifyFailure(request, response, message, t);
                        DialogFactory.uploadPhotoFailed(MainPage.this.activity).show();
                        ((ForumFragment) currentFragment).removePost();
                    }

                    @Override
                    public void onSuccess(String result, Response response) {
                        try {
                            JSONObject response1 = new JSONObject(result);
                            String imageUrl = response1.getJSONObject("uploadImage").getString("url");

                            MainPage page = MainPage.this.activity;
                            CommentHelper.postCommentWithImage(page, data, action, imageUrl, new CommentErrorCallback(page, currentFragment, page));

                            Analytics.getHandler(MainPage.this.activity).post(new CommentAddTask(MainPage.this.activity, action, tag, imageUrl, data));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogFactory.uploadPhotoFailed(MainPage.this.activity).show();
                            ((ForumFragment) currentFragment).removePost();
                        }
                    }
                });
            } else {
                // Without an image the comment is logged and posted directly.
                Analytics.logJsonEventA(activity, action, tag, data);

                CommentHelper.postComment(activity, data, action, new CommentErrorCallback(activity, frontFragment, activity));
            }

            if (AppConfig.shouldShowPopUp(activity, "addComment", false)) {
                DialogFactory.showEditEmailDialog(activity,
                        AppConfig.getEmailTitle(activity, "addComment"),
                        AppConfig.getEmailMessage(activity, "addComment"),
                        AppConfig.getEmailPositiveMessage(activity, "addComment"),
                        AppConfig.getEmailNegativeMessage(activity, "addComment"),
                        AppConfig.getDialogImage(activity, "addComment"),
                        AppConfig.isCloseEnabled(activity, "addComment"),
                        "comment").show();
            }

        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UserProfileChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(UserProfileChangedEvent.class);
        // Type 1 is forwarded as a nickname change, type 2 as an avatar change. Other values are
        // ignored.
        int a = event.type;
        String b = event.value;
        switch (a) {
            case 1:
                EventBus.getDefault().post(new NicknameChangedEvent(b));
                break;
            case 2:
                EventBus.getDefault().post(new AvatarChangedEvent(b));
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FullscreenEvent event) {
        EventBus.getDefault().removeStickyEvent(FullscreenEvent.class);

        // done, or not failed, removes the prompt and clears suppressPopUps. Only failed without
        // done restores the send button. So done=false with failed=true restores, and done=false
        // with failed=false removes.
        boolean terminate = event.done;
        boolean state = event.failed;

        View rootView = mRootView.findViewById(R.id.fullscreen_edit_email_root_view);

        if (terminate || !state) {
            if (rootView != null) {
                EditText textfield = rootView.findViewById(R.id.fullscreen_edit_email_et);
                if (textfield != null)
                    TvUtils.hideKeyboard(activity, textfield);
                mRootView.removeView(rootView);
            }
            AppConfig.suppressPopUps = false;
        } else {
            if (rootView != null) {
                ProgressBar progressBar = rootView.findViewById(R.id.fullscreen_edit_email_loading_pb);
                TextView textView = rootView.findViewById(R.id.fullscreen_edit_email_send_btn);
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmailVerifiedEvent event) {
        EventBus.getDefault().removeStickyEvent(EmailVerifiedEvent.class);

        // The old-user flow shows the verification page with its message and fills the pin from
        // the event. Otherwise the verification dialog is reused or created and given the code.
        if (UserSettings.getLoginConfig(activity).optBoolean("oldUserEnable")
                && UserSettings.getLoginMBId(activity).isEmpty()) {
            showPage("verification", true);

            if (AppSettings.email.isEmpty())
                AppSettings.email = SettingsCache.getString2(activity, "tempUserEmail", "");

            String oldUserPageSubTitle = AppSettings.getString(activity, "oldUserPageConfirm", "subtitle");

            if (!oldUserPageSubTitle.isEmpty()) {
                if (verificationMessage != null)
                    verificationMessage.setText(String.format(oldUserPageSubTitle, AppSettings.email));
            } else {
                if (verificationMessage != null)
                    verificationMessage.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.email));
            }


            if (verificationPinView != null)
                verificationPinView.setOTP(event.code);
        } else {
            if (loginVerificationDialog == null)
                loginVerificationDialog = new LoginVerificationDialog(activity);
            loginVerificationDialog.show();
            loginVerificationDialog.setPinValue(event.code);
        }
    }

    public final RelativeLayout getCheckPageContainer() {
        return mMainCheckPageContainer;
    }

    /**
     * Top of fragmentStack, or null when the stack is empty.
     */
    public final Fragment getCurrentFragment() {
        return this.fragmentStack.isEmpty() ? null : this.fragmentStack.lastElement();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
