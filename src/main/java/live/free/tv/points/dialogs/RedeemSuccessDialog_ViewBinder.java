package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class RedeemSuccessDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        RedeemSuccessDialog redeemSuccessDialog = (RedeemSuccessDialog) target;
        return new RedeemAndReferralUnbinder(finder, source, redeemSuccessDialog);
    }
}
