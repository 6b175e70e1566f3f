package androidx.privacysandbox.ads.adservices.java.internal

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.applovin.exoplayer2.a.b_2
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FcmBroadcastProcessor

import kotlinx.coroutines.Deferred as DeferredJob

import requests.JsonPostRequester

/**
 * One adapter for several callback interfaces; c picks the branch in invoke(o), and d and e are
 * cast differently by each override, so they must match the interface the object is registered
 * under.
 */
class a_2(
    @JvmField val c: Int,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
) :
    CallbackToFutureAdapter.Resolver<Any?>,
    p_2.b_2<Any?>,
    p_2.a_2<Any?>,
    Continuation<Any?, Any?>,
    JsonPostRequester.Callback2 {

    /**
     * d must be a DeferredJob. The returned e is only the resolver's tag, which
     * CallbackToFutureAdapter uses to describe the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred = d as DeferredJob<*>
        deferred.invokeOnCompletion(`CoroutineAdapterKt$asListenableFuture$1$1`(completer, deferred))
        return e
    }

    override fun invoke(o: Any?) {
        // Only 2 and 3 have their own branches; every other value of c takes the last one.
        when (c) {
            2 -> com.applovin.exoplayer2.a.a_2.d0(d as b_2.a_2?, e as com.applovin.exoplayer2.g.a_2?, o as b_2?)
            3 -> com.applovin.exoplayer2.a.a_2.h0(d as b_2.a_2?, e as m_2?, o as b_2?)
            else -> com.applovin.exoplayer2.a.a_2.s(d as b_2.a_2?, e as e_2?, o as b_2?)
        }
    }

    override fun invoke(o: Any?, details: com.applovin.exoplayer2.l.m_2) {
        com.applovin.exoplayer2.a.a_2.M(d as com.applovin.exoplayer2.a.a_2?, e as an?, o as b_2?, details)
    }

    /**
     * Used as a Continuation after the messaging service was started, d must be a Context and e
     * the Intent. A start refused with 402 (Android O and later, app in the background) goes back
     * to FCM, which then binds to the service; any other result is passed on unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        if (Build.VERSION.SDK_INT >= 26 && task.result == 402) {
            return FcmBroadcastProcessor(d as Context).startMessagingService(d, e as Intent)
        }
        return task
    }
}
