package live.free.tv.fennetia;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts target to the dialog, and FenneTiaEnterIaaDialogUnbinder looks up its views within
 * source.
 */
public final class FenneTiaEnterIaaDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FenneTiaEnterIaaDialog dialog = (FenneTiaEnterIaaDialog) target;
        return new FenneTiaEnterIaaDialogUnbinder<>(finder, source, dialog);
    }
}
