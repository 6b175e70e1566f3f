/*
 * Counts down on one AlertDialog button, showing the whole seconds left as its label every second.
 * When the time is up, the button's real label and click listener are restored from dialogInfo.
 * The button id (-3, -2 or -1) selects which dialogInfo fields give the label and the URL scheme,
 * and which listener is attached. A "DialogCountDownFinish" event is then sent. If
 * options.shouldDismiss is true, the selected scheme is opened without waiting for a click.
 */
package app.acps.bridge

import android.app.Activity
import android.app.AlertDialog
import android.os.CountDownTimer
import app.draritra.vlive.onboarding.OnboardingDialogClickListener
import app.info.AcpsManager
import app.info.AcpsManager.BaseWebViewClient
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class DialogButtonCountdownTimer(
    private val dialog: AlertDialog?,
    private val buttonWhich: Int,
    private val dialogInfo: JSONObject,
    private val options: JSONObject,
    private val activity: Activity,
    private val bridge: AcpsBridge,
    millis: Long
) : CountDownTimer(millis, 1000L) {

    override fun onFinish() {

        // getString throws JSONException when "key" is missing, so onFinish stops before any
        // button, event or URL step.
        val key = dialogInfo.getString("key")
        val alertDialog = dialog
        // dialog may be null; then every button call and the dismiss are skipped, but the event
        // and URL steps still run.
        val button = alertDialog?.getButton(buttonWhich)
        val buttonType: String
        // Shared with the click listeners, which read the scheme when clicked
        val scheme = Ref.ObjectRef<String>()
        // The string stays empty unless a branch below reads a scheme; the attached listeners
        // share this same Ref.
        scheme.element = ""

        // -3, -2 and -1 are AlertDialog's neutral, negative and positive button ids; any other id
        // keeps an empty scheme and attaches no listener, yet is logged as "positive".
        when (buttonWhich) {
            -3 -> {
                buttonType = "neutral"
                val neutral = dialogInfo.optString("neutral")
                scheme.element = dialogInfo.optString("neutralScheme")
                // An empty label leaves the countdown digits and the previous listener on the
                // button, but the scheme read above is still opened if shouldDismiss is set.
                if (neutral.length > 0) {
                    button?.setText(neutral)
                    button?.setOnClickListener(DialogButtonClickListener(bridge, key, dialogInfo, activity, scheme, 0))
                }
            }
            -2 -> {
                buttonType = "negative"
                val negative = dialogInfo.optString("negative")
                scheme.element = dialogInfo.optString("negativeScheme")
                if (negative.length > 0) {
                    button?.setText(negative)
                    // This uses type 0 of OnboardingButtonClickListener, which reports the click
                    // as "negative".
                    button?.setOnClickListener(OnboardingButtonClickListener(bridge, key, dialogInfo, activity, scheme, 0))
                }
            }
            -1 -> {
                buttonType = "positive"
                val positive = dialogInfo.optString("positive")
                scheme.element = dialogInfo.optString("scheme")
                if (positive.length > 0) {
                    button?.setText(positive)
                    button?.setOnClickListener(OnboardingDialogClickListener(bridge, key, dialogInfo, activity, scheme, 1))
                }
            }
            else -> buttonType = "positive"
        }

        AcpsManager.sendEvent(dialogInfo, "DialogCountDownFinish", JSONArray())
        if (options.optBoolean("shouldDismiss")) {

            // When the activity is finishing or destroyed, the dialog is not dismissed and no
            // button event is logged; only the scheme is opened.
            if (activity.isFinishing || activity.isDestroyed) {
                val client = AcpsManager.webViewClient ?: BaseWebViewClient()
                client.openUrl(activity, null, scheme.element)
                return
            }

            // A failure to log or dismiss is printed, and the URL below is still opened.
            try {
                AcpsManager.logDialogEvent(key, buttonType, dialogInfo)
                alertDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val client = AcpsManager.webViewClient ?: BaseWebViewClient()
            client.openUrl(activity, null, scheme.element)
        }
    }

    override fun onTick(millisUntilFinished: Long) {

        val button = dialog?.getButton(buttonWhich)
        // Integer division truncates, so 2999 ms left shows "2".
        val seconds = millisUntilFinished / 1000
        button?.setText(seconds.toString())
    }
}
