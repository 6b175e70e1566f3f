/*
 * The views are bound in the constructor, so the dialog's fields are set as soon as the binder is
 * created. The quoted field name in each call is what the finder reports when a lookup fails.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

/**
 * Fills the invite-friend dialog's six views by id; a missing id or a view of another type makes
 * findRequiredViewAsType throw.
 */
public final class InviteFriendUnbinder<T extends FenneTiaInviteFriendDialog> implements Unbinder {
    /**
     * The finder searches source for each id, and target is the dialog whose fields are written,
     * so those fields cannot be final.
     */
    public InviteFriendUnbinder(final Finder finder, Object source, FenneTiaInviteFriendDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_content_tv, "field 'mContentTextView'", TextView.class);
        target.mNoteTextView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_note_tv, "field 'mNoteTextView'", TextView.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_negative_tv, "field 'mNegativeTextView'", TextView.class);
        // The lookups run in order, so a throw on a later one leaves the fields bound before it
        // already set.
        target.mImageView = finder.findRequiredViewAsType(source, R.id.dialog_invite_friend_iv, "field 'mImageView'", ImageView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
