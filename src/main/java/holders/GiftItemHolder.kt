/*
 * Holds the views of one gift row so the adapter can bind them without searching again. All six
 * views are looked up once, when the holder is constructed, and kept in fields; the adapter
 * reference stays with the holder.
 */
package holders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fennetia.sdk.giftlist.GiftListAdapter
import app.fennetia.sdk.results.GiftListResult
import live.free.tv_jp.R

/**
 * One gift row of a GiftListAdapter. gift is the item bound last, null before the first bind.
 */
class GiftItemHolder(view: View, @JvmField val adapter: GiftListAdapter) : RecyclerView.ViewHolder(view) {
    @JvmField var gift: GiftListResult.GiftListItem? = null
    /**
     * These properties have non-null types, so construction fails if the inflated row lacks any of
     * these ids.
     */
    @JvmField val picture: ImageView = view.findViewById(R.id.uiWinMainPicture)
    @JvmField val pictureLoading: ImageView = view.findViewById(R.id.uiWinMainPictureLoading)
    @JvmField val name: TextView = view.findViewById(R.id.uiWinGiftName)
    @JvmField val metadata: LinearLayout = view.findViewById(R.id.uiWinMetadataContainer)
    @JvmField val date: TextView = view.findViewById(R.id.uiWinDate)
    @JvmField val entries: TextView = view.findViewById(R.id.uiWinWinnerName)
}
