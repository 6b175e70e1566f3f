/*
 * Binds every view of the leave-comment dialog by resource id: the title and content text, the
 * first and last name fields with their error label, the comment field with its limit and error
 * labels, the policy text, and the two buttons. findRequiredViewAsType throws
 * IllegalStateException naming the quoted field if an id is missing or the view has the wrong
 * class, so a layout change that drops any of these ids fails at bind time. unbind has an empty
 * body.
 */
package live.free.tv.dialogs;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LeaveCommentDialogUnbinder<T extends LeaveCommentDialog> implements Unbinder {
    /**
     * All eleven fields are assigned in the constructor, before the dialog's own setup code can
     * read them.
     */
    public LeaveCommentDialogUnbinder(Finder finder, Object source, LeaveCommentDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_content_tv, "field 'mContentTextView'", TextView.class);
        target.mEnterFirstNameEditText = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_first_name_et, "field 'mEnterFirstNameEditText'", EditText.class);
        target.mEnterLastNameEditText = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_last_name_et, "field 'mEnterLastNameEditText'", EditText.class);
        target.mEnterNicknameErrorTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_user_name_error_tv, "field 'mEnterNicknameErrorTextView'", TextView.class);
        target.mEnterCommentEditText = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_comment_et, "field 'mEnterCommentEditText'", EditText.class);
        // CommentTextWatcher writes the running count into this view, so it has to be bound before
        // that watcher first fires.
        target.mEnterCommentLimitTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_comment_limit_tv, "field 'mEnterCommentLimitTextView'", TextView.class);
        target.mEnterCommentErrorTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_comment_error_tv, "field 'mEnterCommentErrorTextView'", TextView.class);
        target.mPolicyTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_policy_tv, "field 'mPolicyTextView'", TextView.class);
        target.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_action_tv, "field 'mActionTextView'", TextView.class);
        target.mNotNowTextView = finder.findRequiredViewAsType(source, R.id.dialog_leave_comment_not_now_tv, "field 'mNotNowTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
