package live.free.tv.points.dialogs;

import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

/**
 * Only the action view is bound. SomethingWrongDialog attaches its click listener to it after
 * binding.
 */
public final class SomethingWrongUnbinder<T extends SomethingWrongDialog> implements Unbinder {
   public SomethingWrongUnbinder(final ViewFinder finder, final Object source, SomethingWrongDialog dialog) {
      dialog.mActionTextView = finder.findViewAsType(source, R.id.dialog_something_wrong_action_tv, "field 'mActionTextView'", TextView.class);
   }
}
