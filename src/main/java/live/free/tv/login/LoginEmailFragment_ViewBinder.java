/*
 * Binds a LoginEmailFragment by casting the target and giving finder, source and fragment to
 * LoginEmailFragmentBinding, which is returned as the Unbinder.
 */
package live.free.tv.login;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import butterknife.Unbinder;

public final class LoginEmailFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    LoginEmailFragment fragment = (LoginEmailFragment) target;
    return new LoginEmailFragmentBinding<>(finder, source, fragment);
  }
}
