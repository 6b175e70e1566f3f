/*
 * Finds each view of the local data screen by its id in source, checks its type and stores it in
 * the matching field of the fragment as soon as the binding is built.
 */
package live.free.tv.fragments;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

/**
 * Binds the local data list (recent plays, reminders, favourites) and its empty state; the
 * layout must hold every id below.
 */
public final class LocalDataFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup fails at once when its id is not in the layout or the view has another type; the
     * quoted field name is only used in that error's message.
     */
    public LocalDataFragment_ViewBinding(Finder finder, Object source, LocalDataFragment target) {
        target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_local_data_collection_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_collection_lv, "field 'mListView'", ListView.class);
        // The empty-state views (image, text and navigate-home link) are bound along with the
        // list, so the fragment can swap between the two without any further lookups.
        target.mEmptyRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_rl, "field 'mEmptyRelativeLayout'", RelativeLayout.class);
        target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_iv, "field 'mEmptyImageView'", ImageView.class);
        target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_tv, "field 'mEmptyTextView'", TextView.class);
        target.mEmptyNavigateHomeTextView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_navigate_to_home_tv, "field 'mEmptyNavigateHomeTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
