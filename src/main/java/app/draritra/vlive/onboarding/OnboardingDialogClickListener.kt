/*
 * Handles button clicks for onboarding and code-entry dialogs, choosing one of three behaviours by
 * clickCode. The private primary constructor stores five untyped slots. The generic secondary
 * constructor takes clickCode last. The typed secondary constructor always selects the code-entry
 * branch and stores the activity code string in the activity slot. Codes 0 and 1 forward to static
 * helpers. Any other code validates the entered text and either shows an error in the label or
 * registers the code and closes the dialog.
 */
package app.draritra.vlive.onboarding

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import app.draritra.vlive.ui.BaseActivity

import api.ApiClient

import ui.listeners.EmailEditDialog as CodeEntryDialog

import app.ads.tracking.AppConfig
import app.ads.tracking.Analytics

import kotlin.jvm.internal.Ref

import live.free.tv.utils.TvUtils

import org.json.JSONObject

import app.acps.bridge.AcpsBridge

class OnboardingDialogClickListener private constructor(
    @JvmField val clickCode: Int,
    @JvmField val context: Any?,
    @JvmField val input: Any?,
    @JvmField val label: Any?,
    @JvmField val activity: Any?,
    @JvmField val dialog: Any?) : View.OnClickListener{

    constructor(
        context: Any?,
        input: Any?,
        label: Any?,
        activity: Activity?,
        dialog: Any?,
        clickCode: Int) : this(clickCode, context, input, label, activity, dialog)

    /**
     * Only this constructor guarantees the types that the else branch casts to; other codes built
     * through it would fail on their casts.
     */
    constructor(
        input: EditText,
        context: Context,
        code: TextView,
        activityCode: String,
        dialog: CodeEntryDialog) : this(
        clickCode = 2,
        context = context,
        input = input,
        label = code,
        activity = activityCode,
        dialog = dialog
    )

    override fun onClick(v: View?) {
        when(clickCode) {
            0 -> OnboardingPage.writePermissionPrefectures(context as OnboardingPage, input as EditText, label as EditText, activity as BaseActivity, dialog as Runnable?, v)
            // The ObjectRef's element is read when the click happens, so a value assigned to the
            // ref after the listener was built is the one used.
            1 -> AcpsBridge.handleDialogButton(context as AcpsBridge, input as String, label as JSONObject, "positive", activity as Activity, (dialog as Ref.ObjectRef<*>).element as String)

            else -> {
                val inputCode = input as EditText
                val activity = context as Context
                val code = label as TextView
                val activityCode = this.activity as String
                val dialog = this.dialog as CodeEntryDialog

                val enteredCode = android.support.v4.media.session.e_2.d(inputCode)

                // Invalid input shows the generic error at 12sp. Input that is valid but
                // blacklisted shows a specific error at 10sp. In both cases the dialog stays open.
                if (TvUtils.isValidInput(enteredCode)) {
                    if(AppConfig.isEmailDomainBlacklisted(activity,enteredCode)) {
                        code.text = AppConfig.getEmailError(activity, enteredCode)
                        code.textSize = 10f //smaller textView
                        code.visibility = View.VISIBLE
                    } else {
                        // A code already redeemed under its derived key is not registered again; a
                        // close event is logged instead. Either way the dialog is then cancelled.
                        if (!TvUtils.isCodeRedeemed(activity, TvUtils.toCodeKey(enteredCode))) {
                            ApiClient.registerEmsContact(activity, enteredCode, activityCode, "dialog", null)
                        } else {
                            Analytics.logCloseEvent(activity, activityCode, "dialog")
                        }
                    dialog.cancel()
                    // suppressPopUps is cleared only on this success path and only for the
                    // "random" activity code.
                    if (activityCode == "random") AppConfig.suppressPopUps = false
                    }
                } else {
                    code.text = AppConfig.getEmailMessage(activity, "error")
                    code.textSize = 12f
                    code.visibility = View.VISIBLE
                }
            }
        }
    }
}
