/*
 * Binds SomethingWrongDialog's fields by casting the target and constructing
 * SomethingWrongUnbinder, which goes back to ButterKnife.
 */
package live.free.tv.points.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class SomethingWrongDialog_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        SomethingWrongDialog dialog = (SomethingWrongDialog) target;
        return new SomethingWrongUnbinder<>(finder, source, dialog);
    }
}
