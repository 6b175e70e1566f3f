package live.free.tv;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import popups.DialogFactory;

import butterknife.BindView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import live.free.tv.dialogs.AdLoadingDialog;
import live.free.tv.dialogs.LoginInputDialog;
import live.free.tv.dialogs.LoginRetryDialog;
import live.free.tv.dialogs.LoginVerificationDialog;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import ads.AdConfig;
import ads.BannerAdListener;
import ads.CardAdListener;
import ads.ChannelInfoBannerAdListener;
import app.ads.InterstitialManager;
import ads.LeaveAppAdListener;
import app.ads.NativeAdManager;
import app.belrovia.BelroViaAdapter;
import app.comments.CommentHelper;
import events.ActionOpenListener;
import events.ActionStringEvent;
import events.AdConfigSyncedEvent;
import events.CommentCountEvent;
import events.CommentPostEvent;
import events.ConfigSyncedEvent;
import events.EmailVerifiedEvent;
import events.EmptyEvent;
import events.EnterAppAdEvent;
import events.FloatingButtonsEvent;
import events.FullscreenEvent;
import events.HostReadyEvent;
import events.InterstitialEvent;
import events.InviterSetEvent;
import events.NicknameChangedEvent;
import events.PlayerRefreshEvent;
import events.RefreshEvent2;
import comment.ui.CommentErrorCallback;
import comment.ui.CommentUtils;
import login.FreeTokenReadyEvent;
import nativeads.NativeAdLoader;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import app.ads.tracking.UserSettings;
import app.ads.tracking.SettingsCache;
import helpers.Analytics;
import app.ads.tracking.SettingsCache2;
import helpers.AppConfig;
import app.ads.tracking.CommentAddTask;
import sections.ChannelListState;
import sections.DramasTab;
import sections.FragmentHolder;
import sections.NewsAdInfo;
import sections.SectionBar;
import settings.AppSettings;
import app.storage.settings.SnackbarHelper;
import app.actions.StartupTask;

import api.ApiClient;
import api.CallbackFragment;
import api.ApiCallback;

public class MainPage extends AppCompatActivity {

    /**
     * Each refresh task reschedules whatever object these static fields hold when it runs, not
     * necessarily itself.
     */
    public static DailyRefreshTask dailyRefreshTask;
    public static NewsRefreshTask newsRefreshTask;

    /**
     * The no-arg Handler binds to the looper of the thread that first initializes this class. Both
     * refresh chains run on it.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * 24 h in milliseconds: 60 × 60 × 24 × 1000 = 86,400,000. The long literal keeps the product
     * out of int arithmetic.
     */
    private static final long DAILY_MILLIS = 60L * 60 * 24 * 1000;
    /**
     * 30 min in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long NEWS_REFRESH_MILLIS = 30L * 60 * 1000;

    public EditText inputEditText;
    public TextView titleView;
    public ImageView emailSendIcon;
    public ImageView emailCloseIcon;
    public RelativeLayout checkPageLayout;
    public RelativeLayout bottomBarLayout;
    public TextView subtitleView;
    public PlayerContainer playerContainer;
    public OtpTextView otpTextView;
    public EditText codeEditText;
    public View contentView;
    public TextView titleTextView;
    public IconicsImageView iconView;
    public View overlayView;
    public TextView captionTextView;
    public TextView captionTextView2;
    public RelativeLayout headerLayout;
    public TextView statusTextView;
    public View footerView;
    public TextView captionTextView3;
    public ImageView logoImage;

    @BindView(R.id.main_check_page_container)
    RelativeLayout mMainCheckPageContainer;

    @BindView(Window.ID_ANDROID_CONTENT)
    ViewGroup mRootView;

    public TextView detailTextView;
    public MainPage activity;
    public ImageView actionImage;
    public TextView badgeTextView2;
    public TextView countTextView;

    public boolean pickAccountReady = false;
    public boolean isActive = true;
    public boolean checkLoading = false;
    public boolean newsLoading = false;

    /**
     * The top of the stack is the last element, and that is the fragment treated as on screen.
     */
    public final Stack<Fragment> fragmentStack;

