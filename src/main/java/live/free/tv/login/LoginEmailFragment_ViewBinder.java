package live.free.tv.login;

import l.a_2;
import l.d_2;

import butterknife.Unbinder;

/**
 * Casts target to LoginEmailFragment and wraps it in LoginEmailFragmentBinding.
 */
public final class LoginEmailFragment_ViewBinder implements d_2 {
  @Override
  public Unbinder a(a_2 finder, Object target, Object source) {
    LoginEmailFragment fragment = (LoginEmailFragment) target;
    return new LoginEmailFragmentBinding<>(finder, source, fragment);
  }
}
