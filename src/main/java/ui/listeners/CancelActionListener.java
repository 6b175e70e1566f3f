/*
 * Runs a cancel action that depends on kind. Kind 0 runs the target as a Runnable, and kind 1 does
 * the same only when the target is non-null. Any other kind treats the target as a WebView, blanks
 * it and destroys it.
 */
package ui.listeners;

import android.content.DialogInterface;
import android.webkit.WebView;

import live.free.tv.dialogs.PrivacyDisclaimerDialog;

public final class CancelActionListener implements DialogInterface.OnCancelListener {
    // Selects how the target object is handled on cancel.
    public final int kind;
    public final Object target;

    public CancelActionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((Runnable) obj).run();
                return;
            case 1:
                Runnable runnable = (Runnable) obj;
                int i2 = PrivacyDisclaimerDialog.PLACEHOLDER_CODE;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                WebView webView = (WebView) obj;
                // Blanks the page first and then destroys the view; the WebView must not be used
                // after destroy().
                webView.loadUrl("about:blank");
                webView.destroy();
                return;
        }
    }
}
