/*
 * ButterKnife ViewBinder for LoginActivity: bind casts the target and returns a
 * LoginActivityViewBinding built from the finder, source and activity.
 */
package live.free.tv.login;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class LoginActivity_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    LoginActivity activity = (LoginActivity) target;
    return new LoginActivityViewBinding(finder, source, activity);
  }
}
