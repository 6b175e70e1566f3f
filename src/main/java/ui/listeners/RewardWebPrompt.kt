/*
 * Shows a full-screen dialog that hosts a WebView for a rewarded page and starts out
 * non-cancellable. All state lives in one singleton so RewardWebViewClient can read and reset it.
 * showDialog loads the stored finished and filled times, builds the dialog and WebView, and loads
 * the URL. The client later starts a one-second HeartBeatRunnable chain on the shared main-thread
 * handler, and each tick counts up and makes the dialog cancellable once the count exceeds
 * AppState.rvThreshold. Cancelling the dialog clears every pending callback on that handler, which
 * ends the chain.
 */
package ui.listeners

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.ads.tracking.AppState
import app.ads.tracking.SettingsCache
import app.actions.ClickDispatcher
import app.info.AcpsManager
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R


@SuppressLint("StaticFieldLeak")
object RewardWebPrompt {
    var dialog: FormDialog? = null
    var webView: WebView? = null
    /**
     * These hold the latest rewarded and ad-filled times, in whatever units the cookies carry.
     * showDialog seeds them from SettingsCache with a default of 0, and RewardWebViewClient raises
     * them only when a cookie holds a larger value.
     */
    var finishedPromptTime:Long=0
    var filledPromptTime:Long=0
    val handler = Handler(Looper.getMainLooper())
    /**
     * This must be assigned before the first tick runs, because run() reposts through this field
     * rather than through this. RewardWebViewClient assigns it just before posting.
     */
    lateinit var dialogHeartBeatRunnable: HeartBeatRunnable
    var closeButton: View?=null
    var heartBeatCount: Int=0
    /**
     * Returns the value of the first cookie for the URL whose text contains cookieName anywhere.
     * It returns an empty string when there are no cookies, no match or no value. For example,
     * "a=1; freecable_tv_ad_filled=1700" yields "1700", while "x=" yields "" because trailing
     * empty pieces are dropped.
     */
    fun getCookieValue(urlString: String,cookieName:String): String {
        val cookieManager = CookieManager.getInstance()
        val cookieString: String = cookieManager.getCookie(urlString) ?: return ""
        val cookies = cookieString.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (cookie in cookies) {
            if (cookie.contains(cookieName)){
                val cookie = cookie.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
                return cookie.getOrNull(1) ?: ""
            }
        }
        return ""
    }
    // Ticks once a second; the dialog becomes cancellable once the count passes the threshold.
    class HeartBeatRunnable : Runnable {
        override fun run() {
            heartBeatCount++
            AcpsManager.logEvent("RVHeartBeat")
            if (closeButton!=null){
                // With a threshold of 15, ticks 1 to 15 keep the dialog locked and tick 16 onward
                // allow cancelling. Nothing changes while closeButton is still null.
                if(heartBeatCount<=AppState.rvThreshold){
                    dialog?.setCancelable(false)
                }else{
                    dialog?.setCancelable(true)
                }

            }
            // Reposts itself with no end condition; only removeCallbacksAndMessages on the handler
            // stops it.
            handler.postDelayed(dialogHeartBeatRunnable, 1000)
        }

    }
    // Stops the heart beat chain once the dialog is cancelled.
    class RewardDismissListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            // Removes every pending message on the shared handler, not just heart beats.
            handler.removeCallbacksAndMessages(null)
        }
    }
    @SuppressLint("MissingInflatedId","StaticFieldLeak")
    fun showDialog(context: Context,url:String) {
        finishedPromptTime = SettingsCache.getLong3(0,
            "rvFinishedPrompt",
            context)
        filledPromptTime = SettingsCache.getLong3(0,
            "rvFilledPrompt",
            context)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.dialog_webview, null)
        dialog= FormDialog(context, "RVDialog")
        dialog?.setCanceledOnTouchOutside(false)
        // Starts locked; only the heart beat ticks can later make it cancellable.
        dialog?.setCancelable(false)
        dialog!!.apply {
            webView=dialogView.findViewById(R.id.dialog_webview_wv)

            // Window features must be requested before content is set, so this order is required.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogView)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            setOnCancelListener(RewardDismissListener())
            // Webview Settings
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            val settings: WebSettings = webView?.settings!!
            settings.javaScriptEnabled = true
            settings.domStorageEnabled=true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.setDefaultTextEncodingName("UTF-8")
            settings.setDomStorageEnabled(true)
            settings.databaseEnabled = true
            // Together with the clearCache call below, each showing fetches the page fresh.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.setMediaPlaybackRequiresUserGesture(false)
            settings.setPluginState(WebSettings.PluginState.ON)
            webView?.setInitialScale(1)
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.isVerticalScrollBarEnabled = false
            webView?.isHorizontalScrollBarEnabled = false
            webView?.setPadding(0, 0, 0, 0)

            webView?.webChromeClient=android.webkit.WebChromeClient()
            // The client receives the dialog so it can cancel it when the page navigates to the
            // open-app URL.
            webView?.webViewClient= RewardWebViewClient(context,this)
            webView?.loadUrl(url)

            closeButton=dialogView.findViewById(R.id.dialog_webview_close_iv)
            dialogView.findViewById<View>(R.id.dialog_webview_title_tv).visibility=View.GONE
            val installAppsList=TvUtils.getInstalledPackages(context)
            closeButton?.setOnClickListener(ClickDispatcher(1, context,
                installAppsList))
            setOnKeyListener(object: DialogInterface.OnKeyListener{
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    event.toString()
                    if (event != null) {
                        // On each back key press, reports the heart beat count and the filled time
                        // along with the close event.
                        if(event.action==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
                            val rv= AppState.AppInfoBuilder.buildAppInfo(context)
                            rv.put("rvHeartBeat", heartBeatCount)
                            rv.put("rvFilled", filledPromptTime)
                            AcpsManager.webView?.sendKeyEvent(
                                rv,
                                "closeRVPage",
                                installAppsList
                            )
                        }
                    }
                    // Returning false leaves the back key unconsumed, so the dialog's default
                    // handling still cancels it once it is cancellable.
                    return false
                }

            })
            show()
        }
    }
}
