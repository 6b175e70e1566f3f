/*
 * Implements ViewBinder for RedeemSuccessDialog: it casts the target and returns a
 * RedeemAndReferralUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RedeemSuccessDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        RedeemSuccessDialog redeemSuccessDialog = (RedeemSuccessDialog) target;
        return new RedeemAndReferralUnbinder(finder, source, redeemSuccessDialog);
    }
}
