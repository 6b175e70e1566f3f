package live.free.tv.points.dialogs;

import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

/**
 * Binds only the action view of RecipientNameEmptyDialog.
 */
public final class RecipientNameEmptyUnbinder<T extends RecipientNameEmptyDialog> implements Unbinder {
   public RecipientNameEmptyUnbinder(final ViewFinder finder, final Object source, RecipientNameEmptyDialog dialog) {
      dialog.mActionTextView = finder.findViewAsType(source, R.id.dialog_recipient_name_empty_action_tv, "field 'mActionTextView'", TextView.class);
   }
}
