/*
 * Entry point that casts the target to ThemeStoreFragment and returns an unbinder whose
 * constructor performs the view lookups.
 */
package live.free.tv.theme;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class ThemeStoreFragment_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new ThemeStoreFragmentUnbinder<>(finder, source, (ThemeStoreFragment) target);
    }

}
