package tabs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CallbackFragment;
import live.free.tv.MainPage;

/**
 * One tab of the main page's bottom bar: the inflated tab view with its icon, label and
 * optional badge, and the fragment shown when the tab is selected. MainPage.addTab fills the
 * views.
 */
public class ImageHolder {
    public Context context;
    public int tabId;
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
}
