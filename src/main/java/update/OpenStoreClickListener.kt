package update

import android.app.Activity
import android.content.DialogInterface
import app.info.AcpsManager

/**
 * The optional-update button: opens the store page of appId.
 */
class OpenStoreClickListener(
    private val activity: Activity,
    private val appId: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AcpsManager.openAppPage(activity, appId)
    }
}
