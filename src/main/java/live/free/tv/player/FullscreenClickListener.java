/*
 * Handles taps on the player's fullscreen button. The tap is logged with the current player state,
 * and the code then branches on that state. In state 0 it moves the player layout into the
 * expanded container, unmutes the player, clears the titles and switches to state 3 in landscape.
 * It then fetches the autoplay channel, and ParamChannelFetchCallback continues with the captured
 * autoplay video and tracking data. In any other state it only toggles orientation: portrait when
 * orientation is 2, landscape otherwise.
 */
package live.free.tv.player;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import api.ApiClient;
import api.ContentItem;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.player.ui.ChannelEpisodeParams;

import app.ads.tracking.Analytics;

public final class FullscreenClickListener implements View.OnClickListener {
  public final PlayerContainer container;

  public FullscreenClickListener(final PlayerContainer container) {
    this.container = container;
  }

  @Override
  public final void onClick(final View view) {
    HashMap map = android.support.v4.media.a_2.m("button", "fullscreen");
    map.put("autoplayState", container.playerState);
    Analytics.postMappedEvent(container.context, "playerButtonPressed", map);
    final int playerState = container.playerState;
    Handler uiHandler = PlayerContainer.uiHandler;
    if (playerState == 0) {
      container.mToolbarRelativeLayout.setVisibility(View.VISIBLE);
      container.autoplayContainer.setTag(R.id.player_autoplaying_open, false);
      // Channel, video and tracking are read into locals before the layout and state change, and
      // these values are the ones handed to the fetch callback.
      final String autoplayChannel = container.autoplayChannel;
      final String autoplayVideo = container.autoplayVideo;
      final ContentItem.TrackingInfo tracking = container.playingChannel.tracking;
      final ChannelEpisodeParams params = new ChannelEpisodeParams(autoplayChannel, autoplayVideo);
      // A view can have only one parent, so it is detached first; addView would throw
      // IllegalStateException if it were still attached elsewhere.
      if (container.mPlayerRelativeLayout.getParent() != null) {
        ((ViewGroup) container.mPlayerRelativeLayout.getParent()).removeView(container.mPlayerRelativeLayout);
      }
      container.mPlayerContainerExpand.addView(container.mPlayerRelativeLayout);
      if (((MainPage) container.context).overlayView != null) ((MainPage) container.context).overlayView.setVisibility(View.VISIBLE);
      container.sendMessageToPlayer("unMutePlayer", null);
      TvUtils.setDrawableListener(container.mLoadingImageView, GoogleMaterial.Icon.gmd_volume_up);
      container.setTitles("", "");
      container.playerState = 3;
      container.setLandscape();
      final Context context = container.context;
      ApiClient.getChannel(context, autoplayChannel, new ParamChannelFetchCallback(container, context, params, tracking, autoplayVideo));
    } else if (container.orientation == 2) {
      container.setPortrait();
    } else {
      container.setLandscape();
    }
  }
}
