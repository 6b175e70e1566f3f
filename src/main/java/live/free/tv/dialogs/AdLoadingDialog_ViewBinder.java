/*
 * Binds an AdLoadingDialog by casting the target and returning a MiscDialogUnbinder built from the
 * finder, source and dialog.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

public final class AdLoadingDialog_ViewBinder
        implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        AdLoadingDialog dialog = (AdLoadingDialog) target;
        return new MiscDialogUnbinder(finder, source, dialog);
    }
}
