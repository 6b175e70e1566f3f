/*
 * ButterKnife binder for LoginConfirmationFragment, which hands the finder, source and cast
 * fragment to a LoginConfirmationFragmentBinding that it returns as the Unbinder.
 */
package live.free.tv.login;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class LoginConfirmationFragment_ViewBinder implements ViewBinder {
    @Override public final Unbinder bind(Finder finder, Object target, Object source) {
        // The cast throws ClassCastException if any other object is passed as the target.
        LoginConfirmationFragment fragment = (LoginConfirmationFragment) target;
        return new LoginConfirmationFragmentBinding<>(finder, source, fragment);
    }
}
