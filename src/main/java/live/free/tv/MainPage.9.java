package live.free.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import app.info.AcpsManager;
import actions.ActionBarButtonListener;
import actions.ActionBarClickListener;
import actions.InboxVectorCallback;
import app.actions.MainPageOrientationListener;
import app.actions.MainPageTask;
import app.actions.MediaRouteCallback;
import app.actions.SystemUiVisibilityListener;
import api.ApiClient;
import api.CallbackFragment;
import config.AppSettings;
import app.fennetia.gift.FenneTiaManager;
import graphics.TintableIconDrawable;
import app.ads.tracking.BadgeState;
import app.ads.tracking.JsMessageHandler;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UpdateListener;
import app.ads.tracking.UrlOverrideClient;
import app.ads.tracking.UserSettings;
import strings.StringUtils;
import tabs.ChannelTab;
import tabs.FeedTab;
import tabs.InboxTab;
import tabs.ListTab;
import tabs.MediaTab;
import tabs.NewsTab;
import tabs.PageTab;
import tabs.TabEntry;
import tabs.TabItem;
import tabs.WebTab;
import app.theme2.DefaultThemeProvider;
import app.theme2.ThemeRegistry;
import app.tasks2.Dimens;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import live.free.tv.player.PlayerContainer;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.services.SleepReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity: it applies the saved theme, sizes shared layout values, wires the action
 * bar, builds the bottom tabs from cached tab settings and, when the launching intent carries
 * "instructionSettings", lays an instruction overlay over the screen.
 */
public class MainPage extends AppCompatActivity {

    public static NewsRefreshTask newsRefreshTask;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first loads this class; the refresh tasks below repost themselves on it.
     */
    public static final Handler mainHandler = new Handler();
    public ViewGroup leftTabContainer;
    public TextView captionView;
    public ViewGroup personalButton;
    public TextView titleView;
    public ViewGroup centerTabContainer;
    public ViewGroup bottomTabContainer;
    public ImageView logoImage;
    public ProgressBar progressBar;
    public PlayerContainer playerContainer;
    public OtpTextView otpTextView;
    public View overlayView;
    public TextView detailTextView;
    public IconicsImageView iconicsImageView;
    public ProgressBar loadingProgressBar;
    public View dividerView;
    public TextView countTextView2;
    public TextView captionTextView;
    public ImageView arrowView;
    public RelativeLayout headerLayout;
    public View contentView;
    public TextView captionTextView3;
    public SleepReceiver sleepReceiver;
    public ImageView actionImage;
    @BindView
    ImageView mActionBarBackImageView;
    @BindView
    View mActionBarCouponButton;
    @BindView
    RelativeLayout mActionBarFavoriteButton;
    @BindView
    TextView mActionBarFenneTiaBadge;
    @BindView
    View mActionBarFenneTiaButton;
    @BindView
    TextView mActionBarFenneTiaReward;
    @BindView
    View mActionBarForumButton;
    @BindView
    View mActionBarLeftPersonalButton;
    @BindView
    View mActionBarPersonalButton;
    @BindView
    View mActionBarBelroViaButton;
    @BindView
    View mActionBarSearchButton;
    @BindView
    FrameLayout mOldUserLoginMaskRelativeLayout;
    @BindView
    ViewGroup mRootView;
    @BindView
    LinearLayout mTabLinearLayout;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public MediaRouter mediaRouter;
    public TextView emailTitle;
    public MediaRouteSelector mediaRouteSelector;
    public TextView timeTextView;
    public TextView titleTextView;
    public MainPage activity;
    public View instructionOverlay;
    public ImageView emailCloseIcon;
    public TextView captionTextView2;
    public FrameLayout fragmentHolderFrame;
    public TextView instructionContent;
    public TextView messageTextView;
    public TextView instructionActionButton;
    public ImageView iconImageView;
    public TextView instructionSkipTv;
    public View headerView;
    public LinearLayout instructionTabLayout;
    public ConstraintLayout containerLayout;
    public RelativeLayout liveTabOverlay;
    public TextView statusTextView;
    public ViewGroup fenneTiaButton;
    public ViewGroup footerView;
    public boolean isReady = false;
    public boolean isPaused = false;
    /**
     * -1 means no landing tab; it is set again from tab settings on every onCreate.
     */
    public int landingSection = -1;
    /**
     * Starts as Configuration.ORIENTATION_PORTRAIT and is overwritten in onCreate with the real
     * orientation.
     */
    public int currentOrientation = 1;
    /**
     * Stays 0 when the orientation is locked, since onCreate only copies the current orientation
     * when it is not.
     */
    public int initialOrientation = 0;
    public boolean isTransitioning;
    public final HashSet hiddenTabIds;
    public final HashSet highlightedTabIds;
    public final ArrayMap tabMap;
    public final PageTab tabAccountRegistry;
    public final ListTab tabHomeRegistry;
    public final NewsTab newsAdInfo;
    public final FeedTab tabSearchRegistry;
    public final InboxTab tabInboxRegistry;
    public final NewsTab personalTab;
    public final ListTab bannerState;
    public final ChannelTab channelListState;
    public final ListTab couponTab;
    public final FeedTab fragmentHolder;
    public final PageTab dramasTab;
    public final WebTab fortuneTab;
    public final MediaTab adState;
    public final WebTab channelCallbacks;
    public final MediaTab adHelper;
    public int currentTabIndex;
    public boolean isFirstLaunch;
    public ActivityResultLauncher<String> loginPermissionLauncher;
    public boolean hasCustomUrl;
    public boolean isDialogShown;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragment or view state, so every tab is rebuilt from settings below.
        super.onCreate(null);
        activity = this;
        currentTabIndex = UserSettings.getThemeIndex(this);
        // The theme has to be set before setContentView, or the inflated views resolve their
        // attributes against the previous theme.
        setTheme(((DefaultThemeProvider) ThemeRegistry.getInstance()).getThemeStyle(currentTabIndex));
        setContentView(R.layout.layout_mainpage);
        ButterKnife.bind(MainPage.this);

