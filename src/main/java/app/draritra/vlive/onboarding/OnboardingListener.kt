/*
 * Bundles many callback interfaces into one class around a single untyped target. Each override
 * casts target to the type that callback expects, so an instance works only for the callback it
 * was registered as. Most overrides forward to static helpers. Two do their own work: the
 * permission result opens an image picker, and the config response decides on update dialogs and
 * stores rate-app limits. onResponse gets its Activity and check options not from target directly
 * but from the a_2 listener of the request held in target.
 */
package app.draritra.vlive.onboarding

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.draritra.vlive.DraritraSDK
import app.draritra.vlive.ui.ActionClickListener
import app.draritra.vlive.ui.dialogs.fragments.AudienceInvitationDialogFragment

import app.info.AppInfo as AppVersion

import com.android.volley.Response
import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.l.p_2
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import live.free.tv_jp.R
import com.safedk.android.utils.Logger

import ui.listeners.DialogFactory

import app.ads.tracking.SettingsCache as AppPrefs

import live.free.tv.CreatePostActivity
import live.free.tv.login.LoginConfirmationFragment

import org.json.JSONObject

import requests.JsonPostRequester as ConfigRequest

import app.acps.bridge.ItemHost as CheckOptions

import update.NoOpClickListener
import update.OpenStoreClickListener
import update.UpdateAction

