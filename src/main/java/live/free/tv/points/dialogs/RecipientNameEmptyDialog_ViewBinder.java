package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class RecipientNameEmptyDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        RecipientNameEmptyDialog recipientNameEmptyDialog = (RecipientNameEmptyDialog) target;
        return new RecipientNameEmptyUnbinder<>(finder, source, recipientNameEmptyDialog);
    }
}
