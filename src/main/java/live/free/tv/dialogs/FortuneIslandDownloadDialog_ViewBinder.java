/*
 * Binds a FortuneIslandDownloadDialog by casting the target and returning a MixedDialogUnbinder
 * built from the finder, source and dialog.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

public final class FortuneIslandDownloadDialog_ViewBinder
        implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        FortuneIslandDownloadDialog dialog = (FortuneIslandDownloadDialog) target;
        return new MixedDialogUnbinder(finder, source, dialog);
    }
}
