package live.free.tv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.cast.framework.CastSession;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Stack;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.PointCenterFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.login.AccountUserData;
import live.free.tv.login.FastPassLogin;
import live.free.tv.player.PlayerContainer;
import live.free.tv.player.PlayerView;
import live.free.tv.points.dialogs.CheckYourFriendDialog;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.services.ScreenReceiver;
import live.free.tv.services.SleepReceiver;
import live.free.tv.utils.TvUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ChannelItem;
import api.RelatedVideoPool;
import api.RewardPointsCallback;
import api.UrlItem;

import account.AppSettings;
import app.actions.StartupTask;
import app.ads.SettingsRunnable;
import app.draritra.vlive.TaskRunnable;
import app.login.AuthLogger;
import bus.EventHub;
import bus.HandlesEvent;
import comment.ui.CommentSendView;
import common.Analytics;
import app.ads.tracking.AppCloseTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import events.ApiLoadingEvent;
import app.fennetia.gift.FenneTiaManager;
import app.info.AcpsManager;
import listeners.WebFragment;
import app.points.PointsStore;
import app.storage.settings.RecommendationStore;
import push.PushItem;
import push.PushMessageCallback;
import push.PushUtils;
import views.BannerState;
import views.ChannelCallbacks;
import views.EventState;
import views.FragmentHolder;

public class MainPage extends AppCompatActivity {
    /**
     * Static and shared by every instance. onStop and onDestroy drop every pending message on it,
     * including the refresh tasks, not only those this instance posted.
     */
    public static final Handler mainHandler = new Handler();

    public ImageView emailSendIcon;
    public ProgressBar loadingProgress;
    public EditText emailEditText;
    public RelativeLayout emailInputLayout;
    public ImageView logoImageView;
    public ProgressBar loadingBar;
    public PlayerContainer playerContainer;
    public OtpTextView otpTextView;
    public View otpLayout;
    public ImageView leftImage;
    public EditText inputEditText;
    public View contentView;
    public TextView inputHintText;
    public TextView titleTextView;
    public ImageView inputClearIcon;
    public IconicsImageView backIcon;
    public ProgressBar loadingBar2;
    public View dividerView;
    public EditText secondInputEditText;
    public TextView subtitleTextView;
    public RelativeLayout secondInputLayout;
    public TextView descriptionTextView;
    public ImageView quaternaryImage;
    public RelativeLayout headerLayout;
    public ProgressBar secondLoadingBar;
    public TextView messageTextView;
    public TextView secondHintText;
    public View overlayView;
    public TextView actionTextView;
    public RelativeLayout inputLayout;
    public TextView inputErrorText;
    public SleepReceiver sleepReceiver;
    public ImageView iconImageView;
    public ScreenReceiver screenReceiver;
    @BindView
    View mActionBarPaddingView;
    @BindView
    ViewGroup mActionButtonContainer;
    @BindView
    FrameLayout mMainFragmentFrameLayout;
    @BindView
    ViewGroup mRootView;
    @BindView
    LinearLayout mTabLinearLayout;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public TextView pointsTextView;
    public TextView rewardTextView;
    public TextView statusTextView;
    public MainPage activity;
    public ImageView avatarImageView;
    public TextView countTextView;
    public FrameLayout contentFrame;
    public TextView labelTextView;
    public View badgeView;
    public TextView hintTextView;
    public boolean pickAccountReady = false;
    public boolean isStopped = false;
    public boolean isActive = true;
    public boolean allowRefresh = true;
    public boolean isBackgrounded = false;
    /**
     * Starts at -1. onStart treats -2 specially, and onStop keeps only whitelisted values.
     */
    public int currentTab = -1;
    public long lastActionTime;
    public int maxCastRouteCount;
    public final Stack<Fragment> fragmentStack;
    public final PointCenterFragment pointCenterFragment;
    public final ChannelCallbacks channelCallbacks;
    public final FragmentHolder fragmentHolder;
    public final EventState adHelper;
    public final BannerState bannerState;
    public boolean needsOldUserCheck;
    public boolean commentPhotoEnabled;
    public final MemoryTrimCallbacks componentCallbacks;
    public final PlaybackIssueTask playbackIssueRunnable;
    public boolean entryDialogShown;

