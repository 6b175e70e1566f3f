/*
 * Supplies the view-binding library's binder for LoginVerificationDialog. bind casts the host and
 * returns a MixedDialogUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class LoginVerificationDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final Finder vf, final Object host, final Object s) {
        final LoginVerificationDialog loginVerificationDialog = (LoginVerificationDialog)host;
        return new MixedDialogUnbinder(vf, s, loginVerificationDialog);
    }
}
