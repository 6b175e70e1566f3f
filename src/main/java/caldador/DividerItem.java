/*
 * Builds a list row that shows a section header from a JSON object: a title, an optional Material
 * icon and an optional "more" link. The constructor reads the title and a timestamp once, and the
 * title is dimmed once that time has passed. getView inflates a new row or reuses a recycled one
 * through the view-holder tag. It then reapplies every visible property, so a reused row keeps
 * nothing from the item it showed before.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class DividerItem implements CaldaDor {

    public final String title;
    public final Context context;
    public final JSONObject json;
    public Long timestamp;

    public DividerItem(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
        this.title = json.optString("title");
        JSONObject extra = json.optJSONObject("extra");
        // Zero means no timestamp was given, and getView then keeps the title at full opacity.
        timestamp = 0L;
        if (extra != null) {
            if (extra.has("timestamp")) {
                // The extra timestamp is read as seconds and turned into milliseconds to match
                // System.currentTimeMillis, e.g. 1700000000 becomes 1700000000000.
                timestamp = extra.optLong("timestamp")*1000L;
            }
        }
    }

    @Override
    public int getViewType() {
        // The constant 4 pairs with the caldador_divider layout, so a convertView handed back here
        // is cast to DividerHolder without a check.
        return 4;
    }

    @Override
    public JSONObject getData() {
        return json;
    }

    @Override
    public void setListener(ItemListener l) {
    }

    @Override
    public void clear() {

    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        DividerHolder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_divider, null);
            h = new DividerHolder();
            h.titleView = (TextView) convertView.findViewById(R.id.caldador_divider_title_tv);
            h.moreView = (TextView) convertView.findViewById(R.id.caldador_divider_more_tv);
            h.moreIcon = (ImageView) convertView.findViewById(R.id.caldador_divider_more_iv);
            h.moreContainer = (ViewGroup) convertView.findViewById(R.id.caldador_divider_more_cl);
            h.iconView = (ImageView) convertView.findViewById(R.id.caldador_divider_icon_iv);
            convertView.setTag(h);
        }
        else {
            h = (DividerHolder) convertView.getTag();
        }

        TvUtils.setTextOrHide(h.titleView, title);

        // Both branches set the icon's visibility, so a reused row never shows an icon left over
        // from an earlier item.
        if (json.has("icon")) {
            GoogleMaterial googleMaterial = new GoogleMaterial();
            TvUtils.setDrawableListener(h.iconView, googleMaterial.getIcon(json.optString("icon")));
            h.iconView.setVisibility(View.VISIBLE);
            final int dp = TvUtils.dpToPx(context, 1);
            // gmd_history is drawn with no padding. Every other icon gets a 2/4/2/3 dp inset,
            // which is 4/8/4/6 px on a screen where 1 dp is 2 px.
            if (json.optString("icon").equals("gmd_history")) {
                h.iconView.setPadding(0, 0, 0, 0);
            } else {
                h.iconView.setPadding(dp * 2, dp * 4, dp * 2, dp * 3);
            }
        }
        else {
            h.iconView.setVisibility(View.GONE);
        }

        JSONObject moreJson = json.optJSONObject("more");

        h.moreContainer.setVisibility(moreJson == null ? View.GONE : View.VISIBLE);

        if (moreJson != null) {
            // The label stays hidden even though its text is set below, so only the icon and its
            // container show.
            h.moreView.setVisibility(View.GONE);
            ImageView iv = h.moreIcon;
            int width = TvUtils.dpToPx(context, 20);
            TvUtils.setSquareSize(width, iv);

            h.moreView.setText(moreJson.optString("title", context.getString(R.string.divider_more)));

            // One handler is created per holder and then rebound with setData, so the click
            // follows whichever item this row shows now.
            if (h.moreHandler == null) {
                h.moreHandler = new ClickHandler(context, moreJson);
            } else {
                h.moreHandler.setData(moreJson);
            }
            h.moreContainer.setOnClickListener(h.moreHandler);
        }

        // Dim the title once the timestamp has passed
        if(timestamp != 0) {
            // Every branch sets alpha, because a recycled row could still carry the 0.5 dim from
            // an expired item.
            if (System.currentTimeMillis() >= timestamp) {
                h.titleView.setAlpha(0.5f);
            } else {
                h.titleView.setAlpha(1.0f);
            }
        } else {
            h.titleView.setAlpha(1.0f);
        }

        return convertView;
    }

    /**
     * Caches the child views found once per inflated row, plus its reusable click handler.
     */
    public static final class DividerHolder {
        public TextView titleView;
        public TextView moreView;
        public ViewGroup moreContainer;
        public ImageView moreIcon;
        public ClickHandler moreHandler;

        public ImageView iconView;
    }

}
