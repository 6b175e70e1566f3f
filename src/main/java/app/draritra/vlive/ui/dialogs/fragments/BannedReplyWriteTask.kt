/*
 * Bundles seven callback interfaces into one object that casts the same target to whatever type
 * the invoked callback needs, so the caller's choice of callback decides which target type is
 * valid. Most callbacks forward straight to a static helper, while onChanged navigates to the
 * login confirmation screen when a retry reports true. onResponse handles a JSON promo response:
 * it saves the history field and passes the promo object to PromoLoader, then records or clears
 * the setting entry, then saves the app-id list. All of these writes go to the one preferences
 * file named by lib_shared_pref_name and are committed with apply().
 */
package app.draritra.vlive.ui.dialogs.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View.OnClickListener as ViewHandler
import com.android.volley.Response
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.Utils
import live.free.tv_jp.R as CommonR
import com.mopub.common.CloseableLayout
import com.mopub.mobileads.FullscreenAdController
import comment.ui.CommentSendView
import imagepromo.ImageContent
import listeners.PromoListener
import live.free.tv.login.LoginRetryFragment
import live.free.tv_jp.R
import org.json.JSONObject
import promo.PromoLoader
import promo.PromoParser
import requests.JsonPostNotifier
import tuples.ValuePair
import webpromo.WebContent

/**
 * target is the only state, and it is never reassigned.
 */
class BannedReplyWriteTask(@JvmField val target: Any) : SwipeRefreshLayout.OnRefreshListener, AnalyticsEventLogger,
    Continuation<Any?, Any?>, Response.Listener<Any?>, CloseableLayout.OnCloseListener, ViewHandler, Observer<Any?> {

    /**
     * The cast is unchecked for the generic parameter, so only the raw TaskCompletionSource type
     * is enforced.
     */
    override fun then(task: Task<Any?>): Any? = Utils.b(target as TaskCompletionSource<Any?>, task)

    override fun onRefresh() = FollowDialogFragment.onSwipeRefresh(target as FollowDialogFragment)

    override fun onClick(view: View) {
        target as CommentSendView
        throw NullPointerException()
    }

    override fun onChanged(value: Any?) {
        val fragment = target as LoginRetryFragment
        // A null value throws on this cast, and false does nothing.
        val retrySucceeded = value as Boolean
        if (retrySucceeded) {
            // Navigates without arguments or nav options.
            NavHostFragment.findNavController(fragment).navigate(R.id.loginConfirmationFragment, null, null)
        }
    }

    /**
     * A null response skips every step, leaving all stored preferences unchanged.
     */
    override fun onResponse(arg: Any?) {
        val dispatcher = target as JsonPostNotifier
        val json = arg as JSONObject?
        val request = dispatcher.listener as a_2
        // The activity and callback come from the listener object attached to the notifier rather
        // than from this class.
        val activity = request.d as Activity
        val callback = request.e as PromoListener.Callback
        if (json != null) {
            // Every JSON key is read from a string resource, so the looked-up key names are
            // whatever those resources contain.
            val iaaJson = json.optJSONObject(activity.getString(CommonR.string.iaa_json_name))
            if (iaaJson != null) {
                val sharedPreferences = activity.getSharedPreferences(
                    activity.getString(CommonR.string.lib_shared_pref_name),
                    Context.MODE_PRIVATE
                )
                val editor = sharedPreferences.edit()
                val historyKey = CommonR.string.iaa_history_json_name
                // The history value is stored under the same resource key name used to read it,
                // before PromoLoader handles the object.
                val history = iaaJson.optString(activity.getString(historyKey))
                editor.putString(activity.getString(historyKey), history)
                editor.apply()
                PromoLoader.handle(activity, callback, iaaJson)
            }
            val settingJson = json.optJSONObject(activity.getString(CommonR.string.setting_iaa_json_name))
            // Leaving this block early skips storing the setting entry but still checks the app list below.
            run settingIaa@{
                // With no setting object, id -1 and null url and title mark the entry as cleared;
                // the stored image flag is left as it was.
                if (settingJson == null) {
                    val sharedPreferences = activity.getSharedPreferences(
                        activity.getString(CommonR.string.lib_shared_pref_name),
                        Context.MODE_PRIVATE
                    )
                    sharedPreferences.edit().putInt(activity.getString(CommonR.string.pref_key_setting_iaa_id), -1)
                        .putString(activity.getString(CommonR.string.pref_key_setting_iaa_url), null)
                        .putString(activity.getString(CommonR.string.pref_key_setting_iaa_title), null).apply()
                } else {
                    val content = PromoParser.parse(activity, settingJson)
                    // A null parse result writes nothing, so any previously stored setting entry
                    // stays in place.
                    if (content != null) {
                        val prefNameRes = CommonR.string.lib_shared_pref_name
                        val sharedPreferences = activity.getSharedPreferences(
                            activity.getString(prefNameRes),
                            Context.MODE_PRIVATE
                        )
                        // A missing id falls back to -1, the same value used to mark a cleared
                        // entry.
                        val id = settingJson.optInt(activity.getString(CommonR.string.iaa_id), -1)
                        val title = settingJson.optString(activity.getString(CommonR.string.iaa_title))
                        val pair: ValuePair<Boolean, String?> = when (content) {
                            is ImageContent -> ValuePair(true, null)
                            is WebContent -> ValuePair(false, content.url)
                            else -> return@settingIaa
                        }
                        val isImage = pair.first
                        val url = pair.second
                        // The content saves itself first, then a second editor on the same file
                        // records id, image flag, url and title; image content stores a null url.
                        content.store(activity, sharedPreferences)
                        val settingPreferences = activity.getSharedPreferences(
                            activity.getString(prefNameRes),
                            Context.MODE_PRIVATE
                        )
                        settingPreferences.edit().putInt(activity.getString(CommonR.string.pref_key_setting_iaa_id), id)
                            .putBoolean(activity.getString(CommonR.string.pref_key_IsImageIaa), isImage)
                            .putString(activity.getString(CommonR.string.pref_key_setting_iaa_url), url)
                            .putString(activity.getString(CommonR.string.pref_key_setting_iaa_title), title).apply()
                    }
                }
            }
            val installAppsKey = CommonR.string.need_check_install_apps
            // Checking has() first means an absent key keeps the previously saved app-id list
            // instead of overwriting it.
            if (json.has(activity.getString(installAppsKey))) {
                val appIds = json.optString(activity.getString(installAppsKey))
                val sharedPreferences = activity.getSharedPreferences(
                    activity.getString(CommonR.string.lib_shared_pref_name),
                    Context.MODE_PRIVATE
                )
                val editor = sharedPreferences.edit()
                editor.putString(activity.resources.getString(CommonR.string.iaa_app_ids), appIds)
                editor.apply()
            }
        }
    }

    /**
     * Forwards the event name and its parameters unchanged.
     */
    override fun logEvent(eventName: String, params: Bundle?) =
        AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, eventName, params)

    /**
     * Forwards the close to a static helper with the ad controller target.
     */
    override fun onClose() = FullscreenAdController.e(target as FullscreenAdController)
}
