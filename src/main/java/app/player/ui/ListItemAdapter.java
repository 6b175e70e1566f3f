package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ui.items.ListItem;

public final class ListItemAdapter extends ArrayAdapter<ListItem> {
    /**
     * One view type per row class of the channel information list (spacer, paid video, header,
     * episode, ad, recommendations, comment, program). Each item's getViewType must lie between 0
     * and this count minus 1, or ArrayAdapter recycling breaks.
     */
    public static final int VIEW_TYPE_COUNT = 8;
    public final LayoutInflater inflater;

    public ListItemAdapter(FragmentActivity context, ArrayList<ListItem> objects) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        super(context, 0, new ArrayList(objects));
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getItemViewType(int position) {
        ListItem item = (ListItem) getItem(position);
        return item.getViewType();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = (ListItem) getItem(position);
        // The item inflates or reuses convertView itself, so the resource id 0 above is never
        // used.
        return item.getView(this.inflater, convertView);
    }
}
