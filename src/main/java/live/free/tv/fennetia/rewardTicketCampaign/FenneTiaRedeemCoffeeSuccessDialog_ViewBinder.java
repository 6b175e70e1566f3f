/*
 * Casts the untyped target to FenneTiaRedeemCoffeeSuccessDialog and returns a
 * RedeemCoffeeSuccessUnbinder, which assigns the dialog's view fields from the source view.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class FenneTiaRedeemCoffeeSuccessDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaRedeemCoffeeSuccessDialog dialog = (FenneTiaRedeemCoffeeSuccessDialog) target;
        return new RedeemCoffeeSuccessUnbinder<>(finder, source, dialog);
    }
}
