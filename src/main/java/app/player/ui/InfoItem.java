package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;

import api.ChannelItem;

/**
 * One row of the episode page in InfoView: an episode, the "more" row, the divider or a
 * recommendation. getViewType is 0 to 3.
 */
public interface InfoItem {
    int getViewType();

    View getView(LayoutInflater inflater, View convertView, ChannelItem channel);
}
