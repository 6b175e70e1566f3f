/*
 * Shows a list of label/kind pairs as multiple-choice rows: each row's text is the pair's first
 * value, and only rows whose kind is "item" show a mark. For those rows, the mark's icon, tint and
 * tag all come from selected at the same position. Other kinds show text only. Because selected is
 * indexed by list position, it needs at least as many entries as there are items.
 */
package app.belrovia;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Multiple-choice rows for the list dialogs. Items are Pairs of label and kind; only "item" rows
 * get a check mark, drawn from selected[position]. The mark's tag ("checked"/"unchecked") is what
 * the click listener toggles, keeping selected[] in step.
 */
public final class MultiChoiceAdapter extends ArrayAdapter<Pair<String, String>> {
    /**
     * This is the caller's array, not a copy, so a change made through either reference shows on
     * the next redraw of that row.
     */
    public final boolean[] selected;

    public MultiChoiceAdapter(Context context, List<Pair<String, String>> items, boolean[] selected) {
        super(context, R.layout.listitem_multiple_choice, items);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled row is reused as is, so every path below sets the text, the mark's
            // visibility and, for item rows, its icon and tag, so nothing carries over from the
            // row it last showed.
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_multiple_choice, parent, false);
        }
        Pair<String, String> item = getItem(position);
        ((TextView) view.findViewById(R.id.listitem_choice_tv)).setText(item.first);
        ImageView checkView = view.findViewById(R.id.listitem_multiple_choice_check_iv);
        // Any kind other than "item", including null, hides the mark and returns early, and
        // selected[position] is never read for such rows.
        if (!"item".equals(item.second)) {
            checkView.setVisibility(View.GONE);
            return view;
        }
        // Visibility is set again because a recycled view may come from a hidden, non-item row.
        checkView.setVisibility(View.VISIBLE);
        Context context = getContext();
        // With selected = {false, true}, row 1 gets the theme-tinted check circle and tag
        // "checked", and row 0 gets the grey empty ring and tag "unchecked".
        if (selected[position]) {
            TvUtils.tintImage(checkView, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, context)));
            TvUtils.setDrawableListener(checkView, GoogleMaterial.Icon.gmd_check_circle);
            checkView.setTag("checked");
        } else {
            TvUtils.tintImage(checkView, context.getResources().getColor(R.color.black_alpha60));
            TvUtils.setDrawableListener(checkView, GoogleMaterial.Icon.gmd_radio_button_unchecked);
            checkView.setTag("unchecked");
        }
        return view;
    }
}
