/*
 * Persists account data and a sticker list in Android shared preferences. saveRegistrationInfo and
 * saveLoginInfo write server replies into the preferences from getSharedPref and stamp each save
 * with the current time, and saveLoginInfo also hands the reply's sticker list to
 * setNewsStickerList. Lists are stored as Gson JSON strings in a separately named preferences file
 * and kept in an in-memory map, so reads after the first one, or after a put, skip parsing.
 */
package app.fennetia.sdk.account

import android.content.Context
import app.fennetia.sdk.getSharedPref
import app.fennetia.sdk.results.AccountLoginResult
import app.fennetia.sdk.results.AccountRegisterResult
import app.fennetia.sdk.results.NewsStickerItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Date

@Suppress("MemberVisibilityCanBePrivate")
object AccountUtils {

    /**
     * Keyed by preference key alone, not by file name, and holding the very list objects that were
     * put or parsed; nothing here clears it.
     */
    private val mCache = hashMapOf<String, Any>()

    private fun <T> getArrayList(context: Context, prefName: String?, key: String, clazz: Class<T>,
                                 def: ArrayList<T>? = null, useCache: Boolean = true): ArrayList<T>? {
        // A null file name returns the default without touching the cache.
        if (prefName == null)
            return def
        // A cached list is returned before stored JSON is read, so it reflects the last put made
        // in this process.
        if (useCache && mCache.containsKey(key)) {
            @Suppress("UNCHECKED_CAST")
            return mCache[key] as ArrayList<T>
        }
        // The runtime type ArrayList of clazz tells Gson which element class to build, for example
        // NewsStickerItem instead of generic maps.
        val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
        val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // A missing key returns def and caches nothing.
        val json = prefs.getString(key, null) ?: return def
        @Suppress("UNCHECKED_CAST")
        val arrayList = Gson().fromJson<Any>(json, type) as ArrayList<T>
        mCache[key] = arrayList
        return arrayList
    }

    private fun <T> putArrayList(context: Context, prefName: String?, key: String, arrayList: ArrayList<T>) {
        if (prefName == null)
            return
        val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val json = Gson().toJson(arrayList)
        val editor = prefs.edit()
        editor.putString(key, json)
        editor.apply()
        // apply() writes to disk asynchronously, but the cache is updated at once, so an immediate
        // get returns this list.
        mCache[key] = arrayList
    }

    fun getNewStickerList(context: Context): ArrayList<NewsStickerItem>? {
        return getArrayList(
            context,
            "FORTUNE_BOX_NOTIFICATION_SHARED_PREFERENCE",
            "NewsStickerList",
            NewsStickerItem::class.java,
            null)
    }

    fun setNewsStickerList(context: Context, list: ArrayList<NewsStickerItem>) {
        putArrayList(context, "FORTUNE_BOX_NOTIFICATION_SHARED_PREFERENCE", "NewsStickerList", list)
    }

    /**
     * A new Date on each access, so TimeStamp holds the milliseconds since the epoch at the moment
     * of saving.
     */
    private val date: Date get() = Date()

    fun isAccountExists(context: Context): Boolean {
        // Only saveRegistrationInfo writes Username here; saving a login reply alone does not make
        // this true.
        return context.getSharedPref().getString("Username", null) != null
    }

    fun saveLoginInfo(context: Context, result: AccountLoginResult) {
        val sp = context.getSharedPref().edit()
        sp.putInt("Id", result.uid)
        sp.putInt("EnteredTimes", result.enteredTimes)
        sp.putInt("FreeEntryLimit", result.freeEntryLimit)
        sp.putInt("RefillPeriod", result.refillPeriod)
        sp.putInt("RemainRefillTime", result.remainFillTime)
        sp.putInt("EntryUpperBound", result.limitedEntry)
        sp.putLong("TimeStamp", date.time)
        sp.putString("ValidationCheck", result.validationCheck)
        sp.apply()
        // The account fields are already applied above, so a failure while storing the sticker
        // list is only printed and leaves them in place.
        try {
            AccountUtils.setNewsStickerList(context, result.newsTickerList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveRegistrationInfo(context: Context, result: AccountRegisterResult) {
        // Unlike saveLoginInfo, also stores the credentials that getLoginResult later sends and
        // the profile fields, and leaves the sticker list untouched.
        val sp = context.getSharedPref().edit()
        sp.putInt("Id", result.uid)
        sp.putString("Username", result.username)
        sp.putString("Password", result.password)
        sp.putString("Nickname", result.nickname)
        sp.putString("Avatar", result.avatarPicture)
        sp.putInt("EnteredTimes", result.enteredTimes)
        sp.putInt("FreeEntryLimit", result.freeEntryLimit)
        sp.putInt("RefillPeriod", result.refillPeriod)
        sp.putInt("RemainRefillTime", result.remainFillTime)
        sp.putInt("EntryUpperBound", result.limitedEntry)
        sp.putLong("TimeStamp", date.time)
        sp.putString("ValidationCheck", result.validationCheck)
        sp.apply()
    }
}
