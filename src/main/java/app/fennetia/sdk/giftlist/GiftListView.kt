/*
 * Builds a vertical list screen that shows either the user's wins or entries, chosen by the type
 * given at construction. The init block inflates the layout and sets up the RecyclerView, then
 * asks GiftListControl for the matching records. Its callback installs a new adapter and shows
 * either the list or a no-records text. For any type other than WINS or ENTRIES, no request is
 * made and the list stays empty.
 */
package app.fennetia.sdk.giftlist

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import live.free.tv_jp.R

class GiftListView(mActivity: Activity, type: GiftListType) : LinearLayout(mActivity) {
    init {
        inflate(mActivity, R.layout.fennetia_view_gift_list, this)
        val recyclerView = findViewById<RecyclerView>(R.id.uiRecyclerView)
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        when (type) {
            // A fresh adapter is set each time the callback runs, so rows from an earlier result
            // are not kept.
            GiftListType.WINS -> GiftListControl.getMyWins(mActivity) { winsResult ->
                findViewById<RecyclerView>(R.id.uiRecyclerView).adapter = GiftListMyWinsAdapter(mActivity)
                // An empty result hides the list and shows the no-records text; a non-empty one
                // does the reverse and hands the wins to the adapter.
                if (winsResult.wins.isEmpty()) {
                    findViewById<RecyclerView>(R.id.uiRecyclerView).visibility = View.GONE
                    findViewById<TextView>(R.id.uiNoRecords).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.uiRecyclerView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.uiNoRecords).visibility = View.GONE
                    (findViewById<RecyclerView>(R.id.uiRecyclerView).adapter as GiftListMyWinsAdapter).updateItems(winsResult.wins)
                }
            }
            GiftListType.ENTRIES -> GiftListControl.getMyEntries(mActivity) { entriesResult ->
                findViewById<RecyclerView>(R.id.uiRecyclerView).adapter = GiftListMyEntriesAdapter(mActivity)
                // Same split as for wins: no records shows the empty text, otherwise the list is
                // shown and filled with the records.
                if (entriesResult.records.isEmpty()) {
                    findViewById<RecyclerView>(R.id.uiRecyclerView).visibility = View.GONE
                    findViewById<TextView>(R.id.uiNoRecords).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.uiRecyclerView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.uiNoRecords).visibility = View.GONE
                    (findViewById<RecyclerView>(R.id.uiRecyclerView).adapter as GiftListMyEntriesAdapter).updateItems(entriesResult.records)
                }
            }
            else -> {}
        }
    }
}
