/*
 * Builds a centered text row from a JSON object holding the text, horizontal and vertical padding
 * in dp (40 each when absent) and a showActionButton flag. getView inflates or reuses the row,
 * converts the padding to pixels and switches between a plain style and a larger bold style with
 * the action label shown. Items made from a string get their JSON built in the constructor. The
 * row takes no clicks and reports nothing to a listener.
 */
package caldador;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CenterTextItem implements CaldaDor {

    /**
     * Holds the views found once per inflated row, so a reused row is rebound without looking them
     * up again.
     */
    public static final class CenterTextHolder {
        public ViewGroup root;
        public TextView textView;
        public TextView actionTextView;
    }

    public final Context context;
    public final JSONObject data;

    public CenterTextItem(Context context, JSONObject baseObject) {
        this.context = context;
        this.data = baseObject;
    }

    @Override
    public final int getViewType() {
        // A reused convertView's tag is cast to CenterTextHolder, so rows handed back for this
        // type must come from the caldador_center_text layout.
        return 2;
    }

    /**
     * The listener is ignored, so this row never reports impressions or related-content requests.
     */
    @Override
    public final void setListener(ItemListener listener) {

    }

    @Override
    public final JSONObject getData() {
        return this.data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        CenterTextHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_center_text, null);
            holder = new CenterTextHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.caldador_center_text_root_rl);
            holder.textView = (TextView) convertView.findViewById(R.id.caldador_center_text_tv);
            holder.actionTextView = (TextView) convertView.findViewById(R.id.caldador_center_text_action_tv);
            convertView.setTag(holder);
        } else {
            holder = (CenterTextHolder) convertView.getTag();
        }

        holder.textView.setText(this.data.optString("text"));

        int horizontalPadding = this.data.optInt("horizontalPadding", 40);
        horizontalPadding = TvUtils.dpToPx(this.context, horizontalPadding);

        int verticalPadding = this.data.optInt("verticalPadding", 40);
        verticalPadding = TvUtils.dpToPx(this.context, verticalPadding);

        final boolean showActionButton = data.optBoolean("showActionButton");
        // With the action label shown, vertical padding is fixed at 15 dp whatever the data says;
        // for example {"showActionButton":true} gives 40 dp left and right and 15 dp top and
        // bottom.
        if (showActionButton) {
            verticalPadding = TvUtils.dpToPx(this.context, 15);

            holder.root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            // setTextSize with one argument is in sp, so the text is 20 sp bold here and 14 sp
            // regular below. Both branches set style and visibility, so a reused row never keeps
            // the other mode's look.
            holder.textView.setTextSize(20);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.actionTextView.setVisibility(View.VISIBLE);
        } else {
            holder.root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            holder.textView.setTextSize(14);
            holder.textView.setTypeface(Typeface.DEFAULT);
            holder.actionTextView.setVisibility(View.GONE);
        }

        // Removes any click listener from the root, so taps on this row start nothing.
        holder.root.setOnClickListener(null);

        return convertView;
    }

    @Override
    public final void clear() {

    }

    public CenterTextItem(FragmentActivity context, String text) {
        this.context = context;
        this.data = new JSONObject();
        try {
            this.data.put("type", "centerText");
            this.data.put("text", text);
            this.data.put("showActionButton", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * VMarginSp is stored as verticalPadding and HMarginSp as horizontalPadding, and getView reads
     * both as dp; the vertical value comes first in the argument list.
     */
    public CenterTextItem(FragmentActivity context, String text, int VMarginSp, int HMarginSp) {
        this.context = context;
        this.data = new JSONObject();
        try {
            this.data.put("type", "centerText");
            this.data.put("text", text);
            this.data.put("showActionButton", false);
            this.data.put("verticalPadding", VMarginSp);
            this.data.put("horizontalPadding", HMarginSp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
