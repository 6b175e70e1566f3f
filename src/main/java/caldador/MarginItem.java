/*
 * Renders a blank spacer row whose height in dp defaults to 4 or comes from the "margin" field of
 * its JSON, converted to pixels on each bind.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class MarginItem implements CaldaDor {

    public static final class MarginViewHolder {

        public View marginView;
    }

    public final Context context;

    /**
     * Spacer height in dp; the JSON constructor also falls back to 4 when "margin" is absent.
     */
    public int margin = 4;

    public MarginItem(Context context) {
        this.context = context;
    }

    public MarginItem(Context context, JSONObject data) {
        this.context = context;
        this.margin = data.optInt("margin", 4);
    }

    @Override
    public View getView(LayoutInflater inflater, View child, int position) {

        MarginViewHolder holder;
        if (child == null) {
            child = inflater.inflate(R.layout.caldador_margin, null);
            holder = new MarginViewHolder();
            holder.marginView = child.findViewById(R.id.caldador_margin_v);
            child.setTag(holder);
        } else {
            holder = (MarginViewHolder) child.getTag();
        }
        // The height is set on every bind because a recycled view may carry another item's height;
        // for example, margin 4 at a density of 2 gives 8 px.
        ViewGroup.LayoutParams lp = holder.marginView.getLayoutParams();
        lp.height = TvUtils.dpToPx(context, margin);
        holder.marginView.setLayoutParams(lp);
        return child;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public JSONObject getData() {
        // Returns a new empty object on each call; this item keeps no data and ignores listeners.
        return new JSONObject();
    }

    @Override
    public void clear() {

    }

    @Override
    public void setListener(ItemListener listener) {

    }
}
