package live.free.tv.fennetia;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts target to the dialog and lets FenneTiaOnboardingDialogUnbinder bind the views found
 * within source.
 */
public final class FenneTiaOnboardingDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaOnboardingDialog dialog = (FenneTiaOnboardingDialog) target;
        return new FenneTiaOnboardingDialogUnbinder<>(finder, source, dialog);
    }
}
