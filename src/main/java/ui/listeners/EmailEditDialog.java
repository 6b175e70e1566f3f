package ui.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The email-entry dialog built by DialogFactory.showEditEmailDialog; name is the action the address
 * is asked for, logged with each show.
 */
public class EmailEditDialog extends VerificationDialog {

    public EmailEditDialog(@NonNull Context context, String name) {
        super(context, name);
    }
}
