/*
 * Butter Knife binder for CheckInWithProgressBarDialog: it casts the target object to that dialog
 * and returns a MultiDialogUnbinder built from the finder and the view source.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

public final class CheckInWithProgressBarDialog_ViewBinder implements butterknife.internal.ViewBinder {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, final Object obj, Object obj2) {
        CheckInWithProgressBarDialog checkInWithProgressBarDialog = (CheckInWithProgressBarDialog) obj;
        return new MultiDialogUnbinder(finder, obj2, checkInWithProgressBarDialog);
    }
}
