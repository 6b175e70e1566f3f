/*
 * Handles a bridge dialog's positive button: logs a positive event with the key and dialog data,
 * then opens the positive scheme from the activity.
 */
package app.acps.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.info.AcpsManager
import org.json.JSONObject

class PositiveClickListener(
    val key: String,
    val dialogData: JSONObject,
    val activity: Activity,
    val schemePositive: String
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AcpsManager.logDialogEvent(key, "positive", dialogData)
        try {
            // Uses the configured web view client when set, otherwise a new BaseWebViewClient.
            val handler = AcpsManager.webViewClient
            (handler ?: AcpsManager.BaseWebViewClient()).openUrl(activity, null, schemePositive)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
