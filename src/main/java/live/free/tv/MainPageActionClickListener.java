/*
 * Routes a click on one main page action view to the matching MainPage member, with the branch
 * fixed by the kind given at construction. Branches that change the screen post an analytics
 * screen name first. The listener holds no state beyond the page and the kind.
 */
package live.free.tv;

import android.view.View;

import live.free.tv.utils.TvUtils;

import app.ads.SettingsRunnable;
import app.ads.tracking.Analytics;

public final class MainPageActionClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 select an action, and any other value runs the default branch.
     */
    public final int kind;
    public final MainPage mainPage;

    public MainPageActionClickListener(MainPage mainPage, int kind) {
        this.kind = kind;
        this.mainPage = mainPage;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Analytics.postActivityScreen(mainPage.activity, "personal");
                mainPage.showPersonal();
                break;
            case 1:
                Analytics.postActivityScreen(mainPage.activity, "favorite");
                // Target 7 is the library list (favorites and recent plays).
                mainPage.showLocalData(7);
                mainPage.mActionBarFavoriteBadgeTextView.setVisibility(View.GONE);
                break;
            case 2:
                // The settings runnable is posted to the analytics handler rather than run inline.
                Analytics.getHandler(mainPage.activity).post(new SettingsRunnable(mainPage.activity, 4));
                mainPage.handlePlaybackFinished();
                break;
            case 3:
                mainPage.titleTextView.setVisibility(View.GONE);
                mainPage.inputEditText.setVisibility(View.VISIBLE);
                // Focus moves to the input field before the keyboard is shown for it.
                mainPage.inputEditText.requestFocus();
                TvUtils.showKeyboard(mainPage.activity, mainPage.inputEditText);
                break;
            case 4:
                TvUtils.hideKeyboard(mainPage.activity, mainPage.getCurrentFocus());
                mainPage.showPage("mini", true);
                Analytics.postEventWithThreeStrings(mainPage.activity, "inAppBlock", mainPage.currentPage, "hide");
                break;
            default:
                // The default branch forwards to the instruction action button's own click
                // handler.
                mainPage.instructionActionButton.performClick();
                break;
        }
    }
}
