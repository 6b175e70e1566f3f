package live.free.tv.fragments;

import binding.TargetBinder;
import binding.ViewFinder;
import butterknife.Unbinder;

public final class VectorFragment_ViewBinder implements TargetBinder {
    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        // The target must be a VectorFragment, or this cast throws ClassCastException.
        VectorFragment fragment = (VectorFragment) target;
        return new VectorFragmentBinding(finder, source, fragment);
    }
}
