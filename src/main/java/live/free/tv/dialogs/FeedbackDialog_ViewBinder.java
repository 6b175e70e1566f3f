package live.free.tv.dialogs;

import butterknife.Unbinder;

public final class FeedbackDialog_ViewBinder
        implements l.d_2 {
    @Override
    public Unbinder a(l.a_2 finder, Object target, Object source) {
        FeedbackDialog dialog = (FeedbackDialog) target;
        return new MiscDialogUnbinder(finder, source, dialog);
    }
}
