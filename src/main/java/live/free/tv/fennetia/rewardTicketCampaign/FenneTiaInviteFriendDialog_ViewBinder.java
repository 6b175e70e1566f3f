/*
 * Casts the untyped target to FenneTiaInviteFriendDialog and returns an InviteFriendUnbinder built
 * from the finder and source, which does the field binding.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class FenneTiaInviteFriendDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaInviteFriendDialog dialog = (FenneTiaInviteFriendDialog) target;
        return new InviteFriendUnbinder<>(finder, source, dialog);
    }
}
