/*
 * Casts the target to VectorPagerFragment and returns a VectorPagerFragmentUnbinder built from the
 * finder and source as the binding's Unbinder.
 */
package live.free.tv.fragments;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class VectorPagerFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        VectorPagerFragment fragment = (VectorPagerFragment) target;
        return new VectorPagerFragmentUnbinder<>(finder, source, fragment);
    }
}
