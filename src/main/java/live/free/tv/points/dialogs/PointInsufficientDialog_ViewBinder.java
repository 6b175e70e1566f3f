/*
 * Implements ViewBinder for PointInsufficientDialog: it casts the target and returns a
 * TextDialogsUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class PointInsufficientDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        PointInsufficientDialog pointInsufficientDialog = (PointInsufficientDialog) target;
        return new TextDialogsUnbinder(finder, source, pointInsufficientDialog);
    }
}
