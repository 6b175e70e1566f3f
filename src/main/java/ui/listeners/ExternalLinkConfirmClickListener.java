package ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.ads.tracking.GuidePrefs;

/**
 * Confirm button of the external-link FAQ dialog. A ticked box means "don't show again" for that
 * host, so the stored flag is the inverse, as in ShowInstructionCheckListener. The dialog is
 * cancelled, so its cancel listener still runs the caller's callback.
 */
public final class ExternalLinkConfirmClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final Context context;
    public final String textHost;
    public final VerificationDialog dialog;

    public ExternalLinkConfirmClickListener(CheckBox checkBox, Context context, String textHost, VerificationDialog dialog) {
        this.checkBox = checkBox;
        this.context = context;
        this.textHost = textHost;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A hidden box is never ticked, so nothing is stored when the dialog shows no checkbox.
        if (checkBox.isChecked()) {
            GuidePrefs.putBoolean(context, "shouldShowExternalLinkFaq_" + textHost, false);
        }
        dialog.cancel();
    }
}
