/*
 * Butter Knife binder for CheckInDialog: it casts the target object to the dialog and returns a
 * MultiDialogUnbinder built from the finder and the source.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

public final class CheckInDialog_ViewBinder implements butterknife.internal.ViewBinder {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, final Object obj, Object obj2) {
        CheckInDialog checkInDialog = (CheckInDialog) obj;
        return new MultiDialogUnbinder(finder, obj2, checkInDialog);
    }
}
