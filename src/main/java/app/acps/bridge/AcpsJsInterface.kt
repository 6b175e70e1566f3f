/*
 * Takes string messages from page JavaScript through postMessage, which is exposed with
 * @JavascriptInterface. Each message is parsed as a JSON object, and each top-level key is routed
 * to one BridgeActions call. Eight keys have their own handler, and any other key goes to
 * sendValue with its raw value. Keys are handled one at a time in iterator order; a failure on one
 * key is printed and skipped, so the remaining keys still run.
 */
package app.acps.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

class AcpsJsInterface(
    private val activity: Activity,
    bridge: AcpsBridge
) {

    /**
     * The field is held as the interface type, although the constructor accepts only an
     * AcpsBridge.
     */
    private val bridge: BridgeActions = bridge
    private val readyKey = "ready"
    private val setupKey = "setup"
    private val logKey = "log"
    private val dialogKey = "dialog"
    private val reloadKey = "reload"
    private val updateKey = "update"
    private val iaaKey = "iaa"
    private val iaaWithIdKey = "iaaWithId"

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(param: String) {

        // A string that is not a JSON object throws JSONException here, before the loop, and the
        // exception leaves postMessage.
        val jsonObject = JSONObject(param)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {

            try {
                // next() is inside the try, so a failing handler does not stop the loop from
                // moving to the next key.
                val key: String = keys.next()
                val bridgeForKey = bridge
                if (key == setupKey) {

                    val keysArray = jsonObject.getJSONArray(key)
                    bridgeForKey.setUpKeys(keysArray)
                } else if (key == logKey) {

                    val obj = jsonObject.get(key)
                    bridgeForKey.sendLog(obj)
                } else if (key == readyKey) {

                    bridgeForKey.sendReady(activity)
                } else if (key == dialogKey) {

                    val dialogObj =
                        jsonObject.getJSONObject(key)
                    bridgeForKey.showDialog(activity, dialogObj)
                } else if (key == reloadKey) {

                    // getBoolean accepts true or false and the strings "true" or "false";
                    // {"reload": false} does nothing, and a value of another kind throws and is
                    // caught below.
                    if (jsonObject.getBoolean(key)) {

                        bridgeForKey.reloadAcps(activity)
                    }
                } else if (key == updateKey) {

                    val updateObj = jsonObject.get(key)
                    // The literal key "update" is passed, so the sink receives {"update": value}.
                    bridgeForKey.sendUpdate(updateObj, key)
                } else if (key == iaaKey) {

                    val iaaObj =
                        jsonObject.getJSONObject(key)
                    bridgeForKey.showIaaAd(activity, iaaObj)
                } else if (key == iaaWithIdKey) {

                    val iaaWithIdObj =
                        jsonObject.getJSONObject(key)
                    bridgeForKey.showIaaAdById(activity, iaaWithIdObj)
                } else {

                    // For example, {"volume": 3} becomes sendValue(3, "volume") and is forwarded
                    // as {"volume":3}.
                    val value = jsonObject.get(key)
                    bridgeForKey.sendValue(value, key)
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }
    }
}
