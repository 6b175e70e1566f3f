/*
 * Runs one of four deferred actions chosen by taskType, casting its four untyped arguments
 * differently in each case. The actions are: forwarding to q_2.a_2.b, calling a JavaScript
 * function in an ACPSWebView, showing an email-success dialog, or logging a mapOpen analytics
 * event. The argument order and types must match the case. Otherwise the casts throw
 * ClassCastException when the runnable runs, not when the object is built.
 */
package com.applovin.exoplayer2.h

import android.content.Context
import android.view.View
import android.widget.TextView
import app.draritra.vlive.onboarding.DialogClickListener
import app.draritra.vlive.ui.DismissListener
import com.synelix.commonlib.init.ACPSWebView
import com.safedk.android.internal.partials.AppLovinNetworkBridge
import ui.listeners.DialogFactory
import ui.listeners.VerificationDialog
import app.ads.tracking.Analytics
import app.ads.tracking.AppConfig
import live.free.tv_jp.R
import org.json.JSONObject

class g0_2(val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val taskType: Int) : Runnable {

    // taskType selects which of the captured actions runs
    override fun run() {
        when (taskType) {
            0 -> {
                q_2.a_2.b(arg1 as q_2.a_2, arg2 as q_2, arg3 as j, arg4 as m_2)
            }
            1 -> {
                val acpsWebView: ACPSWebView = arg1 as ACPSWebView
                val key: String = arg2 as String
                val info: JSONObject = arg3 as JSONObject
                val cta: String = arg4 as String
                try {
                    // quote turns key and cta into escaped JavaScript string literals, so a"b
                    // becomes "a\"b". info goes in as its JSON text, forming an object literal.
                    // Load errors are printed, not rethrown.
                    AppLovinNetworkBridge.webviewLoadUrl(
                        acpsWebView,
                        "javascript:didReactOnDialogActionByTrigger(" + JSONObject.quote(key) + ", " + info + ", " + JSONObject.quote(cta) + ")"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val context = arg1 as Context
                val source = arg2 as String?
                val mode = arg3 as String?
                val runnable = arg4 as Runnable?
                val view: View = DialogFactory.createBasicDialogView(
                    context,
                    AppConfig.getEmailTitle(context, "success"),
                    AppConfig.getEmailMessage(context, "success"),
                    "",
                    AppConfig.getEmailPositiveMessage(context, "success"),
                    ""
                )
                val dialog: VerificationDialog = androidx.appcompat.app.f_2.b(context, "sendEmailSuccess", view)
                // The positive button and the dismiss handler both get mode, and the dismiss
                // handler also gets the runnable, so both are wired before the dialog is shown.
                view.findViewById<TextView>(R.id.dialog_positive_tv)
                    .setOnClickListener(DialogClickListener(mode, context, source, dialog, 2))
                dialog.setOnDismissListener(DismissListener(1, mode, runnable))
                // Only an exact fullscreen mode posts the success event; a null mode skips it.
                if (mode != null && mode == "fullscreen") {
                    Analytics.postUserEvent(context, source, "success")
                }
                dialog.show()
            }
            else -> {
                // Any taskType other than 0, 1 or 2 lands here, and the by value is added to the
                // map from e_2.b before logging.
                val params = android.support.v4.media.session.e_2.b("channelId", arg1 as String?, "mainTitle", arg2 as String?)
                params["by"] = arg3 as String?
                Analytics.logEvent(arg4 as Context, "mapOpen", params)
            }
        }
    }
}
