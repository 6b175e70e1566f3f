/*
 * A Runnable with two jobs, chosen by its constructor. Type 0 calls the page's setVariable
 * function in an ACPSWebView through a javascript: URL. Type 1 logs a "loginPageReaction"
 * analytics event. The fields are stored untyped and cast back in run. Type 0 must run on the
 * WebView's UI thread, because loadUrl is a WebView call.
 */
package app.acps.bridge

import android.content.Context
import android.support.v4.media.session.e_2
import app.ads.tracking.Analytics
import config.AppSettings
import com.synelix.commonlib.init.ACPSWebView
import org.json.JSONObject

class WebViewScriptRunnable : Runnable {

    private val target: Any
    private val key: String
    private val jsonString: String
    private val value: Any
    private val type: Int

    /**
     * page is stored in key and name in jsonString, so the event's "from" is page and its "page"
     * is name.
     */
    constructor(context: Context, page: String, name: String, action: String) {

        type = 1
        key = page
        jsonString = name
        value = action
        target = context
    }

    constructor(value: Any, webview: ACPSWebView, key: String, jsonValue: String) {

        type = 0
        this.value = value
        target = webview
        this.key = key
        this.jsonString = jsonValue
    }

    override fun run() {

        when (type) {

            0 -> {

                val webview = target as ACPSWebView
                try {
                    // Strings are quoted and escaped so they stay JavaScript string literals
                    if (value is String) {

                        // For example, key score, value a"b and jsonString {} give
                        // javascript:setVariable("score", "a\"b", {}).
                        webview.loadUrl("javascript:setVariable(${JSONObject.quote(key)}, ${JSONObject.quote(value)}, $jsonString)")
                    } else {

                        // Non-string values are inserted through toString, so numbers and booleans
                        // become JavaScript literals; in both branches jsonString is inserted raw
                        // and must already be valid JavaScript.
                        webview.loadUrl("javascript:setVariable(${JSONObject.quote(key)}, $value, $jsonString)")
                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }
            else -> {

                val action = value as String
                val context = target as Context
                val args = e_2.b(
                    "from", key,
                    "page", jsonString
                )
                args["reaction"] = action
                // "fastpass" is added only when the setting is on; otherwise the key is absent
                // from the event.
                if (AppSettings.fastPassEnabled) {

                    args["fastpass"] = true
                }
                Analytics.logEvent(context, "loginPageReaction", args)
            }
        }
    }
}
