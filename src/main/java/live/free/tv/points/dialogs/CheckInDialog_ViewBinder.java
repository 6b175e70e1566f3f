package live.free.tv.points.dialogs;

import butterknife.Unbinder;

public final class CheckInDialog_ViewBinder implements l.d_2 {
    @Override
    public final Unbinder a(l.a_2 finder, final Object obj, Object obj2) {
        // Throws ClassCastException if obj is not a CheckInDialog.
        CheckInDialog checkInDialog = (CheckInDialog) obj;
        return new MultiDialogUnbinder(finder, obj2, checkInDialog);
    }
}
