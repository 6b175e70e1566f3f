/*
 * Binds views for two unrelated fragments in one class, with the constructor overload choosing the
 * target. One overload fills the point center's personal-page layout, point text and daily-login
 * calendar. The other fills the invitation code screen's share rows, share button and scroll view.
 * Each lookup uses findRequiredViewAsType, so a missing or wrongly typed view stops binding with
 * an error that names the field.
 */
package live.free.tv.fragments;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.share.widget.ShareButton;

import butterknife.internal.Finder;

import live.free.tv.classes.TvScrollView;
import live.free.tv_jp.R;

public final class InvitationAndPointCenterBinding implements Unbinder {
    public InvitationAndPointCenterBinding(Finder finder, Object source, PointCenterFragment target) {
        target.mPersonalPageLinearLayout = finder.findRequiredViewAsType(source, R.id.fragment_point_center_personal_page_rl, "field 'mPersonalPageLinearLayout'", RelativeLayout.class);
        target.mPointTextView = finder.findRequiredViewAsType(source, R.id.fragment_point_center_point_tv, "field 'mPointTextView'", TextView.class);
        target.mDailyLoginCalendarLinearLayout = finder.findRequiredViewAsType(source, R.id.fragment_point_center_daily_login_calendar_ll, "field 'mDailyLoginCalendarLinearLayout'", LinearLayout.class);
    }

    public InvitationAndPointCenterBinding(Finder finder, Object source, InvitationCodeFragment target) {
        // Each share target has its own row. The Facebook row and the Facebook ShareButton are
        // bound as separate fields.
        target.mShareLineRelativeLayout = finder.findRequiredViewAsType(source, R.id.invitation_code_line_share_rl, "field 'mShareLineRelativeLayout'", RelativeLayout.class);
        target.mShareTwitterRelativeLayout = finder.findRequiredViewAsType(source, R.id.invitation_code_twitter_share_rl, "field 'mShareTwitterRelativeLayout'", RelativeLayout.class);
        target.mShareFacebookRelativeLayout = finder.findRequiredViewAsType(source, R.id.invitation_code_facebook_share_rl, "field 'mShareFacebookRelativeLayout'", RelativeLayout.class);
        target.mFacebookShareButton = finder.findRequiredViewAsType(source, R.id.invitation_code_facebook_share_btn, "field 'mFacebookShareButton'", ShareButton.class);
        target.mMessengerShareRelativeLayout = finder.findRequiredViewAsType(source, R.id.invitation_code_messenger_share_rl, "field 'mMessengerShareRelativeLayout'", RelativeLayout.class);
        target.mScrollView = finder.findRequiredViewAsType(source, R.id.fragment_invitation_code_sv, "field 'mScrollView'", TvScrollView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
