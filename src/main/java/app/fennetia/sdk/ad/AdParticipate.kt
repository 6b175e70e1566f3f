package app.fennetia.sdk.ad

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import app.fennetia.sdk.gift.GiftParticipateControl
import app.fennetia.sdk.logDebug
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

/**
 * Enter dialog of one draw: the gift's picture, a close icon and the entry actions. An entry
 * through an ad costs the user nothing; when no ad can be shown it falls back to a plain entry,
 * which uses one of the user's entries.
 */
class AdParticipate(@JvmField val mActivity: Activity, @JvmField val giftId: Int, picture: String?, @JvmField val onEntered: Runnable?) : Dialog(mActivity) {
    init {
        setContentView(R.layout.dialog_fennetia_enter_iaa)
        val pictureView = findViewById<ImageView>(R.id.dialog_fennetia_enter_iv)
        TvUtils.loadImageInto(mActivity, picture, pictureView, -1, null, null)
        pictureView.setOnClickListener { onAdViewClick(this, it) }
        findViewById<ImageView>(R.id.dialog_fennetia_enter_close_iv).setOnClickListener { onCloseClick(this, it) }
    }

    companion object {
        // The enter button: an entry through an ad.
        @JvmStatic
        fun onButtonClick(dialog: AdParticipate, view: View) {
            dialog.enterWithAd(view)
        }

        @JvmStatic
        fun onCloseClick(dialog: AdParticipate, view: View) {
            dialog.dismiss()
        }

        // Tapping the picture also enters through an ad.
        @JvmStatic
        fun onAdViewClick(dialog: AdParticipate, view: View) {
            dialog.enterWithAd(view)
        }

        // A plain entry, without an ad.
        @JvmStatic
        fun onParticipateClick(dialog: AdParticipate, view: View) {
            dialog.participate(false, view)
        }

        @JvmStatic
        fun onParticipateViewClick(dialog: AdParticipate, view: View) {
            dialog.participate(false, view)
        }
    }

    /**
     * Asks for an ad to watch. This SDK carries no ad network, so the answer is always "no ad"
     * and the plain entry is made instead.
     */
    fun enterWithAd(anchor: View) {
        loadAd { watched ->
            if (!watched) {
                logDebug("AdParticipate: no ad, plain entry for gift $giftId")
            }
            participate(watched, anchor)
        }
    }

    // Reports whether an ad was watched to the end.
    private fun loadAd(onResult: (Boolean) -> Unit) {
        onResult(false)
    }

    /**
     * Enters the draw with one entry; noConsumption marks an entry earned by an ad. The anchor is
     * disabled while the request runs. The dialog closes and onEntered runs only on success.
     */
    fun participate(noConsumption: Boolean, anchor: View) {
        GiftParticipateControl.getResult(mActivity, giftId, 1, noConsumption,
            preExecute = { anchor.isEnabled = false },
            postExecute = { anchor.isEnabled = true }) { result ->
            if (result.result == "SUCCESS") {
                dismiss()
                onEntered?.run()
            }
        }
    }
}