class OnboardingListener(
    @JvmField val target: Any?,
) :
    DraritraSDK.ClientConfigCallback,
    SwipeRefreshLayout.OnRefreshListener,
    p_2.a_2<Any?>,
    i_2.a_2<i_2>,
    Response.Listener<JSONObject>,
    ActivityResultCallback<Boolean>,
    Observer<Boolean> {

    /**
     * When the permission is granted, a preference flag is set and a local-only image picker is
     * launched with request code 501. When it is denied, the permission dialog is shown only if
     * the system would not show a rationale.
     */
    override fun onActivityResult(isGranted: Boolean) {
        val ac = target as CreatePostActivity
        if (isGranted) {
            AppPrefs.putBoolean(ac, "isReturnedFromGallery", true)
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            safedkStartActivityForResult(ac, intent, 501)
        } else {
            val showRationale = ac.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!showRationale) {
                DialogFactory.showEditPhotoPermissionDialog(ac).show()
            }
        }
    }

    override fun onResponse(response: JSONObject?) {
        val request = target as ConfigRequest
        // The request's listener must be an a_2 whose d holds the Activity and whose e holds the
        // check options. Other contents fail their casts here.
        val callback = request.listener as a_2
        val act = callback.d as Activity
        val options = callback.e as CheckOptions
        // A null response changes nothing, including the stored rate-app values.
        if (response != null) {
            /*----- check app version -----*/
            if (options.checkAppVersion) {
                val forcedUpdateVersion: Int = response.optInt(act.getString(R.string.sys_info_forcedUpdateVersion), 0)
                val optionalUpdateVersion: Int = response.optInt(act.getString(R.string.sys_info_optionalUpdateVersion), 0)
                val forceID: String = response.optString(act.getString(R.string.sys_info_forcedUpdateAppId), "")
                val optionalID: String = response.optString(act.getString(R.string.sys_info_optionalUpdateAppId), "")
                val appVersionCode = AppVersion.getVersionCode(Integer.MAX_VALUE, act)
                // Both checks use <=. With version code 120, forced 100 and optional 125, the
                // forced check fails and the optional one passes, so an Optional update results.
                // Keys that are missing default to 0, so both checks fail for any positive version
                // code.
                val isForceUpdate = appVersionCode <= forcedUpdateVersion
                val isNotifyUpdate: Boolean = appVersionCode <= optionalUpdateVersion
                // The forced check is tested first, so when both thresholds are met the result is
                // Forced.
                val updateActionType =
                    if (isForceUpdate) {
                        UpdateAction.Forced(
                            forceID
                        )
                    } else if (isNotifyUpdate) {
                        UpdateAction.Optional(optionalID)
                    } else {
                        UpdateAction.None.instance
                    }
                val configListener = options.updateListener
                when (updateActionType) {
                    is UpdateAction.None -> Unit
                    is UpdateAction.Forced -> {
                        val data = (updateActionType as UpdateAction.Forced)
                        val dataApp = data.appId
                        // No dialog is shown on a finishing Activity, and then the update listener
                        // is not notified either.
                        if (!act.isFinishing) {
                            try {
                                val builder = AlertDialog.Builder(act)
                                    .setCancelable(false)
                                    .setMessage(R.string.commonlib_forced_update_text)
                                    .setPositiveButton(R.string.commonlib_ok, NoOpClickListener())
                                    .create()
                                builder.show()
                                // The button exists only after show(). Replacing its click
                                // listener directly means the dialog does not dismiss itself on
                                // click, so, together with setCancelable(false), the forced dialog
                                // stays up.
                                builder.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                                    ActionClickListener(5, act, dataApp))
                                // forceUpdate is reached only if building and showing the dialog
                                // threw nothing. updateListener may be null.
                                configListener?.forceUpdate()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    is UpdateAction.Optional -> {
                        val data = (updateActionType as UpdateAction.Optional)
                        val dataApp = data.appId
                        if (!act.isFinishing) {
                            try {
                                AlertDialog.Builder(act)
                                    .setCancelable(false)
                                    .setMessage(R.string.commonlib_optional_update_text)
                                    .setPositiveButton(R.string.commonlib_ok, OpenStoreClickListener(act, dataApp))
                                    .setNegativeButton(R.string.commonlib_not_now, NoOpClickListener())
                                    .show()
                                // optionalUpdate is called right after the dialog is shown, not
                                // after the user picks a button.
                                configListener?.optionalUpdate()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            /*----- check rate app counter -----*/
            if (options.checkRateApp) {
                // A missing key is stored as -1, not left out.
                val firstMaxRateAppCounter: Int = response.optInt(act.getString(R.string.sys_info_firstRateAppCount), -1)
                val notRateMaxRateAppCounter: Int = response.optInt(act.getString(R.string.sys_info_clickNoRateAppCount), -1)
                val rateYesMaxRateAppCounter: Int = response.optInt(act.getString(R.string.sys_info_clickYesRateAppCount), -1)
                val sSetting = act.getSharedPreferences(act.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
                sSetting
                        .edit()
                        .putInt(act.getString(R.string.pref_key_FirstRateAppCounter), firstMaxRateAppCounter)
                        .putInt(act.getString(R.string.pref_key_RetryRateAppCounterClickNo), notRateMaxRateAppCounter)
                        .putInt(act.getString(R.string.pref_key_RetryRateAppCounterClickYes), rateYesMaxRateAppCounter)
                        .apply()
            } else {
                // With the rate-app check off, all three counters are removed from the same
                // preferences file.
                act.getSharedPreferences(act.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
                        .edit()
                        .remove(act.getString(R.string.pref_key_FirstRateAppCounter))
                        .remove(act.getString(R.string.pref_key_RetryRateAppCounterClickNo))
                        .remove(act.getString(R.string.pref_key_RetryRateAppCounterClickYes))
                        .apply()
            }
        }
    }

    override fun onGetConfig(config: Any?) {
        OnboardingPage.onClientConfig(target as OnboardingPage, config)
    }

    override fun onRefresh() {
        AudienceInvitationDialogFragment.refreshInvitations(target as AudienceInvitationDialogFragment)
    }

    /**
     * The buffer is cast to k_2 and target to c_2, so both must be those concrete types.
     */
    override fun releaseOutputBuffer(buffer: i_2) {
        com.applovin.exoplayer2.i.c_2.a(target as com.applovin.exoplayer2.i.c_2, buffer as com.applovin.exoplayer2.i.k_2)
    }

    override fun invoke(o: Any?) {
        com.applovin.exoplayer2.a.a_2.h(target as com.applovin.exoplayer2.a.b_2.a_2, o as com.applovin.exoplayer2.a.b_2?)
    }

    override fun onChanged(isFinished: Boolean?) {
        // isFinished is passed on unchanged, including null.
        LoginConfirmationFragment.updateLoadingIndicator(target as LoginConfirmationFragment, isFinished)
    }

    companion object {
        // Logs the call before forwarding it; a null intent is ignored.
        @JvmStatic
        fun safedkStartActivityForResult(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            // The log line is written even when the intent turns out to be null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
