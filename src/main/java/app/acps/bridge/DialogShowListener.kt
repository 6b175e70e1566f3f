package app.acps.bridge

import android.app.AlertDialog
import android.content.DialogInterface

class DialogShowListener(val dialog: AlertDialog, val which: Int) :
    DialogInterface.OnShowListener {
    /**
     * While the countdown runs, its button does nothing when clicked; the timer gives it back its
     * label and click handling when it finishes.
     */
    override fun onShow(d: DialogInterface?) {
        dialog.getButton(which)?.setOnClickListener(null)
    }
}
