package live.free.tv.login;

import butterknife.Unbinder;

import l.ViewBinder;
import l.ViewFinder;

/**
 * The cast assumes the target is a LoginConfirmationFragment; anything else throws
 * ClassCastException.
 */
public final class LoginConfirmationFragment_ViewBinder implements ViewBinder {
    @Override public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        LoginConfirmationFragment fragment = (LoginConfirmationFragment) target;
        return new LoginConfirmationFragmentBinding<>(finder, source, fragment);
    }
}
