/*
 * Handles a bridge dialog's negative button: logs a negative event with the key and dialog data,
 * then opens the negative scheme from the activity.
 */
package app.acps.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.info.AcpsManager
import org.json.JSONObject

class NegativeClickListener(
    val key: String,
    val dialogData: JSONObject,
    val activity: Activity,
    val schemeNegative: String
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AcpsManager.logDialogEvent(key, "negative", dialogData)
        try {
            // Uses the configured web view client when set, otherwise a new BaseWebViewClient.
            val handler = AcpsManager.webViewClient
            (handler ?: AcpsManager.BaseWebViewClient()).openUrl(activity, null, schemeNegative)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
