/*
 * Shows a list row with an optional centered drawable and an optional line of text inside fixed
 * padding. The constructor supplies every value and getView applies them to a new or recycled row.
 * The row gets no click action, and setListener ignores its argument.
 */
package caldador;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CenterImageItem implements CaldaDor {
    public final Context context;
    public final CharSequence text;
    public final Drawable icon;
    public final int width;
    public final int paddingVertical;
    public final int paddingHorizontal;

    @Override
    public final void clear(){}

    /**
     * i is the image width in dp, with 0 meaning the inflated layout width. i2 and i3 are the
     * vertical and horizontal padding, passed to setPadding as pixels.
     */
    public CenterImageItem(FragmentActivity fragmentActivityContext, String str, Drawable drawable, int i, int i2, int i3) {
        context = fragmentActivityContext;
        text = str;
        icon = drawable;
        width = i;
        paddingVertical = i2;
        paddingHorizontal = i3;
    }

    @Override
    public final int getViewType() {
        return 3;
    }

    @Override
    public final JSONObject getData() {
        // Only the type and the text are exported; the icon and the sizes are not.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("type", "centerImage");
            jsonobject.put("text", this.text);

            return jsonobject;
        } catch (final JSONException jsonexception) {
            jsonexception.printStackTrace();

            return jsonobject;
        }
    }

    public static final class ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public RelativeLayout root;
        public int layoutWidth;
    }

    @Override
    public final View getView(LayoutInflater inflated, View view, final int i) {

            ViewHolder viewholder;
            if (view == null) {
                view = inflated.inflate(R.layout.caldador_center_image, null);
                viewholder = new ViewHolder();
                viewholder.textView = (TextView)view.findViewById(R.id.caldador_center_text_tv);
                viewholder.imageView = (ImageView)view.findViewById(R.id.caldador_center_image_iv);
                // Records the layout's own image width once, at inflation, so a later item with
                // width 0 can restore it.
                viewholder.layoutWidth = viewholder.imageView.getLayoutParams().width;
                viewholder.root = (RelativeLayout)view.findViewById(R.id.caldador_center_image_root_rl);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder)view.getTag();
            }

        // With a null icon the recycled ImageView is cleared.
        if (icon != null) {
            viewholder.imageView.setImageDrawable(icon);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) viewholder.imageView.getLayoutParams();
            // Both branches write a width, so a recycled row never keeps a width set by another
            // item.
            if (width != 0) {
                layoutparams.width = TvUtils.dpToPx(context, width);
            } else {
                layoutparams.width = viewholder.layoutWidth;
            }
            viewholder.imageView.setLayoutParams(layoutparams);
        } else {
            viewholder.imageView.setImageDrawable(null);
        }

        if (!text.equals("")) {
            viewholder.textView.setVisibility(View.VISIBLE);
            viewholder.textView.setText(text);
        } else {
            viewholder.textView.setVisibility(View.GONE);
        }

        // A recycled row may carry a click listener from earlier use.
        viewholder.root.setOnClickListener(null);

        viewholder.root.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        return view;
    }

    @Override
    public final void setListener(final ItemListener itembindcallback) {

    }
}
