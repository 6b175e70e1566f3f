/*
 * Handles page loading for the player web views. For player type 5 it shows the web progress bar
 * and starts faqRunnable when a page starts, then posts hideRunnable one second after the page
 * finishes; other types keep the bar hidden. A crashed or killed renderer is reported to analytics
 * and the WebPlayer is rebuilt. Navigation passes in order through special URL handling, the
 * episode's URL parameters, and a host allow list that sends other hosts to an in-app browser
 * dialog.
 */
package live.free.tv.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import api.BaseWebViewClient;

import app.ads.tracking.Analytics;
import app.ads.tracking.RenderCrashEvent;
import app.ads.tracking.SettingsCache;

import java.util.Locale;

import org.json.JSONArray;

import ui.listeners.DialogFactory;

public final class PlayerWebViewClient extends BaseWebViewClient {
    public final PlayerContainer container;

    public PlayerWebViewClient(Context c, PlayerContainer container) {
        super(c);
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (container.currentPlayerType == 5) {
            // faqRunnable is removed first so it stops before hideRunnable runs on the same
            // handler.
            container.seekHandler.removeCallbacks(container.faqRunnable);
            container.seekHandler.postDelayed(container.hideRunnable, 1000);
        } else {
            container.mWebLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (container.currentPlayerType == 5) {
            container.mWebLoadingProgressBar.setAlpha(1f);
            container.mWebLoadingProgressBar.setVisibility(View.VISIBLE);
            // Progress restarts from 0 for each new page before faqRunnable is posted.
            container.loadProgress = 0;
            container.seekHandler.post(container.faqRunnable);
        } else {
            container.mWebLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
        // Below API 26, false is returned and the default handling of a gone renderer applies.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }

        Context context = container.context;
        RenderCrashEvent event = new RenderCrashEvent(context,
                container.playingChannel,
                detail.didCrash());
        Analytics.getHandler(context).post(event);
        // True is returned only when a WebPlayer was recreated; returning false lets the system
        // end the app process.
        if (view instanceof WebPlayer) {
            ((WebPlayer) view).recreate();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (BaseWebViewClient.handleSpecialUrl(this.context, url)) {
            return true;
        }

        if (view instanceof WebPlayer) {
            // A WebPlayer whose current episode has urlParameters loads the link with those
            // parameters and skips the allow list.
            if (container.currentEpisode != null
                    && container.currentEpisode.urlParameters != null) {
                ((WebPlayer) view).loadUrlWithParams(url, container.currentEpisode.urlParameters);
                return true;
            }
        }

        // Fullscreen players skip the allow list and load any URL.
        if (!(view instanceof WebFullscreenPlayer)) {
            Context c = container.context;
            JSONArray playerwhitelist =
                    SettingsCache.getJsonArray(c,
                            "playerwhitelist",
                            "[\"static.player.example\",\"cdn.player.example\",\"storage.googleapis.com\",\"app.player.example\",\"s3.amazonaws.com\"]");
            boolean allow = false;
            // 沒白名單，允許繼續
            // 有名單比對有無符合
            if (playerwhitelist.length() == 0) {
                allow = true;
            } else {
                String host = Uri.parse(url).getHost();
                for (int i = 0; i < playerwhitelist.length(); i++) {
                    String item = playerwhitelist.optString(i);
                    if (item.equals("")) {
                        continue;
                    }
                    if (hostMatches(host, item)) {
                        allow = true;
                        break;
                    }
                }
            }

            // Blocked URLs are not loaded in the player. Instead the toolbars come back and the
            // link opens in an in-app browser dialog.
            if (!allow) {
                container.showToolbars();
                DialogFactory.createWebViewDialog(container.context, null, url,
                        "inAppBrowser").show();
                return true;
            }
        }
        // Allowed URLs load in the same view, and true is returned so the WebView never navigates
        // on its own.
        view.loadUrl(url);
        return true;
    }

    /**
     * Matches the host to an entry, or to any subdomain of it, ignoring case. Example: the entry
     * example.com matches example.com and video.example.com but not myexample.com, since the
     * suffix must start with a dot. A null host never matches.
     */
    private static boolean hostMatches(String host, String item) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = item.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }
}
