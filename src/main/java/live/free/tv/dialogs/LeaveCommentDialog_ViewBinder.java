/*
 * Supplies the view-binding library's binder for LeaveCommentDialog. bind casts the host and
 * returns a LeaveCommentDialogUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class LeaveCommentDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final Finder vf, final Object host, final Object s) {
        final LeaveCommentDialog leaveCommentDialog = (LeaveCommentDialog)host;
        return new LeaveCommentDialogUnbinder<>(vf, s, leaveCommentDialog);
    }
}
