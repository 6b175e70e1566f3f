package ui.listeners;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.ui.dialogs.ActionRunnable;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Nickname editor: a first and a last part, saved as first + "#FREETV#" + second, the format
 * UserSettings.setUserNickname and getUserNickname read. At least one part must be filled.
 */
public class FeedbackDialog2 extends VerificationDialog {

    /**
     * Most characters each part of the nickname takes.
     */
    public static int limit = 20;

    public final EditText firstEditText;
    public final EditText secondEditText;
    /**
     * Runs after the nickname is saved, e.g. the action that asked for a nickname first. May be
     * null.
     */
    public final Runnable onSaved;
    /**
     * Runs when the dialog is cancelled without saving. May be null.
     */
    public final Runnable onCancelled;

    public FeedbackDialog2(@NonNull Context context) {
        this(context, null, null);
    }

    public FeedbackDialog2(@NonNull Context context, Runnable onSaved, Runnable onCancelled) {
        super(context, "editNickname");
        this.onSaved = onSaved;
        this.onCancelled = onCancelled;

        int padding = TvUtils.dpToPx(context, 24);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView titleTextView = new TextView(context);
        titleTextView.setText(context.getString(R.string.fennetia_fragment_settings_edit_nickname_title));
        titleTextView.setTextSize(18);
        content.addView(titleTextView);

        firstEditText = createNameEditText(context, R.string.dialog_first_name_hint);
        secondEditText = createNameEditText(context, R.string.dialog_last_name_hint);
        content.addView(firstEditText);
        content.addView(secondEditText);

        // The stored parts are shown only once the nickname was edited; the generated default
        // name is left out, so the hints show instead.
        if (UserSettings.hasEditedNickname(context)) {
            String stored = SettingsCache.getString(context, "userNickname", "");
            int marker = stored.indexOf("#FREETV#");
            if (marker >= 0) {
                firstEditText.setText(stored.substring(0, marker));
                secondEditText.setText(stored.substring(marker + 8));
            } else {
                firstEditText.setText(stored);
            }
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        TextView cancelTextView = createButton(context, R.string.dialog_button_cancel);
        TextView okTextView = createButton(context, R.string.dialog_button_ok);
        buttons.addView(cancelTextView);
        buttons.addView(okTextView);
        content.addView(buttons);

        cancelTextView.setOnClickListener(v -> cancel());
        okTextView.setOnClickListener(v -> save());
        setOnCancelListener(dialog -> {
            if (this.onCancelled != null) {
                this.onCancelled.run();
            }
        });
        setupContentView(content);

        // Posted so it runs once the field is attached: selects the text and opens the keyboard.
        firstEditText.post(new ActionRunnable(9, this, firstEditText));
    }

    private static EditText createNameEditText(Context context, int hintRes) {
        EditText editText = new EditText(context);
        editText.setHint(context.getString(hintRes));
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        editText.setSingleLine(true);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
        return editText;
    }

    private static TextView createButton(Context context, int textRes) {
        TextView button = new TextView(context);
        int padding = TvUtils.dpToPx(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setText(context.getString(textRes));
        return button;
    }

    /**
     * Both parts empty shows an error and keeps the dialog open. Otherwise the nickname is saved
     * (e.g. "Ann" and "" give "Ann#FREETV#"), the dialog closes and onSaved runs.
     */
    public void save() {
        String first = firstEditText.getText().toString().trim();
        String second = secondEditText.getText().toString().trim();
        if (!TvUtils.hasText(first) && !TvUtils.hasText(second)) {
            TvUtils.showToast(0, context.getString(R.string.dialog_edit_nickname_empty_error_message));
            return;
        }
        UserSettings.setUserNickname(context, (first + "#FREETV#" + second).trim());
        TvUtils.hideKeyboard(context, firstEditText);
        dismiss();
        if (onSaved != null) {
            onSaved.run();
        }
    }
}
