/*
 * Handles clicks for several MainPage controls, choosing the behaviour by the action code given at
 * construction: sharing the current tab page, retrying, opening FenneTia, closing the retry or
 * account-picker overlays, or forwarding to the instruction button. Any other code removes the
 * FenneTia entry view.
 */
package live.free.tv;

import android.view.View;

import api.VectorSource;
import app.ads.tracking.Analytics;
import app.ui.tasks.ArgRunnable;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class MainPageClickListener implements View.OnClickListener {
    public final int action;
    public final MainPage page;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MainPage mainPage = page.activity;
                VectorSource vectorSource = page.getCurrentVectorData();
                Analytics.getHandler(mainPage).post(new ArgRunnable(16, vectorSource, mainPage));
                // Builds the share URL from "/share/tab_page?" with tab and tabPage query
                // parameters taken from the current vector data, after posting an analytics task
                // with that data.
                TvUtils.shareLink(mainPage, TvUtils.appendQueryParam(TvUtils.appendQueryParam(
                        TvUtils.buildShareUrl("/share/tab_page?"), "tab", vectorSource.tab), "tabPage", vectorSource.tabPage));
                break;
            }
            case 1:
                page.showPage("retry", true);
                Analytics.postEventWithThreeStrings(page.activity, "inAppBlock", "verification", "retry");
                break;
            case 2:
                Analytics.postActivityScreen(page.activity, "fennetia");
                page.showFenneTiaFragment("icon", true);
                break;
            case 3: {
                TvUtils.hideKeyboard(page.activity, page.getCurrentFocus());
                View retryPageContainer = page.retryPageContainer;
                // The overlay view may not exist, so it is hidden only when non-null; the login
                // mask is hidden either way.
                if (retryPageContainer != null) retryPageContainer.setVisibility(View.GONE);
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
            }
            case 4: {
                TvUtils.hideKeyboard(page.activity, page.getCurrentFocus());
                View pickAccountView = page.pickAccountView;
                if (pickAccountView != null) pickAccountView.setVisibility(View.GONE);
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
            }
            case 5:
                page.instructionActionButton.performClick();
                break;
            // Any code other than 0 to 5 lands here; the flag is cleared only when the entry view
            // was actually found and removed.
            default:
                if (page.fenneTiaEntryShown) {
                    View entryView = page.mRootView.findViewById(R.id.fennetia_free_entry_cl);
                    if (entryView != null) {
                        page.mRootView.removeView(entryView);
                        page.fenneTiaEntryShown = false;
                    }
                }
                break;
        }
    }

    public MainPageClickListener(MainPage page, int action) {
        this.action = action;
        this.page = page;
    }
}
