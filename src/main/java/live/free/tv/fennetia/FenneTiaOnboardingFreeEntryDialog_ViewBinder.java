/*
 * Creates the unbinder for a FenneTiaOnboardingFreeEntryDialog, whose constructor does all the
 * view binding.
 */
package live.free.tv.fennetia;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts target to the dialog. FenneTiaOnboardingFreeEntryDialogUnbinder binds its views from
 * source.
 */
public final class FenneTiaOnboardingFreeEntryDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        // A target of any other type makes this cast throw ClassCastException.
        FenneTiaOnboardingFreeEntryDialog dialog = (FenneTiaOnboardingFreeEntryDialog) target;
        return new FenneTiaOnboardingFreeEntryDialogUnbinder<>(finder, source, dialog);
    }
}
