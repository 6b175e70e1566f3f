package app.fennetia.sdk.giftdetail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

/**
 * One gift's picture and name, loaded from deadline_gift/get_info when the view is built. Until the
 * reply arrives, and when it fails, the view stays empty.
 */
class GiftDetailView(mActivity: Activity, giftId: Int) : LinearLayout(mActivity) {
    init {
        inflate(mActivity, R.layout.fennetia_card, this)
        findViewById<TextView>(R.id.fennetia_card_message_tv).visibility = View.GONE
        GiftDetailControl.getResult(mActivity, giftId) { detail ->
            TvUtils.loadImageInto(mActivity, detail.mainPicture, findViewById<ImageView>(R.id.fennetia_card_main_iv), -1, null, null)
            findViewById<TextView>(R.id.fennetia_card_title_tv).text = detail.name
        }
    }
}
