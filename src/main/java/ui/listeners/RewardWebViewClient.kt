/*
 * Reacts to page events in the reward dialog's WebView. Each finished page reads the ad-filled
 * cookie, stores it, and restarts the heart beat in RewardWebPrompt when that time is newer.
 * Navigation to the open-app URL is intercepted to record and report a newer rewarded time, and
 * then the dialog is cancelled, which also stops the heart beat.
 */
package ui.listeners

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.RequiresApi
import api.BaseWebViewClient
import app.ads.tracking.AppState
import app.ads.tracking.SettingsCache
import app.info.AcpsManager
import org.json.JSONObject

class RewardWebViewClient(val context: Context, val dialog: Dialog): BaseWebViewClient(context) {
    override fun onPageFinished(view: WebView, url1: String) {
        super.onPageFinished(view, url1)
        RewardWebPrompt.heartBeatCount
        try {
            val rvFiledTimeString= RewardWebPrompt.getCookieValue(AppState.rvCookieDomain, "freecable_tv_ad_filled")
            // A non-numeric cookie makes toLong throw, and the catch below then skips both storing
            // and the restart.
            val rvFiledTime = if (rvFiledTimeString.isNotEmpty()) rvFiledTimeString.toLong() else 0L
            if (rvFiledTimeString.isNotEmpty()) {
                // Stored whenever present, even when it is not newer than the in-memory value.
                SettingsCache.putLongImmediate(rvFiledTime, "rvFilledPrompt",context)
            }
            // A newer ad-filled time restarts the heart beat.
            if(rvFiledTime > RewardWebPrompt.filledPromptTime){
                // For example, with filledPromptTime 0 and cookie "1700", the count resets to 0, a
                // fresh runnable fills the lateinit field, and the first tick lands one second
                // later.
                RewardWebPrompt.filledPromptTime = rvFiledTime
                RewardWebPrompt.heartBeatCount=0
                RewardWebPrompt.dialogHeartBeatRunnable = RewardWebPrompt.HeartBeatRunnable()
                // Without this, a second chain would run alongside the first and double the tick
                // rate.
                RewardWebPrompt.handler.removeCallbacksAndMessages(null) // Clear previous
                RewardWebPrompt.handler.postDelayed(RewardWebPrompt.dialogHeartBeatRunnable, 1000)
            }
        } catch (e: Exception) {
            e.toString()

        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    @RequiresApi
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        error?.errorCode
        error?.description.toString()
        super.onReceivedError(view, request, error)
    }

    /**
     * Returning true stops the WebView from loading the custom scheme; every other URL loads
     * normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url1: String): Boolean {
        return try {
            if (url1 == "mbfreetv://open-app") {
                RewardWebPrompt.heartBeatCount
                val rvRewardTimeString= RewardWebPrompt.getCookieValue(AppState.rvCookieDomain, "freecable_tv_rewarded_time")
                val rvRewardTime = if (rvRewardTimeString.isNotEmpty()) rvRewardTimeString.toLong() else 0L

                // Only a time later than the one read in showDialog is reported, and both keys
                // carry the same value.
                if(rvRewardTime>RewardWebPrompt.finishedPromptTime){
                    val rvPromptTime= JSONObject()
                    RewardWebPrompt.finishedPromptTime =rvRewardTime
                    rvPromptTime.put("dndDialog_lastPromptTimestamp", RewardWebPrompt.finishedPromptTime)
                    rvPromptTime.put("rvFinish_lastPromptTime", RewardWebPrompt.finishedPromptTime)
                    SettingsCache.putLongImmediate(rvRewardTime, "rvFinishedPrompt", context)
                    SettingsCache.putLongImmediate(rvRewardTime, "dndDialogLastPrompt", context)
                    AcpsManager.sendEvent(rvPromptTime)
                }else{
                    AcpsManager.logEvent("DNDShowingFalse")
                }
                // Cancelling fires RewardDismissListener, which ends the heart beat.
                dialog.cancel()
                true
            } else
                false
        }  catch (e: Exception){
            e.toString()
            // On any failure, the current time is still saved as the last prompt and the dialog is
            // closed, but finishedPromptTime stays unchanged.
            val timestamp= System.currentTimeMillis()
            SettingsCache.putLongImmediate(timestamp, "dndDialogLastPrompt", context)
            val submissionPacket = JSONObject().put("dndDialog_lastPromptTimestamp", timestamp)
            AcpsManager.sendEvent(submissionPacket)
            dialog.cancel()
            true

        }
    }}
