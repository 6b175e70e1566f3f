package live.free.tv;
import app.actions.ClickDispatcher;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import com.mikepenz.iconics.view.IconicsImageView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.theme.ThemeStoreFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import prefs.TabSettingsStore;
import app.ads.tracking.UserSettings;
import tabs.BadgeTabHolder;
import tabs.DramaTabHolder;
import tabs.LiveTabHolder;
import tabs.MenuTabHolder;
import tabs.NewsTabHolder;
import tabs.ProfileTabHolder;
import tabs.SimpleTabHolder;
import tabs.TabHolder;
import app.theme2.DefaultThemeProvider;
import app.theme2.ThemeRegistry;

import api.ApiCallback;
import api.ApiClient;
import api.ChannelItem;

public class MainPage extends AppCompatActivity {
    public OtpTextView otpTextView;
    public View promptView;
    public View contentView;
    public TextView titleView;
    public IconicsImageView iconView;
    public View footerView;
    public RelativeLayout headerLayout;
    public ProgressBar loadingBar;
    public View bottomView;
    public TextView captionTextView;
    public ImageView overlayView;
    public ImageView verificationView;
    @BindView
    ViewGroup mActionBar;
    @BindView
    ImageView mActionBarBackImageView;
    @BindView
    TextView mActionBarTextView;
    @BindView
    ViewGroup mRootView;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public TextView countTextView;
    public TextView messageTextView;
    public MainPage activity;
    public ImageView logoView;
    public TextView hintTextView;
    public ImageView bannerView;
    public int landingSection = -1;
    public final ThemeStoreFragment themeStoreFragment;
    public final HashSet hiddenTabIds;
    public final HashSet highlightedTabIds;
    public final ArrayMap tabMap;
    public final NewsTabHolder newsAdInfo;
    public final SimpleTabHolder homeTab;
    public final ProfileTabHolder profileTab;
    public final SimpleTabHolder couponTab;
    public final DramaTabHolder dramaTab;
    public final LiveTabHolder fortuneTab;
    public final MenuTabHolder menuTab;
    public int currentTabIndex;
    public boolean entryDialogShown;

    /**
     * The tab index is stored before anything else because bindSection later reads it to choose
     * the tint flag and icon for the same theme.
     */
    public final void applyTheme(int tabIndex) {
        this.currentTabIndex = tabIndex;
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
            TabHolder tab = (TabHolder) entry.getValue();

            // Tabs 8 and 10 are styled separately
            if (tabId != 8 && tabId != 10) {
                TextView label = tab.titleView;
                AppCompatActivity context = this.activity;
                // The pressed tag is unboxed directly, so every tab's backgroundView must carry a
                // Boolean under view_tag_pressed before the theme is applied, or this throws.
                boolean isPressed = (Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed);
                label.setTextColor(context.getResources().getColor(((DefaultThemeProvider) ThemeRegistry.getProvider()).getTabTextColor(context, tabIndex, isPressed)));
                tab.backgroundView.setBackgroundColor(((Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed)).booleanValue() ? pressedBackgroundColor : backgroundColor);
                tab.iconView.clearColorFilter();

                // Only ids that bindSection put into hiddenTabIds get their tint reapplied here,
                // since the filter was cleared just above; freeFlags must have an entry for
                // tabIndex.
                if (DefaultThemeProvider.freeFlags[tabIndex] && this.hiddenTabIds.contains(tabId)) {
                    tab.iconView.setColorFilter(ThemeRegistry.resolveColor(this.activity,
                            TvUtils.resolveThemeAttr(((Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed)).booleanValue()
                                            ? R.attr.barTextColorSelected : R.attr.barTextColorSecondary, this.activity)),
                            PorterDuff.Mode.SRC_IN);
                }

                tab.iconView.setImageDrawable(ThemeRegistry.getTabIcon(this.activity,
                        (Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed), tabId, tabIndex));
            }
        }

        // Tab 10 gets its background and tint here but keeps its title colour and icon drawable,
        // which the loop above skips.
        TabHolder tab = this.fortuneTab;
        tab.backgroundView.setBackgroundColor(((Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed)).booleanValue() ? pressedBackgroundColor : backgroundColor);
        tab.iconView.clearColorFilter();
        if (DefaultThemeProvider.freeFlags[tabIndex] && this.hiddenTabIds.contains(10)) {
            tab.iconView.setColorFilter(ThemeRegistry.resolveColor(this.activity,
                    TvUtils.resolveThemeAttr(((Boolean) tab.backgroundView.getTag(R.id.view_tag_pressed)).booleanValue()
                                    ? R.attr.barTextColorSelected : R.attr.barTextColorSecondary, this.activity)),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public final void showLoadingThenOpen(String vectorId, String vectorUrl, String title) {
        this.mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.VISIBLE);
        // The progress bar is shown at once, and the runnable runs 500 ms later on the handler of
        // the calling thread.
        new Handler().postDelayed(new MainPageRunnable(this, vectorId, vectorUrl, title, 0), 500L);
    }

    public final void bindSection(int sectionTabId, TextView nameText, ImageView iconImage, JSONObject settings) {
        // The first section bound becomes the landing section unless a later one sets "landing" to
        // true.
        if (this.landingSection == -1) {
            this.landingSection = sectionTabId;
        }
        // If either view is missing, both come from the holder registered in tabMap under this id.
        if (iconImage == null || nameText == null) {
            BadgeTabHolder tab = (BadgeTabHolder) this.tabMap.getOrDefault(sectionTabId, null);
            addTab(sectionTabId, tab);
            iconImage = tab.iconView;
            nameText = tab.titleView;
        }

        iconImage.clearColorFilter();
        // The id is recorded as highlighted even when settings is null and the method returns
        // early.
        this.highlightedTabIds.add(sectionTabId);
        if (settings == null) {
            return;
        }

        if (settings.has("title")) {
            nameText.setText(settings.optString("title"));
        }
        // A designer icon is tinted only when the current theme's flag allows it, and the id is
        // kept so applyTheme can reapply the tint.
        if (DefaultThemeProvider.freeFlags[this.currentTabIndex] && settings.has("designerIcon")) {
            this.hiddenTabIds.add(sectionTabId);
            iconImage.setColorFilter(this.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barTextColorSecondary, this.activity)), PorterDuff.Mode.SRC_IN);
        }
        iconImage.setImageDrawable(ThemeRegistry.getTabIcon(this.activity, false, sectionTabId, this.currentTabIndex));

