/*
 * On each tap, rebuilds the names and ticks from prefectureList and the field's current text, so
 * the dialog matches what is written now. Both dialog callbacks share the checked array: ticking
 * only updates it, and the field changes only when OK is pressed.
 */
package ui;

import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv_jp.R;

/**
 * Kind 5: a tap on the prefecture field opens a list of every prefecture by name. The names
 * ticked there are written into the field, joined by ", ", where the done button reads them.
 */
public final class ContextClickFiveArgType5 implements View.OnClickListener {
    public final VectorPagerFragment fragment;
    public final int kind;
    public final List<Pair<String, String>> prefectureList;
    public final List<String> prefectureCodes;

    public ContextClickFiveArgType5(VectorPagerFragment fragment, int kind, List<Pair<String, String>> prefectureList, List<String> prefectureCodes) {
        this.fragment = fragment;
        this.kind = kind;
        this.prefectureList = prefectureList;
        this.prefectureCodes = prefectureCodes;
    }

    @Override
    public final void onClick(View v) {
        final String[] names = new String[prefectureList.size()];
        final boolean[] checked = new boolean[names.length];
        // Names already in the field start ticked.
        String current = fragment.prefectureText.getText().toString();
        List<String> currentNames = new ArrayList<>();
        // Splitting on runs of commas and spaces turns "A, B" into A and B; an empty field gives
        // one empty string, which matches no name.
        for (String name : current.split("[, ]+")) {
            currentNames.add(name);
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = prefectureList.get(i).first;
            // Only each pair's first element is listed and matched, exactly and case-sensitively.
            checked[i] = currentNames.contains(names[i]);
        }
        new AlertDialog.Builder(fragment.activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        if (!checked[i]) continue;
                        // The separator goes before every name but the first, so ticking A and C
                        // gives "A, C", and ticking none clears the field.
                        if (text.length() > 0) text.append(", ");
                        text.append(names[i]);
                    }
                    fragment.prefectureText.setText(text.toString());
                })
                .show();
    }
}
