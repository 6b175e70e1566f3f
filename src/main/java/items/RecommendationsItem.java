package items;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import api.ChannelItem;
import app.player.ui.RecommendItem;

import ui.items.ListItem;

/**
 * The recommended channel row, view type 5. The channel's "recommend" object is read as a
 * channel and drawn by the player's recommendation row.
 */
public final class RecommendationsItem implements ListItem {
    public final FragmentActivity context;
    public final ChannelItem recommend;

    public RecommendationsItem(FragmentActivity context, JSONObject recommend) {
        this.context = context;
        this.recommend = new ChannelItem(recommend);
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        return new RecommendItem(context, recommend).getView(inflater, convertView, recommend);
    }
}
