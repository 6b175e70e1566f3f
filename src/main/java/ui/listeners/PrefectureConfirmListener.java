/*
 * Confirm-button listener for a multi-choice prefecture dialog. It reads the checked flags, joins
 * the names of the checked entries with commas into the target TextView, or shows a default prompt
 * string when none are checked, then closes the dialog. checked, codes and names are parallel, so
 * index i in checked selects codes.get(i) and the first element of the Pair at names.get(i).
 */
package ui.listeners;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import live.free.tv_jp.R;

public final class PrefectureConfirmListener implements View.OnClickListener {

    public final boolean[] checked;
    public final List codes;
    public final List names;
    public final TextView textView;
    public final Context context;
    public final VerificationDialog dialog;

    public PrefectureConfirmListener(boolean[] checked, List codes, List names, TextView textView, Context context, VerificationDialog dialog) {
        this.checked = checked;
        this.codes = codes;
        this.names = names;
        this.textView = textView;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        List selectedCodes = new ArrayList();
        int set = 0;
        StringBuilder text = new StringBuilder();
        String nextText = "";

        // Flags false, true, true with names A, B, C give "B, C"; nextText stays empty until the
        // first match, so no leading comma appears.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i] == true) {
                set++;
                selectedCodes.add(codes.get(i));
                text.append(nextText).append(((Pair) names.get(i)).first);
                nextText = ", ";
            }
        }

        String label;

        // set counts the checked entries, so zero matches, including an empty checked array, falls
        // back to the prompt string.
        if (set > 0) {
            label = text.toString();
            textView.setText(label);
        } else {
            label = context.getString(R.string.onboarding_user_prefecture_button_content);
            textView.setText(label);
        }

        dialog.cancel();
    }

}
