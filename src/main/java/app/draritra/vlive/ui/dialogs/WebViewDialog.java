/*
 * Builds a WebView and starts loading the URL in the constructor, before the dialog is shown, then
 * sets it as the dialog's content. The OK button calls cancel rather than dismiss, so the click
 * goes through the same cancel listener as the back key, and handleCancel stops and destroys the
 * WebView.
 */
package app.draritra.vlive.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a web page (policies, guidelines) under a title. Links open inside the dialog; closing it
 * stops the page.
 */
public class WebViewDialog extends AlertDialog {
    public final WebView webView;

    public WebViewDialog(Context context, String title, String url) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setTitle(title);
        setView(webView);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.ok), (dialog, which) -> handleClick(this, getButton(which)));
        setOnCancelListener(new CancelDispatcher(this, 0));
    }

    public static void handleClick(WebViewDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * After destroy the WebView must not be used again, so a cancelled dialog is not shown a
     * second time.
     */
    public static void handleCancel(WebViewDialog dialog, DialogInterface dismissed) {
        dialog.webView.stopLoading();
        dialog.webView.destroy();
    }
}
