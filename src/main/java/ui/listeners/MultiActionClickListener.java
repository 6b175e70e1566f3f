package ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import live.free.tv.utils.TvUtils;

/**
 * Dialog buttons that share one listener. Kind 0 saves the code typed in the edit-zip-code
 * dialog; kind 1 is the rating prompt's negative answer. first, second and third are cast per
 * kind.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Context context;
    public final Object first;
    public final Object second;
    public final Object third;
    public final String source;

    /**
     * Kind 0: the EditText, the runnable run after saving (may be null) and the dialog. Kind 1:
     * the RatingDialog, its star views and its buttons layout.
     */
    public MultiActionClickListener(int kind, Context context, Object first, Object second, Object third, String source) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        switch (kind) {
            case 0: {
                EditText editText = (EditText) first;
                Runnable onSaved = (Runnable) second;
                VerificationDialog dialog = (VerificationDialog) third;
                String zipCode = editText.getText().toString();
                // Only a complete five-digit code, the length the button tint marks as complete,
                // is saved. A shorter code leaves the dialog open.
                if (zipCode.length() != 5) {
                    return;
                }
                UserSettings.setUserZipCode(context, zipCode);
                Analytics.postPromptEvent(context, "save", zipCode, source);
                TvUtils.hideKeyboard(context, editText);
                dialog.dismiss();
                if (onSaved != null) {
                    onSaved.run();
                }
                break;
            }
            default: {
                RatingDialog dialog = (RatingDialog) first;
                // cancel() lets the dialog's cancel listener record the stars or the answered
                // button from the same views, as the other close buttons do.
                dialog.cancel();
                Analytics.postStringEvent(context, source, "close");
                break;
            }
        }
    }
}
