package live.free.tv.points.dialogs;

import binding.UnbinderFactory;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Creating the unbinder assigns the action view. The target must be a SomethingWrongDialog, or the
 * cast throws.
 */
public final class SomethingWrongDialog_ViewBinder implements UnbinderFactory {
    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        SomethingWrongDialog dialog = (SomethingWrongDialog) target;
        return new SomethingWrongUnbinder<>(finder, source, dialog);
    }
}
