package live.free.tv;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.appbar.AppBarLayout;
import com.mikepenz.iconics.view.IconicsImageView;
import com.synelix.commonlib.init.ACPSWebView;

import listeners.WebFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.PointCenterFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.theme.ThemeStoreFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.ads.tracking.UserSettings;
import app.ads.tracking.TabSwitchEvent;
import core.Analytics;
import core.EventParams;
import app.ads.tracking.BadgeState;
import bridge.WebBridge;
import app.theme2.ThemeRegistry;
import app.theme2.DefaultThemeProvider;
import drawables.TintableDrawable;
import app.actions.PageClickListener;
import app.actions.MainPageButtonClickListener;
import app.actions.MainPageMenuClickListener;
import comment.ui.CommentSendView;
import comment.ui.PostEventClickListener;
import content.ContentMapper;
import tabs.BaseTab;
import tabs.Tab;
import tabs.TabGroup;
import tabs.TabBar;
import tabs.FragmentHolder;
import tabs.PageState;
import tabs.ChannelListState;
import tabs.ChannelCallbacks;
import caldador.TweetItem;
import api.ApiClient;
import api.TabFragment;

public class MainPage extends AppCompatActivity {
    public static NewsRefreshTask newsRefreshTask;
    public static final Handler mainHandler = new Handler();
    public ViewGroup leftTabContainer;
    public ViewGroup personalButton;
    public ViewGroup centerTabContainer;
    public ViewGroup bottomTabContainer;
    public ProgressBar loadingProgressBar;
    public RelativeLayout headerLayout;
    public RelativeLayout checkPageLayout;
    public ProgressBar badgeProgressBar;
    public Fragment currentFragment;
    public PlayerContainer playerContainer;
    public ConstraintLayout retryPageLayout;
    public ImageView logoImage;
    public TextView countTv;
    public EditText codeEditText;
    public TextView detailTextView;
    public ImageView actionImage;
    public IconicsImageView iconView;
    public ProgressBar retryProgressBar;
    public EditText inputEditText;
    public TextView badgeTextView;
    public RelativeLayout bottomBarLayout;
    public TextView badgeTextView2;
    public ImageView leftImage;
    public RelativeLayout bannerLayout;
    public View footerView;
    public ImageView badgeIconView;
    public ImageView headerImage;
    @BindView
    AppBarLayout mActionBarAppBarLayout;
    @BindView
    ImageView mActionBarBackImageView1;
    @BindView
    RelativeLayout mActionBarFavoriteButton;
    @BindView
    View mActionBarPaddingView;
    @BindView
    ViewGroup mActionButtonContainer;
    @BindView
    FrameLayout mLastPushViewContainer;
    @BindView
    CoordinatorLayout mMainContainer;
    @BindView
    FrameLayout mMainFragmentFrameLayout;
    @BindView
    ViewGroup mRootView;
    @BindView
    LinearLayout mTabLinearLayout;
    public TextView captionTextView;
    public TextView titleTextView;
    public MainPage activity;
    public View instructionOverlay;
    public ImageView iconImage;
    public TextView captionTextView2;
    public FrameLayout badgeFrame;
    public TextView instructionContent;
    public TextView instructionActionButton;
    public LinearLayout instructionTabLayout;
    public ConstraintLayout rootConstraintLayout;
    public RelativeLayout liveTabOverlay;
    public ViewGroup fenneTiaButton;
    public TextView leftLabel;
    public ViewGroup favoriteButton;
    public boolean allowRefresh = true;
    public int currentTab = -1;
    public int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public final Stack<Fragment> fragmentStack;
    public final ThemeStoreFragment themeStoreFragment;
    public final PointCenterFragment pointCenterFragment;
    public final HashSet hiddenTabIds;
    public final HashSet highlightedTabIds;
    public final ArrayMap tabMap;
    public final TabGroup tabGroup;
    public final TabBar tabBar;
    public final FragmentHolder fragmentHolder;
    public final PageState pageState;
    public final ChannelListState channelListState;
    public final ChannelCallbacks channelCallbacks;
    public int currentTabIndex;
    public boolean commentPhotoEnabled;
    public boolean useWebNewsTab;
    public boolean lastPushShown;
    public boolean entryDialogShown;
    public boolean fenneTiaEntryShown;

