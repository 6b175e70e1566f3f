/*
 * Implements ViewBinder for EnterReferralCodeDialog: it casts the target and returns a
 * RedeemAndReferralUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class EnterReferralCodeDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        EnterReferralCodeDialog enterReferralCodeDialog = (EnterReferralCodeDialog) target;
        return new RedeemAndReferralUnbinder(finder, source, enterReferralCodeDialog);
    }
}
