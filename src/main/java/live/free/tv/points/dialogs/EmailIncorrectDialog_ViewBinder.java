/*
 * Implements ViewBinder for EmailIncorrectDialog: the target is cast and handed, with the finder
 * and source, to a new TextDialogsUnbinder, which is returned.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class EmailIncorrectDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        EmailIncorrectDialog emailIncorrectDialog = (EmailIncorrectDialog) target;
        return new TextDialogsUnbinder(finder, source, emailIncorrectDialog);
    }
}
