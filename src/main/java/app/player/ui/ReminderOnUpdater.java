/*
 * Restyles the player's reminder control when run. The controls layout gets the
 * bg_capsule_outline_white background, and the icon is tinted white and set to the empty bell. The
 * label text becomes live_reminder_on, with white also applied to it. It changes views, so it must
 * run on the main thread.
 */
package app.player.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ReminderOnUpdater implements Runnable {

    public final PlayerContainer playerContainer;
    public final ImageView icon;
    public final TextView label;

    public ReminderOnUpdater(PlayerContainer playerContainer, ImageView icon, TextView label) {
        this.playerContainer = playerContainer;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void run() {
        PlayerContainer container = playerContainer;
        container.controlsLayout.setBackgroundResource(R.drawable.bg_capsule_outline_white);
        int white = container.context.getResources().getColor(R.color.white);
        TvUtils.tintImage(icon, white);
        TvUtils.setDrawableListener(icon, GoogleMaterial.Icon.gmd_notifications_none);
        label.setText(container.context.getString(R.string.live_reminder_on));
        androidx.concurrent.futures.a_2.i(container.context, R.color.white, label);
    }
}
