package app.draritra.vlive.ui.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.utils.UserUtil;

import java.util.Locale;

/**
 * Lists the countries by display name; the picked country code is kept as the live-room region
 * (preference "key-region", read back by DraritraManager at start). Without a stored region the
 * user's own country is checked.
 */
public class SelectRegionDialog extends AlertDialog {
    public final BaseActivity activity;
    public final String[] codes;

    public SelectRegionDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.codes = Locale.getISOCountries();
        String current = activity.config().getUserSettings().region;
        if (current == null) current = UserUtil.getUserCountry(activity);
        String[] names = new String[codes.length];
        int checked = -1;
        for (int i = 0; i < codes.length; i++) {
            names[i] = new Locale("", codes[i]).getDisplayCountry();
            if (codes[i].equalsIgnoreCase(current)) checked = i;
        }
        final int initial = checked;
        // same label as the settings row that opens this dialog
        setTitle("Region");
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        if (initial >= 0) {
            list.setItemChecked(initial, true);
            list.setSelection(initial);
        }
        list.setOnItemClickListener((parent, view, position, id) -> select(this, position));
        setView(list);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * Stores the region of the row and closes the dialog.
     */
    public static void select(SelectRegionDialog dialog, int position) {
        String region = dialog.codes[position];
        dialog.activity.config().getUserSettings().setRegion(region);
        dialog.activity.preferences().edit().putString("key-region", region).apply();
        dialog.dismiss();
    }
}
