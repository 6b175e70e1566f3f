package items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ui.items.ListItem;

/**
 * Section title row of the channel information list, view type 2.
 */
public final class HeaderItem implements ListItem {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView titleView = (TextView) view.findViewById(android.R.id.text1);
        // DescriptionItem shares this view type and may leave link handling on a recycled row
        titleView.setMovementMethod(null);
        titleView.setText(title);
        return view;
    }
}
