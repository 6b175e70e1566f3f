/*
 * Toggles the player's sound from one button. Each click swaps the loading image's icon, sends
 * mutePlayer or unMutePlayer to the player, and then flips isProgressReady.
 */
package app.player.ui;

import android.view.View;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;

public final class MuteToggleListener implements android.view.View.OnClickListener {

    public final PlayerContainer playerContainer;

    public MuteToggleListener(PlayerContainer playerContainer) {
        this.playerContainer = playerContainer;
    }

    @Override
    public void onClick(View view) {
        // isProgressReady serves as the unmuted state here: while it is true a click mutes and
        // shows the volume-off icon, and while it is false the click unmutes.
        if (playerContainer.isProgressReady) {
            TvUtils.setDrawableListener(playerContainer.mLoadingImageView, GoogleMaterial.Icon.gmd_volume_off);
            playerContainer.sendMessageToPlayer("mutePlayer", null);
        } else {
            TvUtils.setDrawableListener(playerContainer.mLoadingImageView, GoogleMaterial.Icon.gmd_volume_up);
            playerContainer.sendMessageToPlayer("unMutePlayer", null);
        }
        playerContainer.isProgressReady = !playerContainer.isProgressReady;
    }
}
