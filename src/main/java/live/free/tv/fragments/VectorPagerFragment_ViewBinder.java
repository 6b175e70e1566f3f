package live.free.tv.fragments;

import binding.TargetBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class VectorPagerFragment_ViewBinder implements TargetBinder {
    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        // The target must be a VectorPagerFragment, or this cast throws ClassCastException. The
        // returned object serves as the Unbinder.
        VectorPagerFragment fragment = (VectorPagerFragment) target;
        return new VectorPagerFragmentUnbinder<>(finder, source, fragment);
    }
}
