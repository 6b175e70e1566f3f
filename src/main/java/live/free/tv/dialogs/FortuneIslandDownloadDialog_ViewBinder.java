package live.free.tv.dialogs;

import butterknife.Unbinder;

public final class FortuneIslandDownloadDialog_ViewBinder
        implements l.d_2 {
    @Override
    public Unbinder a(l.a_2 finder, Object target, Object source) {
        FortuneIslandDownloadDialog dialog = (FortuneIslandDownloadDialog) target;
        return new MixedDialogUnbinder(finder, source, dialog);
    }
}
