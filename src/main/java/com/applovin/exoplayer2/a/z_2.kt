/*
 * Bridges several unrelated callback interfaces to one captured target. Each override casts target
 * to the type its own callback needs and delegates to it. An instance therefore works only for the
 * callback that matches the object it was built with, and any other call throws
 * ClassCastException. The refresh, LiveData and permission callbacks drive a web fragment, a login
 * screen and the main page. The other overrides forward to other objects.
 */
package com.applovin.exoplayer2.a

import android.Manifest
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.exoplayer2.i.d_2
import com.applovin.exoplayer2.l.p_2
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import ui.listeners.DialogFactory
import app.ads.tracking.SettingsCache
import live.free.tv.MainPage
import live.free.tv.login.LoginConfirmationFragment
import listeners.WebFragment

class z_2(val target: Any?) : p_2.a_2<Any?>, com.applovin.exoplayer2.e.a_2.d_2,
    com.applovin.exoplayer2.c.i_2.a_2<com.applovin.exoplayer2.c.i_2>, SynchronizationGuard.CriticalSection<Any?>,
    ActivityResultCallback<Boolean>, SwipeRefreshLayout.OnRefreshListener, Observer<Any?> {

    override fun onRefresh() {
        val webFragment = target as WebFragment
        // The WebView comes from WebFragment's static field, not from the target instance; when it
        // is null the reload is skipped but the spinner is still stopped.
        WebFragment.webView?.reload()
        webFragment.swipeRefreshLayout?.isRefreshing = false
        webFragment.updateRefreshState(true)
    }

    override fun onChanged(result: Any?) {
        val fragment: LoginConfirmationFragment = target as LoginConfirmationFragment
        // The result may be null here, unlike in onActivityResult(), which needs a non-null one.
        LoginConfirmationFragment.updateLoadingIndicator(fragment, result as Boolean?)
    }

    /**
     * Runs as a SynchronizationGuard critical section and returns the target store's loaded client
     * metrics.
     */
    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun invoke(listener: Any?) {
        a_2.P(target as b_2.a_2, listener as b_2)
    }

    override fun onActivityResult(result: Boolean) {
        val activity = target as MainPage

        // A granted permission (true) opens the image picker.
        if (result) {
            // The flag is written before the picker starts, so it is already stored when control
            // comes back from the gallery.
            SettingsCache.putBoolean(activity, "isReturnedFromGallery", true)
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // The picked image comes back to the activity's own result handling under request code
            // 501.
            startActivityForResultSafely(activity, intent, 501)
        } else if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val dialog = DialogFactory.showEditPhotoPermissionDialog(activity)
            dialog.show()
        }
    }

    override fun releaseOutputBuffer(outputBuffer: com.applovin.exoplayer2.c.i_2) {
        (target as d_2).a(outputBuffer as com.applovin.exoplayer2.i.k_2)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as com.applovin.exoplayer2.e.p_2).a(timeUs)
    }

    companion object {
        // Lets SafeDK inspect the intent for ad clicks before the activity is started
        @JvmStatic
        fun startActivityForResultSafely(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // Logging runs even for a null intent; the null case then returns without starting
            // anything.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "com.applovin")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
