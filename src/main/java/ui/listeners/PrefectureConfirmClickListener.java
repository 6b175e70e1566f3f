package ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import api.CallbackFragment;
import app.ads.tracking.UserSettings;
import live.free.tv.fragments.VectorPagerFragment;

/**
 * Confirms the prefecture multi-choice. selected, codes and items are parallel. On the onboarding
 * pager the chosen names are only written into its prefecture text (joined with ", "), which its
 * done button saves; anywhere else the chosen codes are saved at once. The dialog then closes.
 */
public final class PrefectureConfirmClickListener implements View.OnClickListener {
    public final boolean[] selected;
    public final List<String> codes;
    public final List<Pair<String, String>> items;
    public final CallbackFragment fragment;
    public final Context context;
    public final VerificationDialog dialog;

    public PrefectureConfirmClickListener(boolean[] selected, List<String> codes, List<Pair<String, String>> items, CallbackFragment fragment, Context context, VerificationDialog dialog) {
        this.selected = selected;
        this.codes = codes;
        this.items = items;
        this.fragment = fragment;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> chosenCodes = new ArrayList<>();
        ArrayList<String> chosenNames = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                chosenCodes.add(codes.get(i));
                chosenNames.add(items.get(i).first);
            }
        }
        if (fragment instanceof VectorPagerFragment) {
            ((VectorPagerFragment) fragment).prefectureText.setText(TextUtils.join(", ", chosenNames));
        } else {
            UserSettings.setUserPrefectureCodes(context, chosenCodes);
        }
        dialog.dismiss();
    }
}
