/*
 * Carries out the BridgeActions calls that page script triggers. Simple messages (values, setup
 * keys, logs, updates, ready) are each wrapped in a one-entry JSONObject and handed to
 * AcpsManager.eventSink, and are dropped when that sink is null. Ad and dialog requests go through
 * AcpsManager.requestIaa, AcpsManager.showIaa or ConfigHelper.fetchConfig with a BaseWebViewClient
 * callback whose onResult acts only on a non-null result. Config goes back to the page through
 * sendToWebView, which posts to the UI thread of the WebView's activity. sendReady also sets the
 * WebView's ready flag and replays one key event held on the WebView.
 */
package app.acps.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import androidx.core.content.res.a_2
import app.info.AcpsManager
import app.info.AcpsManager.BaseWebViewClient
import app.info.AcpsResult
import app.prefs.ConfigHelper
import app.tasks.ActionRunnableAlt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AcpsBridge : BridgeActions {

    @Throws(JSONException::class)
    override fun sendValue(item: Any, key: String) {

        val obj = JSONObject()
        // The key sent by the page becomes the only field, so key "theme" with item "dark" sends
        // {"theme":"dark"}; sendUpdate builds its message the same way.
        obj.put(key, item)
        // When eventSink is null nothing is sent and no error is raised.
        AcpsManager.eventSink?.send(obj)
    }

    @Throws(JSONException::class)
    override fun setUpKeys(keys: JSONArray) {

        val obj = JSONObject()
        obj.put("setup", keys)
        AcpsManager.eventSink?.send(obj)
    }

    override fun showIaaAdById(context: Activity, data: JSONObject) {

        try {

            // -1 marks a missing id, so a payload without iaaId, or with iaaId -1, shows nothing;
            // optInt also falls back to -1 when the value cannot be read as a number.
            val iaaId = data.optInt("iaaId", -1)
            if (iaaId != -1) {

                // AutoShowCallback calls autoShow only after showIaa reports a non-null result.
                AcpsManager.showIaa(
                    context,
                    iaaId,
                    AutoShowCallback(context)
                )
            }
        } catch (exception: Exception) {

            // Failures are only printed, so the JavaScript caller gets no error back.
            exception.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    override fun sendLog(item: Any) {

        val obj = JSONObject()
        obj.put("log", item)
        AcpsManager.eventSink?.send(obj)
    }

    override fun showDialog(context: Activity, data: JSONObject) {

        try {

            // The try covers only posting the runnable; an exception thrown later while
            // BridgeRunnable runs on the UI thread is not caught here.
            context.runOnUiThread(
                BridgeRunnable(
                    data,
                    0,
                    context,
                    this
                )
            )
        } catch (exception: Exception) {

            exception.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    override fun sendReady(context: Activity) {

        // The ready flag and the ready event below are set whatever result this request brings.
        AcpsManager.requestIaa(
            context,
            null,
            object : BaseWebViewClient() {

                override fun onResult(result: AcpsResult?) {

                    if (result != null) {

                        val cachedConfig = ConfigHelper.cachedConfig
                        if (cachedConfig != null) {

                            sendToWebView(cachedConfig)
                        }
                    }
                    // The pending key event is replayed whether or not a result arrived, and only
                    // once, because the flag is cleared and mPendingAction is reset to an empty
                    // object.
                    val webView = AcpsManager.webView
                    if (webView != null && webView.mHasPendingEvent) {

                        webView.mHasPendingEvent = false
                        val action = webView.mPendingAction
                        val key = action.optString("key")
                        // optJSONArray and optJSONObject return null for absent fields, so
                        // sendKeyEvent can receive a null extra or a null installedApps; a missing
                        // key becomes an empty string.
                        val keys = webView.mPendingAction.optJSONArray("installedApps")
                        webView.sendKeyEvent(
                            webView.mPendingAction.optJSONObject("extra"),
                            key,
                            keys
                        )
                        webView.mPendingAction = JSONObject()
                    }
                }
            }
        )
        AcpsManager.webView?.mJavascriptReady = true
        val obj = JSONObject()
        obj.put("ready", true)
        AcpsManager.eventSink?.send(obj)
    }

    override fun showIaaAd(context: Activity, data: JSONObject) {

        // The dialog payload is kept in ShowResultCallback and is used only if fetchConfig reports
        // a non-null result.
        ConfigHelper.fetchConfig(context, ShowResultCallback(context, data), data)
    }

    @Throws(JSONException::class)
    override fun sendUpdate(item: Any, key: String) {

        val obj = JSONObject()
        obj.put(key, item)
        AcpsManager.eventSink?.send(obj)
    }

    override fun reloadAcps(context: Activity) {

        // This is the same config refresh as in sendReady, without the ready flag, the ready event
        // or the pending-event replay.
        AcpsManager.requestIaa(
            context,
            null,
            object : BaseWebViewClient() {

                override fun onResult(result: AcpsResult?) {

                    if (result != null) {

                        val cachedConfig = ConfigHelper.cachedConfig
                        if (cachedConfig != null) {

                            sendToWebView(cachedConfig)
                        }
                    }
                }
            }
        )
    }

    class AutoShowCallback(private val activity: Activity) : BaseWebViewClient() {

        override fun onResult(result: AcpsResult?) {

            if (result != null) {
                // Only whether the result is present matters; its contents are not read, and the
                // shared AcpsManager.webViewClient is passed to autoShow.
                AcpsManager.autoShow(activity, AcpsManager.webViewClient, false)
            }
        }
    }

    class ShowResultCallback(private val activity: Activity, private val dialogInfo: JSONObject) : BaseWebViewClient() {

        override fun onResult(result: AcpsResult?) {

            if (result != null) {
                activity.runOnUiThread(
                    a_2(
                        6,
                        activity,
                        dialogInfo
                    )
                )
            }
        }
    }

    companion object {

        @JvmStatic
        fun handleDialogButton(
            bridge: AcpsBridge,
            key: String,
            dialogInfo: JSONObject,
            buttonType: String,
            activity: Activity,
            scheme: String
        ) {

            // The click is logged before the URL is opened, so it is recorded even when opening
            // fails.
            AcpsManager.logDialogEvent(key, buttonType, dialogInfo)
            try {

                // A new BaseWebViewClient is used when no shared client is set; only
                // ActivityNotFoundException is caught, so any other error from openUrl reaches the
                // caller.
                val client = AcpsManager.webViewClient ?: BaseWebViewClient()
                client.openUrl(activity, null, scheme)
            } catch (e: ActivityNotFoundException) {

                e.printStackTrace()
            }
        }

        @JvmStatic
        fun sendToWebView(config: JSONObject) {

            // Nothing happens when no WebView is registered; the cast throws ClassCastException if
            // the WebView's context is not an Activity.
            AcpsManager.webView?.let { webView ->

                (webView.context as Activity).runOnUiThread(ActionRunnableAlt(6, config, webView))
            }
        }
    }
}
