/*
 * Runs one of four deferred actions chosen by taskType. It either forwards to n.a_2.c, calls a
 * JavaScript function in an ACPSWebView, fills a comment history header from a server response and
 * appends its items, or hides the keyboard for a comment input before running a follow-up. The
 * arguments are untyped and cast per case, so their order must match taskType. The constructor
 * takes taskType second, between arg1 and arg2.
 */
package com.applovin.exoplayer2.m

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import app.draritra.vlive.onboarding.ClickDispatcher
import com.applovin.exoplayer2.v_2
import com.synelix.commonlib.init.ACPSWebView
import com.safedk.android.internal.partials.AppLovinNetworkBridge
import comment.ui.CommentSendView
import app.ads.tracking.AppConstants
import app.ads.tracking.UserSettings
import live.free.tv.fragments.CommentHistoryFragment
import live.free.tv.utils.TvUtils
import org.json.JSONObject
import java.util.Locale

class r_2(val arg1: Any?, val taskType: Int, val arg2: Any?, val arg3: Any?) : Runnable {

    // taskType selects which of the captured actions runs
    override fun run() {
        when (taskType) {
            0 -> {
                n.a_2.c(arg1 as n.a_2, arg2 as v_2, arg3 as com.applovin.exoplayer2.c.h_2)
                return
            }
            1 -> {
                val acpsWebView: ACPSWebView = arg1 as ACPSWebView
                val key: String = arg2 as String
                val info: JSONObject = arg3 as JSONObject
                try {
                    // Only key is quoted as a string literal; info is inserted as raw JSON text,
                    // and load errors are printed rather than thrown.
                    AppLovinNetworkBridge.webviewLoadUrl(
                        acpsWebView,
                        "javascript:didPerformActionByTrigger(" + JSONObject.quote(key) + ", " + info + ")"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val fragment = arg1 as CommentHistoryFragment
                val response = arg2 as JSONObject
                val items = arg3 as ArrayList<*>
                // loading is cleared first, before any view update, so the flag is already off
                // when the items are added.
                fragment.loading = false
                val user = response.optJSONObject("user")
                val nickname: String
                // The signed-in user's own history shows the owner options and the stored nickname
                if (fragment.messageId.equals(UserSettings.getUserId(fragment.activity))) {
                    fragment.nicknameEditImageView.visibility = View.VISIBLE
                    fragment.nicknameEditImageView.setOnClickListener(ClickDispatcher(fragment, 7))
                    nickname = UserSettings.getNickname(fragment.activity)
                } else {
                    // Other users' nicknames come from the response; optString gives an empty
                    // string when the key is missing.
                    nickname = user.optString("nickname")
                }
                TvUtils.setTextSafely(fragment.nicknameTextView, nickname)
                TvUtils.setAvatarPlaceholder(fragment.nicknameIconTextView, nickname)
                // Counts are read as strings and shown as text without parsing.
                val commentCount = user.optString("commentCount")
                TvUtils.setTextSafely(fragment.commentCountTextView, commentCount)
                val likedCount = user.optString("likedCount")
                TvUtils.setTextSafely(fragment.likedCountTextView, likedCount)
                val view: View? = fragment.headerBackgroundView
                nickname.take(1).uppercase(Locale.getDefault())
                // The avatar colour is picked from the nickname's hash
                val hashCode = nickname.hashCode()
                // hashCode % 8 lies in -7..7, and abs maps it to 0..7. For example, -13 % 8 = -5
                // gives index 5. colorPalette needs at least 8 entries.
                val parseColor = Color.parseColor(AppConstants.colorPalette[Math.abs(hashCode % 8)])
                view?.setBackgroundColor(parseColor)
                fragment.headerView.visibility = View.VISIBLE
                // optString never returns null, so pageToken is always replaced and never keeps a
                // value from an earlier page.
                fragment.pageToken = response.optString("nextCursor")
                // pageToken is set from the response before the new items are added.
                fragment.addItems(items)
            }
            else -> {
                val sendView = arg1 as CommentSendView
                val context = arg2 as Context
                val runnable = arg3 as Runnable
                // The runnable runs last, after the keyboard is hidden and the window's soft input
                // mode is set; context must be an Activity for that cast.
                TvUtils.hideKeyboard(context, sendView.input)
                (context as Activity).window.setSoftInputMode(32)
                runnable.run()
            }
        }
    }
}
