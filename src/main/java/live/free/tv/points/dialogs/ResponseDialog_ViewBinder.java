/*
 * Implements ViewBinder for ResponseDialog: it casts the target and returns a TextDialogsUnbinder
 * built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class ResponseDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        ResponseDialog responseDialog = (ResponseDialog) target;
        return new TextDialogsUnbinder(finder, source, responseDialog);
    }
}
