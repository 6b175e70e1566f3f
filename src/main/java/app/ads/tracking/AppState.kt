/*
 * Holds process-wide mutable values shared by the web handlers, and assembles a JSON description
 * of the app. The three RV fields start at defaults and are overwritten by JsMessageHandler when
 * the page sends setConstant. UrlOverrideClient reads rvUrl on every navigation, and reviewStatus
 * stays null until the first setup message loads it.
 */
package app.ads.tracking

import android.content.Context
import app.ads.tracking.UserSettings.getFirstLaunchTime
import app.ads.tracking.UserSettings.getGroupId
import app.ads.tracking.UserSettings.getLocale
import app.ads.tracking.UserSettings.getUniqueUuid
import org.json.JSONObject

 object AppState {
    var rvThreshold: Int = 0
    var rvUrl : String = ""
     var rvCookieDomain: String = "https://www.streamhost.example"
    var reviewStatus : JSONObject? = null

    object AppInfoBuilder {
        fun buildAppInfo(context: Context): JSONObject {
            val info = JSONObject()
            val params = SettingsCache.getJsonObject(context, "jsParamsMap", "{}")
            // The page stores this value itself through an unrecognised update key, so before that
            // the field is absent from the result rather than zero.
            if (params.has("client_lifetime_heartbeatCount")) {
                info.put("clientLifetimeHeartbeatCount", params["client_lifetime_heartbeatCount"])
            }
            if (params.has("dnd_LastShowTime")) {
                info.put("dnd_LastShowTime", params["dnd_LastShowTime"])
            }
            info.put("dndDialogLastPromptTimestamp", SettingsCache.getLong3(0, "dndDialogLastPrompt", context))
            info.put("appId", "live.free.tv_jp")
            info.put("appVersion", 1136)
            info.put("installedTime", getFirstLaunchTime(context))
            info.put("platform", "android")
            info.put("uuid", getUniqueUuid(context))
            info.put("locale", getLocale(context))
            info.put("groupId", getGroupId(context))
            info.put("firstLaunch", getFirstLaunchTime(context))
            return info
        }
    }
}
