/*
 * Binds a "more" row, which takes its click target from a nested "more" object. getView reports an
 * impression and reuses a holder kept in the plain view tag. When the nested object exists, it
 * hides the text, sizes the icon to a 20dp square and points the row's click handler at that
 * object. Without the object, the row's views and click listener are left as they were.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class MoreItemView implements CaldaDor {

    public final Context context;
    public final JSONObject data;

    public CaldaDor.ItemListener listener;

    public MoreItemView(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        if (listener != null) {
            listener.onImpression(data);
        }

        MoreViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_more, null);

            holder = new MoreViewHolder();
            holder.rootView = (ViewGroup) convertView.findViewById(R.id.caldador_more_rl);
            holder.textView = (TextView) convertView.findViewById(R.id.caldador_more_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.caldador_more_iv);

            // The untagged setTag/getTag pair means this row must only be reused with this class's
            // holder.
            convertView.setTag(holder);
        } else {
            holder = (MoreViewHolder) convertView.getTag();
        }

        JSONObject moreItem = data.optJSONObject("more");
        // The click target is set only on this path, because it comes from the nested object
        // rather than from data itself.
        if (moreItem != null) {
            holder.textView.setVisibility(View.GONE);

            int padding = TvUtils.dpToPx(context, 20);
            TvUtils.setSquareSize(padding, holder.imageView);

            if (holder.clickListener == null) {
                // The handler receives the nested object, not the whole item.
                holder.clickListener = new ClickHandler(context, moreItem);
            } else {
                holder.clickListener.setData(moreItem);
            }
            holder.rootView.setOnClickListener(holder.clickListener);
        }

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 5;
    }

    @Override
    public final JSONObject getData() { return data; }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(CaldaDor.ItemListener callback) {
        this.listener = callback;
    }

    public final class MoreViewHolder {
        public ViewGroup rootView;
        public TextView textView;
        public ImageView imageView;

        public ClickHandler clickListener;
    }
}
