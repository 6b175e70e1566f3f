package app.fennetia.sdk.giftlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.fennetia.gift.FenneTiaManager
import app.fennetia.sdk.WebViewDialog
import app.fennetia.sdk.gift.GiftParticipateControl
import app.fennetia.sdk.results.GiftListResult
import holders.GiftItemHolder
import kotlin.jvm.internal.u_2
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

/**
 * Lists the gifts of one get_list reply, led by its promote banner when the reply has one. Tapping
 * a gift enters its draw with one entry.
 */
class GiftListAdapter(@JvmField val mActivity: Activity, @JvmField val results: GiftListResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_PROMOTE = 0
        const val TYPE_GIFT = 1

        /**
         * holderRef holds the GiftItemHolder of the gift to enter and countRef the number of
         * entries (an Int). The anchor view stays disabled while the request runs.
         */
        @JvmStatic
        fun handleItemClick(anchor: View, holderRef: u_2, countRef: u_2, view: View) {
            enter(holderRef.element as GiftItemHolder, countRef.element as Int, anchor)
        }

        // Opens the banner's link in the web view dialog; a banner without a link does nothing.
        @JvmStatic
        fun handleClick(adapter: GiftListAdapter, promote: GiftListResult.promoteImage, view: View) {
            val url = promote.url
            if (!url.isNullOrEmpty()) {
                WebViewDialog.show(adapter.mActivity, url)
            }
        }

        @JvmStatic
        fun onItemClick(holder: GiftItemHolder, view: View) {
            enter(holder, 1, view)
        }

        // Shows or hides the target, e.g. a row's end time and entry count.
        @JvmStatic
        fun onGiftItemClick(target: View, view: View) {
            target.visibility = if (target.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /**
         * Enters the holder's gift with count entries. On success the gift's own entry count grows
         * by count and its row is redrawn; a failure changes nothing.
         */
        private fun enter(holder: GiftItemHolder, count: Int, anchor: View) {
            val gift = holder.gift ?: return
            GiftParticipateControl.getResult(holder.adapter.mActivity, gift.id, count, false,
                preExecute = { anchor.isEnabled = false },
                postExecute = { anchor.isEnabled = true }) { result ->
                if (result.result == "SUCCESS") {
                    gift.myEntries += count
                    holder.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun hasPromote(): Boolean = results.promoteImage != null

    override fun getItemViewType(position: Int): Int {
        return if (hasPromote() && position == 0) TYPE_PROMOTE else TYPE_GIFT
    }

    override fun getItemCount(): Int {
        return results.gifts.size + if (hasPromote()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_PROMOTE) {
            val banner = ImageView(parent.context)
            banner.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            banner.adjustViewBounds = true
            return object : RecyclerView.ViewHolder(banner) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fennetia_listitem_win, parent, false)
        return GiftItemHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is GiftItemHolder) {
            val promote = results.promoteImage ?: return
            TvUtils.loadImageInto(mActivity, promote.image, holder.itemView as ImageView, -1, null, null)
            holder.itemView.setOnClickListener { handleClick(this, promote, it) }
            return
        }
        val gift = results.gifts[position - if (hasPromote()) 1 else 0]
        holder.gift = gift
        TvUtils.loadImageInto(mActivity, gift.mainPicture, holder.picture, -1, null, null)
        holder.pictureLoading.visibility = View.GONE
        holder.name.text = gift.name
        holder.date.text = mActivity.getString(R.string.fennetia_gift_end_time, FenneTiaManager.formatTime(gift.endTime))
        holder.entries.text = mActivity.getString(R.string.fennetia_reward_amount, gift.myEntries)
        holder.itemView.setOnClickListener { onItemClick(holder, it) }
        holder.name.setOnClickListener { onGiftItemClick(holder.metadata, it) }
    }
}
