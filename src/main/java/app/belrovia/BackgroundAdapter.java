package app.belrovia;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Single-choice list of a dialog. Each entry is a Pair of a label (or an image URL) and its kind:
 * "item" shows the label, "image" shows the picture. The row at selectedPosition carries a check
 * mark; -1 means nothing is selected. Click listeners change selectedPosition and refresh.
 */
public final class BackgroundAdapter extends BaseAdapter {
    public final Context context;
    public final List<Pair<String, String>> items;
    public int selectedPosition;

    public BackgroundAdapter(Context context, List<Pair<String, String>> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_choice_check, parent, false);
        }
        Pair<String, String> item = items.get(position);
        TextView label = view.findViewById(R.id.listitem_choice_tv);
        ImageView check = view.findViewById(R.id.listitem_choice_check_iv);
        if ("image".equals(item.second)) {
            // The picture takes the label's place; the check mark stays at the end.
            label.setText("");
            label.setCompoundDrawables(null, null, null, null);
            ImageView picture = view.findViewWithTag("picture");
            if (picture == null) {
                picture = new ImageView(context);
                picture.setTag("picture");
                picture.setAdjustViewBounds(true);
                picture.setMaxHeight(TvUtils.dpToPx(context, 64));
                ((ViewGroup) label.getParent()).addView(picture);
            }
            picture.setVisibility(View.VISIBLE);
            TvUtils.loadImage(context, item.first, picture, -1, null, "centerCrop");
        } else {
            label.setText(item.first);
            View picture = view.findViewWithTag("picture");
            if (picture != null) picture.setVisibility(View.GONE);
        }
        if (position == selectedPosition) {
            check.setVisibility(View.VISIBLE);
            TvUtils.setIcon(check, "gmd_check");
            TvUtils.setIconColor(check, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, context)));
        } else {
            check.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
