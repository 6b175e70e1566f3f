package ui.items;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of the channel information list. Each row builds or rebinds its own view.
 */
public interface ListItem {
    int getViewType();

    View getView(LayoutInflater inflater, View convertView);
}
