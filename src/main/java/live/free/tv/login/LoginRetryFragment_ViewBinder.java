/*
 * ButterKnife view binder for LoginRetryFragment. It casts the target and returns a
 * LoginActivityViewBinding built from the finder and source, which serves as the unbinder.
 */
package live.free.tv.login;

import butterknife.Unbinder;

public final class LoginRetryFragment_ViewBinder implements butterknife.internal.ViewBinder {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        LoginRetryFragment fragment = (LoginRetryFragment) target;
        return new LoginActivityViewBinding(finder, source, fragment);
    }
}
