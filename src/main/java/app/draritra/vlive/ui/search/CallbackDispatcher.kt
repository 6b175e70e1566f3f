/*
 * Routes callbacks from several libraries through one class: each overridden method casts the
 * stored target to the type that callback serves and forwards the event to it. Only the
 * swipe-refresh callback reads kind, which picks the search screen to reload; every other callback
 * ignores it. If a target is paired with the wrong callback, a ClassCastException is thrown when
 * the callback fires, not at construction.
 */
package app.draritra.vlive.ui.search

import app.info.AcpsManager
import android.app.Activity
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.applovin.exoplayer2.a.a_2
import com.applovin.exoplayer2.a.b_2
import com.applovin.exoplayer2.callback.n
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.dialog.s_2
import com.applovin.exoplayer2.dialog.u_2
import com.applovin.exoplayer2.l.p_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.mopub.common.CloseableLayout
import com.mopub.mobileads.FullscreenAdController
import live.free.tv.MainPage
import live.free.tv.fragments.SearchFragment
import live.free.tv.fragments.SearchResultFragment
import live.free.tv.login.LoginConfirmationFragment
import org.json.JSONObject
import app.prefs.ConfigHelper
import requests.UuidGetRequester

// Shared callback object: each callback casts [target] to the type it expects,
// and [kind] selects which screen a swipe-refresh reloads.
class CallbackDispatcher(val target:Any?, val kind:Int):
    SwipeRefreshLayout.OnRefreshListener,
    p_2.a_2<Any?>,
    s_2.a_2,
    Response.Listener<JSONObject>,
    CloseableLayout.OnCloseListener,
    OnCompleteListener<ReviewInfo>,
    Observer<Any?> {

    /**
     * Kind 0 reloads through the static refresh on SearchUserActivity, 7 reloads a SearchFragment,
     * and any other value, such as 3, falls through to SearchResultFragment.
     */
    override fun onRefresh() {
        when (kind) {
            0 -> SearchUserActivity.refresh(target as SearchUserActivity)

            7 -> {
                val frag = target as SearchFragment
                frag.reloadContent()
            }

            else -> {
                val frag = target as SearchResultFragment
                frag.reloadContent()
            }
        }
    }

    override fun createProgressiveMediaExtractor(): s_2 =
        u_2.a_2.b(target as l_2)

    override fun invoke(any: Any?) {
        a_2.m(target as b_2.a_2, any as b_2)
    }

    override fun onClose() {
        FullscreenAdController.h(target as FullscreenAdController)
    }

    /**
     * The result is read only when the task succeeded, because reading the result of a failed Task
     * throws.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        val main = target as MainPage
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
        }
    }


    /**
     * Gets the activity and web view client from the requester's listener, then passes both with
     * the response to ConfigHelper; a null response fails the cast before anything is handled.
     */
    override fun onResponse(response: JSONObject?) {
        val helper = target as UuidGetRequester
        val obj = response as JSONObject

        val holder = helper.listener as n

        val parent = holder.d as Activity
        val parent2 = holder.e as AcpsManager.BaseWebViewClient
        ConfigHelper.handleResponse(
            parent,
            parent2,
            obj
        )
    }




    /**
     * Any emitted value, null included, shows the pin keyboard; the value itself is never read.
     */
    override fun onChanged(t: Any?) {
        val frag = target as LoginConfirmationFragment
        LoginConfirmationFragment.showPinKeyboard(frag)
    }



}
