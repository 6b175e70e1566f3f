/*
 * Binds the single action TextView of the recipient-name-empty dialog by id. It throws if the
 * layout lacks the id or the view is not a TextView.
 */
package live.free.tv.points.dialogs;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class RecipientNameEmptyUnbinder<T extends RecipientNameEmptyDialog> implements Unbinder {
   public RecipientNameEmptyUnbinder(final Finder finder, final Object source, RecipientNameEmptyDialog dialog) {
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_recipient_name_empty_action_tv, "field 'mActionTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
