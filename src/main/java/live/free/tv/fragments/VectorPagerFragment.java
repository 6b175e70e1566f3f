/*
 * Hosts a row of tabs whose child pages come from a JSON tab config chosen by channel country and
 * pageGroup, and lays onboarding prompts (prefecture, user info, interest selection) over the
 * current page. loadTabs fills pageFragments and tabTitles and adds one tab per config page. Each
 * tab selection then runs tabSelectedListener, which swaps the shown child through
 * showChildFragment, sends tracking, and picks from that tab's config which prompt, if any, to
 * show. Prompt decisions read counters and flags from GuidePrefs, SettingsCache and UserSettings
 * and write them back, so prompts stop once finished or past a show limit. EventBus events,
 * received only between onStart and onStop, rebuild the tabs, hide the prefecture page or reload
 * children. The static helpers at the end take the fragment as an argument and drive the interest
 * page's action button and its completion.
 */
package live.free.tv.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.info.AcpsManager;

import app.draritra.vlive.onboarding.OnboardingClickListener2;
import app.draritra.vlive.onboarding.OnboardingClickListener3;
import app.draritra.vlive.ui.MiscClickListener;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable;

import api.ApiCallback;
import api.ApiClient;
import api.CallbackFragment;
import api.TrackingTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.campaign.CampaignConfigCache;

import com.google.android.material.tabs.TabLayout;
import com.synelix.commonlib.init.ACPSWebView;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.OnboardingSyncTask;
import app.ads.tracking.BadgeState;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import events.FloatingButtonsEvent;
import events.PrefectureDoneEvent;
import events.RecentChangedEvent;
import events.TabPagesEvent;
import events.VipEvent;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

import listeners.InterestListAdapter;
import listeners.NflTeamsCallback;

import live.free.tv.MainPage;
import live.free.tv.classes.TvGridRecyclerView;
import live.free.tv.classes.TvRadioGroupTableLayout;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks2.AppFlags;

import ui.ContextClickDialogDismissZeroArgType;
import ui.ContextClickFiveArgType5;
import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

/**
 * Overrides the CallbackFragment hooks onLoad, onMessage and onRefresh2 so that outside callers
 * steer tab selection and refresh through this pager.
 */
public class VectorPagerFragment extends CallbackFragment {
    /**
     * Key into the per-country tab config. The value "programList" turns on weekday rotation in
     * loadTabs and the one-time announcement dialog on tab selection, and it makes selectPage skip
     * the child onLoad call.
     */
    public String pageGroup;
    public JSONObject tabPagesConfig;

    public VectorPagerFragment(String pageGroup) {
        this.pageGroup = pageGroup;
    }

    /**
     * Inflated from mPrefecturePageViewStub the first time a tab asks for a prefecture.
     * prefectureViewsReady is set right after, and every later use of this view and of the
     * prefecture fields below checks that flag first.
     */
    public View prefecturePageView;
    @BindView(R.id.tab_page_rl)
    RelativeLayout mVectorPagerCheckPageContainer;
    @BindView(R.id.prefecture_page_view_stub)
    ViewStub mPrefecturePageViewStub;
    @BindView(R.id.zip_code_page_view_stub)
    ViewStub mZipCodePageViewStub;
    @BindView(R.id.tab_page_tl)
    TabLayout mTabPageLayout;
    public TextView prefectureTitleText;
    public TextView prefectureDoneText;
    public TextView prefectureSkipText;
    public TextView prefectureButtonTitleText;
    public TextView prefectureText;
    public LinearLayout prefectureListLayout;
    public RelativeLayout prefectureImageLayout;
    public FragmentActivity activity;
    public JSONArray tabConfigs;
    public boolean checkPending = false;
    public boolean prefectureViewsReady = false;
    /**
     * Child pages indexed by tab position; the handlers below cast each entry to VectorFragment.
     * The list is rebuilt from scratch on every loadTabs call.
     */
    public final ArrayList pageFragments = new ArrayList();
    public final ArrayList tabTitles = new ArrayList();
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public int currentTabIndex = 0;
    /**
     * Set from the last config page flagged "landing" and reset to 0 on each loadTabs; onLoad and
     * onMessage fall back to it.
     */
    public int landingTabIndex = 0;

    /**
     * Stays -1 until showInterestPage reads selectInterestLowerBound from the tab config, which
     * defaults to 5.
     */
    public int selectInterestMinCount = -1;
    /**
     * These two defaults are replaced from the "selectPage" block of the cached interest settings
     * each time showInterestPage runs and that block exists.
     */
    public String interestTableStyle = "default";
    public String interestSelectStyle = "order";
    /**
     * Only "general" and "NFL" make interestSelectionListener update the action button; any other
     * value leaves it unchanged.
     */
    public String interestType = "general";
    public InterestListAdapter pageData = null;
    /**
     * Set when a prompt closes. The next maybeShowInterestPage or showOnboarding call that shows
     * no interest page clears it and posts a RecentChangedEvent so children reload.
     */
    public boolean interestPendingReset = false;

    public RelativeLayout interestContainer;
    public View interestPageView, interestLoadingView, interestContentView;
    public TvGridRecyclerView interestRecyclerView;
    public RelativeLayout interestActionLayout;
    public TextView interestCustomizeText;
    public TextView interestSkipText;

    /**
     * -1 marks a color not yet resolved from the theme. A theme color that is itself -1 (opaque
     * white) is simply looked up again on each tab change.
     */
    public int selectedTabColor = -1;
    public int unselectedTabColor = -1;
    /**
     * Installed packages cached for the switchTabPage web-view event. onStop clears it, so the
     * list is read again after the next start.
     */
    public JSONArray tabPageArray = null;
    /**
     * Both onAction and onEvent re-evaluate the interest action button the same way; loading
     * changes are ignored.
     */
    public final OnboardingPage.PageListener interestSelectionListener = new OnboardingPage.PageListener() {
        @Override
        public final void onAction(JSONObject item) {
            if (interestType.equals("general")) {
                updateGeneralInterestButton(VectorPagerFragment.this);
            } else if (interestType.equals("NFL")) {
                updateNflInterestButton(VectorPagerFragment.this);
            }
        }

        @Override
        public final void onEvent(JSONObject item) {
            if (interestType.equals("general")) {
                updateGeneralInterestButton(VectorPagerFragment.this);
            } else if (interestType.equals("NFL")) {
                updateNflInterestButton(VectorPagerFragment.this);
            }
        }

        @Override
        public final void onLoading(boolean loading) {
        }
    };
    /**
     * Holds at most one fragment: showChildFragment pops every entry before pushing the new one,
     * and it uses the top entry to skip showing the same child twice.
     */
    public final Stack<Fragment> childFragmentStack = new Stack<>();

