package app.promo

import android.app.Dialog
import android.content.Context

/**
 * A dialog closed from its own buttons.
 */
open class ConfirmableDialog(context: Context) : Dialog(context) {

    // A button closes the dialog without cancelling it, so no cancel listener runs.
    fun close() {
        dismiss()
    }
}
