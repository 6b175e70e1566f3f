/*
 * Supplies the view-binding library's binder for PrivacyDisclaimerDialog. bind casts the host and
 * returns a MiscDialogUnbinder, the same unbinder type LoginInputDialog uses.
 */
package live.free.tv.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class PrivacyDisclaimerDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final Finder vf, final Object host, final Object s) {
        final PrivacyDisclaimerDialog privacyDisclaimerDialog = (PrivacyDisclaimerDialog)host;
        return new MiscDialogUnbinder(vf, s, privacyDisclaimerDialog);
    }
}
