package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class PointInsufficientDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        PointInsufficientDialog pointInsufficientDialog = (PointInsufficientDialog) target;
        return new TextDialogsUnbinder(finder, source, pointInsufficientDialog);
    }
}
