/*
 * Wraps the closed-draw list in a pull-to-refresh layout and fills it from GiftListControl.
 * onCreateView builds the views and the adapter, onViewCreated starts the first load, and each
 * pull calls the same refreshList. A reply replaces the adapter's rows and switches between the
 * list and the empty text.
 */
package app.fennetia.sdk.winlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fennetia.sdk.giftlist.GiftListControl
import live.free.tv_jp.R

/**
 * The closed draws, newest page first. Pulling down loads the list again.
 */
class WinListFragment : Fragment() {
    /**
     * Nullable views, set only in onCreateView; refreshList reaches them through safe calls.
     */
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var noRecordsView: TextView? = null
    @JvmField var adapter: WinListAdapter? = null

    companion object {
        // Loads the first page of closed draws; the refresh spinner stops whatever the outcome.
        @JvmStatic
        fun refreshList(fragment: WinListFragment) {
            val activity = fragment.activity ?: return
            // Asks for page 0 of status closed. postExecute ends the spinner on success and on
            // failure alike; on the first load, which never started the spinner, it changes
            // nothing visible.
            GiftListControl.getResult(activity, "closed", 0,
                postExecute = { fragment.swipeRefreshLayout?.isRefreshing = false }) { result ->
                if (!fragment.isAdded) {
                    // A reply that arrives after the fragment has left its activity is dropped
                    // without touching the views.
                    return@getResult
                }
                fragment.adapter?.updateItems(result.gifts)
                val empty = result.gifts.isEmpty()
                fragment.recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
                fragment.noRecordsView?.visibility = if (empty) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fennetia_view_gift_list, container, false)
        recyclerView = list.findViewById(R.id.uiRecyclerView)
        noRecordsView = list.findViewById(R.id.uiNoRecords)
        adapter = WinListAdapter(requireActivity())
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView?.adapter = adapter
        // The list sits in a pull-to-refresh layout built here, as the list layout has none.
        val swipe = SwipeRefreshLayout(requireActivity())
        swipe.addView(list)
        // A pull reruns refreshList, and the layout shows its spinner until postExecute clears it.
        swipe.setOnRefreshListener { refreshList(this) }
        swipeRefreshLayout = swipe
        return swipe
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshList(this)
    }
}
