/*
 * Provides a fixed 6 dp separator row for the card list. getView inflates the separator layout
 * once per recycled view, keeps its holder in the view's untagged slot, and resets the height on
 * each bind. getData returns a fresh description with type separator and height 6. getViewType
 * reports 24, so these rows recycle only among themselves. clear and setListener do nothing, since
 * the row has no pending work and no clicks.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeparatorCaldaDor implements CaldaDor {
    public final Context context;

    public static final class SeparatorHolder {
        public View separatorView;
    }

    public SeparatorCaldaDor(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public JSONObject getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "separator");
            json.put("height", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public View getView(LayoutInflater inflater, View view, int position) {
        SeparatorHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.caldador_separator, null);

            holder = new SeparatorHolder();
            holder.separatorView = view.findViewById(R.id.caldador_separator_v);

            view.setTag(holder);
        } else {
            holder = (SeparatorHolder) view.getTag();
        }

        ViewGroup.LayoutParams params = holder.separatorView.getLayoutParams();
        // dpToPx turns the 6 dp height into pixels for the current screen density.
        params.height = TvUtils.dpToPx(context, 6);
        holder.separatorView.setLayoutParams(params);

        return view;
    }

    @Override
    public int getViewType() {
        return 24;
    }

    @Override
    public void clear() {

    }

    @Override
    public void setListener(ItemListener callback) {

    }
}
