/*
 * Runs one of several MainPage tasks picked by the action number given at construction, so one
 * Runnable type can be posted for each. Action 0 attaches a playback-issue bar to the bottom of
 * the page, 1 recounts the favorites badge, 2 shows the in-app-block verification failure dialog,
 * 3 does start-up setup (broadcast receivers, the review flow, the shared refresh tasks, image
 * preloading), and any other value shows the email-confirmed dialog. Each branch reads or writes
 * fields on the MainPage it holds. Action 3 is where the static refresh tasks that
 * MainPageResumeRunnable later runs are created.
 */
package live.free.tv;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.actions.MainPageMenuClickListener;

import api.ChannelItem;
import api.UrlItem;

import app.draritra.vlive.ui.search.CallbackDispatcher;

import com.google.android.play.core.review.ReviewManagerFactory;

import images.ImageLoader;

import ui.listeners.DialogDismissClickListener;
import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.services.ScreenReceiver;
import live.free.tv.services.SleepReceiver;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.points.PointsStore;

import app.fennetia.gift.FenneTiaManager;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.BadgeState;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.ChannelEpisodeEvent;
import app.ads.tracking.UserSettings;

import tabs.ImageHolder;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;

/**
 * MainPage 中按 action 分派执行的 Runnable。
 */
public final class MainPageActionRunnable implements Runnable {
    /**
     * Selects the switch branch in run; any value outside 0 to 3 falls to the email-confirmed
     * dialog.
     */
    public final int action;
    /**
     * Page whose views, flags and receivers every branch reads or mutates; each branch
     * dereferences it, so it must not be null.
     */
    public final MainPage page;

