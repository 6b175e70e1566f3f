/*
 * Cancels the dialog's countdown timer whenever the dialog is dismissed.
 */
package app.acps.bridge

import android.content.DialogInterface

class TimerDismissListener(val timer: DialogButtonCountdownTimer) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        timer.cancel()
    }
}
