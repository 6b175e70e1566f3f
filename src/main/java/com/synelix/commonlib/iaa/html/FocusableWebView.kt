package com.synelix.commonlib.iaa.html

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class FocusableWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    var touchFocusEnabled: Boolean = true
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            // Focus is taken before WebView handles the touch, and the event is always passed on.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!this.hasFocus()) {
                requestFocus()
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Reporting a text editor lets the input method connect to this view.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }
}
