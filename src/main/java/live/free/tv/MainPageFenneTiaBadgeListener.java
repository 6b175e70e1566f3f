/*
 * Re-evaluates the action bar reward badge on every global layout pass. The badge becomes visible
 * only when the reward button is visible and the button's badge tag is true, and is gone
 * otherwise.
 */
package live.free.tv;

import android.view.View;
import android.view.ViewTreeObserver;

import live.free.tv_jp.R;

public final class MainPageFenneTiaBadgeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainPage page;

    public MainPageFenneTiaBadgeListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onGlobalLayout() {
        int visible = page.mActionBarFenneTiaButton.getVisibility();
        boolean badgeRequested = (Boolean) page.mActionBarFenneTiaButton.getTag(R.id.view_tag_badge);
        page.mActionBarFenneTiaBadge.setVisibility((visible == View.VISIBLE) && badgeRequested ? View.VISIBLE : View.GONE);
    }
}
