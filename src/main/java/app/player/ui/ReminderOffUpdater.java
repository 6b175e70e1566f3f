/*
 * Restyles the player's reminder control when run. The controls layout gets the
 * bg_capsule_outline_yellow background, and the icon is tinted freetv_yellow and set to the filled
 * bell. The label text becomes live_reminder_off, with freetv_yellow also applied to it. It
 * changes views, so it must run on the main thread.
 */
package app.player.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ReminderOffUpdater implements Runnable {

    public final PlayerContainer playerContainer;
    public final ImageView icon;
    public final TextView label;

    public ReminderOffUpdater(PlayerContainer playerContainer, ImageView icon, TextView label) {
        this.playerContainer = playerContainer;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void run() {
        PlayerContainer container = playerContainer;
        container.controlsLayout.setBackgroundResource(R.drawable.bg_capsule_outline_yellow);
        int yellow = container.context.getResources().getColor(R.color.freetv_yellow);
        TvUtils.tintImage(icon, yellow);
        TvUtils.setDrawableListener(icon, GoogleMaterial.Icon.gmd_notifications);
        label.setText(container.context.getString(R.string.live_reminder_off));
        androidx.concurrent.futures.a_2.i(container.context, R.color.freetv_yellow, label);
    }
}
