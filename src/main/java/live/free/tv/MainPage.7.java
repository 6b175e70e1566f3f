package live.free.tv;

import android.content.Intent;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.FenneTiaSdk;

import butterknife.BindView;

import com.applovin.exoplayer2.b.e0_2;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import live.free.tv.dialogs.LoginInputDialog;
import live.free.tv.fragments.LibraryFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.media.session.e_2;

import common.Analytics;
import common.AppConfig;
import app.ads.tracking.AppLaunchEventTask;
import app.ads.tracking.ChatImageHelper;
import common.ConfigStore;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.TrackEventTask;
import app.ads.tracking.UserSettings;
import common.UserSettingsEditor;

import api.ApiClient;
import api.ChannelItem;
import api.VectorSource;

import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.campaign.CampaignConfigCache;
import app.login.AuthLogger;
import app.points.CheckInManager;
import app.points.PointsStore;
import app.storage.settings.SnackbarHelper;
import account.AppSettings;
import events.AvatarChangedEvent;
import events.EntryEarnedEvent;
import holders.BannerState;
import holders.EventState;
import holders.SectionViews;
import bus.EventBus;

public class MainPage extends AppCompatActivity {

    @BindView(R.id.main_root)
    ViewGroup mRootView;

    public boolean allowRefresh = true;
    public boolean entryDialogShown = false;
    public boolean commentPhotoEnabled = false;
    public final HashSet hiddenTabIds;
    public final BannerState bannerState;
    public final EventState adHelper;
    public PlayerContainer playerContainer;
    public MainPage activity;
    public LoginInputDialog loginInputDialog;

    public View instructionOverlay;
    public View contentView;
    public View overlayView;
    public TextView titleView;
    public ImageView avatarImageView;

    public View footerView;
    public View dividerView;
    public RelativeLayout headerLayout;
    public RelativeLayout bannerLayout;
    public ImageView actionImage;
    public ImageView logoImage;
    public TextView titleTextView;
    public TextView captionTextView;
    public IconicsImageView iconView;
    public TextView countTextView;
    public ImageView quaternaryImage;
    public TextView bottomTextView;
    public TextView statusTextView;
    public TextView countTv;
    public TextView timeTextView;
    public TextView captionTextView2;
    public TextView captionTextView3;
    public ImageView logoImageView;
    public TextView countTextView2;
    public EditText inputEditText;
    public OtpTextView otpInput;
    public ProgressBar loadingBar2;

