package com.applovin.impl.mediation.debugger.ui.a

import android.app.Activity
import com.android.volley.Response
import com.android.volley.VolleyError
import com.applovin.impl.sdk.o
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import org.json.JSONObject
import requests.JsonPostTracker

/**
 * The four fields are untyped and each callback casts them to different types, so an instance only
 * works for the callback it was built for.
 */
class g_2(
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any
) : com.applovin.impl.sdk.utils.b_2.a_2, Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {
        val url = first as String
        val tracker = second as JsonPostTracker
        val context = third as android.content.Context
        val json = fourth as JSONObject
        error.message
        // Retry the registration on the fallback host
        if (url == "https://api.example/prod/client/register") {
            tracker.send(
                context,
                api.HostSetting.rewrite("https://fallback-api.example/prod/client/register"),
                json
            )
        }
    }

    override fun onActivityCreated(activity: Activity) {
        a_2.c(
            first as com.applovin.impl.mediation.debugger.ui.d.c_2,
            second as com.applovin.impl.mediation.debugger.b.a.a_2,
            third as com.applovin.impl.mediation.debugger.b.a.b_2,
            fourth as o,
            activity as MaxDebuggerAdUnitDetailActivity
        )
    }
}
