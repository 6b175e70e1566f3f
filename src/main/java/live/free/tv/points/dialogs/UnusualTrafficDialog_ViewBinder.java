/*
 * Binds UnusualTrafficDialog by casting the target and calling the MultiDialogUnbinder overload
 * for that type, which sets only mActionTextView.
 */
package live.free.tv.points.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class UnusualTrafficDialog_ViewBinder implements ViewBinder {
    @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      UnusualTrafficDialog dialog = (UnusualTrafficDialog) target;
      return new MultiDialogUnbinder(finder, source, dialog);
   }
}
