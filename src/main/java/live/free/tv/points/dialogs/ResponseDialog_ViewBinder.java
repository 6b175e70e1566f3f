package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class ResponseDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        ResponseDialog responseDialog = (ResponseDialog) target;
        return new TextDialogsUnbinder(finder, source, responseDialog);
    }
}
