/*
 * Binds LeaveAppWarningDialog's views for ButterKnife by casting the target and passing it, with
 * the finder and source, to a LeaveAppAndSchemeDialogUnbinder.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeaveAppWarningDialog_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    LeaveAppWarningDialog dialog = (LeaveAppWarningDialog) target;
    return new LeaveAppAndSchemeDialogUnbinder(finder, source, dialog);
  }
}
