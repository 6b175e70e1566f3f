/*
 * Builds the avatar editor in code and chooses between a locally picked image and the profile's
 * remote avatar. The constructor stacks the close mark, the text and image icon views, pick and
 * save in one column, then calls refresh, which sets the icon and whether save shows. The static
 * handlers take the dialog as their first argument and reach the profile through the host
 * activity's config. The pick, save and close handlers end by dismissing the dialog; the zoom
 * handler leaves it open.
 */
package app.draritra.vlive.ui.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.draritra.vlive.Config;
import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener3;
import app.draritra.vlive.protocol.model.request.UploadAvatarRequest;
import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.MiscClickListener;
import app.draritra.vlive.utils.AvatarUtils;
import app.draritra.vlive.utils.ViewUtils;

import java.io.File;

/**
 * The user's avatar with its actions: tapping the image zooms it, "pick" opens the image picker
 * (the result comes back to the host's onActivityResult with AvatarUtils.REQUEST_SELECT_AVATAR),
 * "save" uploads a picked image not uploaded yet (request 4) and the close mark dismisses.
 */
public class EditAvatarDialog extends Dialog {
    public final BaseActivity activity;
    public final TextView iconTextView, saveButton;
    public final ImageView iconImageView;

    public EditAvatarDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setOnClickListener(new OnboardingClickListener3(this, 2));
        root.addView(close);
        iconTextView = new TextView(activity);
        iconImageView = new ImageView(activity);
        iconImageView.setLayoutParams(new LinearLayout.LayoutParams(pad * 6, pad * 6));
        iconTextView.setOnClickListener(new ContentClickListener(this, 2));
        iconImageView.setOnClickListener(new ContentClickListener(this, 2));
        root.addView(iconTextView);
        root.addView(iconImageView);
        TextView pick = new TextView(activity);
        pick.setText("\ud83d\uddbc");
        pick.setPadding(0, pad, 0, pad);
        pick.setOnClickListener(new OnboardingClickListener(this, 1));
        root.addView(pick);
        saveButton = new TextView(activity);
        saveButton.setText(android.R.string.ok);
        saveButton.setPadding(0, pad, 0, pad);
        saveButton.setOnClickListener(new MiscClickListener(this, 1));
        root.addView(saveButton);
        setContentView(root);
        // Runs last because it writes to iconTextView, iconImageView and saveButton, which must
        // already exist.
        refresh();
    }

    /**
     * A picked local image comes before the remote avatar; save is offered only for it.
     */
    public void refresh() {
        Config.UserProfile profile = activity.config().getUserProfile();
        String local = profile.getLocalAvatar();
        // A local path counts only if it is non-empty and the file still exists; a stale path
        // falls back to the remote avatar.
        boolean hasLocal = local != null && !local.isEmpty() && new File(local).exists();
        // A null user name is passed as an empty string.
        String name = profile.getUserName() != null ? profile.getUserName() : "";
        ViewUtils.setUserIcon(iconTextView, iconImageView, name, hasLocal ? local : profile.getAvatar());
        saveButton.setVisibility(hasLocal ? View.VISIBLE : View.GONE);
    }

    /**
     * Repeats refresh's test so the zoomed image is the one the dialog shows; change both
     * together.
     */
    public String shownAvatar() {
        Config.UserProfile profile = activity.config().getUserProfile();
        String local = profile.getLocalAvatar();
        return local != null && !local.isEmpty() && new File(local).exists() ? local : profile.getAvatar();
    }

    // image tapped: shows it zoomable
    public static void onAvatarDialogClick(EditAvatarDialog dialog, View v) {
        new ZoomableAvatarDialog(dialog.activity, dialog.shownAvatar()).show();
    }

    // pick: opens the image picker and closes the dialog
    public static void onAvatarSourceClick(EditAvatarDialog dialog, View v) {
        AvatarUtils.selectAvatar(dialog.activity);
        dialog.dismiss();
    }

    // save: uploads the picked image; the reply arrives in the host's onUploadAvatarResponse
    public static void onSaveClick(EditAvatarDialog dialog, View v) {
        Config.UserProfile profile = dialog.activity.config().getUserProfile();
        String local = profile.getLocalAvatar();
        // Checks the file again, since it may have gone after refresh; then nothing is sent.
        if (local != null && !local.isEmpty() && new File(local).exists()) {
            // UploadAvatarRequest reads and base64-encodes the whole file in its constructor, so
            // this happens on the thread that handles the click.
            dialog.activity.sendRequest(4, new UploadAvatarRequest(profile.getToken(), local));
        }
        // Closes whether or not a request was sent.
        dialog.dismiss();
    }

    public static void onCloseClick(EditAvatarDialog dialog, View v) {
        dialog.dismiss();
    }
}
