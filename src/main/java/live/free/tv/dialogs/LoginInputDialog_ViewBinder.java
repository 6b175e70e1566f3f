/*
 * Supplies the view-binding library's binder for LoginInputDialog. bind casts the host and returns
 * a MiscDialogUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class LoginInputDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final Finder vf, final Object host, final Object s) {
        final LoginInputDialog loginInputDialog = (LoginInputDialog)host;
        return new MiscDialogUnbinder(vf, s, loginInputDialog);
    }
}
