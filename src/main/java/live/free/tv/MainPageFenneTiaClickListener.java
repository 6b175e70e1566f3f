/*
 * Handles clicks for several main page views, with the branch chosen by the kind given at
 * construction. Most branches act directly on MainPage fields. The default branch checks the
 * FenneTiaManager singleton's gift list and the BadgeState rule-dialog flag, then always navigates
 * to the gift page through the URI scheme handler.
 */
package live.free.tv;

import android.net.Uri;
import android.view.View;

import app.fennetia.sdk.FenneTiaSdk;
import app.fennetia.sdk.results.GiftListResult;
import app.fennetia.gift.FenneTiaManager;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.SettingsCache2;
import app.login.AuthLogger;
import api.UriSchemeHandler;
import config.AppSettings;

import java.util.Iterator;

import live.free.tv.fennetia.FenneTiaOnboardingFreeEntryDialog;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class MainPageFenneTiaClickListener implements View.OnClickListener {

    public final MainPage page;
    public final int kind;

    public MainPageFenneTiaClickListener(MainPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                page.goBackFragment();
                break;
            case 1:
                Analytics.postActivityScreen(page.activity, "forum");
                JSONObject actionBarSettings = SettingsCache2.getActionBarSettings(page.activity);
                // The forum target is read from the cached action bar settings on each click.
                page.showForumFragment(actionBarSettings.optString("forum"));
                break;
            case 2:
                String email = android.support.v4.media.session.e_2.d(page.codeEditText);
                // An invalid address only shows the badge view. Nothing is sent, and the email
                // is left unchanged.
                if (TvUtils.isValidEmail(email)) {
                    // While the type 2 verification request is out, the loading bar replaces the
                    // left image. The address is stored in AppSettings and the retry send is
                    // logged.
                    page.secondLoadingBar.setVisibility(View.VISIBLE);
                    page.leftImage.setVisibility(View.GONE);
                    AuthLogger.getInstance(page.activity).requestEmailVerify(2, email);
                    AppSettings.email = email;
                    Analytics.postEventWithThreeStrings(page.activity, "inAppBlock", "retry", "send");
                } else {
                    page.badgeTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                TvUtils.hideKeyboard(page.activity, page.getCurrentFocus());
                // Only the divider may be absent, so only it is null-checked before hiding. The
                // mask is hidden in every case.
                if (page.dividerView != null) {
                    page.dividerView.setVisibility(View.GONE);
                }
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
            case 4:
                page.instructionActionButton.performClick();
                break;
            default:
                MainPage mainPage = page;
                Analytics.logEvent(mainPage.activity, "fenneTiaFreeEntryClick", null);
                FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
                GiftListResult.GiftListItem giftListItem = null;
                // With no gift list or an empty one, giftListItem stays null and only the
                // navigation below runs.
                if (fenneTiaManager.gifts != null && fenneTiaManager.gifts.size() != 0) {
                    // Prefer an Amazon gift, otherwise fall back to the first one
                    Iterator<GiftListResult.GiftListItem> it = fenneTiaManager.gifts.iterator();
                    // The loop stops at the first name match. For gifts [A, B, C] with only B
                    // matching, it picks B; with no match, it picks A.
                    while (true) {
                        if (!it.hasNext()) {
                            giftListItem = fenneTiaManager.gifts.get(0);
                            break;
                        }
                        GiftListResult.GiftListItem next = it.next();
                        String name = next.getName();
                        if (name != null && name.contains("Amazon")) {
                            giftListItem = next;
                            break;
                        }
                    }
                }
                if (giftListItem != null) {
                    FenneTiaManager fenneTiaManager2 = FenneTiaManager.getInstance();
                    int index = fenneTiaManager2.getIndex(giftListItem);
                    // The rule dialog shows once, because its flag is cleared before the dialog
                    // opens. A click that opens it posts no participation event.
                    if (BadgeState.shouldShowFenneTiaRuleDialog(mainPage.activity)) {
                        BadgeState.setFenneTiaRuleDialogShown(mainPage.activity, Boolean.FALSE);
                        new FenneTiaOnboardingFreeEntryDialog(index, mainPage.activity, giftListItem.getMainPicture(), giftListItem.getEndTime()).show();
                    } else if (index != -1) {
                        // The event is posted sticky, so a subscriber that registers later still
                        // receives the latest event of this type.
                        EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(index, 1, true));
                    }
                }
                UriSchemeHandler.handleUri(mainPage.activity, Uri.parse("mbfreetv://navigate?type=page&page=fennetia&from=freeEntry"));
                break;
        }
    }
}
