package app.fennetia.sdk.giftdetail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.fennetia.sdk.ad.AdParticipate
import app.fennetia.sdk.results.GiftDetailResult
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

/**
 * One gift's picture and name, loaded from deadline_gift/get_info when the view is built. Until the
 * reply arrives, and when it fails, the view stays empty.
 */
class GiftDetailView(@JvmField val mActivity: Activity, @JvmField val giftId: Int) : LinearLayout(mActivity) {
    // The loaded gift; null until the reply arrives and after a failed load.
    @JvmField var detail: GiftDetailResult? = null

    init {
        inflate(mActivity, R.layout.fennetia_card, this)
        findViewById<TextView>(R.id.fennetia_card_message_tv).visibility = View.GONE
        load()
    }

    companion object {
        // Opens the enter dialog of the shown gift.
        @JvmStatic
        fun handleClick(view: GiftDetailView, detail: GiftDetailResult, v: View) {
            AdParticipate(view.mActivity, detail.id, detail.mainPicture, null).show()
        }

        // Loads the gift again, e.g. after a failed load left the card empty.
        @JvmStatic
        fun onButtonClick(view: GiftDetailView, v: View) {
            view.load()
        }

        // A tap on the gift enters it once it is loaded; before that it does nothing.
        @JvmStatic
        fun onGiftClick(view: GiftDetailView, v: View) {
            val detail = view.detail ?: return
            handleClick(view, detail, v)
        }
    }

    fun load() {
        GiftDetailControl.getResult(mActivity, giftId) { detail ->
            this.detail = detail
            findViewById<ImageView>(R.id.fennetia_card_main_iv).setOnClickListener { onGiftClick(this, it) }
            TvUtils.loadImageInto(mActivity, detail.mainPicture, findViewById<ImageView>(R.id.fennetia_card_main_iv), -1, null, null)
            findViewById<TextView>(R.id.fennetia_card_title_tv).text = detail.name
        }
    }
}
