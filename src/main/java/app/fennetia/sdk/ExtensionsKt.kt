/*
 * Adds small SharedPreferences helpers for the SDK: an editor that takes a lambda, access to the
 * SDK's own private preference file, and getters with fixed defaults.
 */
@file:JvmName("ExtensionsKt")

package app.fennetia.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * Applies changes in the background by default; passing commit = true writes synchronously, which
 * is what the lint suppression covers.
 */
@SuppressLint("ApplySharedPref")
internal fun SharedPreferences.edit(
    commit: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit
) {
    val editor = this.edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

internal fun Context.getSharedPref(): SharedPreferences {
    return getSharedPreferences("FORTUNE_BOX_DEFAULT_SHARED_PREFERENCE", Context.MODE_PRIVATE)
}

/**
 * A missing key returns 0.
 */
internal fun SharedPreferences.getInt(key: String): Int {
    return this.getInt(key, 0)
}

/**
 * A missing key returns an empty string.
 */
internal fun SharedPreferences.getString(key: String): String {
    return this.getString(key, "")!!
}

@Suppress("unused")
internal fun Any.logDebug(text: String) {
}

@Suppress("unused")
internal fun Any.logException(e: Exception) {
    e.toString()
}
