package live.free.tv.dialogs;

import binding.ViewBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Host must be a LoginVerificationDialog. Any other object fails the cast with ClassCastException.
 */
public final class LoginVerificationDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(final ViewFinder vf, final Object host, final Object s) {
        final LoginVerificationDialog loginVerificationDialog = (LoginVerificationDialog)host;
        return new MixedDialogUnbinder(vf, s, loginVerificationDialog);
    }
}
