/*
 * Shows closed draws as rows of the shared win-item layout: the picture, the name and an announce
 * time taken from each gift's endTime, with the layout's third text hidden. Rows live in the
 * adapter's own list, which updateItems replaces whole. A tap opens a dialog around a new
 * GiftDetailView for that gift's id, and that view loads the gift itself.
 */
package app.fennetia.sdk.winlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fennetia.gift.FenneTiaManager
import app.fennetia.sdk.giftdetail.GiftDetailView
import app.fennetia.sdk.results.GiftListResult
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

/**
 * The gifts whose draws have closed, each with the time its winners are announced.
 */
class WinListAdapter(@JvmField val mActivity: Activity) : RecyclerView.Adapter<WinListAdapter.ViewHolder>() {
    /**
     * updateItems copies rows into this list, so later changes to the caller's list do not alter
     * what is shown.
     */
    private val items: MutableList<GiftListResult.GiftListItem> = ArrayList()

    companion object {
        // Shows the gift's detail view in a scrollable dialog; the positive button only closes it.
        @JvmStatic
        fun handleItemClick(adapter: WinListAdapter, gift: GiftListResult.GiftListItem, view: View) {
            val dialog = MaterialDialog(adapter.mActivity)
            // The detail view starts its own request for gift.id, so the dialog opens blank and
            // fills in when the reply arrives.
            dialog.customView(view = GiftDetailView(adapter.mActivity, gift.id), scrollable = true)
            dialog.positiveButton { dialog.dismiss() }
            dialog.show()
        }
    }

    // Replaces the rows and redraws them all.
    fun updateItems(newItems: List<GiftListResult.GiftListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fennetia_listitem_win, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gift = items[position]
        TvUtils.loadImageInto(mActivity, gift.mainPicture, holder.itemView.findViewById<ImageView>(R.id.uiWinMainPicture), -1, null, null)
        holder.itemView.findViewById<ImageView>(R.id.uiWinMainPictureLoading).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.uiWinGiftName).text = gift.name
        // The endTime text goes through formatTime and fills the placeholder of the announce-time
        // string.
        holder.itemView.findViewById<TextView>(R.id.uiWinDate).text =
            String.format(mActivity.getString(R.string.fennetia_gift_winner_announce_time), FenneTiaManager.formatTime(gift.endTime))
        holder.itemView.findViewById<TextView>(R.id.uiWinWinnerName).visibility = View.GONE
        // Set again on every bind, so a recycled row opens the gift it shows now.
        holder.itemView.setOnClickListener { handleItemClick(this, gift, it) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
