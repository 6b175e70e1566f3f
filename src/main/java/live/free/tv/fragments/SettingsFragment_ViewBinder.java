package live.free.tv.fragments;

import binding.TargetBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class SettingsFragment_ViewBinder implements TargetBinder {
    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        // The target must be a SettingsFragment, or this cast throws ClassCastException. The
        // returned binding is what later unbinds the views.
        SettingsFragment fragment = (SettingsFragment) target;
        return new SettingsFragmentBinding<>(finder, source, fragment);
    }
}
