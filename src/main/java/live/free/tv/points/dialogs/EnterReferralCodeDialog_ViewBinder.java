package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class EnterReferralCodeDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        EnterReferralCodeDialog enterReferralCodeDialog = (EnterReferralCodeDialog) target;
        return new RedeemAndReferralUnbinder(finder, source, enterReferralCodeDialog);
    }
}
