package ui.listeners;

import android.content.DialogInterface;
import android.webkit.WebView;

import live.free.tv.dialogs.AdLoadingDialog;

/**
 * Cancel listener of a dialog; kind picks what is released when the dialog is cancelled.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object target;
    public final int kind;

    public DialogCancelListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // The ad loading dialog: its countdown stops, so onFinish never runs.
                AdLoadingDialog adLoadingDialog = (AdLoadingDialog) target;
                adLoadingDialog.handler.removeCallbacks(adLoadingDialog.countDownTask);
                break;
            }
            default: {
                // Kind 1: the questionnaire web page stops loading and its view is released.
                WebView webView = (WebView) target;
                webView.stopLoading();
                webView.destroy();
                break;
            }
        }
    }
}
