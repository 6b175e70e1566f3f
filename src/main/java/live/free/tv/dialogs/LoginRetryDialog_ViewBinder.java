/*
 * Supplies the view-binding library's binder for LoginRetryDialog. bind casts the host and returns
 * a LoginRetryDialogUnbinder holding the finder, the source and the dialog.
 */
package live.free.tv.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class LoginRetryDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final Finder vf, final Object host, final Object s) {
        final LoginRetryDialog loginRetryDialog = (LoginRetryDialog)host;
        return new LoginRetryDialogUnbinder<>(vf, s, loginRetryDialog);
    }
}
