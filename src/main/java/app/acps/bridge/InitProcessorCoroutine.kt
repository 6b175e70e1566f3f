/*
 * Starts client configuration. AppSettings is initialised first; then the app info from
 * AppInfoCollector becomes the JSON body of a POST to the config endpoint, with its address passed
 * through api.HostSetting.rewrite. JsonPostRequester receives a callback built from the activity
 * and an ItemHost, which holds allowRetry, isDebug and the optional UpdateCallback.
 */
package app.acps.bridge

import android.app.Activity
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import app.info.AcpsManager
import app.info.AppInfo as AppInfoCollector
import config.AppSettings
import org.json.JSONObject
import requests.JsonPostRequester

class InitProcessorCoroutine(
    private val activity: Activity,
    private val allowRetry: Boolean,
    private val isDebug: Boolean,
    private val callback: AcpsManager.UpdateCallback?
) {

    fun start() {

        AppSettings.initialize(activity)
        val itemHost = ItemHost(allowRetry, isDebug, callback)
        val appInfo = AppInfoCollector.getAppInfo(activity)
        val payload = JSONObject(appInfo)
        val forwardingCallback = a_2(7, activity, itemHost)
        JsonPostRequester(forwardingCallback).send(
            activity,
            api.HostSetting.rewrite("https://config-api.example/prod/client/getconfig"),
            payload
        )
    }
}
