/*
 * Collects device, locale and app facts into a string-keyed map, reading the package's versionName
 * and version code from PackageManager. getAppInfo calls getVersionCode for the code, so the
 * package is looked up twice per call. A failed lookup is caught and printed, and the map is still
 * returned with fallback values.
 */
package app.info

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.util.HashMap
import java.util.Locale

object AppInfo {
    @JvmField
    var entries = ArrayList<String>()

    @JvmField
    var versionLabel: String? = null
    @JvmField
    var initialized = false

    @JvmStatic
    fun getAppInfo(context: Context): HashMap<String, Any?> {
        var versionName: String = ""
        // If the lookup throws NameNotFoundException, versionName keeps its initial value and the
        // map entry gets that value.
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val infoMap: HashMap<String, Any?> = HashMap()
        infoMap["platform"] = "android"
        infoMap["platformVersion"] = Build.VERSION.SDK_INT
        infoMap["appId"] = context.packageName
        infoMap["uuid"] = AcpsManager.getUuid(context)
        infoMap["language"] = Locale.getDefault().language
        // Joins language and country with a hyphen: language ja and country JP give ja-JP, and an
        // empty country leaves a trailing hyphen, ja-.
        infoMap["locale"] = Locale.getDefault().language + "-" + Locale.getDefault().country
        infoMap["country"] = app.ads.tracking.UserSettings.getCountry(context)

        infoMap["versionName"] = versionName
        // Passes -1 as the fallback, so a failed lookup stores the text -1; unlike
        // platformVersion, this entry is stored as a String.
        infoMap["versionCode"] = getVersionCode(-1, context).toString()
        infoMap["commonLibVersion"] = 11204
        infoMap["manufacturer"] = Build.MANUFACTURER
        infoMap["model"] = Build.MODEL

        return infoMap
    }

    // Returns the given default when the package info cannot be read
    @JvmStatic
    fun getVersionCode(default: Int, context: Context): Int {
        var versionCode: Int = default
        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // longVersionCode holds versionCodeMajor in its upper 32 bits, and toInt keeps
                    // only the lower 32, which are the plain versionCode.
                    pInfo.longVersionCode.toInt()
                } else {
                    pInfo.versionCode
                }
            )
        } catch (packageManagerNotFoundException: PackageManager.NameNotFoundException) {
            packageManagerNotFoundException.printStackTrace()
        }
        return versionCode
    }
}
