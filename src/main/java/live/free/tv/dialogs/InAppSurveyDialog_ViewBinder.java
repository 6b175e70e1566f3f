/*
 * Binds InAppSurveyDialog's views for ButterKnife by casting the target and handing it, with the
 * finder and source, to a MiscDialogUnbinder.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InAppSurveyDialog_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    InAppSurveyDialog dialog = (InAppSurveyDialog) target;
    return new MiscDialogUnbinder(finder, source, dialog);
  }
}
