/*
 * Fills a list slot with the fixed item_empty view of type 0, which is inflated once and reused
 * unchanged. It ignores listeners and only returns the JSON it was built with.
 */
package caldador;

import android.view.LayoutInflater;
import android.view.View;

import live.free.tv_jp.R;

import org.json.JSONObject;

public final class EmptyItem implements CaldaDor {

    public final JSONObject data;

    public EmptyItem(JSONObject baseObject) {
        this.data = baseObject;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final JSONObject getData() {
        return this.data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        // Reused views need no binding, since nothing in them depends on the data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_empty, null);
        }

        return convertView;
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(ItemListener listener) {

    }
}
