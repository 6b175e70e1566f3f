package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class EmailIncorrectDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        EmailIncorrectDialog emailIncorrectDialog = (EmailIncorrectDialog) target;
        return new TextDialogsUnbinder(finder, source, emailIncorrectDialog);
    }
}