    public VectorPagerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabConfigs starts empty, so any handler that reads a tab config before loadTabs runs
        // hits a JSONException, which the handlers catch.
        activity = getActivity();
        tabConfigs = new JSONArray();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_vector_pager, container, false);
        ButterKnife.bind(this, view);
        // Built here so the tabs that loadTabs adds later report through it. loadTabs also calls
        // onTabSelected directly when the landing tab is already selected.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                int position = tab.getPosition();
                currentTabIndex = position;
                // currentTabIndex is updated before this bounds check, so it points at the tab
                // even when no page backs it and the rest of the handler is skipped.
                if (position >= pageFragments.size()) return;

                final VectorFragment f = (VectorFragment) pageFragments.get(currentTabIndex);
                showChildFragment(f);
                // Tells the newly shown child that it is visible, after showChildFragment has
                // synchronously added it.
                f.onHiddenChanged(false);

                try {
                    // The selected tab label is drawn at 16sp bold in the theme focus color,
                    // against 14sp regular for unselected tabs. A tab without the custom label
                    // view raises NullPointerException, which is caught so the rest of the
                    // selection still runs.
                    View customView = mTabPageLayout.getTabAt(currentTabIndex).getCustomView();
                    TextView tv = customView.findViewById(R.id.navigation_tab_item_tv);
                    tv.setTextSize(16);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    if (selectedTabColor == -1)
                        selectedTabColor = activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.focusColor, activity));
                    tv.setTextColor(selectedTabColor);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                notifyCurrentPageVisible();

                // The tab title names the page for tracking and for the web-view event; when no
                // title exists at this index, pageGroup is used instead.
                String name = "";
                if (currentTabIndex < tabTitles.size()) {
                    name = (String) tabTitles.get(currentTabIndex);
                } else {
                    name = pageGroup;
                }
                // The tracking task is posted to the Analytics handler rather than run inside this
                // callback.
                Analytics.getHandler(activity).post(new TrackingTask(1, activity, pageGroup, name));

                // The app info object gains the tab name under "tabPage" and is sent with the
                // installed-package list as a "switchTabPage" event, but only when AcpsManager
                // holds a web view.
                JSONObject appInfo = AppState.AppInfoBuilder.INSTANCE.buildAppInfo(activity);
                try {
                    appInfo.put("tabPage", name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tabPageArray == null) {
                    tabPageArray = TvUtils.getInstalledPackages(activity);
                }
                JSONArray installedApps = tabPageArray;
                ACPSWebView acpsWebView = AcpsManager.webView;
                if (acpsWebView != null) {
                    acpsWebView.sendKeyEvent(appInfo, "switchTabPage", installedApps);
                }

                try {
                    tabConfigs.getJSONObject(currentTabIndex).optBoolean("enterZipCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Decides the user-info prompt first. Example with the default limit of 5: a tab
                // with "checkUserInfo" and a stored showSelectUserInfoTimes of 4 shows it. At 5
                // the check fails and the tab falls to the old-user check, then to
                // maybeShowInterestPage when "checkUserInfoForOldUser" is absent.
                boolean checkedInterest = false;
                int showSelectUserInfoTimes = GuidePrefs.getPrefs(activity).getInt("showSelectUserInfoTimes", 0);
                try {
                    // The user-info cap reads the tab's "checkInterestsTimes" key, the same key
                    // maybeShowInterestPage uses for its own counter.
                    checkedInterest = tabConfigs.getJSONObject(currentTabIndex).has("checkUserInfo") && showSelectUserInfoTimes < tabConfigs.getJSONObject(currentTabIndex).optInt("checkInterestsTimes", 5);
                    if (checkedInterest) {
                        showUserInfoPage(tabConfigs.getJSONObject(currentTabIndex).getJSONObject("checkUserInfo").optBoolean("skippable"));
                    } else {
                        // A tab with "checkUserInfoForOldUser" never reaches maybeShowInterestPage
                        // here, even when TvUtils.shouldShowUserInfoPrompt returns false.
                        boolean checkUserInfo = tabConfigs.getJSONObject(currentTabIndex).has("checkUserInfoForOldUser");
                        if (checkUserInfo) {
                            if (TvUtils.shouldShowUserInfoPrompt(activity)) {
                                showUserInfoPage(tabConfigs.getJSONObject(currentTabIndex).getJSONObject("checkUserInfoForOldUser").optBoolean("skippable"));
                                GuidePrefs.putBoolean(activity, "isSelectUserInfoForOldUserShown", true);
                            }
                        } else {
                            maybeShowInterestPage();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boolean checkedPrefecture = false;
                try {
                    // The ask needs all of these: the tab's checkPrefecture is true, the stored
                    // prefecture code is empty, no code list is stored, and neither the finished
                    // flag nor the onboarding flag is set.
                    checkedPrefecture = tabConfigs.getJSONObject(currentTabIndex).getBoolean("checkPrefecture");
                    if (checkedPrefecture) {
                        checkedPrefecture = SettingsCache.getString2(activity, "userPrefectureCode", "").equals("")
                                && UserSettings.getUserPrefectureCodes(activity) == null
                                && !GuidePrefs.getBoolean2(activity, "isSelectPrefectureFinished", BadgeState.defaultOff);
                    }
                    if (checkedPrefecture) {
                        checkedPrefecture = !GuidePrefs.getBoolean2(activity, "isSelectPrefectureFromOnboarding", BadgeState.defaultOff);
                    }
                } catch (JSONException e) {
                    // No prefecture flag for this tab: nothing to ask
                    checkedPrefecture = false;
                }
                if (checkedPrefecture) {
                    // A ViewStub can be inflated only once, since inflating replaces the stub in
                    // its parent; the flag keeps later selections on the first inflated view.
                    if (!prefectureViewsReady) {
                        prefecturePageView = mPrefecturePageViewStub.inflate();
                        prefectureTitleText = prefecturePageView.findViewById(R.id.select_prefecture_page_title_tv);
                        prefectureDoneText = prefecturePageView.findViewById(R.id.select_prefecture_done_tv);
                        prefectureSkipText = prefecturePageView.findViewById(R.id.select_prefecture_skip_tv);
                        prefectureButtonTitleText = prefecturePageView.findViewById(R.id.select_prefecture_button_title_tv);
                        prefectureText = prefecturePageView.findViewById(R.id.select_prefecture_tv);
                        prefectureListLayout = prefecturePageView.findViewById(R.id.select_prefecture_ll);
                        prefectureImageLayout = prefecturePageView.findViewById(R.id.select_prefecture_image_rl);
                        prefectureViewsReady = true;
                    }
                    // Must follow the inflation above, because layoutPrefectureForOrientation
                    // returns early until prefectureViewsReady is true.
                    layoutPrefectureForOrientation(activity.getResources().getConfiguration());
                    prefecturePageView.setVisibility(View.VISIBLE);

                    // The bottom margin includes the navigation bar height only while the tab bar
                    // is visible.
                    if (mTabPageLayout.getVisibility() == View.VISIBLE) {
                        applyBottomMargin(prefecturePageView, true);
                    } else {
                        applyBottomMargin(prefecturePageView, false);
                    }

                    // Each entry of the japan_prefecture array is split on runs of commas and
                    // spaces and must yield at least three fields. For "a, b, c" the pair is (a,
                    // c) and the name list gets b; both lists keep array order.
                    ArrayList<Pair<String, String>> prefectureList = new ArrayList<>();
                    ArrayList<String> prefectureNameList = new ArrayList<>();
                    String[] tablePrefecture = activity.getResources().getStringArray(R.array.japan_prefecture);
                    for (int i = 0; i < tablePrefecture.length; ++i) {
                        final String[] prefecture = tablePrefecture[i].split("[, ]+");
                        prefectureList.add(Pair.create(prefecture[0], prefecture[2]));
                        prefectureNameList.add(prefecture[1]);
                    }
                    // The three listeners are rebuilt on every qualifying tab selection, each
                    // holding these freshly parsed lists.
                    prefectureListLayout.setOnClickListener(new ContextClickFiveArgType5(VectorPagerFragment.this, 5, prefectureList, prefectureNameList));
                    prefectureDoneText.setOnClickListener(new OnboardingClickListener2(VectorPagerFragment.this, 4, prefectureList, prefectureNameList));
                    prefectureSkipText.setOnClickListener(new MiscClickListener(VectorPagerFragment.this, 6));
                }

                // The read flag is written right after show(), so the announcement appears once
                // even if the dialog is never confirmed.
                if (pageGroup.equals("programList") && (!GuidePrefs.getBoolean2(activity, "isProgramListAnnouncementRead", BadgeState.defaultOff))) {

                    View announcementView = DialogFactory.createDialogView(activity, "", activity.getString(R.string.jp_program_list_announcement_content), activity.getString(R.string.dialog_button_ok), "");
                    final VerificationDialog programListAnnouncementDialog =
                            new VerificationDialog(activity, "programListAnnouncement");
                    programListAnnouncementDialog.setDialogView(announcementView);
                    final TextView announcementOkBtn = announcementView.findViewById(R.id.dialog_positive_tv);
                    announcementOkBtn.setOnClickListener(new ContextClickDialogDismissZeroArgType(programListAnnouncementDialog, 0));
                    programListAnnouncementDialog.show();
                    GuidePrefs.putBoolean(activity, "isProgramListAnnouncementRead", true);
                }

                // One-shot flag: it is cleared before ApiClient.getTabPages, so the tab pages are
                // fetched once per profile change.
                if (AppFlags.userProfileChanged) {
                    AppFlags.userProfileChanged = false;
                    ApiClient.getTabPages(activity);
                }
                ((MainPage) activity).collapseActionBar();

                // Posted after each tab selection, including the direct call from loadTabs.
                EventBus.getDefault().post(new FloatingButtonsEvent());
            }

            // Reverses the selected-tab styling; the unselected color is resolved once from
            // textColorTertiary and then cached.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    int i = tab.getPosition();
                    View customView = mTabPageLayout.getTabAt(i).getCustomView();
                    TextView tab_i = customView.findViewById(R.id.navigation_tab_item_tv);
                    tab_i.setTextSize(14);
                    tab_i.setTypeface(Typeface.DEFAULT);
                    if(unselectedTabColor == -1)
                        unselectedTabColor = activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorTertiary, activity));
                    tab_i.setTextColor(unselectedTabColor);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Reselecting the current tab goes through selectPage. That call skips selectTab
            // because the index matches, and it only reloads the child, except for programList.
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                int i = tab.getPosition();
                selectPage(i);
            }
        };
        mTabPageLayout.addOnTabSelectedListener(tabSelectedListener);

        return view;
    }


    /**
     * Stays on the current tab only when it is not the landing tab and its list is scrolled away
     * from the top; otherwise it returns to the landing tab. Example: with current 2 and landing
     * 0, a first visible row of 3 keeps tab 2 and reloads it, while a first visible row of 0 moves
     * to tab 0.
     */
    @Override
    public final void onLoad() {
        if (!isAdded()) return;

        // Any failure while reading the list, such as no page at currentTabIndex, counts as being
        // at the top.
        boolean notScrolling = false;
        try {
            final VectorFragment f = (VectorFragment) pageFragments.get(currentTabIndex);
            notScrolling = f.mListView.getFirstVisiblePosition() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            notScrolling = true;
        }
        if (currentTabIndex != landingTabIndex && !notScrolling) {
            selectPage(currentTabIndex);
        } else {
            selectPage(landingTabIndex);
        }
        ((MainPage) activity).collapseActionBar();
    }

    /**
     * Selects the first tab whose title equals msg exactly; with no match, or no titles at all,
     * the landing tab is selected.
     */
    @Override
    public final void onMessage(String msg) {
        if (!isAdded()) return;

        for (int i = 0; i < tabTitles.size(); i++) {
            if (((String) tabTitles.get(i)).equals(msg)) {
                selectPage(i);
                return;
            }
        }
        selectPage(landingTabIndex);
    }

    /**
     * Forwards the refresh to every child page, including ones not on screen.
     */
    @Override
    public final void onRefresh2() {
        if (!isAdded()) return;

        for (Object o : pageFragments) {
            final VectorFragment f = (VectorFragment) o;
            f.onRefresh2();
        }
    }

    /**
     * Shows the interest page only when all of these hold: the tab sets "checkInterests", no
     * interests are stored, selection has not been finished, and the counter is within
     * "checkInterestsTimes" (default 5). The comparison is <= and the counter rises on every call,
     * so with the default the page can appear on counts 0 through 5. At 5 it shows and the count
     * becomes 6; after that, 6 <= 5 is false and the page stops appearing.
     */
    public final void maybeShowInterestPage() {
        try {
            int showSelectInterestTimes = GuidePrefs.getPrefs(activity).getInt("showSelectInterestTimes", 0);
            boolean checkedInterest = tabConfigs.getJSONObject(currentTabIndex).optBoolean("checkInterests")
                    && LocalDataCache.getInterests(activity).length() == 0 && !GuidePrefs.getBoolean2(activity, "isSelectInterestFinished", BadgeState.defaultOff);
            checkedInterest = checkedInterest && showSelectInterestTimes <= tabConfigs.getJSONObject(currentTabIndex).optInt("checkInterestsTimes", 5);
            if (checkedInterest) {
                showInterestPage(tabConfigs.getJSONObject(currentTabIndex).optBoolean("checkInterestsSkippable"));
            } else if (interestPendingReset) {
                interestPendingReset = false;
                EventBus.getDefault().post(new RecentChangedEvent());
            }
            // Incremented whether or not the page was shown; it is skipped only when reading the
            // tab config throws.
            GuidePrefs.putIntAndString(showSelectInterestTimes + 1, activity, "showSelectInterestTimes");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The label view carries navigation_tab_item_tv, the id that the selection handlers look up to
     * restyle the tab.
     */
    public final TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = mTabPageLayout.newTab();
        View tabLabel = View.inflate(activity, R.layout.navigation_tab_item, null);
        TextView tab_label_text = tabLabel.findViewById(R.id.navigation_tab_item_tv);
        tab_label_text.setText(title);
        tab.setCustomView(tabLabel);
        return tab;
    }

    /**
     * Rebuilds every tab and child page from config. A non-empty AppFlags.tabPages wins
     * over the cached "tabPages" settings. A missing country or group yields an empty list, which
     * ends in the single fallback page.
     */
    public final void loadTabs() {
        tabPagesConfig = AppFlags.tabPages;
        if (!TvUtils.isNonEmpty(tabPagesConfig)) {
            try {
                tabPagesConfig = SettingsCache2.getTabSettings(activity).getJSONObject("tabPages");
            } catch (JSONException e) {
                tabPagesConfig = new JSONObject();
            }
        }
        try {
            String localCountryCode = UserSettings.getChannelCountry(activity);
            tabConfigs = tabPagesConfig.getJSONObject(localCountryCode).getJSONArray(pageGroup);
        } catch (JSONException e) {
            tabConfigs = new JSONArray();
        }
        // All three collections are cleared together so page, title and tab positions stay aligned
        // for the rebuild.
        pageFragments.clear();
        tabTitles.clear();
        mTabPageLayout.removeAllTabs();
        // Reset so that a config with no "landing" page opens on the first tab.
        landingTabIndex = 0;

        if (pageGroup.equals("programList")) {
            // Rotate the week so that today's tab (Japan time) comes first
            long todayInMs = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT+9"));
            cal.setTime(new Date(todayInMs));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dayOffset is 0 to 6 and config
            // position 0 is shown first on Sundays.
            int dayOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;
            for (int i = 0; i < tabConfigs.length(); ++i) {
                // Example on a Wednesday (offset 3): the tabs take config positions 3, 4, 5, 6, 0,
                // 1, 2. With fewer than seven configs, positions past the end give null and are
                // skipped; with more, positions repeat modulo 7.
                int todayIndex = (i + dayOffset) % 7;
                JSONObject pageConfig = tabConfigs.optJSONObject(todayIndex);
                if (pageConfig == null) continue;
                String title = pageConfig.optString("title");
                VectorFragment fragment = new VectorFragment();
                fragment.setConfig(pageConfig);
                fragment.config.tab = pageGroup;
                fragment.config.tabPage = title;
                // Only the first tab, today's page, is marked pending; landingTabIndex stays 0 in
                // this branch.
                fragment.config.pending = i == 0;
                pageFragments.add(fragment);
                tabTitles.add(title);

                mTabPageLayout.addTab(createTab(title));

            }
        } else {
            for (int i = 0; i < tabConfigs.length(); ++i) {
                JSONObject pageConfig = tabConfigs.optJSONObject(i);
                if (pageConfig == null) continue;

                // When several pages are flagged, the last one wins.
                boolean landing = pageConfig.optBoolean("landing");
                if (landing) landingTabIndex = i;

                String title = pageConfig.optString("title");
                String type = pageConfig.optString("type");

                // Interest and forum pages take the raw page config; every other type becomes a
                // VectorFragment.
                if (type.equals("interestsPage")) {
                    final InterestFragment fragment = new InterestFragment();
                    fragment.setConfig(pageConfig);
                    fragment.config.tab = pageGroup;
                    fragment.config.tabPage = title;
                    pageFragments.add(fragment);
                } else if (type.equals("forum")) {
                    final ForumFragment fragment = new ForumFragment();
                    fragment.setConfig(pageConfig);
                    fragment.config.tab = pageGroup;
                    fragment.config.tabPage = title;
                    pageFragments.add(fragment);
                } else {
                    JSONObject vectorConfig = pageConfig;
                    // These four types ignore their own config and get a synthesized vector config
                    // whose "ref" is built from the type and the channel country. The raw config
                    // is still read for "share" below.
                    if (type.equals("channels") || type.equals("news") || type.equals("home") || type.equals("dramas")) {
                        vectorConfig = new JSONObject();
                        try {
                            vectorConfig.put("type", "vector");
                            Context c = activity;
                            String localCountryCode = UserSettings.getChannelCountry(c);
                            vectorConfig.put("ref", TvUtils.buildSettingsKey(c, type, localCountryCode));
                        } catch (JSONException ignored) {
                        }
                    }
                    final VectorFragment fragment = new VectorFragment();
                    fragment.setConfig(vectorConfig);
                    fragment.config.tab = pageGroup;
                    fragment.config.tabPage = title;

                    // A share block with "enabled" true marks the page's config as loaded; a block
                    // without "enabled" throws, and the block is then ignored.
                    try {
                        JSONObject share = pageConfig.optJSONObject("share");
                        if (share != null) {
                            if (share.getBoolean("enabled")) {
                                fragment.config.loaded = true;
                                share.optString("message");
                            }
                        }
                    } catch (JSONException e) {
                        e.toString();
                    }

                    pageFragments.add(fragment);
                }
                tabTitles.add(title);
                mTabPageLayout.addTab(createTab(title));

            }
        }
        // The fallback page gets no tab and no title, so the tab bar stays empty and is hidden
        // below.
        if (pageFragments.size() == 0) {
            Context c = activity;
            JSONObject pageConfig = new JSONObject();
            try {
                String localCountryCode = UserSettings.getChannelCountry(c);
                pageConfig.put("type", "vector");
                pageConfig.put("ref", TvUtils.buildSettingsKey(c, pageGroup, localCountryCode));
            } catch (JSONException e) {
            }
            VectorFragment fragment = new VectorFragment();
            fragment.setConfig(pageConfig);
            fragment.config.tab = pageGroup;
            pageFragments.add(fragment);
        }
        // Tab bar layout by count: 0 or 1 tab hides it, 2 or 3 tabs fill the width, and 4 or more
        // scroll.
        if (mTabPageLayout.getTabCount() <= 1) {
            mTabPageLayout.setVisibility(View.GONE);
        } else if (mTabPageLayout.getTabCount() < 4) {
            mTabPageLayout.setVisibility(View.VISIBLE);
            mTabPageLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            mTabPageLayout.setVisibility(View.VISIBLE);
            mTabPageLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // landingTabIndex is clamped to 0 when it is past the last page.
        int selectedIndex = landingTabIndex < pageFragments.size() ? landingTabIndex : 0;
        TabLayout.Tab t = mTabPageLayout.getTabAt(selectedIndex);
        if (t != null) {
            // TabLayout does not report a selection for a tab that is already selected, so the
            // handler is called directly here; otherwise selectTab fires it.
            if (t.isSelected()) {
                tabSelectedListener.onTabSelected(t);
            } else {
                mTabPageLayout.selectTab(t);
            }
        }
        // Also covers the fallback page, which has no tab. When the handler has already shown this
        // fragment, showChildFragment returns at once.
        showChildFragment((Fragment) pageFragments.get(selectedIndex));
    }

    /**
     * Sends view stats only when a page exists at currentTabIndex.
     */
    public final void notifyCurrentPageVisible() {
        if (isAdded() && pageFragments.size() > currentTabIndex)
            ((VectorFragment) pageFragments.get(currentTabIndex)).sendViewStats();
    }

    /**
     * Reports which prompt is on screen for the current tab; both events are posted when both
     * prompts are visible.
     */
    public final void trackCurrentPage() {
        if (!isAdded()) return;

        String page = pageGroup;
        String tabPage = page;

        if (currentTabIndex < tabTitles.size()) {
            tabPage = (String) tabTitles.get(currentTabIndex);
        }
        if (checkPending) {
            throw new NullPointerException();
        }
        if (prefectureViewsReady && prefecturePageView.getVisibility() == View.VISIBLE) {
            Analytics.postActivityEvent(activity, page, tabPage, "prefectureCodeAsk");
        }

        if (interestContainer != null && interestContainer.getVisibility() == View.VISIBLE) {
            Analytics.postActivityEvent(activity, page, tabPage, "interestsSelect");
        }
    }

    /**
     * Out-of-range pages are ignored. Selecting a different tab fires onTabSelected through
     * TabLayout; the child onLoad then runs for the target page unless pageGroup is "programList".
     */
    public final void selectPage(int page) {
        if (!isAdded()) return;

        if (mTabPageLayout != null && page < mTabPageLayout.getTabCount() && pageFragments != null && page < pageFragments.size()) {
            if (page < mTabPageLayout.getTabCount() && page != currentTabIndex) {
                mTabPageLayout.selectTab(mTabPageLayout.getTabAt(page));
            }
            if (!pageGroup.equals("programList")) {
                ((VectorFragment) pageFragments.get(page)).onLoad();
            }
        }
    }

    public final void onPrefectureConfigChanged(Configuration newConfig) {
        if (isAdded() && checkPending) {
            throw new NullPointerException();
        }
    }

    /**
     * Keeps one child in vector_fragment_fl. It returns without change when the fragment is null,
     * the pager is not added, or the fragment is already the top entry. Otherwise the old child is
     * removed and the new one is added or reattached in one transaction.
     */
    public final void showChildFragment(Fragment fragment) {
        if (!isAdded() || fragment == null || (!childFragmentStack.isEmpty() && fragment == childFragmentStack.lastElement()))
            return;
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Old children are removed in the same transaction that shows the new one, so both changes
        // commit together.
        while (!childFragmentStack.isEmpty()) {
            ft.remove(childFragmentStack.pop());
        }

        if (fragment.isAdded()) {
            final FragmentManager mgr = fragment.getFragmentManager();
            // A fragment may belong to only one FragmentManager. One still held by another manager
            // is therefore removed there, and that removal is executed at once before the fragment
            // is added here.
            if (mgr != fm) {
                if (mgr != null) {
                    final FragmentTransaction t = mgr.beginTransaction();
                    t.remove(fragment);
                    t.commit();
                    mgr.executePendingTransactions();
                }
                ft.add(R.id.vector_fragment_fl, fragment);
            } else {
                // The fragment is already managed by this pager's child manager but is not on the
                // stack, so it is reattached rather than added again.
                ft.attach(fragment);
            }
        } else {
            ft.add(R.id.vector_fragment_fl, fragment);
        }
        childFragmentStack.add(fragment);
        ft.commit();
        // Executes the commit now so the child is added before callers such as onTabSelected call
        // onHiddenChanged on it.
        fm.executePendingTransactions();
    }

    /**
     * Replaces all four margins with a bottom-only margin: action bar plus navigation bar height
     * when the tab bar shows, and action bar height alone otherwise. Views whose params are
     * neither RelativeLayout nor FrameLayout params are left untouched.
     */
    public final void applyBottomMargin(View view, boolean isTabVisible) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pageViewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (isTabVisible) {
                pageViewParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.action_bar_plus_navigation_bar_height));
            } else {
                pageViewParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.action_bar_height));
            }
            view.setLayoutParams(pageViewParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams pageViewParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (isTabVisible) {
                pageViewParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.action_bar_plus_navigation_bar_height));
            } else {
                pageViewParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.action_bar_height));
            }
            view.setLayoutParams(pageViewParams);
        }
    }

    /**
     * A VipEvent rebuilds all tabs and pages from config, as a TabPagesEvent does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VipEvent event) {
        loadTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PrefectureDoneEvent event) {
        if (prefectureViewsReady) prefecturePageView.setVisibility(View.GONE);
    }

    /**
     * Events scoped to "favorites" are ignored. For other scopes, only children not currently
     * added are told to reload their content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RecentChangedEvent event) {
        if (event.scope.equals("favorites")) {
            return;
        }
        for (Object o : pageFragments) {
            final VectorFragment f = (VectorFragment) o;
            if (!f.isAdded()) {
                f.reloadContent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TabPagesEvent event) {
        loadTabs();
    }

    /**
     * Forwards the visibility change to every child, shown or not.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (Object o : pageFragments) {
            final VectorFragment f = (VectorFragment) o;
            f.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutPrefectureForOrientation(newConfig);
        onPrefectureConfigChanged(newConfig);
    }

    /**
     * Tabs are built on the first resume that finds an empty page list; later rebuilds come from
     * the EventBus handlers.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageFragments.size() == 0) {
            loadTabs();
        }
    }

    /**
     * Registration is paired with onStop, so events posted while the pager is stopped are not
     * received here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        tabPageArray = null;
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Does nothing until the prefecture views are inflated. Landscape uses fixed, smaller text and
     * no page padding. Portrait picks sizes from the tab's "checkPrefectureStyle", defaulting to
     * "small" when the key is absent.
     */
    public final void layoutPrefectureForOrientation(Configuration newConfig) {
        if (!isAdded() || !prefectureViewsReady) return;
        int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            prefectureTitleText.setText(activity.getString(R.string.select_prefecture_landscape_title));
            prefectureTitleText.setTextSize(18);
            prefectureButtonTitleText.setTextSize(15);
            prefectureText.setTextSize(15);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prefectureListLayout.getLayoutParams();
            layoutParams.setMargins(15, 0, 15, TvUtils.dpToPx(activity, 25));
            prefectureListLayout.setLayoutParams(layoutParams);
            prefecturePageView.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) prefectureTitleText.getLayoutParams();
            prefectureTitleText.setLayoutParams(layoutParams2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            prefectureTitleText.setText(activity.getString(R.string.select_prefecture_portrait_title));
            String style = "small";
            try {
                JSONObject checkPrefectureStyle = tabConfigs.getJSONObject(currentTabIndex);
                style = checkPrefectureStyle.getString("checkPrefectureStyle");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The "small" style scales padding by the cached device height. Heights below 1280 get
            // the tightest padding and a 25sp plus sign, heights below 1440 get a 35sp plus sign,
            // and larger heights only change the page padding. A missing height reads as 0 and
            // takes the first branch.
            if (style.equals("small")) {
                JSONObject dimensionsObj = SettingsCache2.getDeviceDimensions(activity);
                int deviceHeight = dimensionsObj.optInt("height");
                prefectureTitleText.setTextSize(17);
                prefectureText.setTextSize(15);
                prefectureButtonTitleText.setTextSize(15);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prefectureListLayout.getLayoutParams();
                layoutParams.setMargins(TvUtils.dpToPx(activity, 15), 0, TvUtils.dpToPx(activity, 15), TvUtils.dpToPx(activity, 40));
                prefectureListLayout.setLayoutParams(layoutParams);
                if (deviceHeight < 1280) {
                    final TextView plusTextView = prefectureImageLayout.findViewById(R.id.select_prefecture_plus_tv);
                    plusTextView.setTextSize(25);
                    plusTextView.setPadding(TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10));
                    prefectureImageLayout.setPadding(TvUtils.dpToPx(activity, 15), TvUtils.dpToPx(activity, 15), TvUtils.dpToPx(activity, 15), TvUtils.dpToPx(activity, 15));
                    prefecturePageView.setPadding(TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 40), TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 40));
                } else if (deviceHeight < 1440) {
                    final TextView plusTextView = prefectureImageLayout.findViewById(R.id.select_prefecture_plus_tv);
                    plusTextView.setTextSize(35);
                    plusTextView.setPadding(TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10), TvUtils.dpToPx(activity, 10));
                    prefectureImageLayout.setPadding(TvUtils.dpToPx(activity, 25), TvUtils.dpToPx(activity, 25), TvUtils.dpToPx(activity, 25), TvUtils.dpToPx(activity, 25));
                    prefecturePageView.setPadding(TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 50), TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 50));
                } else {
                    prefecturePageView.setPadding(TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 65), TvUtils.dpToPx(activity, 30), TvUtils.dpToPx(activity, 65));
                }
            } else {
                // Any style other than "small" uses larger text, a 90dp bottom margin under the
                // list and no page padding.
                prefectureTitleText.setTextSize(22);
                prefectureText.setTextSize(18);
                prefectureButtonTitleText.setTextSize(18);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prefectureListLayout.getLayoutParams();
                layoutParams.setMargins(TvUtils.dpToPx(activity, 15), 0, TvUtils.dpToPx(activity, 15), TvUtils.dpToPx(activity, 90));
                prefectureListLayout.setLayoutParams(layoutParams);
                prefecturePageView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Builds the gender and age page into the chosen container. Both callers invoke it only after
     * checking that the tab config holds "checkUserInfo" or "checkUserInfoForOldUser", which the
     * lookup below tries in that order.
     */
    public final void showUserInfoPage(boolean skippable) {
        final View page = LayoutInflater.from(activity).inflate(R.layout.check_user_info_page, null, false);
        JSONObject pageObj = tabConfigs.optJSONObject(currentTabIndex);
        boolean isFullscreen = false;
        try {
            isFullscreen = tabConfigs.getJSONObject(currentTabIndex).optBoolean("checkUserInfoFullscreen");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (pageObj == null) return;

        JSONObject userInfoObj = pageObj.optJSONObject("checkUserInfo");
        if (userInfoObj == null) userInfoObj = pageObj.optJSONObject("checkUserInfoForOldUser");


        // Title and message from the config replace the layout's text only when they are
        // non-empty.
        String title = userInfoObj.optString("title");
        if (!title.isEmpty()) {
            ((TextView) page.findViewById(R.id.user_info_page_title_tv)).setText(title);
        }
        String content = userInfoObj.optString("message");
        if (!content.isEmpty()) {
            ((TextView) page.findViewById(R.id.user_info_page_content_tv)).setText(content);
        }
        TextView customizeText = page.findViewById(R.id.user_info_page_customize_tv);
        TextView skipText = page.findViewById(R.id.user_info_page_skip_tv);
        // The action and skip labels fall back to the onboarding string resources when the config
        // omits them.
        String selectAllText = userInfoObj.optString("actionText", activity.getString(R.string.onboarding_start_customizing));
        String skipAllText = userInfoObj.optString("skipText", activity.getString(R.string.onboarding_skip));
        final TvRadioGroupTableLayout genderGroup = page.findViewById(R.id.user_info_page_gender_rg);
        final TvRadioGroupTableLayout ageGroup = page.findViewById(R.id.user_info_page_age_rg);

        // Both groups are seeded as FALSE before the listener is attached, so the action stays
        // disabled until each group has a choice.
        RadioGroupCompletionListener radioGroupCompletionListener = new RadioGroupCompletionListener(customizeText, selectAllText);
        ArrayMap checkedStates = radioGroupCompletionListener.checkedStates;
        if (!checkedStates.containsKey(genderGroup)) {
            checkedStates.put(genderGroup, Boolean.FALSE);
            genderGroup.setOnCheckedListener(radioGroupCompletionListener);
        }
        if (!checkedStates.containsKey(ageGroup)) {
            checkedStates.put(ageGroup, Boolean.FALSE);
            ageGroup.setOnCheckedListener(radioGroupCompletionListener);
        }

        // Matches the listener's disabled state, since the listener has not run yet.
        customizeText.setText(selectAllText);
        customizeText.setBackgroundResource(R.drawable.bg_capsule_gray45);
        customizeText.setEnabled(false);

        // Shared by the action and skip buttons, so skipping also saves whatever is checked. An
        // unchecked group stores an empty string; a checked one stores its button's visible text.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int genderRadioButtonId = genderGroup.getCheckedRadioButtonId();
                int ageRadioButtonId = ageGroup.getCheckedRadioButtonId();
                if (genderRadioButtonId == -1) {
                    UserSettings.setUserGender(activity, "");
                } else {
                    CheckedTextView genderButton = page.findViewById(genderRadioButtonId);
                    String gender = genderButton.getText().toString();
                    UserSettings.setUserGender(activity, gender);
                }
                if (ageRadioButtonId == -1) {
                    UserSettings.setUserBirthYear(activity, "");
                } else {
                    CheckedTextView ageButton = page.findViewById(ageRadioButtonId);
                    String age = ageButton.getText().toString();
                    UserSettings.setUserBirthYear(activity, age);
                }
                // The user-info page was added to interestContainer, so clearing the container
                // removes that page.
                if (interestContainer != null) {
                    interestContainer.setVisibility(View.GONE);
                    interestContainer.removeAllViews();
                }
                // Setting the counter to 99 makes the tab-selection check showSelectUserInfoTimes
                // < checkInterestsTimes fail for any limit up to 99, so the prompt is not shown
                // again.
                GuidePrefs.putIntAndString(99, activity, "showSelectUserInfoTimes");
                interestPendingReset = true;
                // With interestPendingReset set, this call either shows the interest page or posts
                // a RecentChangedEvent.
                maybeShowInterestPage();

                if (TvUtils.isRewardTicketEnabled(activity)) {
                    CampaignConfigCache.getInstance().load(activity);
                }
            }
        };
        customizeText.setOnClickListener(confirmListener);
        if (skippable) {
            skipText.setText(skipAllText);
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(confirmListener);
        } else {
            skipText.setVisibility(View.GONE);
        }


        // Fullscreen pages go into MainPage's check container and keep its margins. Otherwise the
        // pager's own container gets the tab-bar-aware bottom margin.
        if (isFullscreen) {
            interestContainer = ((MainPage) activity).getCheckPageContainer();
        } else {
            interestContainer = mVectorPagerCheckPageContainer;
        }

        if (!isFullscreen) {
            if (mTabPageLayout.getVisibility() == View.VISIBLE) {
                applyBottomMargin(interestContainer, true);
            } else {
                applyBottomMargin(interestContainer, false);
            }
        }
        interestContainer.setVisibility(View.VISIBLE);
        interestContainer.addView(page);

        // Each showing increments the user-info counter and stamps lastUserInfoShowTimestamp.
        int showSelectUserTimes = GuidePrefs.getPrefs(activity).getInt("showSelectUserInfoTimes", 0);
        GuidePrefs.putIntAndString(showSelectUserTimes + 1, activity, "showSelectUserInfoTimes");
        SettingsCache.putLong(System.currentTimeMillis(), "lastUserInfoShowTimestamp", activity);
    }

    /**
     * Shows the interest page with its loading view first, then fills it asynchronously. The list
     * is fetched by a vector id built from the channel country, which the cached settings'
     * selectPage.vectorId can override.
     */
    public final void showInterestPage(boolean skippable) {
        JSONObject pageObj = tabConfigs.optJSONObject(currentTabIndex);
        boolean isFullscreen = false;
        try {
            isFullscreen = tabConfigs.getJSONObject(currentTabIndex).optBoolean("checkInterestsFullscreen");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        interestPageView = LayoutInflater.from(activity).inflate(R.layout.select_interest_page, null);
        interestLoadingView = interestPageView.findViewById(R.id.select_interest_loading_rl);
        interestContentView = interestPageView.findViewById(R.id.select_interest_content_rl);
        interestRecyclerView = interestPageView.findViewById(R.id.select_interest_rv);
        interestActionLayout = interestPageView.findViewById(R.id.select_interest_action_rl);
        interestCustomizeText = interestPageView.findViewById(R.id.select_interest_customize_tv);
        interestSkipText = interestPageView.findViewById(R.id.select_interest_skip_tv);

        if (isFullscreen) {
            interestContainer = ((MainPage) activity).getCheckPageContainer();
        } else {
            interestContainer = mVectorPagerCheckPageContainer;
        }
        interestContainer.setVisibility(View.VISIBLE);
        interestContainer.addView(interestPageView);
        interestLoadingView.setAlpha(1.0f);
        interestLoadingView.setVisibility(View.VISIBLE);
        interestContentView.setVisibility(View.GONE);

        if (!isFullscreen) {
            if (mTabPageLayout.getVisibility() == View.VISIBLE) {
                applyBottomMargin(interestContainer, true);
            } else {
                applyBottomMargin(interestContainer, false);
            }
        }

        // Countries other than "tw" and "jp" use the "us" list.
        String country = UserSettings.getChannelCountry(activity);
        if (!country.equals("tw") && !country.equals("jp")) {
            country = "us"; //fallback
        }
        String vectorId = "freetv_app_data_onboarding_interest_" + country;

        JSONObject settings = new JSONObject();
        try {
            // If the cached interest settings do not parse, settings stays empty and the style and
            // vector-id defaults are kept.
            settings = new JSONObject(TvUtils.getCachedString(activity, LocalDataCache.interestSettingsKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The defaults are overridden only when a selectPage block exists, and keys missing inside
        // that block fall back to the same defaults.
        JSONObject pageSettings = settings.optJSONObject("selectPage");
        if (pageSettings != null) {
            interestTableStyle = pageSettings.optString("tableStyle", "default");
            interestSelectStyle = pageSettings.optString("selectStyle", "order");
            vectorId = pageSettings.optString("vectorId", "freetv_app_data_onboarding_interest_" + country);
        }

        // The required selection count is taken from the current tab, or is 5 when no tab config
        // exists.
        this.selectInterestMinCount = pageObj != null ? pageObj.optInt("selectInterestLowerBound", 5) : 5;


        ApiClient.getVectorAsync(activity, vectorId, 0, new ApiCallback(activity) {
            @Override
            public void onSuccess(String response, Response r) {
                try {
                    final JSONObject obj = new JSONObject(response);
                    // Only the first category of the response is used. The row list puts its
                    // category object first, then its items, then a 70dp margin row.
                    JSONArray interests = obj.getJSONObject("getVector").getJSONArray("items");
                    JSONObject categoryConfig = interests.getJSONObject(0);
                    JSONObject category = categoryConfig.getJSONObject("category");

                    ArrayList items = TvUtils.jsonArrayToList(categoryConfig.getJSONArray("items"));
                    items.add(0, category);
                    JSONObject marginObj = new JSONObject();
                    try {
                        marginObj.put("type", "margin");
                        marginObj.put("height", TvUtils.dpToPx(activity, 70));
                        items.add(marginObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rows are passed to InterestRowsRunnable on the UI thread together with
                    // skippable. Any parsing failure is caught, and the loading view stays in
                    // place.
                    activity.runOnUiThread(new InterestRowsRunnable(VectorPagerFragment.this, 1, items, skippable));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyFailure(Request request, Response response, String body, Throwable t) {
                super.notifyFailure(request, response, body, t);
            }
        });
    }

    /**
     * Any tab bar visibility other than GONE, including INVISIBLE, counts as shown.
     */
    public final void toggleMainNavigation() {
        if (mTabPageLayout != null && (mTabPageLayout.getVisibility() != View.GONE)) {
            ((MainPage) activity).hideActionBarPadding();
        } else {
            ((MainPage) activity).hideActionBarPadding2();
        }
    }

    /**
     * Needs pageData and interestCustomizeText to be set already. Example with a minimum of 5: 5
     * or more selections enable the button, 4 shows the singular "still need" text, and 3 formats
     * the plural text with "2". Below the minimum, the click listener is removed.
     */
    public static void updateGeneralInterestButton(VectorPagerFragment pagerFragment) {
        if (pagerFragment.pageData.selectedItems.size() >= pagerFragment.selectInterestMinCount) {
            pagerFragment.interestCustomizeText.setOnClickListener(new ViewClickDispatcher(pagerFragment, 14));
            pagerFragment.interestCustomizeText.setBackgroundResource(R.drawable.bg_capsule_yellow);
            pagerFragment.interestCustomizeText.setText(pagerFragment.activity.getString(R.string.onboarding_start_customizing));
        } else {
            pagerFragment.interestCustomizeText.setOnClickListener(null);
            final int itemsStillNeeded = pagerFragment.selectInterestMinCount - pagerFragment.pageData.selectedItems.size();
            if (itemsStillNeeded == 1) {
                pagerFragment.interestCustomizeText.setText(pagerFragment.activity.getString(R.string.select_interest_still_need_to_select));
            } else {
                pagerFragment.interestCustomizeText.setText(String.format(pagerFragment.activity.getString(R.string.select_interest_still_need_to_selects), String.valueOf(itemsStillNeeded)));
            }
            pagerFragment.interestCustomizeText.setBackgroundResource(R.drawable.bg_capsule_gray45);
        }
    }

    /**
     * One selection is enough here, and the label text is left unchanged.
     */
    public static void updateNflInterestButton(VectorPagerFragment pagerFragment) {
        if (pagerFragment.pageData.selectedItems.size() >= 1) {
            pagerFragment.interestCustomizeText.setOnClickListener(new OnboardingClickListener3(pagerFragment, 12));
            pagerFragment.interestCustomizeText.setBackgroundResource(R.drawable.bg_capsule_yellow);
        } else {
            pagerFragment.interestCustomizeText.setOnClickListener(null);
            pagerFragment.interestCustomizeText.setBackgroundResource(R.drawable.bg_capsule_gray45);
        }
    }

    /**
     * Splits the selections into interests and channels, expanding each "multipleInterests" entry
     * into its nested interest items; other types are dropped. Both lists are queued for saving on
     * the local-data thread, selection is marked finished, and the current page is closed.
     */
    public static void showOnboarding(VectorPagerFragment pagerFragment) {
        final ArrayList<JSONObject> selected = pagerFragment.pageData.selectedItems;

        ArrayList<JSONObject> channelFavorites = new ArrayList<>();
        ArrayList<JSONObject> interestFavorites = new ArrayList<>();

        for (int i = 0; i < selected.size(); ++i) {
            JSONObject favorite = selected.get(i);
            String type = favorite.optString("type");
            if (type.equals("interest")) {
                interestFavorites.add(favorite);
            } else if (TvUtils.isChannelType(type)) {
                channelFavorites.add(favorite);
            } else if (type.equals("multipleInterests")) {
                //[{"type":"multipleInterests", "items":[{"type":"interest", ...}]}]
                JSONArray interests = favorite.optJSONArray("items");
                // A multipleInterests entry without an "items" array adds nothing, and null items
                // inside it are skipped.
                if (interests != null) {
                    for (int j = 0; j < interests.length(); j++) {
                        JSONObject item = interests.optJSONObject(j);
                        if (item != null) {
                            interestFavorites.add(item);
                        }
                    }
                }
            }
        }

        LocalDataCache.runOnLocalThread(new OnboardingSyncTask(pagerFragment.activity, interestFavorites));
        LocalDataCache.runOnLocalThread(new DataSyncRunnable(pagerFragment.activity, "onboarding", 5, channelFavorites));
        // Set right after the saves are queued, so maybeShowInterestPage stops offering the page.
        GuidePrefs.putBoolean(pagerFragment.activity, "isSelectInterestFinished", true);

        // interestPendingReset is set only when a container existed to close.
        if (pagerFragment.interestContainer != null) {
            pagerFragment.interestContainer.setVisibility(View.GONE);
            pagerFragment.interestContainer.removeAllViews();
            pagerFragment.interestPendingReset = true;
        }

        // A second page follows only when the tab sets "checkNFLInterests" and some selection has
        // "ref" equal to "NFL".
        boolean checkInterests = false;
        try {
            checkInterests = pagerFragment.tabConfigs.getJSONObject(pagerFragment.currentTabIndex).optBoolean("checkNFLInterests");
            if (checkInterests) {
                boolean hasNflFavorite = false;
                for (int i = 0; i < selected.size(); i++) {
                    final JSONObject favorite = selected.get(i);
                    String type = favorite.optString("ref");
                    if (type.equals("NFL")) {
                        hasNflFavorite = true;
                        break;
                    }
                }
                checkInterests = checkInterests && hasNflFavorite;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The second page repeats showInterestPage's view setup, then picks the action-layout
        // gradient by theme and loads its rows through NflTeamsCallback.
        if (checkInterests) {
            if (pagerFragment.tabConfigs.optJSONObject(pagerFragment.currentTabIndex) == null)
                return;

            boolean isFullscreen = false;
            try {
                isFullscreen = pagerFragment.tabConfigs.getJSONObject(pagerFragment.currentTabIndex).optBoolean("checkInterestsFullscreen");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pagerFragment.interestPageView = LayoutInflater.from(pagerFragment.activity).inflate(R.layout.select_interest_page, null);
            pagerFragment.interestLoadingView = pagerFragment.interestPageView.findViewById(R.id.select_interest_loading_rl);
            pagerFragment.interestContentView = pagerFragment.interestPageView.findViewById(R.id.select_interest_content_rl);
            pagerFragment.interestRecyclerView = pagerFragment.interestPageView.findViewById(R.id.select_interest_rv);
            pagerFragment.interestActionLayout = pagerFragment.interestPageView.findViewById(R.id.select_interest_action_rl);
            pagerFragment.interestCustomizeText = pagerFragment.interestPageView.findViewById(R.id.select_interest_customize_tv);
            pagerFragment.interestSkipText = pagerFragment.interestPageView.findViewById(R.id.select_interest_skip_tv);

            if (isFullscreen) {
                pagerFragment.interestContainer = ((MainPage) pagerFragment.activity).getCheckPageContainer();
            } else {
                pagerFragment.interestContainer = pagerFragment.mVectorPagerCheckPageContainer;
            }

            pagerFragment.interestContainer.setVisibility(View.VISIBLE);
            pagerFragment.interestContainer.addView(pagerFragment.interestPageView);
            pagerFragment.interestLoadingView.setAlpha(1.0f);
            pagerFragment.interestLoadingView.setVisibility(View.VISIBLE);
            pagerFragment.interestContentView.setVisibility(View.GONE);

            if (!isFullscreen) {
                if (pagerFragment.mTabPageLayout.getVisibility() == View.VISIBLE) {
                    pagerFragment.applyBottomMargin(pagerFragment.interestContainer, true);
                } else {
                    pagerFragment.applyBottomMargin(pagerFragment.interestContainer, false);
                }
            }

            // The dark gradient is chosen when the theme's primary color equals the dark theme
            // primary color.
            Resources resources = pagerFragment.activity.getResources();
            if (resources.getColor(TvUtils.resolveThemeAttr(R.attr.themeColorPrimary, pagerFragment.activity)) ==
                    resources.getColor(R.color.freetv_dark_theme_primary)) {
                pagerFragment.interestActionLayout.setBackground(pagerFragment.activity.getDrawable(R.drawable.gradient_over_image_dark));
            } else {
                pagerFragment.interestActionLayout.setBackground(pagerFragment.activity.getDrawable(R.drawable.gradient_over_image_light));
            }

            ApiClient.getVectorAsync(pagerFragment.activity, "freetv_app_data_onboarding_NFLteams_us", 0, new NflTeamsCallback(pagerFragment, pagerFragment.activity));
        } else if (pagerFragment.interestPendingReset) {
            pagerFragment.interestPendingReset = false;
            EventBus.getDefault().post(new RecentChangedEvent());
        }
    }
}