    /**
     * Holds the activity only weakly, so a pending post on the static handler does not keep a
     * destroyed page alive. The task does nothing once the page is collected.
     */
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage activity) {
            this.pageRef = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            MainPage context = pageRef.get();
            if (context != null) {
                if (context.isActive) {
                    JSONObject tabSettings = SettingsCache2.getTabSettings(context.activity);
                    context.bindSection(3, context.newsAdInfo.titleView, context.newsAdInfo.iconView, tabSettings.optJSONObject("news"));
                    context.runOnUiThread(new MainPageDelayedTask(context, 2));
                    // Rescheduling happens only while the page is active, every 1800000 ms (30
                    // min). Once inactive, the chain ends and newsLoading is left true.
                    mainHandler.postDelayed(newsRefreshTask, 1800000L); // 0.5小时
                }
                // Ends false after a reschedule and true when the chain stopped because the page
                // was inactive.
                context.newsLoading = !context.isActive;
            }
        }
    }

    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage activity) {
            this.pageRef = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            MainPage context = pageRef.get();
            if (context != null) {
                if (context.isActive) {
                    // The boolean passed is whether no login id is stored.
                    ApiClient.launchSync(context.activity, UserSettings.getLoginMBId(context.activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(context.activity, UserSettings.getLoginMBId(context.activity).isEmpty());
                    // Same pattern as the news task, repeated every 86400000 ms (24 h), only while
                    // active. checkLoading ends true when the chain stopped.
                    mainHandler.postDelayed(dailyRefreshTask, 86400000L); // 24小时=86400000毫秒
                }
                context.checkLoading = !context.isActive;
            }
        }
    }

    @Override
    public final void onDestroy() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // To cancel the alarm, the request code 1 and the SleepService action must match those
        // used when it was scheduled.
        alarmManager.cancel(PendingIntent.getBroadcast(this, 1, new Intent("SleepService"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Each receiver is unregistered only if it was created. unregisterReceiver throws for a
        // receiver that was never registered.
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
        PushUtils instance3 = PushUtils.getInstance3();
        MainPage context = this.activity;
        instance3.getClass();
        JSONObject pushSettings = PushUtils.getSettings(context);
        // The end-casting push is posted only while an external display is connected and the
        // setting is on. Title and message fall back to string resources when the keys are absent.
        if (isExternalDisplayConnected() && pushSettings.optBoolean("endCastingPushEnable")) {
            Intent btnIntent = new Intent("android.settings.CAST_SETTINGS");
            PushItem pushItem = new PushItem(activity, null);
            pushItem.isPersistent = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.requestCode = 1001;
            String title = pushSettings.optString("endCastingPushTitle", activity.getString(live.free.tv_jp.R.string.end_casting_push_title));
            if (title != null) {
                pushItem.title = title;
            }
            String message = pushSettings.optString("endCastingPushMessage", activity.getString(live.free.tv_jp.R.string.end_casting_push_message));
            if (message != null) {
                pushItem.message = message;
            }
            PushUtils.getInstance3().dispatchPushWithIntent(activity, pushItem, false, btnIntent);
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (WebFragment.instance != null) {
            WebFragment.cache.clear();
        }
        super.onDestroy();
    }

    @HandlesEvent(threadMode = ThreadMode.ASYNC)
    public void onEvent(ApiLoadingEvent event) {
        // Type 1 checks each view for null. Type 2 expects all four views to be bound already.
        if (event.type == 1) {
            if (loadingProgress != null) loadingProgress.setVisibility(View.GONE);
            if (emailSendIcon != null) emailSendIcon.setVisibility(View.VISIBLE);
            if (logoImageView != null) logoImageView.setVisibility(View.VISIBLE);
            if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        } else if (event.type == 2) {
            loadingBar2.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
            quaternaryImage.setVisibility(View.VISIBLE);
            secondLoadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.toString();
        super.onNewIntent(intent);
        // The intent is replaced only when it carries data or extras. An empty intent leaves
        // getIntent returning the previous one, which onResume reads.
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

    @Override
    public final void onPause() {
        TvUtils.rotationChecked = false;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof VectorFragment) {
            ((VectorFragment) currentFragment).onPagePause();
        } else if (currentFragment instanceof VectorPagerFragment) {
            ((VectorPagerFragment) currentFragment).onPagerPause();
        } else if (currentFragment instanceof BelroViaFragment) {
            ((BelroViaFragment) currentFragment).onCenterPause();
        } else if (currentFragment instanceof ChannelInfoFragment) {
            ((ChannelInfoFragment) currentFragment).reportPageAnalytics();
        }
        FenneTiaManager instance = FenneTiaManager.getInstance();
        instance.pause(this.activity);
        // Set before the player is handled, so the refresh tasks stop rescheduling from this point
        // on.
        isActive = false;

        // 同步处理 PlayerContainer 资源
        if (this.playerContainer != null) {
            this.playerContainer.autoPlay = false;
            if (this.playerContainer.carouselAdapter != null) {
                // 从当前上下文注销 CastSession 监听器
                this.playerContainer.carouselAdapter.sessionManager.removeSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
                this.playerContainer.carouselAdapter.castSession = null;
            }
            // In the closing state, playback analytics are posted and the player is paused.
            // Otherwise, if a channel or episode is loaded, a backgroundPlay event is posted
            // instead. Both paths clear pending and playback state afterwards.
            if (this.playerContainer.closing) {
                long j = this.playerContainer.elapsedTicks;
                Context context = this.playerContainer.context;
                ChannelItem channelItem = this.playerContainer.playingChannel;
                Analytics.postProgramFlagEvent(j, context, channelItem, false);
                // The episode index event is sent only for web sources that reached at least one
                // load step.
                if (this.playerContainer.currentEpisode != null && TvUtils.isWebSource(this.playerContainer.currentEpisode.source) && this.playerContainer.loadStep > 0) {
                    Context context2 = this.playerContainer.context;
                    UrlItem urlItem = this.playerContainer.currentEpisode;
                    Analytics.postEpisodeIndexEvent(this.playerContainer.loadStep, this.playerContainer.musicActiveTicks, this.playerContainer.firstMusicTick, this.playerContainer.musicPauseCount, context2, urlItem);
                }
                this.playerContainer.pausePlayback();

            } else {
                if (this.playerContainer.playingChannel != null || this.playerContainer.currentEpisode != null) {
                    Analytics.postProgramEpisodeTask(this.playerContainer.context, "backgroundPlay", this.playerContainer.playingChannel, this.playerContainer.currentEpisode);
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
        // Only the first result is checked. A value of 0 is PackageManager.PERMISSION_GRANTED.
        if (i == 1000 && iArr.length > 0 && iArr[0] == 0) {
            ((PersonalFragment) fragmentHolder.personalFragment).openImagePicker();
        }
    }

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
                // Removing before adding keeps exactly one listener registered, however many
                // resumes happen without a matching pause.
                this.playerContainer.carouselAdapter.sessionManager.removeSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
                this.playerContainer.carouselAdapter.sessionManager.addSessionManagerListener(this.playerContainer.carouselAdapter, CastSession.class);
            }
            if (this.playerContainer.closing) {
                // Playback resumes only when the player was in the closing state and can still
                // play video.
                if (this.playerContainer.canPlayVideo) {
                    Analytics.postProgramFlagTask(this.playerContainer.context, this.playerContainer.playingChannel, false);
                    this.playerContainer.scheduleIdleTimeout();
                    if (this.playerContainer.currentEpisode != null && TvUtils.isWebSource(this.playerContainer.currentEpisode.source)) {
                        this.playerContainer.resetPlaybackCounters();
                    }
                    this.playerContainer.resumePlayback();
                }
            }
        }
        GlobalApplication.postToBackground(new StartupTask(this, 2));
        MainPage context = this.activity;
        JSONObject loginSettings = UserSettings.getLoginSettings(context);
        boolean str = loginSettings.optBoolean("oldUserEnable")
                  && UserSettings.getLoginMBId(context).isEmpty();
        if (str && this.needsOldUserCheck) {
            // Clears needsOldUserCheck before posting, so the check runs at most once even if
            // several paths reach this task.
            Runnable resumeTask = new Runnable() {
                @Override
                public final void run() {
                    MainPage.this.needsOldUserCheck = false;
                    runOnUiThread(new TaskRunnable(this, 7));
                }
            };
            Intent intent = getIntent();
            // Continue unless the intent carries unhandled data
            boolean processed = intent.hasExtra("handled") || intent.getData() == null;
            if (processed) {
                JSONObject settings = UserSettings.getLoginSettings(this.activity);
                boolean enable=settings.optBoolean("fastpassEnable");
                if (enable) {
                    FastPassLogin.start(this.activity, new FastPassLogin.Callback() {
                        @Override
                        public final void onResult(@Nullable AccountUserData userData) {
                            final Runnable resumeCallback = resumeTask;
                            // Login counts as found only when both email and mbId are present. Any
                            // other result, including null, falls through to the plain resume
                            // task.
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

    @Override
    public final void onStart() {
        super.onStart();
        allowRefresh = true;
        // Only on the first app open, with fragments stacked and currentTab at -2.
        if (UserSettings.getOpenTimeCount(activity) == 1 && !fragmentStack.isEmpty() && currentTab == -2) {
            MainPage context = this.activity;
            Analytics.getHandler(context).post(new SettingsRunnable(context, 3));
        }
        // With nothing stacked and currentTab at -2, the landing section is shown.
        if (fragmentStack.isEmpty() && this.currentTab == -2) {
            showLandingSection();
        }
        // Registered here and unregistered in onStop, so events arrive only between start and
        // stop.
        EventHub.getInstance().register(this);
        // Stored in seconds. onStop subtracts it from its own seconds value.
        lastActionTime = System.currentTimeMillis() / 1000;

        MainPage context = this.activity;
        long tick2 = lastActionTime;
        Handler analyticsHandler = Analytics.getHandler(context);
        analyticsHandler.post(new com.applovin.exoplayer2.b.c0_2(tick2, context));

        // The cast route count restarts at 0 each session and is reported in onStop.
        maxCastRouteCount = 0;
        AcpsManager.log("openApp");
        if (TvUtils.isFeatureEnabledForTimezone(activity)) {
            Analytics.postMappedEvent(activity, "gcc2025Enabled", null);
            FirebaseMessaging.getInstance().subscribeToTopic("reward_campaign_enabled");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("reward_campaign_enabled");
        }
        PushUtils instance31 = PushUtils.getInstance3();
        Context context31 = this.activity;
        instance31.getClass();
        // Cancelling needs a PendingIntent that matches the scheduled one in action, package and
        // request code. These three alarms are cleared on every start, so alarms set on the last
        // stop never fire while the app is open.
        Intent retentionIntent = new Intent("tv.local.notification.CLOSE_APP_RETENTION");
        retentionIntent.setPackage(context31.getPackageName());
        PendingIntent retentionBroadcast = PendingIntent.getBroadcast(context31, 101, retentionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context31.getSystemService("alarm")).cancel(retentionBroadcast);
        PushUtils instance3 = PushUtils.getInstance3();
        MainPage context3 = this.activity;
        instance3.getClass();
        PendingIntent recommendIntent = PushUtils.createRecommendIntent(context3, null);
        ((AlarmManager) context3.getSystemService("alarm")).cancel(recommendIntent);
        PushUtils instance35 = PushUtils.getInstance3();
        Context context35 = this.activity;
        instance35.getClass();
        Intent reminderIntent = new Intent("tv.local.notification.REMINDER");
        reminderIntent.setPackage(context35.getPackageName());
        PendingIntent reminderBroadcast = PendingIntent.getBroadcast(context35, 100, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context35.getSystemService("alarm")).cancel(reminderBroadcast);

        if (TvUtils.isFeatureEnabledForTimezone(this.activity)) {
            long tick3 = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so j3 is 19:00 today in the
            // device zone. Milliseconds are not reset and keep the current value.
            calendar.set(11, 19);
            calendar.set(12, 0);
            calendar.set(13, 0);
            long j3 = calendar.getTimeInMillis();
            // Alarm 105 is set only while today's 19:00 is still ahead. Called at 15:30, it fires
            // today at 19:00. Called at 20:00, it is skipped.
            if (tick3 < j3) {
                PushUtils instance32 = PushUtils.getInstance3();
                MainPage context2 = this.activity;
                instance32.getClass();
                PushUtils.scheduleAlarm(105, context2, j3);
            }
            PushUtils instance33 = PushUtils.getInstance3();
            MainPage context22 = this.activity;
            instance33.getClass();
            // 108 and 109 are always scheduled, one and two days (86400000 and 172800000 ms) after
            // today's 19:00. This holds even when today's 19:00 has already passed.
            PushUtils.scheduleAlarm(108, context22, j3 + 86400000);
            PushUtils instance34 = PushUtils.getInstance3();
            MainPage context23 = this.activity;
            instance34.getClass();
            PushUtils.scheduleAlarm(109, context23, j3 + 172800000);

            PointsStore instance2 = PointsStore.getInstance2();
            MainPage context4 = this.activity;
            instance2.getClass();
            boolean loadPoints;
            // Reading the points record is done under PointsStore.lock.
            synchronized (PointsStore.lock) {
                loadPoints = PointsStore.loadPoints(context4).optBoolean("leaveForSharing");
            }
            if (loadPoints) {
                CheckYourFriendDialog checkYourFriendDialog = new CheckYourFriendDialog(this.activity, false);
                checkYourFriendDialog.show();
            }
        }

        JSONObject settings = UserSettings.getVirtualCurrencySettings(this.activity);
        boolean enable = settings.optBoolean("enable");
        if (enable) {
            final MainPage activity = this.activity;
            PointCenterFragment centerFragment = this.pointCenterFragment;
            final PersonalFragment personalFragment = (PersonalFragment) this.fragmentHolder.personalFragment;
            android.util.ArrayMap params = new android.util.ArrayMap();
            params.put("target", UserSettings.getUniqueUuid(activity));
            // The offset is a fixed value and does not come from the device clock.
            params.put("timeZoneOffset", 9);

            ApiClient.getRequest(ApiClient.buildBaseUrl(activity) + "&funcs=rewardPoints&action=dailyLogin", params,
                    new RewardPointsCallback(activity, activity, centerFragment, personalFragment)
            );
        }

        // 恢复 relatedItemPersistence
        MainPage context5 = this.activity;
        // Restores the entries saved in onStop back into RelatedVideoPool, one object per array
        // element.
        JSONArray array = SettingsCache.getJsonArray(context5, "relatedItemPersistence", "{}");
        for (int i = 0; i < array.length(); i++) {
            RelatedVideoPool.addToPool(array.optJSONObject(i));
        }
    }

    @Override
    public final void onStop() {
        long j = System.currentTimeMillis();
        long j2 = j / 1000;
        // j is milliseconds and j2 is seconds. j3 is the session length in seconds, measured from
        // lastActionTime set in onStart. For example, a start at 1000 s and a stop at 1300 s gives
        // j3 = 300.
        long j3 = j2 - this.lastActionTime;

        MainPage context = this.activity;
        int i = this.maxCastRouteCount;
        final Handler handler = Analytics.getHandler(context);
        handler.post(new AppCloseTask(i, j2, j3, context));

        MainPage activity = this.activity;
        int tabIndex = currentTab;
        // Only these tab indices are remembered. Any other index is stored as -1.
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
        SettingsCache.putLong(j, "lastAppCloseTime", this.activity);

        MainPage activity2 = this.activity;
        int sessionCount = UserSettings.getSessionCount(activity2);
        boolean session = sessionCount == 2;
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
                // The config gives the delay in seconds. The default of 2 becomes 2000 ms after
                // now.
                long pushDelayTime = closeConfig.optInt("pushDelayTime", 2) * 1000;
                int browsingTime = closeConfig.optInt("browsingTime", 120);
                int channelWatchingTime = closeConfig.optInt("channelWatchingTime", 10);
                // Send the retention push only when the session is longer than timeThreshold but
                // shorter than channelWatchingTime per recent channel plus browsingTime. With the
                // defaults and 3 recent channels the upper bound is 10*3+120 = 150, so a 100 s
                // session qualifies and a 200 s one does not. If the recent plays cannot be read,
                // the count stays 0 and the upper bound is browsingTime alone.
                if (channelWatchingTime * dynamicThreshold + browsingTime > j3
                        && closeConfig.optInt("timeThreshold", 60) < j3) {
                    PushUtils instance3 = PushUtils.getInstance3();
                    Context context3 = this.activity;
                    Long valueOf = System.currentTimeMillis() + pushDelayTime;
                    instance3.getClass();
                    Intent retentionIntent = new Intent("tv.local.notification.CLOSE_APP_RETENTION");
                    retentionIntent.setPackage(context3.getPackageName());
                    // Request code 101 and the CLOSE_APP_RETENTION action must stay identical to
                    // the PendingIntent cancelled in onStart. Otherwise returning to the app would
                    // not cancel this alarm.
                    PendingIntent retentionBroadcast = PendingIntent.getBroadcast(context3, 101, retentionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) context3.getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, valueOf.longValue(), retentionBroadcast);
                }
            }
        }
        // Written after the close time, the tab index and the retention alarm have been set.
        SettingsCache.save(this.activity, true);

        PushUtils instance32 = PushUtils.getInstance3();
        MainPage context2 = this.activity;
        instance32.getClass();

        PushMessageCallback pushCallback = new PushMessageCallback(instance32, context2,context2);

        android.util.ArrayMap map = new android.util.ArrayMap();
        map.put("preferences", RecommendationStore.buildRecommendationList(context2).toString());

        ApiClient.postForm(
                ApiClient.buildBaseUrl(context2) + "&funcs=getPushMessages",
                map,
                pushCallback
        );

        Analytics.initialized = false;
        String source = "";
        Analytics.utmSource = source;

        // Pairs with the register call in onStart.
        EventHub.getInstance().unregister(this);

        MainPage context4 = this.activity;
        // Shuffled index list, used to pick up to retainCount distinct random pool entries. For
        // example, a pool of 10 with retainCount 3 saves 3 random entries, and an empty pool saves
        // an empty array.
        ArrayList shuffleList = new ArrayList<>();
        int pendingCount = 0;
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

        mainHandler.removeCallbacksAndMessages(null);
        // Pairs with onStart resetting it to true.
        allowRefresh = false;
        super.onStop();
    }


    public final void hideActionBarPadding2() {
        // Returns early if the padding is already hidden, so repeated calls change nothing.
        if (mActionBarPaddingView.getVisibility() == View.GONE) {
            return;
        }
        mActionBarPaddingView.setVisibility(View.GONE);

        // The cast requires the frame's parent to be a CoordinatorLayout, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) mMainFragmentFrameLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mMainFragmentFrameLayout.setLayoutParams(params);
    }

    public final void removeCastButton() {
        View cast = mActionButtonContainer.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl);
        // Missing buttons are ignored, so calling this twice is harmless.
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

    public final void clearPushState() {
        // Runs only while the comment input is shown. Resetting the flag at the end makes later
        // calls no-ops.
        if (commentPhotoEnabled) {
            CoordinatorLayout mainContainerCl = mRootView.findViewById(live.free.tv_jp.R.id.main_container_cl);
            RelativeLayout.LayoutParams mainContainerClLp = (RelativeLayout.LayoutParams) mainContainerCl.getLayoutParams();
            // Anchors the main container above the tab bar again before the comment view is
            // removed.
            mainContainerClLp.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
            mainContainerCl.setLayoutParams(mainContainerClLp);
            CommentSendView commentSendView = CommentSendView.getInstance(activity);
            commentSendView.reset();

            View commentSendRoot = commentSendView.root;
            EditText commentSendEt = commentSendRoot.findViewById(live.free.tv_jp.R.id.comment_send_et);
            // The keyboard is hidden while the input is still attached, before its root is
            // removed.
            TvUtils.hideKeyboard(activity, commentSendEt);

            mRootView.removeView(commentSendRoot);
            // Restores pan mode for the window once the comment input is gone.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            commentPhotoEnabled = false;
        }
    }

    public final void clearFenneTiaState() {
        // The pending runnable is always removed, even when no overlay is shown.
        mainHandler.removeCallbacks(playbackIssueRunnable);
        if (entryDialogShown) {
            View ll = mRootView.findViewById(live.free.tv_jp.R.id.playback_issue_rl);
            // The flag stays true if the overlay view cannot be found.
            if (ll != null) {
                mRootView.removeView(ll);
                entryDialogShown = false;
            }
        }
    }
}
