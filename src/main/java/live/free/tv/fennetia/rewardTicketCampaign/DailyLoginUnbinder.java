/*
 * Fills the view fields of a FenneTiaDailyLoginDialog from an inflated layout. It binds four
 * single text views, then gathers seven ticket text views and seven ring image views, in day
 * order, into the lists mTicketDay and mTaskDay. All lookups happen in the constructor, so the
 * fields are set as soon as the binder is created, and unbind has nothing to undo.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class DailyLoginUnbinder<T extends FenneTiaDailyLoginDialog> implements Unbinder {
    public DailyLoginUnbinder(final Finder finder, Object source, FenneTiaDailyLoginDialog target) {
        // findRequiredViewAsType throws when an id is missing from the layout or its view is not
        // of the given class, and the quoted string names the field in the message. A layout
        // change that drops or retypes one of these ids therefore breaks dialog creation instead
        // of leaving a null field.
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_content_tv, "field 'mContentView'", TextView.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_negative_tv, "field 'mNegativeTextView'", TextView.class);
        // Array position is the day index: position 0 holds ticket1 and position 6 holds ticket7.
        // The dialog indexes this list by day, so reordering these entries shifts every day's
        // amount. All seven share the description 'mTicketDay', so a lookup failure names the
        // list, not the day.
        TextView[] mTextViews = new TextView[]{finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket1_tv, "field 'mTicketDay'", TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket2_tv,"field 'mTicketDay'",TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket3_tv, "field 'mTicketDay'", TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket4_tv,"field 'mTicketDay'",TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket5_tv, "field 'mTicketDay'", TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket6_tv,"field 'mTicketDay'",TextView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ticket7_tv,"field 'mTicketDay'",TextView.class)
               };
        target.mTicketDay = Utils.listOf(mTextViews);
        // Same ordering rule as the tickets: ring1 sits at position 0 through ring7 at position 6.
        // The dialog's loop pairs each position i with CampaignConfigCache.dayRingIcons[i].
        ImageView[] mImageViews = new ImageView[] {
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring1_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring2_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring3_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring4_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring5_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring6_iv, "field 'mTaskDay'", ImageView.class),
                finder.findRequiredViewAsType(source, R.id.dialog_fennetia_daily_login_ring7_iv, "field 'mTaskDay'", ImageView.class)
        };
        target.mTaskDay = Utils.listOf(mImageViews);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
