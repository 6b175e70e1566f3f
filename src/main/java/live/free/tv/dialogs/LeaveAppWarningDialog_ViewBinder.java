package live.free.tv.dialogs;

import butterknife.Unbinder;

import l.a_2;
import l.d_2;

public final class LeaveAppWarningDialog_ViewBinder implements d_2 {
  @Override
  public final Unbinder a(a_2 finder, Object target, Object source) {
    LeaveAppWarningDialog dialog = (LeaveAppWarningDialog) target;
    return new LeaveAppAndSchemeDialogUnbinder(finder, source, dialog);
  }
}
