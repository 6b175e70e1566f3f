package live.free.tv.fennetia.rewardTicketCampaign;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/**
 * Casts the target so the FenneTiaEnterReferralDialog overload of ReferralAndCoffeeUnbinder is
 * picked at compile time.
 */
public final class FenneTiaEnterReferralDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaEnterReferralDialog dialog = (FenneTiaEnterReferralDialog) target;
        return new ReferralAndCoffeeUnbinder(finder, source, dialog);
    }
}
