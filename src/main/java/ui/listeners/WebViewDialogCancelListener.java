/*
 * Tears down a web view dialog when it is cancelled: marks the user as no longer viewing in
 * UserSettings, posts a RenderGoneEvent, then finds the dialog's TvFocusableWebView, loads
 * about:blank and destroys it.
 */
package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import events.RenderGoneEvent;
import app.ads.tracking.UserSettings;
import live.free.tv.classes.TvFocusableWebView;
import live.free.tv_jp.R;

public final class WebViewDialogCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;
    public final View root;

    public WebViewDialogCancelListener(final Context context, final View root) {
        this.context = context;
        this.root = root;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        UserSettings.setUserViewing(this.context, false);
        EventBus.getDefault().post(new RenderGoneEvent());
        // The web view is looked up in the stored root view, so the root must contain
        // dialog_webview_wv.
        final WebView webView = (TvFocusableWebView) this.root.findViewById(R.id.dialog_webview_wv);
        // Loading about:blank before destroy unloads the current page first; the view cannot be
        // used again after destroy.
        webView.loadUrl("about:blank");
        webView.destroy();
    }
}
