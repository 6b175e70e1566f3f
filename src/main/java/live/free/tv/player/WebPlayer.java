/*
 * A web view player that loads stream pages, exchanges messages with page scripts and keeps its
 * own navigation record. Each loadUrl call appends the url, hit-test type and extra to history and
 * may mark the previous URL in skippedUrls. canGoBack and goBack then step over marked entries of
 * the web view's back list. handleCommand maps player commands to page loads, pause and resume,
 * and UI-thread runnables, and both JavaScript bridges post page status messages to the UI thread.
 * resetPlayer clears the web view's history and cache while keeping the cookies of the first five
 * cookieUrls.
 */
package live.free.tv.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;

import actions.PayloadRunnable;

import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.TaskRunnable;
import app.draritra.vlive.onboarding.OnboardingRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;

import com.applovin.impl.sdk.a0_2;

import java.util.Iterator;
import java.util.Set;

import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.ActionRunnable;

import app.ads.tracking.Analytics;

public class WebPlayer extends PlayerView {
  public static final int initialHitType = 0;
  public final Context context;
  public final JSONArray history = new JSONArray();
  /**
   * Used as a set: the keys are URLs to step over on back navigation, and the true values carry no
   * further meaning.
   */
  public final JSONObject skippedUrls = new JSONObject();
  /**
   * The id from the last playVideo or loadVideo command. reloadVideo and playLiveVideo load it
   * again, and canGoBack checks the current page against it.
   */
  public String currentUrl = "";

  public WebPlayer(Context context, PlayerContainer container, int hitType) {
    super(context, container, hitType);
    this.context = context;
    this.container = container;
    // Pages reach these objects as the globals AndroidFunction and freetvFunction.
    addJavascriptInterface(new AndroidBridge(), "AndroidFunction");
    addJavascriptInterface(new FreetvBridge(), "freetvFunction");
  }

  public static void playVideo(final WebPlayer webPlayer) {
    webPlayer.loadUrlDirect("javascript:playVideo()");
  }

  public static void setMute(final WebPlayer webPlayer, final JSONObject jsonObject) {
    // The mute value is inserted into the script call as plain text and defaults to false when
    // absent.
    webPlayer.loadUrlDirect("javascript:setMute(" + jsonObject.optString("mute", "false") + ")");
  }

  public static void pauseVideo(final WebPlayer webPlayer) {
    webPlayer.loadUrlDirect("javascript:pauseVideo()");
  }

