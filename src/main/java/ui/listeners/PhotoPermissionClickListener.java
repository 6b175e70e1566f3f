package ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The photo-permission prompt's button. Shown after the permission was refused for good, so it
 * closes the dialog and opens this app's page in the system settings, where it can be granted.
 */
public final class PhotoPermissionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final FragmentActivity activity;
    public final int kind;

    public PhotoPermissionClickListener(Dialog dialog, FragmentActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
