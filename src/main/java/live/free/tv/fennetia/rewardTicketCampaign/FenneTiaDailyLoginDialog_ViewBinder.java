/*
 * Casts the untyped binding target to FenneTiaDailyLoginDialog and hands it to DailyLoginUnbinder,
 * whose constructor fills the dialog's view fields from the source view.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class FenneTiaDailyLoginDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaDailyLoginDialog dialog = (FenneTiaDailyLoginDialog) target;
        return new DailyLoginUnbinder<>(finder, source, dialog);
    }
}
