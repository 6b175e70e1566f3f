/*
 * Feeds the player's info list from InfoItem rows. Each row reports its view type and builds its
 * own view, given the shared inflater and the adapter's channel.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import api.ChannelItem;

import java.util.ArrayList;

public final class InfoItemAdapter extends ArrayAdapter<InfoItem> {

    public final ChannelItem channel;
    public final LayoutInflater inflater;
    /**
     * Must exceed every row's type (episode 0, more 1, recommendation 2, divider 3), since
     * ListView expects getItemViewType below getViewTypeCount.
     */
    public static final int viewTypeCount = 4;

    public InfoItemAdapter(Context context, ChannelItem channel, ArrayList<InfoItem> items) {
        super(context, 0, new ArrayList<InfoItem>(items));
        this.channel = channel;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, channel);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
}
