/*
 * Supplies a divider row for the info list that holds no data. It inflates the divider layout once
 * and returns recycled views untouched, which view type 3 keeps apart from the other rows.
 */
package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;

import api.ChannelItem;

import live.free.tv_jp.R;

public final class DividerItem implements InfoItem {

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ChannelItem ep) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.infoitem_divider_recommend, null);
        }
        return convertView ;
    }
}
