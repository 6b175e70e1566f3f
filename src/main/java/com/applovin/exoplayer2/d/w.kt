/*
 * Implements several unrelated factory and listener interfaces in one class. apiType steers only
 * the extractor choice in createExtractors and a(). Each other override either casts its argument
 * and calls into it, or returns a value taken from a helper or from the registrar.
 */
package com.applovin.exoplayer2.d

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.android.volley.Response
import com.applovin.exoplayer2.dialog.ac
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent

class w(val apiType: Int) : com.applovin.exoplayer2.l.h_2<Any?>, com.applovin.exoplayer2.e.l_2,
    com.applovin.exoplayer2.g_2.a_2<com.applovin.exoplayer2.g_2>, LibraryVersionComponent.VersionExtractor<Any?>,
    ComponentRegistrarProcessor, Response.Listener<String?> {
    override fun createExtractors(): Array<com.applovin.exoplayer2.e.h_2> {
        val extractors: Array<com.applovin.exoplayer2.e.h_2>
        // apiType 1 yields one extractor set; any other value, including 0 or a negative, yields
        // the other.
        when (apiType) {
            1 -> {
                extractors = com.applovin.exoplayer2.e.f.d_2.e()
            }
            else -> {
                extractors = com.applovin.exoplayer2.e.i.a_2.b()
            }
        }
        return extractors
    }

    override fun fromBundle(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        val extractors: com.applovin.exoplayer2.g_2 = ac.b(bundle)
        return extractors
    }

    override fun a(uri: Uri, responseHeaders: Map<String, List<String>>): Array<com.applovin.exoplayer2.e.h_2> {
        val extractors: Array<com.applovin.exoplayer2.e.h_2>
        // Both branches make the same call, passing this as the factory, so the result does not
        // depend on apiType.
        when (apiType) {
            1 -> {
                extractors = com.applovin.exoplayer2.e.b0_2.a(this, uri, responseHeaders)
            }
            else -> {
                extractors = com.applovin.exoplayer2.e.b0_2.a(this, uri, responseHeaders)
            }
        }
        return extractors
    }

    override fun extract(context: Any?): String {
        // The argument must be a Context; anything else throws ClassCastException.
        val extractors: String = FirebaseCommonRegistrar.a(context as Context)
        return extractors
    }

    override fun accept(listener: Any?) {
        (listener as g_2.a_2).a()
    }

    override fun onResponse(response: String?) {
        if (response != null && response == "\"send\"") {
        } else {
            "ActionLog fail, response = $response"
        }
    }

    override fun processRegistrar(registrar: ComponentRegistrar): MutableList<Component<*>> {
        // The registrar's component list is returned as is, with nothing added or filtered.
        val extractors: MutableList<Component<*>> = registrar.components
        return extractors
    }
}
