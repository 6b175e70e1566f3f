/*
 * Handles JSON messages that the ad page sends through AcpsManager. An update writes page state
 * into SettingsCache, an event can close the reward prompt, a setup answers a list of requested
 * keys with one reply, and a setConstant fills the shared AppState fields. Values written by
 * update are read back by setup under the same names. Unrecognised update keys land in
 * jsParamsMap, which AppState.AppInfoBuilder also reads.
 */
package app.ads.tracking

import android.app.Activity
import app.info.AcpsManager
import app.prefs.RatingHelper
import live.free.tv.MainPage
import org.json.JSONArray
import org.json.JSONObject
import ui.listeners.RewardWebPrompt

class JsMessageHandler : AcpsManager.EventSink {
    val activity: Activity

    constructor(activity: Activity){
        this.activity = activity
    }

    override fun handleMessage(message: JSONObject) {
        val activity: Activity = this.activity

        // The try sits inside the loop, so a malformed section or failed lookup only drops the
        // rest of that key; the remaining top-level keys still run.
        for (key in message.keys())
            try {
                if (key == "update") {
                    val obj: JSONObject = message.getJSONObject(key)
                    for (subKey in obj.keys()){
                        val intVal: Int
                        val longVal: Long
                        // Recognised subkeys are stored under the cache's own names and end with
                        // continue, which skips the generic jsParamsMap write below.
                        when (subKey){
                            "client_appOpenCount" -> {
                                intVal =  obj.optInt(subKey)
                                // Saved as clientOpenAppCount, the name that setup reads back for
                                // client_appOpenCount.
                                SettingsCache.putInt(intVal, activity, "clientOpenAppCount")
                                continue
                            }

                            "reviewPrompt_lastPromptTimestamp" -> {
                                longVal =  obj.optLong(subKey)
                                SettingsCache.putLong(longVal, "reviewLastPrompt", activity)
                                continue
                            }

                            "reviewPrompt_userReviewStatus" -> {
                                // Only 1 counts as reviewed; 0, -1 and an absent or non-numeric
                                // value (optInt gives 0) all store false.
                                intVal =  obj.optInt(subKey)
                                if (intVal == 1) {
                                    RatingHelper.saveRatingState(activity, true)
                                } else {
                                    RatingHelper.saveRatingState(activity, false)
                                }
                                continue
                            }

                            "newsPrompt_lastPromptTimestamp" -> {
                                longVal =  obj.optLong(subKey)
                                SettingsCache.putLong(longVal, "newsLastPrompt", activity)
                                continue
                            }

                            "dndDialog_lastPromptTimestamp" -> {
                                longVal =  obj.optLong(subKey)
                                SettingsCache.putLongImmediate(longVal, "dndDialogLastPrompt", activity)
                                continue
                            }

                            "js_actionDoneMap" -> {
                                // optJSONObject gives null when the value is not an object, and
                                // that null is passed on as is.
                                val valObject = obj.optJSONObject(subKey)
                                SettingsCache.putJsonObject(activity, "jsActionDoneMap", "{}", valObject)
                                continue
                            }
                        }

                        // Any other key is kept in the generic JS parameter map
                        val jsParamObj = SettingsCache.getJsonObject(activity, "jsParamsMap", "{}")
                        jsParamObj.put(subKey, obj.get(subKey))
                        SettingsCache.putJsonObject(activity, "jsParamsMap", "{}", jsParamObj)

                        }

                } else if (key == "event") {
                    val obj = message.getJSONObject(key)
                   val msg = obj.toString()
                    for (subKey in obj.keys()) {
                        // Only a type of closeRVPageConfirm acts, and only while a reward prompt
                        // dialog exists; other types and keys are ignored.
                        if (subKey == "type") {
                            val type = obj.optString(subKey)
                            val dialog = RewardWebPrompt.dialog
                            if (type == "closeRVPageConfirm" && dialog != null) {
                                dialog.cancel()
                            }
                        }
                    }
                } else if (key == "setup") {
                    // Answers the page with the value of every requested key
                    val reply = JSONObject()
                    val arr: JSONArray =  message.getJSONArray(key)

                    // Loaded once and cached in AppState; later setup messages reuse this value
                    // without asking RatingHelper again.
                    if (AppState.reviewStatus == null) {
                        AppState.reviewStatus = RatingHelper.loadRatingCondition(activity)
                    }

                    // Read once before the loop, so every unknown key in this request is looked up
                    // in the same snapshot.
                    val jsParamObj = SettingsCache.getJsonObject(activity, "jsParamsMap", "{}")
                    val len = arr.length()
                    for (i in 0 until len) {
                        val subKey = arr.getString(i)
                        when (subKey){
                            "client_appId" -> reply.put(subKey, "live.free.tv_jp")
                            "client_appOpenCount" -> reply.put(subKey, SettingsCache.getInt2(0, activity,"clientOpenAppCount"))

                            "client_heartbeatCount" -> {
                                // Assumes the handler was built with a MainPage; otherwise the
                                // cast throws, the catch below swallows it, and no reply is sent
                                // for this setup.
                                val page = activity as MainPage
                               val heartbeat = page.playerContainer.currentChannelHeartbeat
                            reply.put(subKey, heartbeat)
                            }

                            "reviewPrompt_lastPromptTimestamp" -> reply.put(subKey, SettingsCache.getLong3(0, "reviewLastPrompt",activity))

                            "reviewPrompt_lastCheckAppVersion" -> reply.put(subKey, SettingsCache.getInt2(0, activity,"lastRateCheckVersion"))

                            "reviewPrompt_userReviewStatus" -> {
                                val reviewStatus = AppState.reviewStatus
                                // Answers 1 only when the cached condition has rated set to true;
                                // a missing condition or a missing flag gives -1.
                                if (reviewStatus != null && reviewStatus.optBoolean("rated")) {
                                    reply.put(subKey, 1)
                                } else {
                                    reply.put(subKey, -1)
                                }
                            }

                            "rvFinish_lastPromptTime" -> reply.put(subKey, SettingsCache.getLong3(0, "rvFinishedPrompt",activity))

                            "dndDialog_lastPromptTimestamp" -> reply.put(subKey, SettingsCache.getLong3(0, "dndDialogLastPrompt", activity))

                            "newsPrompt_lastPromptTimestamp" -> reply.put(subKey, SettingsCache.getLong3(0, "newsLastPrompt", activity))
                            "js_actionDoneMap" -> reply.put(subKey, SettingsCache.getJsonObject(activity, "jsActionDoneMap", "{}"))
                            else -> {
                                // Keys that nobody stored answer 0, so a request for client_appId
                                // and foo with an empty map replies with the fixed app id and foo
                                // set to 0.
                                if (jsParamObj.has(subKey)) {
                                    reply.put(subKey, jsParamObj.get(subKey))
                                } else {
                                    reply.put(subKey, 0)
                                }
                            }
                        }
                    }

                    // Sent once, after every requested key has been answered.
                    AcpsManager.sendEvent(reply)
                }else if(key == "setConstant"){
                    // Expects an array of objects, each holding one or more constants; for the
                    // same constant, later entries overwrite earlier ones.
                    val arr = message.getJSONArray(key)
                    val message = arr.toString()
                    val len = arr.length()
                    for (i in 0 until len) {
                        val obj = arr.getJSONObject(i)
                        val keys = obj.keys()
                        while (keys.hasNext()){
                            val subKey = keys.next()
                            when (subKey){
                                "DNDDialogThreshold" -> {
                                    val int = obj.optInt(subKey)
                                }
                                "RVThreshold" -> {
                                   val int = obj.optInt(subKey)
                                    AppState.rvThreshold = int
                                }
                                "RVCookieDomain" -> {
                                    val str = obj.optString(subKey)
                                    AppState.rvCookieDomain = str
                                }

                                "RVurl" -> {
                                    val str = obj.optString(subKey)
                                    // UrlOverrideClient matches navigations against this prefix;
                                    // an empty string turns that match off.
                                    AppState.rvUrl =str
                                }
                            }
                        }
                    }

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
    }
}