    public final NewsAdInfo newsAdInfo;
    public final ChannelListState channelListState;
    public final FragmentHolder fragmentHolder;
    public final DramasTab dramasTab;
    public final SectionBar sectionBar;

    public boolean hasReceivedEvent;

    public LoginVerificationDialog loginVerificationDialog;
    public LoginInputDialog loginInputDialog;
    public LoginRetryDialog loginRetryDialog;

    public boolean isRefresh2Registered;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent2 event) {
        // Removing the sticky copy makes the event act once. Otherwise it would be delivered again
        // on every later register.
        EventBus.getDefault().removeStickyEvent(RefreshEvent2.class);
        runOnUiThread(new MainPageBadgeRefreshTask(this, 2));
        // The adapter is null until the push center list has been built, so reload is skipped
        // then.
        BelroViaAdapter mAdapter = ((BelroViaFragment) CallbackFragment.belroViaFragment).adapter;
        if (mAdapter != null) {
            mAdapter.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InterstitialEvent event) {
        // The player is told its host stopped while an interstitial takes the screen.
        if (playerContainer != null) playerContainer.onHostStopped();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FreeTokenReadyEvent event) {
        EventBus.getDefault().removeStickyEvent(FreeTokenReadyEvent.class);
        // Types 7–9 use the dialog flow. Types 8 and 9 also close the input or retry dialog they
        // came from. Any other type shows the full-page verification screen.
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

                // A configured subtitle is used as a format string with the pending email as its
                // only argument. An empty one falls back to the bundled string.
                String oldUserPageSubTitle = AppSettings.getString(activity, "oldUserPageConfirm", "subtitle");

                if (!oldUserPageSubTitle.isEmpty()) {
                    if (subtitleView != null)
                        subtitleView.setText(String.format(oldUserPageSubTitle, AppSettings.pendingEmail));
                } else {
                    if (subtitleView != null)
                        subtitleView.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.pendingEmail));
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
        if (AdConfig.isPlacementEnabled(activity, "enterApp")) {
            HashMap<String, Object> map = new HashMap<>();
            // isLaunch records whether the session count is at its threshold when the ad is
            // requested.
            map.put("isLaunch", UserSettings.isSessionAtThreshold(activity));
            map.put("fromNews", true);
            Analytics.postHashMapEvent(activity, "enterApp", map);

            InterstitialManager mManager = InterstitialManager.getInstance4();
            // When the ad is ready, the request is issued only after the loading dialog finishes.
            // Its ticks do nothing. Otherwise showAd is called at once.
            if (mManager.isAdReady(activity, "enterApp")) {
                AdLoadingDialog loadingDialog = new AdLoadingDialog(activity);
                loadingDialog.callback = new AdLoadingDialog.Callback2() {
                    @Override
                    public void onTick() {
                    }

                    @Override
                    public void onFinish() {
                        InterstitialManager.getInstance4().requestAd(MainPage.this.activity, "enterApp", "breakingNews");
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
    public void onEvent(HostReadyEvent event) {
        hasReceivedEvent = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AdConfigSyncedEvent event) {
        EventBus.getDefault().removeStickyEvent(AdConfigSyncedEvent.class);

        // Prepare the interstitial ads that are enabled in the ad config
        InterstitialManager interstitialManager = InterstitialManager.getInstance4();
        MainPage page = this.activity;
        if (!TvUtils.isAdFree(page)) {
            // When the config lacks these keys, the defaults are 3 shows and a threshold of 100.
            interstitialManager.fastPassShowLimit = AdConfig.getConfig(page).optInt("fastPassShowLimit", 3);
            interstitialManager.fastPassThreshold = (float) AdConfig.getConfig(page).optDouble("fastPassThreshold", 100.0);
            HashMap<String, Object> map = new HashMap<>();
            // In share mode one "share" interstitial serves all four placements. It is created
            // only if at least one of them is enabled.
            if (AdConfig.isShareInterstitial(page)) {
                map.put("step", "isShareInterstitial");
                boolean enabled = AdConfig.isAdEnabled(page, "enterApp")
                        || AdConfig.isAdEnabled(page, "closePlayer")
                        || AdConfig.isAdEnabled(page, "searchInterstitial")
                        || AdConfig.isAdEnabled(page, "channelInfoInterstitial");
                map.put("isEnabled", enabled);
                // Every creation is guarded by a null check, so a later config sync never replaces
                // an ad object that already exists.
                if (enabled && interstitialManager.shareAd == null) {
                    interstitialManager.shareAd = interstitialManager.createInterstitial(page, "share");
                }
            } else {
                map.put("step", "Not isShareInterstitial");
                if (AdConfig.isAdEnabled(page, "enterApp")) {
                    // The "isAdEnabled" key is overwritten by each later enabled placement, so it
                    // ends up naming only the last one.
                    map.put("isAdEnabled", "AD_ENTER_APP");
                    if (interstitialManager.enterAppAd == null) {
                        interstitialManager.enterAppAd = interstitialManager.createInterstitial(page, "enterApp");
                    }
                    // enterApp is preloaded on every sync, even when its ad object already
                    // existed.
                    interstitialManager.preloadEnterApp(page);
                }
                if (AdConfig.isAdEnabled(page, "closePlayer") && interstitialManager.closePlayerAd == null) {
                    map.put("isAdEnabled", "AD_CLOSE_PLAYER");
                    interstitialManager.closePlayerAd = interstitialManager.createInterstitial(page, "closePlayer");
                }
                if (AdConfig.isAdEnabled(page, "searchInterstitial") && interstitialManager.searchAd == null) {
                    map.put("isAdEnabled", "AD_SEARCH_INTERSTITIAL");
                    interstitialManager.searchAd = interstitialManager.createInterstitial(page, "searchInterstitial");
                }
                if (AdConfig.isAdEnabled(page, "channelInfoInterstitial") && interstitialManager.channelInfoAd == null) {
                    map.put("isAdEnabled", "AD_CHANNEL_INFO_INTERSTITIAL");
                    interstitialManager.channelInfoAd = interstitialManager.createInterstitial(page, "channelInfoInterstitial");
                }
            }
        }

        // Prepare the native ad loaders with their view bindings
        NativeAdManager nativeAdManager = NativeAdManager.getInstance();
        if (!TvUtils.isAdFree(page)) {
            if (AdConfig.isAdEnabled(page, "vectorCardNative") && nativeAdManager.cardAd == null) {
                ArrayList adUnitIds = AdConfig.getAdUnitIds(page, "vectorCardNative");
                // With an empty unit list the loader stays null, so a later sync can still create
                // it. The first id starts loading, and the full list goes to the listener.
                if (adUnitIds.size() != 0) {
                    // It is inflated with no parent because the view only serves as the template
                    // the binder maps ids on.
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_card, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_card_title_tv)
                            .setBodyTextViewId(R.id.ads_native_card_text_tv)
                            .setIconImageViewId(R.id.ads_native_card_icon_iv)
                            .setMediaContentViewGroupId(R.id.ads_native_card_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_card_action_tv).build();
                    CardAdListener listener = new CardAdListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.cardAd = new NativeAdLoader(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConfig.isAdEnabled(page, "vectorBannerNative") && nativeAdManager.bannerAd == null) {
                ArrayList adUnitIds = AdConfig.getAdUnitIds(page, "vectorBannerNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_banner, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_banner_title_tv)
                            .setBodyTextViewId(R.id.ads_native_banner_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_banner_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_banner_action_tv).build();
                    BannerAdListener listener = new BannerAdListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.bannerAd = new NativeAdLoader(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConfig.isAdEnabled(page, "channelInfoBannerNative") && nativeAdManager.channelInfoBannerAd == null) {
                ArrayList adUnitIds = AdConfig.getAdUnitIds(page, "channelInfoBannerNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_channel_info_banner, null);
                    // This layout is bound with the banner view ids, so it must define views under
                    // those same ids.
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_banner_title_tv)
                            .setBodyTextViewId(R.id.ads_native_banner_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_banner_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_banner_action_tv).build();
                    ChannelInfoBannerAdListener listener = new ChannelInfoBannerAdListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.channelInfoBannerAd = new NativeAdLoader(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
            if (AdConfig.isAdEnabled(page, "leaveAppNative") && nativeAdManager.leaveAppAd == null) {
                ArrayList adUnitIds = AdConfig.getAdUnitIds(page, "leaveAppNative");
                if (adUnitIds.size() != 0) {
                    View view = LayoutInflater.from(page).inflate(R.layout.ads_native_leave_app, null);
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                            .setTitleTextViewId(R.id.ads_native_leave_app_title_tv)
                            .setBodyTextViewId(R.id.ads_native_leave_app_text_tv)
                            .setMediaContentViewGroupId(R.id.ads_native_leave_app_main_iv)
                            .setCallToActionButtonId(R.id.ads_native_leave_app_action_tv).build();
                    LeaveAppAdListener listener = new LeaveAppAdListener(nativeAdManager, adUnitIds, page);
                    nativeAdManager.leaveAppAd = new NativeAdLoader(page, (String) adUnitIds.get(0), listener, binder);
                }
            }
        }
        // This runs whether or not the user is ad-free, after both setup passes.
        runOnUiThread(new MainPageDelayedTask(this, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigSyncedEvent event) {
        // The event is dropped until the player container exists. While the player is closing, a
        // type 1 snackbar replaces the startup task.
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

        // A pager in front is resolved to the page of its current tab. A detached pager or an
        // index past the page list yields null, and the post is then dropped.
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

        if (frontFragment instanceof ForumFragment) {

            // Kept in its own local so the upload callback can reach the fragment that received
            // the post.
            Fragment currentFragment = frontFragment;
            JSONObject data = event.data;
            String imageKey = event.imageKey;
            String action = event.action;
            String tag = event.tag;

            // The post is added to the forum before the server sees it. Both upload failure paths
            // remove it again.
            JSONObject tweetJson = CommentUtils.buildTweetJson(activity, action, imageKey, data, null);
            ((ForumFragment) frontFragment).addPost(tweetJson);

            if (imageKey != null && !imageKey.isEmpty()) {
                ApiClient.uploadImage(activity, imageKey, new ApiCallback(activity) {
                    @Override
                    public void notifyFailure(Request request, Response response, String message, Throwable t) {
                        super.notifyFailure(request, response, message, t);
                        DialogFactory.showUploadPhotoFailedDialog(MainPage.this.activity).show();
                        ((ForumFragment) currentFragment).removePost();
                    }

                    @Override
                    public void onSuccess(String result, Response response) {
                        try {
                            JSONObject response1 = new JSONObject(result);
                            // The response must hold uploadImage.url. A missing key throws
                            // JSONException and takes the failure path.
                            String imageUrl = response1.getJSONObject("uploadImage").getString("url");

                            MainPage page = MainPage.this.activity;
                            CommentHelper.postCommentWithImage(page, data, action, imageUrl, new CommentErrorCallback(page, currentFragment, page));

                            // With an image, the analytics task is posted only after the upload
                            // succeeds, so it carries the image URL.
                            Analytics.getHandler(MainPage.this.activity).post(new CommentAddTask(MainPage.this.activity, action, tag, imageUrl, data));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogFactory.showUploadPhotoFailedDialog(MainPage.this.activity).show();
                            ((ForumFragment) currentFragment).removePost();
                        }
                    }
                });
            } else {
                // Without an image, analytics is posted before the comment request.
                Analytics.postJsonTaskA(activity, action, tag, data);

                CommentHelper.postComment(activity, data, action, new CommentErrorCallback(activity, frontFragment, activity));
            }

            // The email popup is decided right after posting, without waiting for any upload
            // result.
            if (AppConfig.shouldShowPopUp(activity, "addComment", false)) {
                DialogFactory.createEditEmailDialog(activity,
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
    public void onEvent(ActionOpenListener event) {
        EventBus.getDefault().removeStickyEvent(ActionOpenListener.class);
        // Action 1 is forwarded as a nickname change, action 2 as a string event. Other values are
        // ignored.
        int a = event.action;
        String b = event.value;
        switch (a) {
            case 1:
                EventBus.getDefault().post(new NicknameChangedEvent(b));
                break;
            case 2:
                EventBus.getDefault().post(new ActionStringEvent(b));
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FullscreenEvent event) {
        EventBus.getDefault().removeStickyEvent(FullscreenEvent.class);

        boolean terminate = event.done;
        boolean state = event.failed;

        View rootView = mRootView.findViewById(R.id.fullscreen_edit_email_root_view);

        // The overlay is removed when the event is done or not failed. Only failed-and-not-done
        // restores the send button. Popups are unsuppressed on the removal path only.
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
                // These views are looked up without null checks, so the overlay layout must
                // contain both.
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmailVerifiedEvent event) {
        EventBus.getDefault().removeStickyEvent(EmailVerifiedEvent.class);

        // The old-user page is shown only when old-user login is enabled and no login id is stored
        // yet.
        if (UserSettings.getLoginConfig(activity).optBoolean("oldUserEnable")
                && UserSettings.getLoginMBId(activity).isEmpty()) {
            showPage("verification", true);

            // The email is filled from the cache only when the in-memory value is empty.
            if (AppSettings.pendingEmail.isEmpty())
                AppSettings.pendingEmail = SettingsCache.getString2(activity, "tempUserEmail", "");

            String oldUserPageSubTitle = AppSettings.getString(activity, "oldUserPageConfirm", "subtitle");

            if (!oldUserPageSubTitle.isEmpty()) {
                if (subtitleView != null)
                    subtitleView.setText(String.format(oldUserPageSubTitle, AppSettings.pendingEmail));
            } else {
                if (subtitleView != null)
                    subtitleView.setText(String.format(getString(R.string.old_user_login_verification_msg), AppSettings.pendingEmail));
            }


            if (otpTextView != null)
                otpTextView.setOTP(event.code);
        } else {
            // An existing dialog is reused, so the code goes into the same instance.
            if (loginVerificationDialog == null)
                loginVerificationDialog = new LoginVerificationDialog(activity);
            loginVerificationDialog.show();
            loginVerificationDialog.setPinValue(event.code);
        }
    }

    public final RelativeLayout getCheckPageContainer() {
        return mMainCheckPageContainer;
    }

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

    public static final class DailyRefreshTask implements Runnable {
        /**
         * A weak reference keeps delayed posts on the static handler from holding a finished page
         * in memory.
         */
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    // An empty login id is passed as the flag, so the sync knows whether a login
                    // exists.
                    ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());

                    // The chain repeats every 24 h only while the page is active. An inactive run
                    // stops it.
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, DAILY_MILLIS);
                }
                // checkLoading ends true exactly when this run was skipped for inactivity.
                page.checkLoading = !page.isActive;
            }
        }
    }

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

                    // optJSONObject passes null when the tab settings have no "news" object.
                    page.bindSection(3, page.newsAdInfo.titleView, page.newsAdInfo.logoView, tabSettings.optJSONObject("news"));
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    // The chain repeats every 30 min only while the page is active.
                    MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, NEWS_REFRESH_MILLIS);
                }
                // newsLoading ends true exactly when this run was skipped for inactivity.
                page.newsLoading = !page.isActive;
            }
        }
    }

}
