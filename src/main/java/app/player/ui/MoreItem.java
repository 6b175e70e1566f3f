/*
 * Supplies the info list's "more" row as view type 1. When moreAction is non-null, a freshly
 * inflated view gets a RoomActionClickListener built with this item and 9.
 */
package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;

import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.RoomActionClickListener;

import api.ChannelItem;

import live.free.tv_jp.R;

public final class MoreItem implements InfoItem {

    public final Runnable moreAction;

    public MoreItem(DraritraDispatchRunnable moreAction) {
        this.moreAction = moreAction;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ChannelItem channel) {
        View view = null;
        // The listener is set only while inflating, so a recycled more view keeps the listener it
        // was created with.
        if (convertView == null) {
            view = inflater.inflate(R.layout.infoitem_more, null);
            if (moreAction != null) {
                view.setOnClickListener(new RoomActionClickListener(this, 9));
            }
        } else {
            view = convertView;
        }
        return view;
    }
}
