package live.free.tv.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of the WebView players held by PlayerContainer. Each one remembers the last URL it loaded,
 * so it can be reloaded after the connection comes back.
 */
public abstract class PlayerView extends WebView {
    /**
     * Cookies of the player hosts, kept across resetPlayer, which clears all other cookies.
     */
    public static final HashMap cookieStore = new HashMap();
    public static final String[] cookieUrls = {
            "https://static.player.example",
            "https://cdn.player.example",
            "https://storage.googleapis.com",
            "https://app.player.example",
            "https://s3.amazonaws.com"
    };

    public PlayerContainer container;
    public final int hitType;
    public String url = "";
    public PlayerViewListener playerListener;
    public PlayerViewCallback controller;

    /**
     * Told about what the page reports, such as the playlist it loaded.
     */
    public interface PlayerViewListener {
        void onPlaylistLoaded(JSONArray playlist);
    }

    /**
     * Controls the page asks for: opening the video outside the app, refreshing the player UI
     * and muting.
     */
    public interface PlayerViewCallback {
        void openBrowserAndClosePlayer();

        void update();

        void setMute(boolean mute);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PlayerView(Context context, PlayerContainer container, int hitType) {
        super(context);
        this.container = container;
        this.hitType = hitType;
        this.playerListener = new ContainerListener(container);
        this.controller = new PlayerViewState(container);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(0xFF000000);
    }

    @Override
    public void loadUrl(String url) {
        // Script calls are not pages, so they don't replace the URL to reload.
        if (!url.startsWith("javascript:")) {
            this.url = url;
        }
        super.loadUrl(url);
    }

    /**
     * Passes a command with its arguments to the player page.
     */
    public void sendMessage(String command, JSONObject args) {
        String json = args == null ? "{}" : args.toString();
        loadUrl("javascript:onReceiveAppMsg(" + JSONObject.quote(command) + "," + json + ")");
    }

    /**
     * Leaves the current page and stops any sound it makes.
     */
    public void resetPlayer() {
        stopLoading();
        super.loadUrl("about:blank");
        url = "";
    }

    /**
     * A crashed renderer can't be used again: the container puts a new player in its place and
     * replays the episode there.
     */
    public void recreate() {
        container.recreatePlayer(this);
    }
}
