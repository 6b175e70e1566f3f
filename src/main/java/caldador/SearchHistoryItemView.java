/*
 * Shows one saved search term as a list row. Tapping the row runs the term again through the
 * fragment, and the delete icon removes it. Deleting it updates ContentStore and stores the
 * returned list on the fragment. When that list is empty the fragment's showingHistory flag is
 * cleared, and the fragment redraws with its current items. Both actions work through fields and
 * methods shared on the SearchFragment, so this row holds no state of its own apart from the term.
 */
package caldador;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.tracking.ContentStore;

import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class SearchHistoryItemView implements CaldaDor {

    public final JSONObject data;

    public CaldaDor.ItemListener listener;
    public final SearchFragment fragment;

    /**
     * Read once in the constructor; a missing "content" key gives "", and later changes to data
     * are not picked up.
     */
    public final String content;

    public SearchHistoryItemView(JSONObject data, SearchFragment fragment) {
        this.data = data;
        this.content = data.optString("content");

        this.fragment = fragment;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        if (listener != null) {
            listener.onImpression(data);
        }

        SearchHistoryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_search_history, null);

            holder = new SearchHistoryViewHolder();
            holder.deleteIconView = (ImageView) convertView.findViewById(R.id.caldador_search_history_delete_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.caldador_search_history_tv);

            // Plain view tag, so this row must only be reused with this class's holder.
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        holder.textView.setText(content);
        // Both listeners are replaced on each bind, so a recycled row acts on the term it now
        // shows.
        holder.deleteIconView.setOnClickListener(v -> {
            // The fragment's history (shown, and saved on the next search) drops the term too.
            fragment.searchHistory = ContentStore.removeSearchHistory(fragment.getContext(), content);

            // After the last term is removed, the history flag is cleared; the list is redrawn
            // without the term.
            if (fragment.searchHistory.length() == 0) {
                fragment.showingHistory = false;
            }
            fragment.updateAdapter(fragment.items);
        });
        // The row passes false as the second argument to showAdThenSearch.
        convertView.setOnClickListener(v -> fragment.showAdThenSearch(content, false));

        return convertView;
    }

    @Override
    public final int getViewType() { return 15; }

    @Override
    public final JSONObject getData() { return data; }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(CaldaDor.ItemListener callback) {
        this.listener = callback;
    }

    /**
     * Filled once when the row is inflated, then reused on every rebind.
     */
    public static final class SearchHistoryViewHolder {
        public ImageView deleteIconView;
        public TextView textView;
    }
}
