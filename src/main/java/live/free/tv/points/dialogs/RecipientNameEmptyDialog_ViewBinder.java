/*
 * Implements ViewBinder for RecipientNameEmptyDialog: it casts the target and returns a
 * RecipientNameEmptyUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RecipientNameEmptyDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        RecipientNameEmptyDialog recipientNameEmptyDialog = (RecipientNameEmptyDialog) target;
        return new RecipientNameEmptyUnbinder<>(finder, source, recipientNameEmptyDialog);
    }
}
