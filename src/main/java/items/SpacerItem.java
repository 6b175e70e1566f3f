package items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import live.free.tv.utils.TvUtils;

import ui.items.ListItem;

/**
 * Blank row closing a trimmed episode list, view type 0.
 */
public final class SpacerItem implements ListItem {

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled spacer is returned as is, since it carries no per-item content.
        if (convertView == null) {
            convertView = new View(inflater.getContext());
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, TvUtils.dpToPx(inflater.getContext(), 16)));
        }
        return convertView;
    }
}
