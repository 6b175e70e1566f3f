package live.free.tv;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.media.MediaRouter;

import ui.BannedMessageWriteTask;
import ui.BaseDialog;
import ui.listeners.CancelDialogClickListener;
import ui.listeners.DialogCancelListener;
import ui.listeners.DialogDismissClickListener;
import ui.DialogFactory;
import ui.listeners.DismissRunnableClickListener;
import ui.listeners.FakeProgressTask;
import ui.listeners.FormDialog;
import ui.listeners.FormWebViewClient;
import ui.listeners.RatingDialog;
import ui.WebDialogShowListener;

import butterknife.BindView;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.Stack;
import live.free.tv.dialogs.LeaveAppWarningDialog;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.dialogs.RewardCampaignEnterDialog;
import live.free.tv.points.dialogs.RewardCampaignEnterIaaDialog;
import live.free.tv.services.SleepReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONException;
import org.json.JSONObject;
import settings.AppConfig;
import app.ads.tracking.GuidePrefs;
import settings.InputGuard;
import settings.PrefDefaults;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import state.BannerState;
import state.ChannelCallbacks;
import state.ChannelListState;
import state.EventState;
import comments.CommentPanel;
import app.points.PointsStore;
import app.prefs.RatingHelper;

import api.ApiClient;

/**
 * Main activity whose back handling works through overlays, the player, fragments and tabs, and
 * only offers the exit dialogs from the landing tab at the root fragment.
 */
public class MainPage extends AppCompatActivity {
    public final Stack<Fragment> fragmentStack;
    public final BannerState bannerState;
    public final ChannelListState channelListState;
    public final ChannelCallbacks channelCallbacks;
    public final EventState adHelper;
    public boolean isStopped = false;
    /**
     * Both tab fields start at -1, so before either is assigned they compare equal and back goes
     * straight to the exit-dialog path.
     */
    public int landingSection = -1;
    public int currentTab = -1;

