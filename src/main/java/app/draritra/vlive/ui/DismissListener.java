/*
 * Runs one of two dismiss actions picked by kind. Kind 0 forwards the activity, its dialog and the
 * dismissed interface to the activity's handler. Any other kind reads the fields as a role string
 * and an optional Runnable.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import events.FullscreenEvent;
import org.greenrobot.eventbus.EventBus;

public final class DismissListener
  implements DialogInterface.OnDismissListener
{
  public final Object first;
  public final Object second;
  public final int kind;

  public DismissListener(int kind, Object first, Object second)
  {
    this.kind = kind;
    this.first = first;
    this.second = second;

  }

  public final void onDismiss(DialogInterface p0)
  {
    switch (kind) {
      case 0:
        BaseActivity.onDialogDismissed((BaseActivity) this.first, (Dialog) this.second, p0);
        break;
      default:
        String role = (String) this.first;
        Runnable r = (Runnable) this.second;
        // Only the role "fullscreen" posts the sticky event, which a subscriber that registers
        // later still receives. The event is posted before the Runnable runs, and a null role or
        // null Runnable is skipped.
        if (role != null && role.equals("fullscreen")) {
          EventBus.getDefault().postSticky(new FullscreenEvent(Boolean.TRUE, Boolean.FALSE));
        }
        if (r != null) r.run();
        break;
    }
  }
}
