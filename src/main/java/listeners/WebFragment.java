package listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import com.applovin.exoplayer2.a.z_2;

import live.free.tv.MainPage;

/**
 * A web page (the web news tab) in a WebView with pull-to-refresh. Loaded pages are kept by url,
 * so showing the tab again brings back the page as it was instead of loading it anew.
 */
public class WebFragment extends Fragment {

    // The fragment last shown, null until one is made.
    public static WebFragment instance;
    // The WebView on screen; pull-to-refresh reloads it.
    public static WebView webView;
    // True while a page plays its video fullscreen; MainPage then turns to landscape, immersive.
    public static boolean fullscreenWeb;
    // Pages opened from the start page, oldest first; back goes through them. MainPage clears it
    // when one web page replaces another.
    public static final ArrayList<String> WebViewHistory = new ArrayList<>();
    // Loaded WebViews by start url. They hold the activity, so MainPage clears them when it ends.
    public static final HashMap<String, WebView> cache = new HashMap<>();

    public String url;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout rootView;
    // The page's fullscreen video view, null when none is showing.
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public WebFragment() {
    }

    public WebFragment(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The url is kept across a re-creation of the fragment.
        if (savedInstanceState != null && url == null) {
            url = savedInstanceState.getString("url");
        }
        instance = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        rootView = new FrameLayout(activity);
        swipeRefreshLayout = new SwipeRefreshLayout(activity);
        swipeRefreshLayout.setOnRefreshListener(new z_2(this));
        rootView.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebView view = cache.get(url);
        if (view == null) {
            view = createWebView(activity);
            if (url != null && !url.isEmpty()) {
                view.loadUrl(url);
            }
            cache.put(url, view);
        } else if (view.getParent() instanceof ViewGroup) {
            // A kept page is still attached to the layout of the fragment shown before.
            ((ViewGroup) view.getParent()).removeView(view);
        }
        webView = view;
        swipeRefreshLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateRefreshState(view.getScrollY() == 0);
        return rootView;
    }

    private WebView createWebView(Activity activity) {
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String link) {
                // Links for other apps open there; web links load here and join the history.
                if (api.BaseWebViewClient.handleSpecialUrl(v.getContext(), link)) {
                    return true;
                }
                if (v.getUrl() != null) {
                    WebViewHistory.add(v.getUrl());
                }
                return false;
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View fullscreenView, CustomViewCallback callback) {
                showCustomView(fullscreenView, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // Pull-to-refresh only works with the page scrolled to its top, so pulling down inside a
        // scrolled page scrolls it.
        view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (instance != null) {
                instance.updateRefreshState(y == 0);
            }
        });
        // Back first leaves a fullscreen video, then returns to the page opened before.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            boolean fullscreen = instance != null && instance.customView != null;
            // The press is acted on when the key is released; the down event is taken too, so
            // the activity does not handle it.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return fullscreen || !WebViewHistory.isEmpty();
            }
            if (fullscreen) {
                instance.hideCustomView();
                return true;
            }
            if (!WebViewHistory.isEmpty()) {
                ((WebView) v).loadUrl(WebViewHistory.remove(WebViewHistory.size() - 1));
                return true;
            }
            return false;
        });
        return view;
    }

    // Turns pull-to-refresh on or off and stops a running spinner when it is turned off.
    public void updateRefreshState(boolean enabled) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setEnabled(enabled);
        if (!enabled) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void showCustomView(View fullscreenView, WebChromeClient.CustomViewCallback callback) {
        if (customView != null || rootView == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = fullscreenView;
        customViewCallback = callback;
        rootView.addView(fullscreenView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenWeb = true;
        applyOrientation();
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        rootView.removeView(customView);
        customView = null;
        fullscreenWeb = false;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        applyOrientation();
    }

    // MainPage reads fullscreenWeb to choose the orientation and the system UI flags.
    private void applyOrientation() {
        Activity activity = getActivity();
        if (activity instanceof MainPage) {
            ((MainPage) activity).toggleOrientation();
        }
    }

    @Override
    public void onDestroyView() {
        hideCustomView();
        // The kept WebView leaves this layout, so it can be shown by the next fragment.
        if (swipeRefreshLayout != null && webView != null && webView.getParent() == swipeRefreshLayout) {
            swipeRefreshLayout.removeView(webView);
        }
        swipeRefreshLayout = null;
        rootView = null;
        super.onDestroyView();
    }
}
