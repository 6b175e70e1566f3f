/*
 * Casts the target to VectorFragment and returns a PersonalFragmentUnbinder built from the finder
 * and source as its Unbinder.
 */
package live.free.tv.fragments;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import butterknife.Unbinder;

public final class VectorFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        VectorFragment fragment = (VectorFragment) target;
        return new PersonalFragmentUnbinder(finder, source, fragment);
    }
}
