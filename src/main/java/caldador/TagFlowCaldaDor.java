/*
 * Shows the items array of its options as tags in a TagFlowLayout. It uses one SearchOptionAdapter
 * built at construction from those items and the defaultColor option. getView inflates the layout
 * once per recycled view and attaches that same adapter on every bind, so a recycled view shows
 * this instance's tags. getData hands back the constructor's options, and getViewType reports 14.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class TagFlowCaldaDor implements CaldaDor {
    public final JSONObject options;
    public final SearchOptionAdapter adapter;
    public ItemListener listener;

    public static final class TagFlowHolder {
        public ViewGroup rootView;
        public TagFlowLayout tagFlowLayout;
    }

    public TagFlowCaldaDor(Context context, JSONObject options) {
        this.options = options;
        ArrayList tags = TvUtils.jsonArrayToList(options.optJSONArray("items"));
        String defaultColor = options.optString("defaultColor");
        adapter = new SearchOptionAdapter(context, defaultColor, tags);
        // The listener field is not set yet at this point, so selections reach a listener only
        // after setListener runs.
        adapter.selectionListener = listener;
    }

    @Override
    public void clear() {

    }

    @Override
    public View getView(LayoutInflater inflater, View view, int position) {
        final TagFlowHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.caldador_search_options_tagflow, null);

            holder = new TagFlowHolder();
            holder.rootView = view.findViewById(R.id.caldador_search_options_tagflow_root);

            holder.tagFlowLayout = view.findViewById(R.id.caldador_search_options_tf);

            view.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (TagFlowHolder) view.getTag(R.id.view_tag_holder);
        }
        holder.tagFlowLayout.setAdapter(adapter);
        return view;
    }

    @Override
    public void setListener(ItemListener listener) {
        // The listener is kept here and also handed to the adapter's selectionListener.
        this.listener = listener;
        if (adapter != null)
            adapter.selectionListener = listener;
    }

    @Override
    public int getViewType() {
        return 14;
    }

    @Override
    public JSONObject getData() {
        return options;
    }
}
