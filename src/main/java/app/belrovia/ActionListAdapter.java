package app.belrovia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

import api.ActionItem;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Rows of the card action dialog: each ActionItem's label, and its icon (a Google Material icon
 * named by subtitle) tinted with the colour held in iconRes.
 */
public final class ActionListAdapter extends ArrayAdapter<ActionItem> {
    public ActionListAdapter(Context context, List<ActionItem> items) {
        super(context, R.layout.listitem_multiple_choice, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_multiple_choice, parent, false);
        }
        ActionItem item = getItem(position);
        ((TextView) view.findViewById(R.id.listitem_choice_tv)).setText(item.label);
        ImageView iconView = view.findViewById(R.id.listitem_multiple_choice_check_iv);
        try {
            TvUtils.setDrawableListener(iconView, GoogleMaterial.Icon.valueOf(item.subtitle));
            TvUtils.tintImage(iconView, item.iconRes);
            iconView.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
            // An unknown icon name shows the row without an icon.
            iconView.setVisibility(View.GONE);
        }
        return view;
    }
}
