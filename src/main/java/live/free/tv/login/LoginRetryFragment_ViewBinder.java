package live.free.tv.login;

import butterknife.Unbinder;

public final class LoginRetryFragment_ViewBinder implements l.d_2 {
    @Override
    public final Unbinder a(l.a_2 finder, Object target, Object source) {
        // Casts target to the retry fragment; any other target type throws ClassCastException.
        LoginRetryFragment fragment = (LoginRetryFragment) target;
        return new LoginActivityViewBinding(finder, source, fragment);
    }
}
