/*
 * Casts the target to SettingsFragment and returns a SettingsFragmentBinding built from the finder
 * and source as the binding's Unbinder.
 */
package live.free.tv.fragments;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class SettingsFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        SettingsFragment fragment = (SettingsFragment) target;
        return new SettingsFragmentBinding<>(finder, source, fragment);
    }
}
