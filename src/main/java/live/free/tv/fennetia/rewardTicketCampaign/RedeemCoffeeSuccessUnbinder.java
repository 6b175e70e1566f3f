/*
 * The three text views are bound in the constructor, so they are ready once the binder is created.
 * They stay set after unbind.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

/**
 * Fills the redeem-success dialog's title, content and action views by id.
 */
public final class RedeemCoffeeSuccessUnbinder<T extends FenneTiaRedeemCoffeeSuccessDialog> implements Unbinder {
    /**
     * Each lookup checks that the view is a TextView. The fields are written in the order action,
     * content, title, so a failure part way leaves the earlier ones set.
     */
    public RedeemCoffeeSuccessUnbinder(final Finder finder, Object source, FenneTiaRedeemCoffeeSuccessDialog target) {
        target.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_redeem_success_action_tv, "field 'mActionTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_redeem_success_content_tv, "field 'mContentTextView'", TextView.class);
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_redeem_success_title_tv, "field 'mTitleTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
