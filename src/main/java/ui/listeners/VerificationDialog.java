package ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ads.tracking.Analytics;

/**
 * Base of the app's custom-view dialogs. The view is placed in the alert frame with no title or
 * buttons. Each show logs a "dialogShow" event with the dialog's name.
 */
public class VerificationDialog extends AlertDialog {

    public final Context context;
    public final String name;
    /**
     * Where the dialog was opened from, for example "banner" or "inAppBlock". Null when not given.
     */
    public final String source;

    public VerificationDialog(@NonNull Context context, String name) {
        this(context, name, null);
    }

    public VerificationDialog(@NonNull Context context, String name, String source) {
        super(context);
        this.context = context;
        this.name = name;
        this.source = source;
    }

    /**
     * The view fills the dialog. Call it before the first show.
     */
    public void setDialogView(View view) {
        setView(view);
    }

    // Same as setDialogView
    public void initContentView(View view) {
        setDialogView(view);
    }

    // Same as setDialogView
    public void initView(View view) {
        setDialogView(view);
    }

    // Same as setDialogView
    public void setupContentView(View view) {
        setDialogView(view);
    }

    // Same as setDialogView
    public void setupView(View view) {
        setDialogView(view);
    }

    // Same as setDialogView
    public void setupContent(View view) {
        setDialogView(view);
    }

    // Same as setDialogView
    public void setContentLayout(View view) {
        setDialogView(view);
    }

    /**
     * Nothing is shown or logged once the owning Activity is finishing or destroyed, because
     * adding a window to it fails.
     */
    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        Analytics.postForceUpdateEvent(context, name);
        super.show();
    }
}
