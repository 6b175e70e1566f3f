package com.applovin.impl.mediation.debugger.ui.a

import com.android.volley.Response
import com.android.volley.VolleyError
import com.applovin.impl.sdk.o
import org.json.JSONObject
import requests.JsonPostRequester

/**
 * The fields are untyped and read differently per callback, so a mismatched cast throws
 * ClassCastException.
 */
class h_2(
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any
) : com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, Response.ErrorListener {

    override fun onErrorResponse(volleyError: VolleyError) {
        val url = first as String
        val poster = second as JsonPostRequester
        val context = third as android.content.Context
        val json = fourth as JSONObject
        volleyError.message
        // Retry the config fetch on the fallback host
        if (url == "https://api.example/prod/client/getconfig") {
            poster.send(
                context,
                api.HostSetting.rewrite("https://fallback-api.example/prod/client/getconfig"),
                json
            )
        }
    }

    override fun onClick(
        item: com.applovin.impl.mediation.debugger.ui.d.a_2,
        section: com.applovin.impl.mediation.debugger.ui.d.c_2
    ) {
        a_2.b(
            first as a_2,
            second as o,
            third as com.applovin.impl.mediation.debugger.b.a.a_2,
            fourth as com.applovin.impl.mediation.debugger.b.a.b_2,
            item,
            section
        )
    }
}