    /**
     * Holds the page weakly so the static handler queue does not keep a finished activity alive.
     * While the page is active it syncs and posts the shared task again 24 hours later (86400000
     * ms). While inactive it does not repost and only sets checkLoading.
     */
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
                    // The flag passed to both sync calls is true when no login id is stored.
                    ApiClient.launchSync(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty(), null);
                    ApiClient.syncVideoProgresses(page.activity, UserSettings.getLoginMBId(page.activity).isEmpty());
                    MainPage.mainHandler.postDelayed(MainPage.dailyRefreshTask, 86400000L);
                }
                page.checkLoading = !page.isActive;
            }
        }
    }

    /**
     * Only ids already in tabMap are updated. A tab that is not attached gets the page assigned
     * before its instruction is set.
     */
    public final void updateTabInstruction(int index, String title, String content) {
        SimpleArrayMap map = tabMap;
        if (map.containsKey(index)) {
            Tab tab = (Tab) map.getOrDefault(index, null);
            if (!tab.attached) {
                tab.page = activity;
            }
            tab.setInstruction(title, content);
        }
    }

    /**
     * Ignored while allowRefresh is false. Analytics fire only when the tab actually changes, and
     * the web bridge hears only of "click" switches. action and query must not be null; an empty
     * query means none.
     */
    public final void selectTab(Tab tab, String source, String action, String query) {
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
                JSONObject params = EventParams.Factory.create(this.activity);
                try {
                    params.put("tab", TvUtils.tabNameFromId(tab.tabId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray tabArray = TvUtils.getTabsJson(this.activity);
                ACPSWebView webView = WebBridge.webView;
                if (webView != null) {
                    webView.a(params, "switchTab", tabArray);
                }
            }
        }
        // Restyling happens before the fragment is shown, so the bar already marks the new tab.
        setCurrentTab(tab.tabId);
        // With the web news setting on, tab 3 shows a new WebFragment built from the configured
        // url on every selection instead of the tab's own fragment.
        if (useWebNewsTab && tab.tabId == 3) {
            JSONObject config = UserSettings.newsWebConfig;
            showFragment(new WebFragment(config.optString("url")), false);
        } else {
            showFragment(tab.fragment, false);
        }
        if (!query.equals("")) {
            TabFragment fragment = tab.fragment;
            // A query is applied only when the tab's fragment is a SearchFragment; other fragments
            // ignore it.
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).setQuery(query, false);
            }
        }
        // Only non-click selections record their source on the fragment.
        if (!action.equals("click")) {
            tab.fragment.setSource(source);
        }
        // The sub fragment is pushed on top of the tab fragment, so back returns to the tab.
        if (tab.showSubFragment) {
            showFragment(tab.subFragment, true);
        }
        // Hides the badge view and also saves its shown state as false for this tab id.
        if (tab.badgeShown) {
            View badge = tab.badgeView;
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
            BadgeState.setShown(this.activity, tab.tabId, false);
        }
    }

    /**
     * Restyles every tab in tabMap, not just the old and new ones, so exactly one tab ends up
     * marked selected.
     */
    public final void setCurrentTab(int index) {
        currentTab = index;
        for (Map.Entry entry : (Set<Map.Entry>) tabMap.entrySet()) {
            int hideEvent = (Integer) entry.getKey();
            Tab tabHolder = (Tab) entry.getValue();
            boolean shouldShow = !hiddenTabIds.contains(hideEvent);
            boolean shouldHighlight = highlightedTabIds.contains(hideEvent);
            boolean isActive = currentTab == hideEvent;
            // Tab 8 draws its selection on searchLayout rather than the common layout.
            if (hideEvent == 8) {
                applyTabStyle(tabHolder.searchLayout, tabHolder.label, tabHolder.icon, isActive, shouldHighlight);
            } else {
                applyTabStyle(tabHolder.layout, tabHolder.label, tabHolder.icon, isActive, shouldHighlight);
            }
            // Selecting a tab that shows a badge resets its count to 0.
            if (isActive && tabHolder.badgeShown) {
                tabHolder.setBadge(0);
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
     * Text and icon colors change only for highlighted tabs. The background and the
     * view_tag_pressed tag are always set, so a container's tag reflects the latest call.
     */
    public final void applyTabStyle(RelativeLayout container, TextView label, ImageView icon,
                       boolean isSelected, boolean isHighlighted) {

        if (isHighlighted) {
            int idx = currentTabIndex;
            int textColor = activity.getResources().getColor(
                    ThemeRegistry.getInstance().getTextColor(activity, idx, isSelected));
            if (label != null) label.setTextColor(textColor);
            // currentTabIndex indexes freeFlags and the theme color lookup, so it must be within
            // the range of freeFlags.
            if (icon != null && DefaultThemeProvider.freeFlags[idx]) {
                RecyclerView.RecycledViewPool viewPool = TvUtils.sharedViewPool;
                if (icon.getDrawable() instanceof TintableDrawable) {
                    TvUtils.tintImage(icon, textColor);
                } else {
                    icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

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

    public final void collapseActionBar() {
        if (getCurrentFragment() instanceof VectorPagerFragment) {
            ((VectorPagerFragment) getCurrentFragment()).toggleMainNavigation();
        } else if (getCurrentFragment() instanceof SearchFragment) {
            hideActionBarPadding();
        } else {
            hideActionBarPadding2();
        }
        // Navigation and padding are handled above even when the app bar is absent.
        if (mActionBarAppBarLayout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams params;
        params = (CoordinatorLayout.LayoutParams) mActionBarAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) params.a;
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
            // Offset 0 is the fully expanded position; 10000 is passed as the animation velocity.
            animateOffsetTo.invoke(behaviour, mMainContainer,
                    mActionBarAppBarLayout, 0, 10000);
        } catch (Exception e) {
            mActionBarAppBarLayout.setExpanded(true, false);
        }
    }

    /**
     * The early return keeps the negative margin from being applied twice. Pulling the fragment
     * frame up by one tab height moves it under the now visible padding view.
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

    public final void addShareButton() {
        if (!TvUtils.isNotNullOrEmpty(getCurrentVectorData().tabPage)) {
            removeShareButton();
        } else {
            // Reuses the share button found by id, so repeated calls never add a second one. The
            // click listener is replaced each time.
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

    public final void goBackFragment() {
        if (!allowRefresh) return;
        // At least two fragments must be on the stack, so the bottom fragment is never removed.
        if (fragmentStack.size() < 2) {
            return;
        }
        // The fragment being left reports its analytics before any view state changes.
        Fragment oldFragment = getCurrentFragment();
        if (oldFragment instanceof VectorFragment) {
            ((VectorFragment) oldFragment).sendViewStats();
        } else if (oldFragment instanceof VectorPagerFragment) {
            ((VectorPagerFragment) oldFragment).notifyCurrentPageVisible();
        } else if (oldFragment instanceof BelroViaFragment) {
            ((BelroViaFragment) oldFragment).reportPageView();
        } else if (oldFragment instanceof ChannelInfoFragment) {
            ((ChannelInfoFragment) oldFragment).reportPageAnalytics();
        }
        if (getCurrentFocus() != null) {
            TvUtils.hideKeyboard(this.activity, getCurrentFocus());
        }
        // Any last push view and fortune box entry are removed on every back step, and their shown
        // flags are cleared only if the view was found.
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

        // Leaving channel info can reset the current tab so that its sub fragment is not reopened
        // on next selection. tabMap must hold currentTab here.
        if (oldFragment instanceof ChannelInfoFragment) {
            Tab tabHolder = (Tab) tabMap.getOrDefault(currentTab, null);
            if (tabHolder.resetSubFragmentOnBack) {
                tabHolder.showSubFragment = false;
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        hideTopFragment(tx);
        // newFragment is read after hideTopFragment(tx) has run. Everything below treats it as the
        // fragment being returned to.
        final Fragment newFragment = getCurrentFragment();
        tx.m(newFragment);
        tx.d();
        fm.B();
        boolean reset;
        // Returning to the main fragment, point history or the personal page closes the player and
        // forces portrait orientation.
        if (newFragment == currentFragment || newFragment instanceof PointHistoryFragment
                || newFragment instanceof PersonalFragment) {
            reset = true;
        } else {
            reset = false;
        }
        if (reset) {
            if (playerContainer != null) playerContainer.closePlayer();
            this.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            playerContainer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Each kind of returned-to fragment gets its own refresh. Only the first matching branch
        // runs.
        if (newFragment == fragmentHolder.fragment) {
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
            // Items are touched only while the fragment is added. Post-type tweets are restyled as
            // comments before the adapter redraws.
            if (fragment.isAdded()) {
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (fragment.items.get(i) instanceof TweetItem) {
                        JSONObject json = ((TweetItem) fragment.items.get(i)).getJson();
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
        // The shared send view is attached once per true flag. It is first detached from any
        // previous parent, because an Android view can have only one parent and adding it again
        // would throw.
        if (!commentPhotoEnabled) {
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            mRootView.addView(container);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacks the layout bottom-up: tab bar, then the send view above it, then the main
        // container above the send view, so content is never covered.
        layoutParams.addRule(RelativeLayout.ABOVE, mTabLinearLayout.getId());
        container.setLayoutParams(layoutParams);
        CoordinatorLayout cc = (CoordinatorLayout) this.mRootView.findViewById(R.id.main_container_cl);
        layoutParams = (RelativeLayout.LayoutParams) cc.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, container.getId());
        cc.setLayoutParams(layoutParams);
        sendHolder.sending = true;
        sendHolder.placeholder.setVisibility(View.VISIBLE);
        sendHolder.placeholder.setOnClickListener(new PostEventClickListener(payloadData,
                tabData, canSwipe));

        // Set last so a later call skips the re-attach but still refreshes layout and placeholder
        // listener.
        commentPhotoEnabled = true;
    }

    /**
     * isFavorite is unboxed and must not be null. In favorite mode the back icon loses its
     * listener, so a hidden icon cannot react to clicks.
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
        JSONArray orderArr = instructionJson.optJSONArray("order");
        // A missing "order" array, or an index at or past its end, ends the walkthrough by
        // removing the overlay.
        if (orderArr != null && index < orderArr.length()) {
            instructionOverlay.setVisibility(View.VISIBLE);
            instructionOverlay.setOnClickListener(null);
            // Every action bar entry and tab highlight is hidden at the start of each step, so
            // only the element of the current step becomes visible.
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
                // Tab 10 is skipped because its step uses liveTabOverlay instead of a per-tab
                // highlight.
                if (idx == 10)
                    continue;
                BaseTab holder = (BaseTab) entry.getValue();
                if (holder.instructionHighlight != null)
                    holder.instructionHighlight.setVisibility(View.INVISIBLE);
            }

            // Every step but the last offers "next"; the last offers "start".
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
            // An order key with no matching object is skipped by moving straight to the next
            // index. Past the end this removes the overlay.
            if (tabJson == null) {
                showInstructionStep(index + 1, instructionJson);
            } else if (key.startsWith("actionBar")) {
                String title = tabJson.optString("title");
                String content = tabJson.optString("content");
                // A step with both texts empty advances by clicking the action button. The texts
                // set afterwards are the empty ones of this step.
                if (title.equals("") && content.equals("")) {
                    instructionActionButton.performClick();
                }
                captionTextView2.setText(title);
                instructionContent.setText(content);
                // Checks are case-sensitive and the first match wins. A key such as "leftPersonal"
                // does not match "personal" and reaches its own branch.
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
                // Drops four characters: the "tab" prefix plus one separator before the tab name.
                int tabId = TvUtils.tabIdFromName(key.substring(4));
                if (tabId == 10) {
                    liveTabOverlay.setVisibility(View.VISIBLE);
                    String title = tabJson.optString("title", activity.getString(R.string.live_tab_instruction_title));
                    String content = tabJson.optString("content", activity.getString(R.string.live_tab_instruction_content));
                    captionTextView2.setText(title);
                    instructionContent.setText(content);
                    liveTabOverlay.setOnClickListener(new MainPageButtonClickListener(this, 5));
                } else if (tabMap.containsKey(tabId)) {
                    BaseTab holder = (BaseTab) tabMap.getOrDefault(tabId, null);
                    // Default texts exist only for the listed ids; other tabs default to empty
                    // strings, which auto-advance unless the JSON supplies text.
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
                    holder.instructionHighlight.setVisibility(View.VISIBLE);
                    holder.instructionHighlight.setOnClickListener(new MainPageFenneTiaClickListener(this, 4));
                }
            } else {
                showInstructionStep(index + 1, instructionJson);
            }
        } else {
            mRootView.removeView(instructionOverlay);
        }
    }

}