    @Override
    public final void onBackPressed() {
        if (this.mRootView.findViewById(R.id.fullscreen_edit_email_root_view) != null) {
            // When the guard reports closing as disabled, back is swallowed entirely with no
            // dialog.
            if (!InputGuard.isCloseEnabled(this.activity, this.pendingEmail)) {
                return;
            }
            Context context = this.activity;
            MainPageAction leaveAction = new MainPageAction(this, 0);
            View view = DialogFactory.createMessageView(context, "",
                    context.getString(R.string.dialog_edit_email_leave_warning_message),
                    context.getString(R.string.dialog_edit_email_leave_warning_positive),
                    context.getString(R.string.dialog_edit_email_leave_warning_negative));
            BaseDialog leaveDialog = new BaseDialog(context, "editEmailLeaveWarning");
            leaveDialog.setView(view);
            TextView positiveTv = (TextView) view.findViewById(R.id.dialog_positive_tv);
            TextView negativeTv = (TextView) view.findViewById(R.id.dialog_negative_tv);
            // The positive button only dismisses, keeping the email screen. Only the negative
            // button also runs leaveAction.
            positiveTv.setOnClickListener(new DialogDismissClickListener(leaveDialog, 3));
            negativeTv.setOnClickListener(new DismissRunnableClickListener(leaveDialog, leaveAction, 1));
            leaveDialog.show();
            return;
        }
        if (this.commentPhotoEnabled) {
            InputGuard.isCloseEnabled(this.activity, this.pendingEmail);
            CommentPanel commentPanel = CommentPanel.getInstance(this.activity);
            View panelView = commentPanel.rootView;
            EditText commentEt = (EditText) panelView.findViewById(R.id.comment_send_et);
            String comment = commentEt.getText().toString();
            // Typed text in an open panel asks before it is thrown away
            if (commentPanel.expanded && TvUtils.hasText(comment)) {
                DialogFactory.createDiscardCommentDialog(this.activity,
                        new androidx.window.embedding.a_2(4, this, commentEt)).show();
                return;
            }
            // A collapsed panel takes the back press itself through a click on its root, so the
            // steps below are not reached.
            if (!commentPanel.expanded) {
                panelView.performClick();
                return;
            }
        }
        // Player states are checked before fragments so a visible player consumes back ahead of
        // fragment navigation.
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
        Fragment fragment = this.getCurrentFragment();
        // A search screen that is not showing history returns to its history first, and only a
        // second press pops the fragment.
        if (fragment instanceof SearchFragment && !((SearchFragment) this.channelListState.fragment).showingHistory) {
            ((SearchFragment) this.channelListState.fragment).showHistory();
            return;
        }

        // The bottom fragment is never popped here. With one entry left, back moves on to tab
        // handling.
        if (this.fragmentStack.size() > 1) {
            this.goBackFragment();
            return;
        }

        // Away from the landing tab, back switches to it unless landOnLastBrowsedTab is set, in
        // which case any tab shows the exit dialogs.
        if (this.currentTab == this.landingSection || SettingsCache2.getTabSettings(this.activity).optBoolean("landOnLastBrowsedTab")) {
            boolean shouldShowFeedback = false;
            JSONObject settings = AppConfig.getJsonObject(this.activity, "feedbackQuestionnaireSettings", "{}");
            // Only one exit dialog is shown per press, in this order: questionnaire, reward
            // campaign, rating, one-time guide, plain leave warning.
            if (settings.optBoolean("enable")
                    && !GuidePrefs.getBoolean(this.activity, "isFeedbackQuestionnaireShown", PrefDefaults.FEEDBACK_QUESTIONNAIRE_SHOWN)) {
                int onDay = settings.optInt("onDay");
                int minute = settings.optInt("firstShowMinute");
                long now = System.currentTimeMillis();
                long firstLaunch = UserSettings.getFirstLaunchTime(this.activity);
                // now is in milliseconds and is divided to seconds, so the first launch time is
                // taken as seconds.
                long duration = now / 1000L - firstLaunch;
                // Whole days since first launch, clamped at 0. Example: 200000 s gives day 2. With
                // onDay 3 and firstShowMinute 10, the questionnaire shows from 600 s up to the end
                // of day 3.
                int day = Math.max(0, (int) (duration / 86400L));
                if (day <= onDay && duration >= minute * 60) {
                    shouldShowFeedback = true;
                }
            }
            if (shouldShowFeedback) {
                JSONObject config = AppConfig.getJsonObject(this.activity, "feedbackQuestionnaireSettings", "{}");
                String title = config.optString("title");
                String link = config.optString("link");
                // With an empty link nothing is shown and the shown flag stays unset, so the check
                // repeats on later presses.
                if (!link.equals("")) {
                    MainPage context = this.activity;
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
                    FormDialog formDialog = new FormDialog(context, "feedbackQuestionnaire");
                    WebView webView = (WebView) view.findViewById(R.id.dialog_webview_wv);
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.dialog_webview_loading_pb);
                    // Feature 1 is FEATURE_NO_TITLE. It has to be requested before setContentView
                    // or the window rejects it.
                    formDialog.requestWindowFeature(1);
                    formDialog.setContentView(view);
                    // -1 is MATCH_PARENT, so the form fills the screen.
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
                    // Mode 2 is LOAD_NO_CACHE, so the form is fetched fresh on every open.
                    webSettings.setCacheMode(2);
                    webSettings.setAllowFileAccessFromFileURLs(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(true);
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    // Scale 1 together with overview mode and wide viewport lets the page fit to
                    // screen width.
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
                    formDialog.setOnShowListener(new WebDialogShowListener(context));
                    formDialog.setOnCancelListener(new BannedMessageWriteTask(context, view));
                    formDialog.show();
                    
                    // Mark as shown
                    GuidePrefs.putBoolean(this.activity, "isFeedbackQuestionnaireShown", true);
                }
            } else {
                PointsStore pointsStore = PointsStore.getInstance();
                if (pointsStore.isRewardCampaignVisible(this.activity)) {
                    MainPage context = this.activity;
                    JSONObject savedPoints = PointsStore.getInstance().loadPoints(context);
                    BaseDialog dialog;
                    try {
                        // Any missing key along this path throws, and the fallback dialog is built
                        // without campaign data.
                        JSONObject campaign = savedPoints.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("enterDialog");
                        // The iaa style is used only when an image is also given; otherwise the
                        // regular enter dialog is shown.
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
                    // skipLeaveAppWarning opens the rating dialog directly instead of going
                    // through the leave warning in rate mode.
                    if (skipWarning) {
                        RatingDialog ratingDialog = new RatingDialog(this.activity, "leaveApp");
                        ratingDialog.show();
                    } else {
                        LeaveAppWarningDialog leaveWarning = new LeaveAppWarningDialog(this.activity, "rate");
                        leaveWarning.setRatingMode(Boolean.FALSE, Boolean.TRUE);
                        leaveWarning.show();
                    }
                } else {
                    boolean guideDismissed = GuidePrefs.getBoolean(this.activity, "isGuideDontDelete", PrefDefaults.GUIDE_DONT_DELETE);
                    if (!guideDismissed) {
                        // The flag is written before showing, so the guide warning appears at most
                        // once even if this dialog is never completed.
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

        this.goToLandingTab();
    }

    public static final class DailyRefreshTask implements Runnable {
        /**
         * Held weakly so a task still pending on the handler does not keep a finished activity
         * alive.
         */
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = this.pageRef.get();
            if (page != null) {
                // Rescheduling happens only while active. Once a run finds the page inactive the
                // 24-hour chain (86400000 ms) stops until it is posted again.
                if (page.isActive) {
                    ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                    // The second argument is true when no login id is stored.
                    ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                    mainHandler.postDelayed(dailyRefreshTask, 86400000L);
                }
                // Set to true when this run was skipped for an inactive page, and false after a
                // run that synced.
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
            MainPage page = this.pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    JSONObject section = SettingsCache2.getTabSettings(page.activity);
                    page.bindSection(3, page.newsAdInfo.titleView, page.newsAdInfo.iconView, section.optJSONObject("news"));
                    // Tab settings are read on each run, so a changed news section is picked up on
                    // the next refresh.
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    // Refreshes every 30 minutes (1800000 ms) while active. An inactive run ends
                    // the chain and sets newsLoading instead.
                    mainHandler.postDelayed(newsRefreshTask, 1800000L);
                }
                page.newsLoading = !page.isActive;
            }
        }
    }

    @BindView
    ViewGroup mRootView;
    public MainPage activity;

    public RelativeLayout headerLayout;
    public IconicsImageView iconView;
    public TextView captionTextView;

    public TextView titleView;
    public TextView countTextView;

    public TextView captionView;
    public ImageView avatarImageView;

    public TextView captionTextView2;

    public TextView emailTitle;

    public TextView badgeTextView2;

    public OtpTextView otpTextView;

    public View contentView;

    public View footerView;

    public TextView titleTextView;

    public RelativeLayout checkPageLayout;

    public PlayerContainer playerContainer;

    public TextView bottomTextView;
    public ImageView actionImage;
    public ImageView arrowView;
    public View dividerView;
    public ImageView logoImage;
    public MediaRouter mediaRouter;
    public SleepReceiver sleepReceiver;
    public View overlayView;
    public String pendingEmail;
    public int maxCastRouteCount;
    public boolean commentPhotoEnabled;
    public boolean entryDialogShown;

}