        if (settings.optBoolean("landing")) {
            this.landingSection = sectionTabId;
        }
        // The news and dramas badges default to shown, and the yours and home badges default to
        // hidden, when "badge" is absent.
        switch (sectionTabId) {
            case 1:
                BadgeState.yoursBadgeState = settings.optBoolean("badge", false);
                break;
            case 3:
                BadgeState.newsBadgeState = settings.optBoolean("badge", true);
                break;
            case 4:
                BadgeState.dramasBadgeState = settings.optBoolean("badge", true);
                break;
            case 7:
                BadgeState.homeBadgeState = settings.optBoolean("badge", false);
                break;
        }

        if (sectionTabId == 3) {
            // The interval is in seconds. For example, 3600 becomes 3,600,000 ms, so the badge
            // comes back an hour after the stored lastNewsBadgeTime.
            long intervalSec = settings.optLong("badgeReshowTime");
            if (intervalSec != 0L) {
                BadgeTabHolder adInfo = this.newsAdInfo;
                int hasBadge = 0;
                if ((adInfo.badgeView != null && adInfo.badgeView.getVisibility() == View.VISIBLE) ||
                        (adInfo.countBadgeView != null && adInfo.countBadgeView.getVisibility() == View.VISIBLE)) {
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
            JSONObject actionLink = settings.optJSONObject("action");
            if (actionLink.has("tv")) {
                JSONObject tvLink = actionLink.optJSONObject("tv");
                String tabName = tvLink.optString("ref", "直播新聞專區⚡️");
                String vectorId = tvLink.optString("vectorId", "freetv_app_data_livechannels_basic_tw");
                ApiClient.getSectionAsync(this.activity, tabName, vectorId, new ApiCallback(this.activity) {
                    @Override
                    public final void notifyFailure(Request request, Response response, String body, Throwable error) {
                        super.notifyFailure(request, response, body, error);
                        // Retries only while retryCount is below 2, after the base class has
                        // handled the failure.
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
                                // Each item is reparsed into its own object only to read its type.
                                JSONObject episode = new JSONObject(items.get(i).toString());
                                if (!TvUtils.isChannelType(episode.optString("type"))) {
                                    items.remove(i);
                                    i--;
                                }
                            }
                            normalizedSection.put("appearanceEpisodes", items);
                            SettingsCache.putJsonObject(MainPage.this.activity, "liveChannelVector", "{}", normalizedSection);

                            ChannelItem channel = new ChannelItem(normalizedSection);
                            // Each successful fetch replaces the click listener on the tab 10 item
                            // with one built from the filtered channels.
                            MainPage.this.fortuneTab.itemView.setOnClickListener(new ClickDispatcher(0, this, channel));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the page weakly so the pending callback on mainHandler does not keep a finished
     * activity in memory.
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
                    JSONObject tabSettings = TabSettingsStore.getTabSettings(page.activity);
                    TabHolder newsInfo = page.newsAdInfo;
                    page.bindSection(3, newsInfo.titleView, newsInfo.iconView, tabSettings.optJSONObject("news"));
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    // Repeats every 1,800,000 ms, which is 30 minutes, and only while the page is
                    // active.
                    MainPage.mainHandler.postDelayed(MainPage.newsRefreshTask, 1800000L);
                }
                // When the page is inactive, the chain is not rescheduled and newsLoading is left
                // true.
                page.newsLoading = !page.isActive;
            }
        }
    }

    public static final class DailyRefreshTask implements Runnable {
        public final WeakReference<MainPage> pageRef;

        public DailyRefreshTask(MainPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public final void run() {
            MainPage page = this.pageRef.get();
            if (page != null) {
                if (page.isActive) {
                    // The flag passed is true when there is no login id.
                    ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), (String) null);
                    ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                    // Repeats every 86,400,000 ms, which is 24 hours, and only while the page is
                    // active.
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 86400000L);
                }
                // When the page is inactive, the daily chain stops and checkLoading is left true.
                page.checkLoading = !page.isActive;
            }
        }
    }
}
