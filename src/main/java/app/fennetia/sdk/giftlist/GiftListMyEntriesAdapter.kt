/*
 * Shows the gift records from a my-entries result as a RecyclerView list and opens a detail dialog
 * when a row is tapped. updateItems replaces the whole backing list and triggers a full refresh.
 * onBindViewHolder then loads each row's picture, sets the name and hides the date, winner and
 * metadata views that the shared win row layout carries. Taps go through the companion
 * handleGiftClick, which builds a dialog around a GiftDetailView for the tapped gift's id.
 */
package app.fennetia.sdk.giftlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.free.tv_jp.R
import app.fennetia.sdk.giftdetail.GiftDetailView
import app.fennetia.sdk.results.GiftListMyEntriesResult
import com.afollestad.materialdialogs.MaterialDialog as FortuneDialog
import com.afollestad.materialdialogs.customview.customView
import image.ImageCallback
import images.ImageLoader

class GiftListMyEntriesAdapter(private val mActivity: Activity) : RecyclerView.Adapter<GiftListMyEntriesAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and replaced only through updateItems; getItemCount and
     * onBindViewHolder read it, so it must not change without a notify call.
     */
    private val items: MutableList<GiftListMyEntriesResult.RecordsItem> = ArrayList()

    companion object {
        fun handleGiftClick(adapter: GiftListMyEntriesAdapter, gift: GiftListMyEntriesResult.RecordsItem, view: View) {
            val giftDialog = FortuneDialog(adapter.mActivity)
            // The detail view scrolls inside the dialog, and the positive button only dismisses
            // the dialog.
            giftDialog.customView(view = GiftDetailView(adapter.mActivity, gift.id), scrollable = true)
            giftDialog.positiveButton { giftDialog.dismiss() }
            giftDialog.show()
        }
    }

    fun updateItems(newItems: List<GiftListMyEntriesResult.RecordsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GiftListMyEntriesAdapter.ViewHolder, i: Int) {
        val gift = items[i]
        val request = ImageLoader.getInstance().load(gift.mainPicture)
        request.deferred = true
        request.centerCrop()
        // The loading indicator is hidden only on success; onError does nothing, so after a failed
        // load the indicator stays visible.
        request.into(holder.itemView.findViewById<ImageView>(R.id.uiWinMainPicture), object : ImageCallback {
            override fun onSuccess() {
                holder.itemView.findViewById<ImageView>(R.id.uiWinMainPictureLoading).visibility = View.GONE
            }

            override fun onError(exception: Exception) {}
        })
        holder.itemView.findViewById<TextView>(R.id.uiWinGiftName).text = gift.name
        holder.itemView.findViewById<TextView>(R.id.uiWinDate).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.uiWinWinnerName).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.uiWinMetadataContainer).visibility = View.GONE
        // The listener is reset on every bind, so a recycled row opens the gift now bound to it
        // and not the one it showed before.
        holder.itemView.setOnClickListener { handleGiftClick(this@GiftListMyEntriesAdapter, gift, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): GiftListMyEntriesAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fennetia_listitem_win, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
