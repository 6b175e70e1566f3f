package tabs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.CallbackFragment;
import live.free.tv.MainPage;
import live.free.tv.fragments.LibraryFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.utils.TvUtils;

/**
 * One tab of the main page's bottom bar: the inflated tab view with its icon, label and
 * optional badge, and the fragment shown when the tab is selected. MainPage.addTab fills the
 * views.
 */
public class ImageHolder {
    public Context context;
    public int tabId;
    // Same as tabId; addTab styles the live tab (10) by it.
    public int tabType;
    public RelativeLayout tabView;
    public RelativeLayout tabContainer;
    public ImageView tabIcon;
    public TextView tabLabel;
    // True once addTab has inflated the tab view.
    public boolean attached;
    // Only tabs flagged hasBadge look up badgeView and badgeText.
    public boolean hasBadge;
    public View badgeView;
    public TextView badgeText;
    public CallbackFragment tabFragment;
    public int badgeCount;
    public final Indicator indicator = new Indicator();
    // True while the badge is shown; selecting the tab hides it and resets the count.
    public boolean badgeShown;
    // The tab's copy in the first-run instruction overlay, highlighted on its step.
    public RelativeLayout instructionTabView;
    // A channel info screen opened from this tab: reopened on top of the tab fragment while
    // showSubFragment is set, and dropped on back when resetSubFragmentOnBack is set.
    public Fragment subFragment;
    public boolean showSubFragment;
    public boolean resetSubFragmentOnBack;
    // Personal tab only: the personal page, made on first use by prepare().
    public CallbackFragment personalFragment;
    // Inbox tab only: when the inbox was last fetched, in milliseconds.
    public long lastFetchTime;

    public ImageHolder() {
    }

    public ImageHolder(int tabId) {
        this.tabId = tabId;
        this.tabType = tabId;
        // The tabs MainPage's badge code names carry a badge: 1 library, 3 news, 4 dramas, 7 home
        this.hasBadge = tabId == 1 || tabId == 3 || tabId == 4 || tabId == 7;
        this.tabFragment = newTabFragment(tabId);
    }

    /**
     * The fragment a tab shows: the library, search, settings and personal pages have their own
     * fragments; every other tab is a pager of the vector pages its name groups under "tabPages"
     * in the tab settings. The live tab (10) opens the live rooms instead and has none.
     */
    public static CallbackFragment newTabFragment(int tabId) {
        switch (tabId) {
            case 1:
                return new LibraryFragment();
            case 2:
                return new SettingsFragment();
            case 5:
                return new SearchFragment();
            case 9:
                return new PersonalFragment();
            case 10:
                return null;
            default:
                return new VectorPagerFragment(TvUtils.getTabName(tabId));
        }
    }

    /** Re-applies the stored badge count to the badge views. */
    public class Indicator {
        public void refresh() {
            setBadgeCount(badgeCount);
        }
    }

    /** Selects this tab on the main page without a search query. */
    public void select(String source, String action) {
        ((MainPage) context).selectTab(this, source, action, "");
    }

    /** Restores this tab as the selected one, for example after the page resumes. */
    public void setState(String source, String action) {
        select(source, action);
    }

    /**
     * Stores the count and shows it on the badge; a count of 0 hides the badge. Tabs without
     * badge views only keep the count.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        badgeShown = count > 0;
        if (badgeText != null) {
            badgeText.setText(String.valueOf(count));
        }
        if (badgeView != null) {
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setCount(int count) {
        setBadgeCount(count);
    }

    /**
     * Selects this tab as a link or button asks: title is the page the tab's fragment opens
     * (its source), content the action.
     */
    public void setInstruction(String title, String content) {
        select(title, content);
    }

    /** Makes the personal page on first use; the personal tab's own page when it is one. */
    public void prepare() {
        if (personalFragment == null) {
            personalFragment = tabFragment instanceof PersonalFragment ? tabFragment : new PersonalFragment();
        }
    }

    /** Reloads the tab fragment, as when the shown tab is selected again. */
    public void refresh() {
        if (tabFragment != null) {
            tabFragment.onLoad();
        }
    }
}
