package live.free.tv.fennetia;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts target to the dialog. Its views are then looked up within source by
 * FenneTiaEnterDialogUnbinder.
 */
public final class FenneTiaEnterDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaEnterDialog dialog = (FenneTiaEnterDialog) target;
        return new FenneTiaEnterDialogUnbinder<>(finder, source, dialog);
    }
}
