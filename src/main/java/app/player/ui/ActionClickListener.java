package app.player.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.InfoView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

// Runs one deferred action, chosen by kind, on the InfoView.
public final class ActionClickListener implements Runnable {
    public final InfoView infoView;
    public final int kind;

    public ActionClickListener(InfoView infoView, int kind) {
        this.infoView = infoView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The channel is in the favorites: every header action button says so.
                for (Object button : infoView.actionButtons) {
                    View actionButton = (View) button;
                    ImageView icon = actionButton.findViewById(R.id.action_button_iv);
                    TextView label = actionButton.findViewById(R.id.action_button_tv);
                    TvUtils.setDrawableListener(icon, GoogleMaterial.Icon.gmd_done);
                    label.setText(infoView.context.getString(R.string.favorited));
                }
                return;
            case 1:
                // The More row unfolded the episode list: the list redraws with every episode.
                infoView.episodeAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
