/*
 * A RelativeLayout that, whenever it is constructed, inflates the ads_native_view layout into
 * itself and keeps references to its videoViewGroup container and videoView child.
 */
package live.free.tv.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.VideoView
import live.free.tv_jp.R

class NativeAdView : RelativeLayout {
    /**
     * Each constructor calls initViews, which assigns both lateinit fields, so they are set once
     * construction finishes.
     */
    lateinit var mViewGroup: ViewGroup
    lateinit var mVideoView: VideoView

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initViews(context)
    }

    constructor(context: Context?) : super(context!!) {
        initViews(context)
    }

    fun initViews(context: Context?) {
        // Passing this as the root attaches the inflated views as children, so the findViewById
        // lookups below can find them.
        View.inflate(context, R.layout.ads_native_view, this)
        mViewGroup = findViewById<ViewGroup>(R.id.videoViewGroup)
        mVideoView = findViewById<VideoView>(R.id.videoView)
    }

    fun setCountDownTime(maxValue: Int) {

    }
}