    public MainPageActionRunnable(MainPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Show the playback issue bar at the bottom of the page
                MainPage.mainHandler.removeCallbacks(page.playbackIssueRunnable);
                // The bar is added only while the player container reports closing and no bar has
                // been shown yet; setting entryDialogShown at the end stops repeated posts from
                // stacking duplicate bars.
                if (page.playerContainer.closing && !page.entryDialogShown) {
                    MainPage activity = page.activity;
                    ChannelItem currentChannel = page.playerContainer.getPlayingChannel();
                    UrlItem currentUrlItem = page.playerContainer.getPlayingEpisode();
                    // The impression is logged with the channel and episode playing at this
                    // moment, before any view is built.
                    Analytics.getHandler(activity)
                            .post(new ChannelEpisodeEvent(activity, "playbackIssueImpression",
                                    currentChannel, currentUrlItem));
                    LayoutInflater inflater = LayoutInflater.from(page.activity);
                    // Inflated with a null parent, so the layout_* attributes of the XML root are
                    // ignored and the bar's size and position come only from tvParams at addView
                    // time.
                    View rootView = inflater.inflate(R.layout.playback_issue_view, null);
                    // The fixed id lets the bar be located in mRootView later by
                    // R.id.playback_issue_rl.
                    rootView.setId(R.id.playback_issue_rl);
                    // Tapping the bar body and tapping its close icon go to two different
                    // listeners, each created with action 2.
                    rootView.setOnClickListener(new MainPageSettingsClickListener(page, 2));
                    ImageView imageView = rootView.findViewById(R.id.playback_issue_close_iv);
                    imageView.setOnClickListener(new MainPageMenuClickListener(page, 2));
                    RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Pinned to the bottom of the RelativeLayout root at full width, with its
                    // height set by its content.
                    tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    page.mRootView.addView(rootView, tvParams);
                    page.entryDialogShown = true;
                }
                break;
            case 1: {
                // update badge
                ImageHolder holder = page.bannerState;
                holder.indicator.refresh();
                JSONArray favorites = LocalDataCache.getFavorites(page.activity);
                // On the first session every favorite counts; on later sessions only favorites
                // that pass the test below are counted.
                int token = 0;
                if (UserSettings.getSessionCount(page.activity) == 1) {
                    token = favorites.length();
                } else {
                    for (int i = 0; i < favorites.length(); ++i) {
                        final JSONObject channel = favorites.optJSONObject(i);
                        // Entries that are not JSON objects are skipped rather than counted.
                        if (channel == null) continue;
                        long favoriteTime = channel.optLong("expireTime");
                        // && binds tighter than ||, so this reads (expireTime from 1 to 259199) or
                        // newVideoCount > 0. Example: entries {expireTime 100}, {newVideoCount 3}
                        // and {expireTime 300000} give a count of 2; a missing expireTime reads as
                        // 0 and fails the first test.
                        if (favoriteTime > 0 && favoriteTime < 259200L || channel.optInt("newVideoCount") > 0) {
                            token++;
                        }
                    }
                }
                holder.setCount(token);
                break;
            }
            case 2:
                DialogFactory.showVerificationFailDialog(page, "inAppBlock").show();
                break;
            case 3:
                page.sleepReceiver = new SleepReceiver();
                IntentFilter sleepIntentFilter = new IntentFilter("SleepService");
                // On API 33 (TIRAMISU) and later the overload taking an export flag is used, with
                // RECEIVER_NOT_EXPORTED so the receiver does not get broadcasts from other apps;
                // older versions use the two-argument call. The same split repeats for the two
                // receivers below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    page.registerReceiver(page.sleepReceiver, sleepIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    page.registerReceiver(page.sleepReceiver, sleepIntentFilter);
                }
                // Monitor screen On/Off
                page.screenReceiver = new ScreenReceiver();
                IntentFilter screenIntentFilter =
                        new IntentFilter("android.intent.action.USER_PRESENT");
                // One filter carries all three screen actions, so a single ScreenReceiver handles
                // unlock, screen off and screen on.
                screenIntentFilter.addAction("android.intent.action.SCREEN_OFF");
                screenIntentFilter.addAction("android.intent.action.SCREEN_ON");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    page.registerReceiver(page.screenReceiver, screenIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    page.registerReceiver(page.screenReceiver, screenIntentFilter);
                }
                // Monitor network status
                page.connectionChangeReceiver = new ConnectionChangeReceiver();
                IntentFilter connChangeIntentFilter =
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    page.registerReceiver(page.connectionChangeReceiver,
                            connChangeIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    page.registerReceiver(page.connectionChangeReceiver,
                            connChangeIntentFilter);
                }
                page.registerComponentCallbacks(page.componentCallbacks);
                // The in-app review flow is requested up front; its completion is delivered to
                // CallbackDispatcher with action 6.
                page.reviewManager = ReviewManagerFactory.create(page.getApplicationContext());
                page.reviewManager.requestReviewFlow()
                        .addOnCompleteListener(new CallbackDispatcher(page, 6));
                // MainPageResumeRunnable runs these static tasks directly when checkLoading or
                // newsLoading is set, so this action has to run before those flags can be acted
                // on.
                MainPage.dailyRefreshTask = new MainPage.DailyRefreshTask(page);
                MainPage.newsRefreshTask = new MainPage.NewsRefreshTask(page);
                // The daily refresh fires after one day; the news refresh after HOURS.toMillis(1)
                // / 2 = 1,800,000 ms, which is 30 minutes.
                GlobalApplication.postToMainThreadDelayed(MainPage.dailyRefreshTask,
                        DAYS.toMillis(1));
                GlobalApplication.postToMainThreadDelayed(MainPage.newsRefreshTask,
                        HOURS.toMillis(1) / 2);
                // preload the enter dialog images
                FenneTiaManager manager = FenneTiaManager.getInstance();
                // The promo image is preloaded only when the promo manager is enabled and no
                // promo-enter timestamp has been stored yet, which reads as 0.
                boolean isPromoActive = manager.isEnabled(page.activity)
                        && BadgeState.getPromoEnterTimestamp(page.activity) == 0;
                if (isPromoActive) {
                    JSONObject object = manager.getConfig(page.activity);
                    JSONObject enterDialogObj = object.optJSONObject("enterDialog");
                    String imageUrl = "https://static.media.example/iaa/us/announcement/200409_promote/close_player_IAA.png";
                    if (enterDialogObj != null) {
                        // Uses enterDialog.image from the config when it is present and otherwise
                        // the built-in default address, so a fetch is started in both cases.
                        imageUrl = enterDialogObj.optString("image",
                                "https://static.media.example/iaa/us/announcement/200409_promote/close_player_IAA.png");
                    }
                    // Loaded with fetch() and no target view, ahead of the enter dialog that
                    // displays it.
                    ImageLoader.getInstance().load(imageUrl).fetch();
                }
                PointsStore pointsStore = PointsStore.getInstance();
                // Same preload pattern for the points enter dialog, driven by PointsStore's own
                // check and its stored data.
                if (pointsStore.shouldShowEnterDialog(page.activity)) {
                    JSONObject pointsData = PointsStore.getInstance().loadPoints(page.activity);
                    JSONObject enterDialogObj = pointsData.optJSONObject("enterDialog");
                    String imageUrl = "https://static.media.example/iaa/us/announcement/200707_promo/close_player_today_only.png";
                    if (enterDialogObj != null) {
                        imageUrl = enterDialogObj.optString("image",
                                "https://static.media.example/iaa/us/announcement/200707_promo/close_player_today_only.png");
                    }
                    ImageLoader.getInstance().load(imageUrl).fetch();
                }
                break;
            default: {
                // The dialog content takes its title and message from the "confirmEmailSuccess"
                // email config entries; the other arguments are null or empty strings.
                View dialogView = DialogFactory.createBasicDialogView(page, null,
                        AppConfig.getEmailTitle(page, "confirmEmailSuccess"), "",
                        AppConfig.getEmailMessage(page, "confirmEmailSuccess"), "");
                VerificationDialog dialog = new VerificationDialog(page, "confirmEmailSuccess");
                // The content layout is set before the positive button is looked up in dialogView;
                // DialogDismissClickListener with action 2 closes this dialog when the button is
                // tapped.
                dialog.setContentLayout(dialogView);
                ((TextView) dialogView.findViewById(R.id.dialog_positive_tv))
                        .setOnClickListener(new DialogDismissClickListener(dialog, 2));
                dialog.show();
                break;
            }
        }
    }
}
