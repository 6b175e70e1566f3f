package live.free.tv.dialogs;

import butterknife.Unbinder;

public final class AdLoadingDialog_ViewBinder
        implements l.d_2 {
    @Override
    public Unbinder a(l.a_2 finder, Object target, Object source) {
        AdLoadingDialog dialog = (AdLoadingDialog) target;
        return new MiscDialogUnbinder(finder, source, dialog);
    }
}
