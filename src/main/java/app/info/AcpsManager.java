package app.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import app.acps.bridge.BridgeRunnable;
import app.acps.bridge.InitProcessorCoroutine;
import app.ads.tracking.UserSettings;
import app.prefs.ConfigHelper;
import app.ui.tasks.DispatchRunnable;
import com.applovin.exoplayer2.callback.n;
import com.applovin.exoplayer2.h.g0_2;
import com.applovin.exoplayer2.m.r_2;
import com.synelix.commonlib.iaa.html.FocusableWebView;
import com.synelix.commonlib.init.ACPSWebView;
import requests.UuidGetRequester;

/**
 * Web prompts (ACPS): keeps the hidden prompt page with its JS bridge, talks to its script, and
 * fetches and shows in-app ad pages (IAA).
 */
public final class AcpsManager {

    public static final String PROMPT_URL = "https://acps.example/js/acps_v2_js_tv_android.html";
    // An in-app ad is fetched by appending its id to this path.
    public static final String IAA_ENDPOINT = "https://acps.example/iaa/";

    // The hidden prompt page, set by Builder.show; null until then.
    public static ACPSWebView webView;
    // Receives the page's messages (setup, update, event …).
    public static EventSink eventSink;
    // Handles URLs opened from shown pages and dialogs.
    public static BaseWebViewClient webViewClient;

    // The in-app ad page on screen, null when none is showing.
    public static Dialog iaaDialog;

    public interface EventSink {
        void handleMessage(JSONObject message);

        // The page script calls in on the bridge thread; the message is handled on the main thread.
        default void send(JSONObject message) {
            new Handler(Looper.getMainLooper()).post(() -> handleMessage(message));
        }
    }

    public interface UpdateCallback {
        void forceUpdate();

        void optionalUpdate();
    }

    /**
     * Result and URL callbacks for fetched and shown pages. By default links for other apps leave
     * the page and open through the system.
     */
    public static class BaseWebViewClient {

        // A fetch finished; result is null when nothing came back.
        public void onResult(AcpsResult result) {
        }

        // A shown page finished loading.
        public void onPageLoaded(String url) {
        }

        public boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url) {
            return api.BaseWebViewClient.handleSpecialUrl(activity, url);
        }

        // Opens the url with the app that handles it; an empty url does nothing.
        public void openUrl(Activity activity, WebView view, String url) {
            if (url == null || url.isEmpty()) {
                return;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Starts the manager: the config and version check, and in mode 2 the prompt page at url.
     */
    public static class Builder {
        public int mode;
        public String url = PROMPT_URL;
        public UpdateCallback updateListener;

        public void show(Activity activity) {
            // A failed config request may be retried; debug follows the build's debuggable flag.
            boolean debug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            new InitProcessorCoroutine(activity, true, debug, updateListener).start();
            if (mode == 2) {
                ACPSWebView view = new ACPSWebView(activity);
                webView = view;
                view.loadUrl(url);
            }
        }
    }

    public static String getUuid(Context context) {
        return UserSettings.getUniqueUuid(context);
    }

    // Fetches the in-app ad matching params; client.onResult gets it.
    public static void requestIaa(Activity activity, JSONObject params, BaseWebViewClient client) {
        ConfigHelper.fetchConfig(activity, client, params);
    }

    // Fetches the in-app ad with this id; client.onResult gets it.
    public static void showIaa(Activity activity, int iaaId, BaseWebViewClient client) {
        new UuidGetRequester(new n(activity, client)).send(iaaId, activity, api.HostSetting.rewrite(IAA_ENDPOINT));
    }

    public static boolean isLoaded() {
        return iaaDialog != null && iaaDialog.isShowing();
    }

    /**
     * Shows the last fetched in-app ad full screen; client decides on the URLs it opens. With
     * force it is shown again even when one is already on screen.
     */
    public static void autoShow(Context context, BaseWebViewClient client, boolean force) {
        JSONObject iaa = ConfigHelper.cachedConfig;
        if (iaa == null || !(context instanceof Activity) || (isLoaded() && !force)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        closeAd();
        BaseWebViewClient pageClient = client != null ? client : new BaseWebViewClient();
        FocusableWebView view = new FocusableWebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                return pageClient.shouldOverrideUrlLoading(activity, v, url);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                pageClient.onPageLoaded(url);
            }
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Closing the page clears it, so a playing ad stops.
        dialog.setOnDismissListener(d -> {
            view.loadUrl("about:blank");
            if (iaaDialog == d) {
                iaaDialog = null;
            }
        });
        iaaDialog = dialog;
        String html = iaa.optString("html");
        if (!html.isEmpty()) {
            view.loadDataWithBaseURL(iaa.optString("url", null), html, "text/html", "UTF-8", null);
        } else {
            view.loadUrl(iaa.optString("url"));
        }
        dialog.show();
    }

    public static void closeAd() {
        Dialog dialog = iaaDialog;
        iaaDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // The settings announce row shows while an in-app ad with a title is held.
    public static boolean isAnnounceVisible(Context context) {
        JSONObject iaa = ConfigHelper.cachedConfig;
        return iaa != null && !iaa.optString("title").isEmpty();
    }

    public static String getAnnounceText(Context context) {
        JSONObject iaa = ConfigHelper.cachedConfig;
        return iaa == null ? "" : iaa.optString("title");
    }

    // The store page of appId (forced update button).
    public static void openAppPage(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    // ---- Calls into the prompt page script; nothing is sent while the page is not there.

    private static void runOnPage(Runnable runnable) {
        ACPSWebView view = webView;
        if (view != null) {
            ((Activity) view.getContext()).runOnUiThread(runnable);
        }
    }

    // Counts one trigger on the page (countByTrigger).
    public static void logEvent(String trigger) {
        ACPSWebView view = webView;
        if (view != null) {
            runOnPage(new DispatchRunnable(8, view, trigger));
        }
    }

    // Counts an interstitial ad chance with its details (countByTrigger "showInterstitialAd").
    public static void report(JSONObject event) {
        ACPSWebView view = webView;
        if (view != null) {
            runOnPage(new BridgeRunnable(view, event));
        }
    }

    // Sets each key of values as a page variable.
    public static void sendEvent(JSONObject values) {
        ACPSWebView view = webView;
        if (view == null) {
            return;
        }
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            view.setVariable(key, values.opt(key), new JSONObject());
        }
    }

    // Sends a key event with its extra and the installed apps; held until the page is ready.
    public static void sendEvent(JSONObject extra, String key, JSONArray installedApps) {
        ACPSWebView view = webView;
        if (view != null) {
            view.sendKeyEvent(extra, key, installedApps);
        }
    }

    // Tells the page its dialog was shown (didPerformActionByTrigger).
    public static void logDialogShown(String key, JSONObject dialogInfo) {
        ACPSWebView view = webView;
        if (view != null) {
            runOnPage(new r_2(view, 1, key, dialogInfo));
        }
    }

    // Tells the page which dialog button was used (didReactOnDialogActionByTrigger).
    public static void logDialogEvent(String key, String buttonType, JSONObject dialogInfo) {
        ACPSWebView view = webView;
        if (view != null) {
            runOnPage(new g0_2(view, key, dialogInfo, buttonType, 1));
        }
    }
}
