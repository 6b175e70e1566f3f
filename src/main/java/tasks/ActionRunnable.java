package tasks;

import org.json.JSONException;
import org.json.JSONObject;

import live.free.tv.player.PlayerContainer;
import live.free.tv.player.WebPlayer;
import live.free.tv.player.YouTubePlayer;

import app.ads.InterstitialManager;

import live.free.tv.InitActivity;
import live.free.tv.fragments.LibraryFragment;

// Runs one deferred action, chosen by kind, on target.
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // Launch: the enter-app interstitials start loading, so one can be ready when the
                // launch redirect checks for it. A filled pool is left as it is.
                InitActivity activity = (InitActivity) target;
                InterstitialManager.getInstance().loadEnterAppAds(activity.activity);
                return;
            case 10:
                // The library tab is shown: its rows are rebuilt and the list takes focus.
                LibraryFragment.refreshAndFocus((LibraryFragment) target);
                return;
            case 15:
                // The web page asked to play: its player starts.
                WebPlayer.playVideo((WebPlayer) target);
                return;
            case 16: {
                // The YouTube page is ready: the episode that was waiting for it starts.
                YouTubePlayer player = (YouTubePlayer) target;
                player.loaded = true;
                PlayerContainer container = player.container;
                if (container.currentPlayer == player && container.currentEpisode != null) {
                    JSONObject args = new JSONObject();
                    try {
                        args.put("id", container.currentEpisode.ref);
                        args.put("startSeconds", container.currentPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    player.sendMessage("playVideo", args);
                }
                return;
            }
            default:
                return;
        }
    }
}
