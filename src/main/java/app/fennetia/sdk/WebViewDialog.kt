package app.fennetia.sdk

import android.content.Context

/**
 * Opens an in-app document page (FAQ, terms) in the app's untitled web view dialog.
 */
object WebViewDialog {
    fun show(context: Context, url: String) {
        app.draritra.vlive.ui.dialogs.WebViewDialog(context, "", url).show()
    }
}