    public final void handlePlaybackFinished() {
        // The overlay is removed before any branch, so it is gone even when the early return below
        // is taken.
        mRootView.removeView(instructionOverlay);
        MainPage page = this.activity;
        JSONObject defaultConfig = ConfigStore.defaultConfig;
        JSONObject playerSettings = new JSONObject();
        // If the stored settings are not valid JSON, playerSettings stays an empty object, so
        // optBoolean gives false and the check-in branch runs instead.
        try {
            playerSettings = new JSONObject(TvUtils.readString(page, ConfigStore.configKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (playerSettings.optBoolean("playFavoriteChannelAfterFinished")) {
            JSONArray favorites = LocalDataCache.getFavorites(activity);
            try {
                // Only the first favorite is played; an empty list leaves the player as it is.
                if (favorites.length() != 0) {
                    playerContainer.changeChannel(new ChannelItem(favorites.getJSONObject(0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CheckInManager.getInstance();
            MainPage context = this.activity;
            // No daily check-in while the player is still busy
            if (context instanceof MainPage) {
                PlayerContainer container = context.playerContainer;
                if (container != null && container.closing) {
                    return;
                }
            }
            // If the campaign config has no timing, it defaults to "enterCampaign", which never
            // starts with "enterApp", so no check-in is shown here.
            String timing = UserSettings.getCampaignConfig(context).optString("checkInTiming", "enterCampaign");
            if (TvUtils.isDailyCheckInEnabled(context) && timing.startsWith("enterApp")) {
                long now = System.currentTimeMillis();
                // Both timestamps are stored in seconds and scaled by 1000 to compare with the
                // clock in milliseconds. "enterAppExceptDay0" waits a full 86400000 ms (24 h)
                // after first launch, so a first launch at 1000 s becomes eligible only once now
                // reaches 87400000 ms. "enterAppExceptOnboarding" needs more than one launch. The
                // check-in is shown again only after the stored expiry time has passed.
                if ((!timing.equals("enterAppExceptDay0")
                        || now - UserSettings.getFirstLaunchTime(context) * 1000L >= 86400000L)
                        && (!timing.equals("enterAppExceptOnboarding") || UserSettings.getLaunchCount(context) > 1)
                        && now >= CheckInManager.getCheckInInfo(context).optLong("dailyCheckInExpireTimestamp") * 1000L) {
                    PointsStore.showDailyCheckIn(context);
                }
            }
        }
    }

    public final VectorSource getCurrentVectorData() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof VectorPagerFragment) {
            VectorPagerFragment vectorPager = (VectorPagerFragment) currentFragment;
            // A pager yields its visible tab only while it is attached and the tab index is inside
            // the fragment list; otherwise the result is null.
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

    public final void startSchemeLoad() {
        // Scheme loading runs only when no user email is stored.
        if (!UserSettings.getUserEmail(activity).isEmpty()) {
            return;
        }
        if (!GlobalApplication.isInitialized) {
            mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.VISIBLE);
            // A one-element array lets the posted waiter update the elapsed count that stays
            // shared with this method.
            final long[] elapsed = {0};
            final Handler handler = new Handler();
            handler.post(new SchemeLoadWaiter(this, elapsed, handler));
        } else if (AppConfig.shouldShowLoading(activity, "scheme")) {
            showLoadingThenOpen("scheme", "scheme", "");
        } else {
            openPage("scheme", "scheme", "");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 500 sets the avatar and 501 attaches a comment photo. Both need a non-empty path
        // resolved from the returned data.
        if (data != null && (requestCode == 500 || requestCode == 501)) {

            String imagePath = TvUtils.getImagePathFromUri(activity, data);
            if (TvUtils.isNotNullOrEmpty(imagePath)) {
                if (requestCode == 500) {
                    HashMap<String, Double> numberCache = UserSettings.numberCache;
                    UserSettingsEditor.putStringSetting(activity, "userAvatarUri", imagePath);
                    EventBus.getInstance().post(new AvatarChangedEvent(imagePath));
                    Analytics.getHandler(activity).post(new AppLaunchEventTask(activity, 2));
                }
                // A picked photo is ignored unless comment photos are enabled.
                if (requestCode == 501 && commentPhotoEnabled) {
                    View photoContainer = mRootView.findViewById(R.id.comment_send_v_cl);
                    View photoLayout = (RelativeLayout) photoContainer.findViewById(R.id.comment_send_photo_rl);
                    ImageView photoPreviewImg = photoContainer.findViewById(R.id.comment_send_photo_preview_iv);
                    EditText commentEditText = photoContainer.findViewById(R.id.comment_send_et);
                    View placeholderView = photoContainer.findViewById(R.id.comment_send_placeholder);
                    if (ChatImageHelper.showLocalImage(activity, photoPreviewImg, imagePath)) {
                        photoLayout.setVisibility(View.VISIBLE);
                        // The tag holds the chosen path and is cleared on failure, so a failed
                        // pick leaves no stale path on the preview.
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
        if (requestCode == 1001) {
            updateCastButton();
            // Tracking is posted only when an external display is connected and the player is
            // closing.
            if (isExternalDisplayConnected() && playerContainer != null && playerContainer.closing) {
                Analytics.getHandler(activity).post(new TrackEventTask(playerContainer.getPlayingChannel(), playerContainer.getPlayingEpisode(), activity, 0));
            }
        }
        String fallbackText;
        JSONObject campaignInfo;
        // Each share earns 50 entries, up to 10 rewarded shares. The count is read again under the
        // lock so the increment starts from the latest stored value and not the earlier snapshot.
        // The sticky event fires only on the step from 9 to 10, so a count already at 10 never
        // posts it twice.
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
                        EventBus.getInstance().postSticky(new EntryEarnedEvent("shareMedia", 0));
                    }
                    CampaignConfigCache.save(self);
                }
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("task", "shareMedia");
                params.put("entryNum", 50);
                Analytics.postMappedEvent(self, "fboxJp2042EarnEntry", params);
                Snackbar snackbar = Snackbar.make(self.findViewById(R.id.main_root), fallbackText, Snackbar.LENGTH_LONG);
                LayoutInflater inflater = LayoutInflater.from(self);
                View view = inflater.inflate(R.layout.snackbar_reward_ticket, null);
                final Snackbar finalSnackbar = snackbar;
                view.setOnClickListener(new ViewClickDispatcher(finalSnackbar, 25));
                TextView titleView = view.findViewById(R.id.snackbar_reward_ticket_title_tv);
                // The text comes from campaignInfo.campaignInfo.fbox2042.snackBarMessage. A
                // missing object or an empty message falls back to the resource string, since
                // optString returns "" for a missing key.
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
                // The default snackbar content is replaced by the reward layout at tab height with
                // no padding. The instance is stored so it can be reached elsewhere.
                Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                ((ViewGroup.LayoutParams) snackBarLayout.getLayoutParams()).height = (int) self.getResources().getDimension(R.dimen.tab_height);
                snackBarLayout.setPadding(0, 0, 0, 0);
                snackBarLayout.removeAllViews();
                snackBarLayout.addView(view, 0);
                SnackbarHelper.currentSnackbar = snackbar;
                snackbar.show();
            }
        }

        if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // A missing credential extra makes the cast or getId() throw. That case is
                        // caught below and logged as "pickAccountFill", the same as a cancelled
                        // picker.
                        AppSettings.credentialId = ((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
                        // Unlike 601, this path also opens the verification page.
                        AuthLogger.getInstance(activity).requestEmailVerify(4, AppSettings.credentialId);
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
                    ArrayMap<String, String> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                    parm.put("from", "inAppBlock");
                    Analytics.postMapTask(getApplicationContext(), parm);
                }
            } else {
                ArrayMap<String, String> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                parm.put("from", "inAppBlock");
                Analytics.postMapTask(getApplicationContext(), parm);
            }
        }

        if (requestCode == 601) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        AppSettings.credentialId = ((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
                        AuthLogger.getInstance(activity).requestEmailVerify(7, AppSettings.credentialId);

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
                    ArrayMap<String, String> parm = e_2.b("page", "pickAccount", "reaction", "pickAccountFill");
                    parm.put("from", "banner");
                    Analytics.postMapTask(getApplicationContext(), parm);
                }
            } else {
                // For 601, cancelling the account picker falls back to manual entry in a login
                // dialog.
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

    /**
     * The page is held weakly so a pending handler post does not keep a finished activity alive.
     */
    public static final class NewsRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage mainPage) {
            pageRef = new WeakReference<>(mainPage);
        }

        @Override
        public final void run() {
            MainPage mainPage = pageRef.get();
            if (mainPage != null) {
                if (mainPage.isActive) {
                    JSONObject jSONObject = ConfigStore.getTabSettings(mainPage.activity);
                    SectionViews info = mainPage.newsAdInfo;
                    mainPage.bindSection(3, info.textView, info.imageView, jSONObject.optJSONObject("news"));
                    mainPage.runOnUiThread(new MainPageDelayedTask(mainPage, 2));
                    // The refresh repeats every 1800000 ms (30 minutes), only while the page is
                    // active; an inactive run stops the chain.
                    MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, 1800000L);
                }
                // True exactly when this run was skipped because the page was inactive.
                mainPage.newsLoading = !mainPage.isActive;
            }
        }
    }

    /**
     * The page is held weakly so the day-long pending post does not keep the activity alive.
     */
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage mainPage) {
            pageRef = new WeakReference<>(mainPage);
        }

        @Override
        public final void run() {
            MainPage mainPage = pageRef.get();
            if (mainPage != null) {
                if (mainPage.isActive) {
                    MainPage context = mainPage.activity;
                    // Both syncs are told whether the login id is empty, that is, whether no
                    // account is signed in.
                    ApiClient.launchSync(context, UserSettings.getLoginMBId(context).isEmpty(), null);
                    MainPage syncContext = mainPage.activity;
                    ApiClient.syncVideoProgresses(syncContext, UserSettings.getLoginMBId(syncContext).isEmpty());
                    // The sync repeats every 86400000 ms (24 hours) while active; an inactive run
                    // stops the chain.
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 86400000L);
                }
                // True exactly when this run was skipped because the page was inactive.
                mainPage.checkLoading = !mainPage.isActive;
            }
        }
    }
}
