package runnables;

import com.synelix.commonlib.init.ACPSWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posted to the UI thread by ACPSWebView.sendKeyEvent once the page script is ready. Kind 1 hands
 * the key event to the page: extra, the quoted key and the installed apps, in that order.
 */
public final class LaunchAppRunnable implements Runnable {
    public final int kind;
    public final String key;
    public final ACPSWebView webView;
    public final JSONArray installedApps;
    public final JSONObject extra;

    public LaunchAppRunnable(int kind, String key, ACPSWebView webView, JSONArray installedApps, JSONObject extra) {
        this.kind = kind;
        this.key = key;
        this.webView = webView;
        this.installedApps = installedApps;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                try {
                    // extra and installedApps go in as raw JSON with % escaped, as the other
                    // page calls do; a null one becomes the argument null.
                    webView.loadUrl("javascript:sendKeyEvent("
                            + (extra == null ? "null" : extra.toString().replace("%", "\\u0025")) + ", "
                            + JSONObject.quote(key).replace("%", "\\u0025") + ", "
                            + (installedApps == null ? "null" : installedApps.toString().replace("%", "\\u0025")) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
