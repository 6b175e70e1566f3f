/*
 * Holds the six view fields of an invite-friend dialog for a view binder to fill; it inflates no
 * layout and sets no text or listeners itself.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.widget.ImageView;
import android.widget.TextView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

import live.free.tv_jp.R;

public class FenneTiaInviteFriendDialog extends VerificationDialog {

    @BindView(R.id.dialog_invite_friend_title_tv)
    TextView mTitleTextView;
    @BindView(R.id.dialog_invite_friend_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_invite_friend_note_tv)
    TextView mNoteTextView;
    @BindView(R.id.dialog_invite_friend_positive_tv)
    TextView mPositiveTextView;
    @BindView(R.id.dialog_invite_friend_negative_tv)
    TextView mNegativeTextView;
    @BindView(R.id.dialog_invite_friend_iv)
    ImageView mImageView;

    /**
     * Passes null for both VerificationDialog constructor arguments. Being protected, it is
     * reachable only from this package or from subclasses.
     */
    protected FenneTiaInviteFriendDialog() {
        super(null,null);
    }

}
