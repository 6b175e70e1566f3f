package items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;

import ui.items.ListItem;

/**
 * The paid video row of the channel information list, view type 1. It holds the external link;
 * tapping it asks for confirmation naming the site (label) before the link is opened.
 */
public final class PaidVideoItem implements ListItem {
    public final FragmentActivity context;
    public final String title;
    public final String url;
    public final String label;

    public PaidVideoItem(FragmentActivity context, String title, String url, String label) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.label = label;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(label);
        // rebound on every call, so a recycled row opens the link it currently shows
        view.setOnClickListener(new ViewClickDispatcher(this, 10));
        return view;
    }
}
