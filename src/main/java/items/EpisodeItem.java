package items;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import api.ChannelItem;
import api.UrlItem;

import ui.items.ListItem;

/**
 * Episode or trailer row of the channel information list, view type 3. It is drawn by the
 * player's episode row for the given channel.
 */
public final class EpisodeItem implements ListItem {
    public final FragmentActivity context;
    public final ChannelItem channel;
    public final UrlItem episode;
    // 0 for the episode list; trailer rows use the three-argument constructor, which gives 1
    public final int section;

    public EpisodeItem(FragmentActivity context, ChannelItem channel, UrlItem episode) {
        this(context, channel, episode, 1);
    }

    public EpisodeItem(FragmentActivity context, ChannelItem channel, UrlItem episode, int section) {
        this.context = context;
        this.channel = channel;
        this.episode = episode;
        this.section = section;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        return new app.player.ui.EpisodeItem(context, episode).getView(inflater, convertView, channel);
    }
}
