/*
 * Binds views for two fragments, with the constructor overload choosing the target. The library
 * screen gets its swipe-refresh layout and list. The other target gets a list and an empty-state
 * text view from the push-center layout ids. Every lookup is required, so a missing view fails at
 * bind time.
 */
package live.free.tv.fragments;

import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LibraryAndBelroViaBinding implements Unbinder {
    public LibraryAndBelroViaBinding(Finder finder, Object source, LibraryFragment target) {
        target.mSwipeRefreshLayout = finder.findRequiredViewAsType(
                source, R.id.fragment_library_personal_collection_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_library_personal_collection_lv, "field 'mListView'", ListView.class);
    }

    public LibraryAndBelroViaBinding(Finder finder, Object source, BelroViaFragment target) {
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_push_center_lv, "field 'mListView'", ListView.class);
        target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.fragment_push_center_empty_tv, "field 'mEmptyTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