        JSONObject userSettings = UserSettings.settings;
        // optString returns an empty string for a missing key, so a missing, null or empty "url"
        // all leave hasCustomUrl false.
        if(userSettings == null || userSettings.optString("url") == null
                || userSettings.optString("url").equals("")) {
            hasCustomUrl = false;
        } else {
            hasCustomUrl = true;
        }

        getWindow().setBackgroundDrawable(null);
        // Night mode is forced only with a custom URL: theme index 1 gives MODE_NIGHT_YES (2),
        // index 0 gives MODE_NIGHT_NO (1), and any other index leaves the default mode unchanged.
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
        // The smaller side is used, so the derived widths stay the same in portrait and landscape.
        Dimens.screenSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        Dimens.horizontalPadding = TvUtils.dpToPx(activity, 14);
        Dimens.itemSpacing = TvUtils.dpToPx(activity, 3);
        Dimens.bannerPadding = TvUtils.dpToPx(activity, 14);
        Dimens.bannerSpacing = TvUtils.dpToPx(activity, 7);
        Dimens.iconPadding = TvUtils.dpToPx(activity, 14);
        Dimens.iconSpacing = TvUtils.dpToPx(activity, 7);
        Dimens.margin5 = TvUtils.dpToPx(activity, 5);
        Dimens.margin2 = TvUtils.dpToPx(activity, 2);
        Dimens.margin6 = TvUtils.dpToPx(activity, 6);
        Dimens.margin12 = TvUtils.dpToPx(activity, 12);
        Dimens.textColorPrimary = activity.getResources().getColor(TvUtils.getAttrResId(R.attr.textColorPrimary, activity));
        Dimens.textColorSecondary = activity.getResources().getColor(TvUtils.getAttrResId(R.attr.textColorSecondary, activity));
        Dimens.addIcon = new GoogleMaterial().getIcon("gmd_add");
        Dimens.doneIcon = new GoogleMaterial().getIcon("gmd_done");
        // Tablets fit more items per row, so the divisors are larger than in the phone branch. The
        // fractional divisors make items narrower than an exact split: 3.2 instead of 3 gives
        // columns about 6% narrower.
        if (TvUtils.isTablet(activity)) {
            int screenSize = Dimens.screenSize;
            int padding = Dimens.horizontalPadding;
            int available = screenSize - padding;
            int spacing = Dimens.itemSpacing * 2;
            int smallWidth = Dimens.columnWidthSmall = (int) ((available - spacing * 3) / 4.2);
            double twoGapWidth = available - spacing * 2;
            int mediumWidth = Dimens.columnWidthMedium = (int) (twoGapWidth / 3.1);
            int contentWidth = Dimens.contentWidth = screenSize - padding * 2;
            Dimens.columnWidthLarge = (int) ((available - spacing) / 2.1);
            Dimens.columnWidthCompact = (int) (twoGapWidth / 3.7);
            // On tablets the small grid width equals the small column width; the phone branch
            // computes it from twoGapWidth instead.
            Dimens.gridWidthSmall = smallWidth;
            Dimens.gridWidthMedium = mediumWidth;
            Dimens.gridWidthFull = contentWidth;
            Dimens.bannerWidth = (int) ((screenSize - Dimens.bannerPadding - Dimens.bannerSpacing * 2) / 1.7);
            Dimens.iconWidth = (int) ((screenSize - Dimens.iconPadding - Dimens.iconSpacing * 2 * 4) / 5.5);
        } else {
            // Example at 1080 px with 3 px per dp: padding 42, spacing 18, available 1038, so
            // columnWidthSmall = (1038 - 54) / 3.2 = 307, columnWidthMedium = 1002 / 2.1 = 477,
            // contentWidth = 996 and columnWidthLarge = 1020 / 1.1 = 927.
            int screenSize = Dimens.screenSize;
            int padding = Dimens.horizontalPadding;
            int available = screenSize - padding;
            int spacing = Dimens.itemSpacing * 2;
            Dimens.columnWidthSmall = (int) ((available - spacing * 3) / 3.2);
            double twoGapWidth = available - spacing * 2;
            int mediumWidth = Dimens.columnWidthMedium = (int) (twoGapWidth / 2.1);
            int contentWidth = Dimens.contentWidth = screenSize - padding * 2;
            Dimens.columnWidthLarge = (int) ((available - spacing) / 1.1);
            Dimens.columnWidthCompact = (int) (twoGapWidth / 3.3);
            Dimens.gridWidthSmall = (int) (twoGapWidth / 3.2);
            Dimens.gridWidthMedium = mediumWidth;
            Dimens.gridWidthFull = contentWidth;
            // Example at the same scale: (1080 - 42 - 42) / 1.1 gives a banner width of 905, and
            // (1080 - 42 - 168) / 4.5 gives an icon width of 193.
            Dimens.bannerWidth = (int) ((screenSize - Dimens.bannerPadding - Dimens.bannerSpacing * 2) / 1.1);
            Dimens.iconWidth = (int) ((screenSize - Dimens.iconPadding - Dimens.iconSpacing * 2 * 4) / 4.5);
        }
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        currentOrientation = getResources().getConfiguration().orientation;
        // With the orientation locked, initialOrientation keeps its default of 0.
        if(!TvUtils.isOrientationLocked(activity))
            initialOrientation = currentOrientation;
        MainPageOrientationListener mainPageOrientationListener = new MainPageOrientationListener(this, activity);
        mainPageOrientationListener.enable();
        mActionBarBackImageView.setOnClickListener(new MainPageButtonClickListener(this, 0));
        // The FenneTiaManager singleton holds views from this activity; each new MainPage
        // replaces the previous instance's views.
        FenneTiaManager.getInstance().badgeView = mActionBarFenneTiaBadge;
        FenneTiaManager.getInstance().rewardView = mActionBarFenneTiaReward;
        FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
        fenneTiaManager.buttonView = mActionBarFenneTiaButton;
        // The tag records the badge state as it was at creation time.
        mActionBarFenneTiaButton.setTag(R.id.view_tag_badge, Boolean.valueOf(fenneTiaManager.hasBadge));
        mActionBarFenneTiaButton.setOnClickListener(new MainPageFenneTiaClickListener(this, 2));
        mActionBarFenneTiaButton.getViewTreeObserver().addOnGlobalLayoutListener(new FenneTiaLayoutListener(this));
        mActionBarBelroViaButton.setOnClickListener(new ActionBarClickListener(this, 0));
        mActionBarBelroViaButton.getViewTreeObserver().addOnGlobalLayoutListener(new BelroViaLayoutListener(this));
        mActionBarFavoriteButton.setOnClickListener(new MainPageMenuClickListener(this, 1));
        mActionBarCouponButton.setOnClickListener(new ActionBarButtonListener(this, 1));
        mActionBarForumButton.setOnClickListener(new MainPageButtonClickListener(this, 1));
        if (UserSettings.isScreenMirrorEnabled(activity)) {
            MediaRouteSelector.Builder builderMRS = new MediaRouteSelector.Builder();
            builderMRS.addControlCategory("android.media.intent.category.REMOTE_PLAYBACK");
            mediaRouteSelector = builderMRS.build();
            mediaRouter = MediaRouter.getInstance(activity);
            // Flag 4 is MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY, which asks the router to
            // discover routes while the callback is registered.
            mediaRouter.addCallback(mediaRouteSelector, new MediaRouteCallback(MainPage.this), 4);
            Intent matchIntent = new Intent("android.settings.CAST_SETTINGS");
            List matches = activity.getPackageManager().queryIntentActivities(matchIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // This runs only when no activity on the device resolves the cast settings intent.
            if (matches.size() == 0) {
                SettingsCache.putBoolean(activity, "deviceNoNativeCast", false);
                if(playerContainer != null)
                    playerContainer.initChromecast();
            }
            // Scheduled only when screen mirroring is enabled, and it runs 5 s after onCreate.
            mainHandler.postDelayed(new MainPageTask(MainPage.this, 2), 5000L);
        }
        mActionBarLeftPersonalButton.setOnClickListener(new MainPageViewClickListener(this, 0));
        mActionBarPersonalButton.setOnClickListener(new MainPageMenuClickListener(this, 0));
        mActionBarSearchButton.setOnClickListener(new ActionBarButtonListener(this, 0));
        if (AppSettings.getValue(activity, "oldUserPagePickAccount", "showAccountDialog").equals("enable")) {
            AppSettings.showPickAccount = true;
        }
        if (AppSettings.getValue(activity, "oldUserPageEmail", "basicUI").equals("false")) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
        String maskClick = AppSettings.getValue(activity, "oldUserPageEmail", "maskClick");
        // An absent setting comes back empty and counts as "enable", so the mask is clickable
        // unless the setting names another value.
        if (maskClick.isEmpty() || maskClick.equals("enable")){
            mOldUserLoginMaskRelativeLayout.setOnClickListener(new MainPageMenuClickListener(this, 4));
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        // The tab map is filled once per instance; the flag keeps a second pass from re-putting
        // the same entries.
        if(!isTransitioning) {
            isTransitioning = true;
            // Keys are the tab type numbers returned by TvUtils.getTabType; tab names in the
            // settings are mapped to these keys.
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

        // Clearing the tab bar and both id sets first keeps a rebuild from adding duplicate tabs
        // or keeping stale hidden or highlighted ids.
        mTabLinearLayout.removeAllViews();
        hiddenTabIds.clear();
        highlightedTabIds.clear();

        JSONObject tabSettings = SettingsCache2.getTabSettings(activity);
        // With landOnLastBrowsedTab off, or with no stored index, landingSection is -1.
        if(tabSettings.optBoolean("landOnLastBrowsedTab"))
            landingSection = SettingsCache.getInt2(-1, activity, "lastBrowsedTabIndex");
        else
            landingSection = -1;
        JSONArray order = tabSettings.optJSONArray("order");
        tabSettings.optString("reviewMode", "").equals("on");
        if(order != null){
            // Tab names whose type has no entry in tabMap are skipped, so the "order" array fixes
            // both which tabs are visible and their left-to-right order.
            for(int i = 0; i < order.length(); i++){
                String stringValue = order.optString(i);
                int intValue = TvUtils.getTabType(stringValue);
                JSONObject value = tabSettings.optJSONObject(stringValue);
                if(tabMap.containsKey(intValue)){
                    TabEntry tabContent = (TabEntry) tabMap.getOrDefault(intValue, null);
                    addTab(intValue, tabContent);
                    mTabLinearLayout.addView(tabContent.tabView);
                    bindSection(intValue, tabContent.titleView, tabContent.iconView, value);
                    CallbackFragment tabFragment = tabContent.fragment;
                    if (tabFragment != null) {
                        tabFragment.isInitialized = true;
                    }
                    // Badge views are optional; a tab flagged hasBadge without one is left alone.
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
                    // Written only as true; this pass never resets it to false.
                    if (intValue == 1) {
                        SettingsCache.putBoolean(activity, "libraryTabEnable", true);
                    }
                }
            }
            // These tabs are registered and bound but never added to mTabLinearLayout, so they
            // exist without a button in the tab bar.
            JSONArray shouldInitTab = tabSettings.optJSONArray("shouldInitTab");
            if(null != shouldInitTab){
                for(int i = 0; i < shouldInitTab.length(); i++) {
                    String stringValue = shouldInitTab.optString(i);
                    int intValue = TvUtils.getTabType(stringValue);
                    JSONObject value = tabSettings.optJSONObject(stringValue);
                    // Each entry must map to a tab in tabMap whose fragment is set, because
                    // tabContent and its fragment are used here without the checks the loop above
                    // has.
                    TabEntry tabContent = (TabEntry)(tabMap.getOrDefault(intValue, null));
                    addTab(intValue, tabContent);
                    bindSection(intValue, tabContent.titleView, tabContent.iconView, value);
                    tabContent.fragment.isInitialized = true;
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
            // Called only when "order" exists; without it the tab bar stays empty.
            refreshTabs();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastFetchTime = tabInboxRegistry.lastFetchTime;
        // 1800000 ms is 30 minutes. lastFetchTime is stamped only when a vector request is sent,
        // so any other inbox config is read again on every create.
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
            JSONObject inboxObject = jSONArrayInbox.optJSONObject(0);
            if (inboxObject != null) {
                String type = inboxObject.optString("type");
                if (type.equals("vector")) {
                    String ref = inboxObject.optString("ref");
                    tabInboxRegistry.lastFetchTime = currentTimeMillis;
                    ApiClient.getVectorAsync(activity, ref, 50, new InboxVectorCallback(MainPage.this, activity, type, ref));
                }
            }
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        if (StringUtils.matches("live.free.tv_jp", "us")) {
            new AcpsManager.Builder().show(activity);
        } else {
            AcpsManager.Builder builder = new AcpsManager.Builder();
            builder.mode = 2;
            builder.url = "https://acps.example/js/acps_v2_js_tv_android.html";
            // The handler and URL client are static on AcpsManager, so each new MainPage replaces
            // the previous one's. They are assigned before show() is called.
            AcpsManager.messageHandler = new JsMessageHandler(MainPage.this);
            builder.updateListener = new UpdateListener(MainPage.this);
            AcpsManager.urlOverrideClient = new UrlOverrideClient(MainPage.this);
            builder.show(activity);
        }

        Thread.currentThread().getId();
        Thread.currentThread().getName();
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
                        instructionOverlay = LayoutInflater.from(activity).inflate(R.layout.layout_mainpage_instruction, null);
                        instructionOverlay.setId(R.id.main_instruction_rl);
                        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mRootView.addView(instructionOverlay, layoutParamsRL);

                        instructionTabLayout = instructionOverlay.findViewById(R.id.main_instruction_tab_ll);
                        captionTextView2 = instructionOverlay.findViewById(R.id.main_instruction_title_tv);
                        instructionContent = instructionOverlay.findViewById(R.id.main_instruction_content_tv);
                        instructionActionButton = instructionOverlay.findViewById(R.id.main_instruction_button_tv);
                        instructionSkipTv = instructionOverlay.findViewById(R.id.main_instruction_skip_tv);
                        // With the skip button shown, the action button gets 15 dp horizontal and
                        // 10 dp vertical padding. An empty skipButtonText keeps the layout's own
                        // text.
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
                        for (int i = 0; i < instructionActionBarArray.length(); i++){
                            String itemName = instructionActionBarArray.optString(i);
                            // Matching uses contains(), so a "leftPersonal" entry also passes the
                            // "personal" test and, when shouldShowPersonal is true, sets
                            // personalButton as well.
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

                        if (instructionTabArray != null){
                            // 設定Tab顯示在最下方
                            int tabHeight = (int) activity.getResources().getDimension(R.dimen.tab_height);
                            // One params object is shared by every regular instruction tab: equal
                            // weight, fixed tab height, aligned to the bottom.
                            LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight, 1f);
                            layoutParamsLL.gravity = Gravity.BOTTOM;
                            instructionTabLayout.removeAllViews(); // 避免Tab重複新增
                            for (int i = 0; i < instructionTabArray.length(); i++){
                                String stringValue = instructionTabArray.optString(i);
                                int tabType = TvUtils.getTabType(stringValue);
                                JSONObject value = instructionTabSetting.optJSONObject(stringValue);
                                // Tab type 8 never gets an instruction tab.
                                if (tabType != 8) {
                                    // Type 10 hides the normal icon and title and shows a red
                                    // circle with a white live icon. It fills the full height
                                    // instead of using the shared tab-height params.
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
                                        TabItem tabContent = (TabItem) (tabMap.getOrDefault(tabType, null));
                                        tabContent.instructionTabView = ((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_mainpage_tab, null));
                                        tabContent.instructionTabView.setLayoutParams(layoutParamsLL);
                                        instructionTabLayout.addView(tabContent.instructionTabView);
                                        TextView textView = tabContent.instructionTabView.findViewById(R.id.tab_tv);
                                        // A "title" in the tab's settings takes precedence over
                                        // the built-in title.
                                        if (value != null && value.has("title")) {
                                            textView.setText(value.optString("title"));
                                        } else {
                                            textView.setText(TvUtils.getTabTitle(tabType, activity));
                                        }
                                        textView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                                        ImageView tabImage = tabContent.instructionTabView.findViewById(R.id.tab_iv);
                                        tabImage.setImageDrawable(ThemeRegistry.getTabIcon(activity, false, tabType, currentTabIndex));
                                        int color = ContextCompat.getColor(activity, R.color.black);
                                        // Icons of the tintable type are tinted through TvUtils;
                                        // all others get a plain SRC_IN color filter, so both turn
                                        // black on the white background.
                                        if (tabImage.getDrawable() instanceof TintableIconDrawable) {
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
                        // The overlay always starts at step 0.
                        showInstructionStep(0, instructionSettingsJson);
                    }
                }
            }
        }
        SettingsCache.putBoolean(activity, "activityRecreated", false);
        UserSettings.setUserViewing(activity, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // registerForActivityResult must run before the activity is started, so this has to
            // stay in onCreate. Below API 23 the launcher stays null.
            loginPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new com.applovin.exoplayer2.a.z_2(this));
        }
        // Posted rather than called directly, so it runs after onCreate returns.
        GlobalApplication.postToMainThread(new MainPageActionRunnable(this, 3));
    }

    /**
     * Re-runs the sync once a day. The weak reference means a pending post does not keep a
     * destroyed MainPage in memory.
     */
    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage mainPage) {
            this.pageRef = new WeakReference<>(mainPage);
        }
        @Override public final void run() {
            MainPage mainPage = this.pageRef.get();
            if (mainPage != null) {
                if (mainPage.isActive) {
                    MainPage activity = mainPage.activity;
                    // An empty login id passes true to both sync calls.
                    ApiClient.launchSync(activity, UserSettings.getLoginId(activity).isEmpty(), null);
                    MainPage activity2 = mainPage.activity;
                    ApiClient.syncVideoProgresses(activity2, UserSettings.getLoginId(activity2).isEmpty());
                    Handler handler = MainPage.mainHandler;
                    // This reposts the static dailyRefreshTask, not necessarily this instance, so
                    // the next run is whatever that field holds at that moment.
                    handler.postDelayed(MainPage.dailyRefreshTask, 1000 * 60 * 60 * 24);
                }
                // When the page is inactive the chain is not reposted and checkLoading turns true,
                // so checkLoading is true exactly when the daily chain has stopped.
                mainPage.checkLoading = !mainPage.isActive;
            }
        }
    }

    /**
     * Rebinds the news tab (type 3) from the cached "news" settings every 30 minutes while the
     * page is active.
     */
    public static final class NewsRefreshTask implements Runnable{
        public final WeakReference<MainPage> pageRef;

        public NewsRefreshTask(MainPage mainPage) {
            this.pageRef = new WeakReference<>(mainPage);
        }
        @Override public final void run() {
            MainPage mainPage = this.pageRef.get();
            if (mainPage != null) {
                if (mainPage.isActive) {
                    JSONObject settings = SettingsCache2.getTabSettings(mainPage.activity);
                    TabItem newsAdInfo = mainPage.newsAdInfo;
                    mainPage.bindSection(3, newsAdInfo.titleView, newsAdInfo.iconView, settings.optJSONObject("news"));
                    mainPage.runOnUiThread(new MainPageDelayedTask(mainPage, 2));
                    Handler handler = MainPage.mainHandler;
                    // 1000 * 60 * 30 is 30 minutes. Like the daily task, this reposts the static
                    // field rather than this instance.
                    handler.postDelayed(MainPage.newsRefreshTask, 1000 * 60 * 30);
                }
                // newsLoading is true exactly when the news chain has stopped because the page was
                // inactive.
                mainPage.newsLoading = !mainPage.isActive;
            }
        }
    }
}
