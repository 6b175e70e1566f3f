/*
 * Wraps one JSON section config as a CaldaDor grid. The constructor builds a CaldaDorAdapter from
 * the config and converts fixed dp paddings, and getView inflates or reuses the grid layout and
 * attaches that adapter with the config's style. Whether the first item is a section type or a
 * content type decides which padding pair the grid gets.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import live.free.tv.classes.TvGridRecyclerView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.SettingsCache;

public final class VectorGridSection implements CaldaDor {
    public final JSONObject config;
    public final Context context;
    public final CaldaDorAdapter adapter;
    public VectorGridSection(Context context, JSONObject config) {
        this.context = context;
        this.config = config;
        adapter = new CaldaDorAdapter(context, config);
        // The listener field is still null here, since nothing has set it yet; setListener later
        // passes the real one on to the adapter.
        adapter.listener = listener;
        // Vertical padding is 0dp. Horizontal padding is 13dp for section grids and 11dp for
        // content grids.
        vectorPaddingVertical = TvUtils.dpToPx(context, 0);
        mediaPaddingVertical = TvUtils.dpToPx(context, 0);
        vectorPaddingHorizontal = TvUtils.dpToPx(context, 13);
        mediaPaddingHorizontal = TvUtils.dpToPx(context, 11);
    }
    public final int vectorPaddingVertical;
    public final int mediaPaddingVertical;
    public final int vectorPaddingHorizontal;
    public final int mediaPaddingHorizontal;
    @Override
    public View getView(LayoutInflater inflater, View convertView, int postition) {
        View root = convertView;
        if (root == null) {
            // A layout is inflated only when convertView is null; a reused view gets the same
            // adapter and settings applied again.
            root = inflater.inflate(R.layout.caldador_grid, null);
        }
        TvGridRecyclerView rv = (TvGridRecyclerView) root.findViewById(R.id.caldador_grid_rv);
        String style = config.optString("style", "compact");
        rv.setRenderStyle(style);
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The shared carousel view pool is used unless the cached recyclerViewPoolSettings object
        // sets enable to false. With no stored setting the default {} applies, so the pool is
        // enabled.
        JSONObject poolOption = SettingsCache.getJsonObject(context, "recyclerViewPoolSettings", "{}");
        if (poolOption.optBoolean("enable", true)) {
            rv.setRecycledViewPool(TvUtils.carouselViewPool);
        }
        try {
            // padding depends on the type of the first item
            String _type = config.getJSONArray("items").getJSONObject(0).optString("type");
            if (TvUtils.isSectionType(_type)) {
                rv.setPadding(vectorPaddingHorizontal, vectorPaddingVertical, vectorPaddingHorizontal, vectorPaddingVertical);
            } else if (TvUtils.isContentType(_type)) {
                rv.setPadding(mediaPaddingHorizontal, mediaPaddingVertical, mediaPaddingHorizontal, mediaPaddingVertical);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public ItemListener listener;
    @Override
    public void setListener(ItemListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    @Override
    public JSONObject getData() {
        return config;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getViewType() {
        return 7;
    }
}
