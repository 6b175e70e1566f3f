package live.free.tv.player;

import android.content.Context;

import org.json.JSONObject;

import app.player.ui.LoadJavascriptTask;
import app.player.ui.PlayerReloadTask;

/**
 * Plays a live stream page. A dropped stream is reloaded after a short wait, and at most one
 * reload is pending at a time.
 */
public class LivestreamPlayer extends PlayerView {
    public static final int initialHitType = 0;
    public String currentUrl = "";
    public boolean loaded;
    public boolean reloadPending;

    public LivestreamPlayer(Context context, PlayerContainer container) {
        super(context, container, initialHitType);
        setWebViewClient(new PlayerWebViewClient(context, container));
        setWebChromeClient(new PlayerChromeClient(container));
    }

    public final void playStream(String streamUrl) {
        currentUrl = streamUrl;
        loaded = false;
        loadUrl(streamUrl);
    }

    /**
     * Reloads currentUrl three seconds from now, unless a reload is already waiting.
     */
    public final void scheduleReload() {
        if (reloadPending) {
            return;
        }
        reloadPending = true;
        postDelayed(new PlayerReloadTask(this), 3000L);
    }

    /**
     * The stream page is a plain video element, so commands become calls on it.
     */
    @Override
    public void sendMessage(String command, JSONObject args) {
        String script;
        if (command.equals("pauseVideo") || command.equals("pause")) {
            script = "document.querySelector('video').pause()";
        } else if (command.equals("playVideo") || command.equals("play")) {
            script = "document.querySelector('video').play()";
        } else if (command.equals("mutePlayer")) {
            script = "document.querySelector('video').muted=true";
        } else if (command.equals("unMutePlayer")) {
            script = "document.querySelector('video').muted=false";
        } else {
            if (command.equals("checkConnection") && !loaded) {
                scheduleReload();
            }
            return;
        }
        post(new LoadJavascriptTask(this, script));
    }
}
