package live.free.tv.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.utils.TvUtils;
import ui.listeners.VerificationDialog;

public final class PlayerViewState implements PlayerView.PlayerViewCallback {
    public final PlayerContainer container;
    public VerificationDialog controller;
    /**
     * level starts at 15. A value of -1 in the position fields means not set yet.
     */
    public int level = 15;
    public int startPos = -1;
    public int endPos = -1;
    public int currentLevel;
    public int currentPos = -1;
    public int pendingPos = -1;

    public PlayerViewState(PlayerContainer container) {
        this.container = container;
    }

    /**
     * Opens the playing episode in a browser or the app that handles it, then closes the player.
     */
    @Override
    public void openBrowserAndClosePlayer() {
        if (container.currentEpisode == null) {
            return;
        }
        String link = container.currentEpisode.ref;
        if ("youtube".equals(container.currentEpisode.source)) {
            link = "https://www.youtube.com/watch?v=" + container.currentEpisode.ref;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            container.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.closePlayer();
    }

    /**
     * The page is ready: the loading circle goes away and the controls show.
     */
    @Override
    public void update() {
        container.mWebLoadingCircleProgressBar.setVisibility(View.GONE);
        container.showControls();
    }

    /**
     * The page changed its own mute state; only the button follows it.
     */
    @Override
    public void setMute(boolean mute) {
        container.isProgressReady = !mute;
        TvUtils.setDrawableListener(container.mLoadingImageView,
                mute ? GoogleMaterial.Icon.gmd_volume_off : GoogleMaterial.Icon.gmd_volume_up);
    }
}
