package items;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ui.items.ListItem;

/**
 * The channel description row. It shares view type 2 with HeaderItem, since both are one text
 * line layout. The description is cleaned HTML whose links open when tapped.
 */
public final class DescriptionItem implements ListItem {
    public final FragmentActivity context;
    public final String description;

    public DescriptionItem(FragmentActivity context, String description) {
        this.context = context;
        this.description = description;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
