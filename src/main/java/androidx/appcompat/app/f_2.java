package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

import api.ApiClient;
import ui.listeners.VerificationDialog;

/**
 * Small shared helpers: main API URLs and custom-view dialogs.
 */
public final class f_2 {

    /**
     * Appends the main API base URL (its query already started) and then suffix, e.g.
     * "&funcs=rewardPoints", to sb and returns the whole text.
     */
    public static String c(Context context, StringBuilder sb, String suffix) {
        sb.append(ApiClient.buildBaseUrl(context));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A dialog named name (the name its show event is logged under) that shows view.
     */
    public static VerificationDialog b(Context context, String name, View view) {
        VerificationDialog dialog = new VerificationDialog(context, name);
        dialog.setDialogView(view);
        return dialog;
    }
}
