/*
 * ButterKnife ViewBinder for LoginAccountFragment: bind casts the target and returns a
 * LoginAccountFragmentUnbinder built from the finder, source and fragment.
 */
package live.free.tv.login;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class LoginAccountFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    LoginAccountFragment fragment = (LoginAccountFragment) target;
    return new LoginAccountFragmentUnbinder<>(finder, source, fragment);
  }
}
