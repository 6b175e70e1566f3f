package app.acps.bridge

import android.app.Activity
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the page script can ask for through AcpsJsInterface, one member per message key.
 */
interface BridgeActions {
    fun sendValue(item: Any, key: String)
    fun setUpKeys(keys: JSONArray)
    fun showIaaAdById(context: Activity, data: JSONObject)
    fun sendLog(item: Any)
    fun showDialog(context: Activity, data: JSONObject)
    fun sendReady(context: Activity)
    fun showIaaAd(context: Activity, data: JSONObject)
    fun sendUpdate(item: Any, key: String)
    fun reloadAcps(context: Activity)
}
