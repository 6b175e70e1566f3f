/*
 * Adapts the feedback topic labels for a spinner and treats the first entry as a prompt, which is
 * disabled in the drop-down and drawn bold there.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import live.free.tv_jp.R;

public final class TopicSpinnerAdapter extends ArrayAdapter<String> {

    public static final int defaultIndex = 0;

    public TopicSpinnerAdapter(final Context context, final ArrayList<String> problemText) {
        super(context, R.layout.spinner_item, problemText);
    }

    @Override
    public boolean isEnabled(final int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(final int position, @Nullable final View view, @NonNull final ViewGroup parent) {
        // Both branches set a typeface because drop-down rows are recycled, so a row reused from
        // position 0 would otherwise stay bold. The posted requestLayout lets the row remeasure
        // with the new font after the current pass.
        final TextView param = (TextView) super.getDropDownView(position, view, parent);
        final Typeface font;
        if (position == 0) {
            font = Typeface.DEFAULT_BOLD;
        } else {
            font = Typeface.DEFAULT;
        }
        param.setTypeface(font);
        param.post(param::requestLayout);
        return param;
    }
}
