/*
 * Keeps a single-choice selection in a list of background items and tints a text view to match.
 * Selecting an item stores its position and applies the theme's dialog button color. Clicking the
 * already-selected item resets the selection to -1 and tints the view gray.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.belrovia.BackgroundAdapter;

public final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final BackgroundAdapter adapter;
    public final TextView textView;
    public final Context context;

    public ColorItemClickListener(BackgroundAdapter backgroundAdapter, TextView textView, Context context) {
        this.adapter = backgroundAdapter;
        this.textView = textView;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicking the selected item again clears the selection.
        if (this.adapter.selectedPosition == position) {
            // -1 means nothing is selected; notifyDataSetChanged lets the adapter redraw its rows
            // from selectedPosition.
            this.adapter.selectedPosition = -1;
            this.adapter.notifyDataSetChanged();
            TvUtils.setBackgroundTint(this.context.getResources().getColor(R.color.gray70), this.textView);
            return;
        }
        this.adapter.selectedPosition = position;
        this.adapter.notifyDataSetChanged();
        // The theme attribute is first resolved to a color resource, which getColor then turns
        // into the tint color.
        TvUtils.setBackgroundTint(this.context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, this.context)), this.textView);
    }
}
