/*
 * Links the player web view's page events to PlayerContainer views. Console messages drive the web
 * loading spinner through the current episode's customLoading.basedOnLog rules. Fullscreen
 * requests put the page's custom view in place as mTopOverlayView, beneath the control overlay. A
 * finished page load may scroll to a per-host offset taken from the external info settings.
 */
package live.free.tv.player;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ads.tracking.SettingsCache2;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class PlayerChromeClient extends WebChromeClient {
    public final PlayerContainer container;

    public PlayerChromeClient(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Without a current episode carrying customLoading.basedOnLog, console messages are only
        // passed on to the base class.
        if (container.currentEpisode != null && container.currentEpisode.customLoading != null) {
            JSONObject basedOnLog = container.currentEpisode.customLoading.optJSONObject("basedOnLog");
            if (basedOnLog != null) {
                String message = consoleMessage.message();
                String show = basedOnLog.optString("show");
                String hide = basedOnLog.optString("hide");
                int timeOut = basedOnLog.optInt("timeOut");

                // optString gives an empty string when show is absent, which turns this rule off.
                // A message containing the show text makes the spinner visible for timeOut
                // seconds. Example: timeOut 5 posts the hide after 5000 ms, while a missing
                // timeOut gives 0 and hides it almost at once.
                if (!show.equals("")) {
                    if (message.contains(show)) {
                        container.mWebLoadingCircleProgressBar.bringToFront();
                        container.mWebLoadingCircleProgressBar.setVisibility(View.VISIBLE);
                        container.mWebLoadingCircleProgressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                container.mWebLoadingCircleProgressBar.setVisibility(View.GONE);
                            }
                        }, timeOut * 1000);
                    }
                }

                // This is checked after show, so a message containing both texts leaves the
                // spinner hidden.
                if (!hide.equals("")) {
                    if (message.contains(hide)) {
                        container.mWebLoadingCircleProgressBar.setVisibility(View.GONE);
                    }
                }

            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Leaving fullscreen removes both the page's view and the control overlay from the player
        // layout.
        container.mPlayerWebViewRelativeLayout.removeView(container.mTopOverlayView);
        container.mPlayerWebViewRelativeLayout.removeView(container.controlOverlayView);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
    }

    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only a full load triggers the scroll, which runs 400 ms later through a new Handler.
        if (newProgress == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = view.getUrl();
                    JSONObject autoScrollHostJO =
                            SettingsCache2.getExternalInfoSettings(container.context)
                                    .optJSONObject("autoScrollHost");
                    if (autoScrollHostJO == null) {
                        return;
                    }
                    String host = "";
                    try {
                        host = Uri.parse(url).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Hosts missing from autoScrollHost yield 0 and cause no scroll; the value is
                    // in dp. Example: {"m.example.com": 120} scrolls that host's page to 120 dp,
                    // converted to pixels.
                    int autoScrollY = autoScrollHostJO.optInt(host, 0);
                    if (autoScrollY != 0) {
                        view.scrollTo(0, TvUtils.dpToPx(container.context, autoScrollY));
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Both views are removed before being added again, because adding a view that still has a
        // parent throws. The control overlay is added after the page's view so it is drawn above
        // it.
        container.mPlayerWebViewRelativeLayout.removeView(container.mTopOverlayView);
        container.mPlayerWebViewRelativeLayout.removeView(container.controlOverlayView);
        container.mTopOverlayView = view;
        container.mTopOverlayView.setBackgroundResource(R.color.black);
        container.mPlayerWebViewRelativeLayout.addView(container.mTopOverlayView);
        container.mPlayerWebViewRelativeLayout.addView(container.controlOverlayView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.mTopOverlayView.setLayoutParams(params);
    }
}
