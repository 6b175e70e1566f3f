/*
 * Binds the something-wrong dialog's action TextView from the source view by id. The lookup throws
 * if the layout lacks that id or the view is not a TextView.
 */
package live.free.tv.points.dialogs;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class SomethingWrongUnbinder<T extends SomethingWrongDialog> implements Unbinder {
   public SomethingWrongUnbinder(final Finder finder, final Object source, SomethingWrongDialog dialog) {
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_something_wrong_action_tv, "field 'mActionTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