  /**
   * Returns the second-to-last history entry, the load before the one just recorded. With fewer
   * than two entries getJSONObject throws, the trace is printed and an empty object is returned.
   */
  private JSONObject getPreviousHistory() {
    JSONObject prevHistory = new JSONObject();
    try {
      prevHistory = history.getJSONObject(history.length() - 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return prevHistory;
  }

  // Back navigation skips URLs marked in skippedUrls.
  @Override
  public final boolean canGoBack() {
    final WebBackForwardList history = this.copyBackForwardList();
    if (history.getSize() == 0) {
      return false;
    }
    // Walks backwards one step at a time while the web view can move that far. The first entry not
    // in skippedUrls decides the result: true only if the current page no longer contains
    // currentUrl and that entry is not about:blank. If every reachable entry is skipped, the
    // result is false.
    for (int index = -1; this.canGoBackOrForward(index); --index) {
      final String url = history.getItemAtIndex(history.getCurrentIndex() + index).getUrl();
      if (skippedUrls.has(url)) {
        continue;
      }
      if (!history.getItemAtIndex(history.getCurrentIndex()).getUrl().contains(currentUrl)) {
        if (!url.contains("about:blank")) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  @Override
  public final void resetPlayer() {
    super.resetPlayer();
    clearHistory();
    clearCache(true);
    PlayerView.cookieStore.clear();
    // Saves the cookie strings of the first five cookieUrls, removes all cookies, then sets each
    // saved name=value pair back one at a time. Only those domains keep their cookies, and flush
    // writes them to storage.
    for (int i = 0; i < 5; i++) {
      final String cookies4Domain = CookieManager.getInstance().getCookie(PlayerView.cookieUrls[i]);
      if (cookies4Domain != null) {
        PlayerView.cookieStore.put(PlayerView.cookieUrls[i], cookies4Domain);
      }
    }
    CookieManager.getInstance().removeAllCookies(null);
    for (final String url : (Set<String>) PlayerView.cookieStore.keySet()) {
      final String[] split = ((String) PlayerView.cookieStore.get(url)).split(";");
      for (int length2 = split.length, j = 0; j < length2; ++j) {
        CookieManager.getInstance().setCookie(url, split[j]);
      }
    }
    CookieManager.getInstance().flush();
  }

  /**
   * Commands not listed here are ignored. playVideo stores the id and loads it with urlParameters
   * appended, and a twitch id first has its host rewritten to the S3-hosted path. loadVideo only
   * stores the id without loading anything.
   */
  public final void handleCommand(final String s, final JSONObject jsonObject) {
    if (s.equals("pause")) {
      onPause();
      ((Activity) context).runOnUiThread(new DispatchRunnable(this, 12));
    } else if (s.equals("play")) {
      onResume();
      ((Activity) context).runOnUiThread(new ActionRunnable(this, 15));
    } else if (s.equals("playVideo")) {
      currentUrl = jsonObject.optString("id", "");
      final JSONObject optJSONObject = jsonObject.optJSONObject("urlParameters");
      if (currentUrl.contains("twitch")) {
        loadUrlWithParams(currentUrl.replace("static.streamhost.example", "s3.amazonaws.com/static.streamhost.example"), optJSONObject);
      } else {
        loadUrlWithParams(currentUrl, optJSONObject);
      }
    } else if (s.equals("loadVideo")) {
      currentUrl = jsonObject.optString("id", "");
      jsonObject.optJSONObject("urlParameters");
    } else if (s.equals("reloadVideo")) {
      loadUrl(currentUrl);
    } else if (s.equals("pauseLiveVideo")) {
      ((Activity) context).runOnUiThread(new DraritraDispatchRunnable(this, 12));
      onPause();
    } else if (s.equals("playLiveVideo")) {
      ((Activity) context).runOnUiThread(new TaskRunnable(this, 16));
      // playLiveVideo loads the stored id again with an empty parameter object, so nothing is
      // appended.
      loadUrlWithParams(currentUrl, new JSONObject());
    } else if (s.equals("setMute")) {
      ((Activity) context).runOnUiThread(new PayloadRunnable(13, this, jsonObject));
    }
  }

  @Override
  public final void goBack() {
    WebBackForwardList history = copyBackForwardList();
    if (history.getSize() == 0) {
      return;
    }
    int i = -1;
    // Unlike canGoBack, this moves to the first non-skipped entry without checking currentUrl or
    // about:blank. If every reachable entry is skipped, nothing happens.
    while (canGoBackOrForward(i)) {
      String url = history.getItemAtIndex(history.getCurrentIndex() + i).getUrl();
      if (skippedUrls.has(url)) {
        i--;
      } else {
        goBackOrForward(i);
        return;
      }
    }
  }

  /**
   * A null urlParameters loads the URL unchanged. Otherwise each key is appended as an encoded
   * query parameter; for example, a URL with no query plus {"q":"1"} gains ?q=1.
   */
  public final void loadUrlWithParams(String url, JSONObject urlParameters) {
    if (urlParameters != null) {
      Uri.Builder builder = Uri.parse(url).buildUpon();
      Iterator keys = urlParameters.keys();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        builder.appendQueryParameter(key, urlParameters.optString(key));
      }
      url = builder.build().toString();
    }
    loadUrl(url);
  }

  @Override
  public final void loadUrl(String url) {
    JSONArray localHistory = history;
    onResume();
    // Protocol-relative URLs such as //host/path get an http scheme before loading.
    if (url.startsWith("//")) {
      url = "http:" + url;
    }
    super.loadUrl(url);
    // The hit-test result is read right after the load starts and reflects the most recent touch
    // on the page; type 0 means unknown.
    int currentType = getHitTestResult().getType();
    String extra = getHitTestResult().getExtra();
    if (extra == null) {
      extra = "";
    }
    JSONObject currentJsonObj = new JSONObject();
    try {
      currentJsonObj.put("url", url);
      currentJsonObj.put("type", currentType);
      currentJsonObj.put("extra", extra);
      localHistory.put(currentJsonObj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The previous entry is skipped on back navigation when this load has no hit type or repeats the previous one.
    if (localHistory.length() > 1) {
      JSONObject prevJsonObj = getPreviousHistory();
      // Example: if the previous load recorded type 7 with extra X, a new load with type 7 and
      // extra X marks the previous URL as skipped. Any load with type 0 does the same.
      int initialCheck =  currentType == 0 ? 1 : 0;
      int extraCheck = currentType == prevJsonObj.optInt("type") && extra.equals(prevJsonObj.optString("extra")) ? 1 : 0;
      if (initialCheck != 0 || extraCheck != 0) {
        try {
          skippedUrls.put(prevJsonObj.optString("url"), true);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * JavascriptInterface methods run on a background thread, which is why every UI effect is posted
   * with runOnUiThread. The message is JSON with a status field: onReady and onLine share one
   * action, and onPlay triggers another. Malformed JSON is only logged.
   */
  public final class FreetvBridge {
    @JavascriptInterface
    public void onReceivePlayerMsg(final String s) {
      try {
        final String string = new JSONObject(s).getString("status");
        if (string.equals("onReady") || string.equals("onLine")) {
          ((Activity) context).runOnUiThread(new OnboardingRunnable(WebPlayer.this, 11));
        } else if (string.equals("onPlay")) {
          ((Activity) context).runOnUiThread(new a0_2(2));
        }
      } catch (JSONException ex) {
        ex.printStackTrace();
      }
    }
  }

  public final class AndroidBridge {
    @JavascriptInterface
    public void onReceivePlayerMsg(final String s, final String s2) {
      if (s.equals("onReady")) {
        ((Activity) context).runOnUiThread(new androidx.core.widget.a_2(WebPlayer.this, 12));
      }
    }

    @JavascriptInterface
    public void sendKibanaLog(final String s, final String s2) {
      try {
        Analytics.postMappedEvent(context, s, TvUtils.jsonToMap(new JSONObject(s2)));
      } catch (JSONException ex) {
      }
    }
  }

  // Loads a URL without recording it in the navigation history.
  private void loadUrlDirect(String url) {
    super.loadUrl(url);
  }
}
