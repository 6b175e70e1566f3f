/*
 * Lists the gifts from a my-wins result in a RecyclerView and opens a gift detail dialog on tap,
 * following the same pattern as the entries adapter. updateItems swaps in a new list and refreshes
 * every row. Each bind loads the gift picture with center cropping, sets its name and hides the
 * date, winner name and metadata parts of the shared win row layout. Taps are routed to the
 * companion handleGiftClick, which wraps a GiftDetailView for the win's id in a dialog tied to the
 * adapter's activity.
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
import app.fennetia.sdk.results.GiftListMyWinsResult
import com.afollestad.materialdialogs.MaterialDialog as FortuneDialog
import com.afollestad.materialdialogs.customview.customView
import image.ImageCallback
import images.ImageLoader

class GiftListMyWinsAdapter(private val mActivity: Activity) : RecyclerView.Adapter<GiftListMyWinsAdapter.ViewHolder>() {
    /**
     * Backing rows for the list; both getItemCount and onBindViewHolder read this, so it must
     * change only through updateItems.
     */
    private val items: MutableList<GiftListMyWinsResult.WinsItem> = ArrayList()

    companion object {
        fun handleGiftClick(adapter: GiftListMyWinsAdapter, gift: GiftListMyWinsResult.WinsItem, view: View) {
            val giftDialog = FortuneDialog(adapter.mActivity)
            giftDialog.customView(view = GiftDetailView(adapter.mActivity, gift.id), scrollable = true)
            giftDialog.positiveButton { giftDialog.dismiss() }
            giftDialog.show()
        }
    }

    /**
     * Clears before adding, so each call fully replaces the previous wins; notifyDataSetChanged
     * rebinds every row because no per-item change is computed.
     */
    fun updateItems(newItems: List<GiftListMyWinsResult.WinsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GiftListMyWinsAdapter.ViewHolder, i: Int) {
        val win = items[i]
        val request = ImageLoader.getInstance().load(win.mainPicture)
        request.deferred = true
        request.centerCrop()
        request.into(holder.itemView.findViewById<ImageView>(R.id.uiWinMainPicture), object : ImageCallback {
            override fun onSuccess() {
                // Runs only after a successful load; on error the loading indicator is left
                // showing.
                holder.itemView.findViewById<ImageView>(R.id.uiWinMainPictureLoading).visibility = View.GONE
            }

            override fun onError(exception: Exception) {}
        })
        holder.itemView.findViewById<TextView>(R.id.uiWinGiftName).text = win.name
        holder.itemView.findViewById<TextView>(R.id.uiWinDate).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.uiWinWinnerName).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.uiWinMetadataContainer).visibility = View.GONE
        // Set on every bind so that a recycled row always opens the win currently bound to it.
        holder.itemView.setOnClickListener { handleGiftClick(this@GiftListMyWinsAdapter, win, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): GiftListMyWinsAdapter.ViewHolder {
        // Inflated without attaching to the parent, because RecyclerView attaches its rows itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fennetia_listitem_win, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
