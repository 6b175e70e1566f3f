package actions;

import org.json.JSONObject;

import live.free.tv.player.WebPlayer;
import live.free.tv.player.YouTubePlayer;
import live.free.tv_jp.R;

// Runs one deferred action, chosen by kind, on target with payload.
public final class PayloadRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PayloadRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                // The web page asked for a mute state: {"mute": true|false}.
                WebPlayer.setMute((WebPlayer) target, (JSONObject) payload);
                return;
            case 14: {
                // The YouTube page could not play the video; payload is its error code.
                YouTubePlayer player = (YouTubePlayer) target;
                player.container.showError(player.context.getString(R.string.error_cant_play_channel));
                return;
            }
            default:
                return;
        }
    }
}
