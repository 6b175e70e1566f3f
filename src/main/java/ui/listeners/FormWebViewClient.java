/*
 * WebView client for a form shown in a FormDialog. While a page loads, it drives the progress bar
 * with a FakeProgressTask. It also notes when a request to a form-response URL goes out, and after
 * that flag is set, each finished page schedules a task built from the dialog one second later.
 * Special URLs go to BaseWebViewClient.handleSpecialUrl and close the dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import api.BaseWebViewClient;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

public final class FormWebViewClient extends BaseWebViewClient {

    public final Dialog dialog;
    public final Runnable progressRunner;
    public final ProgressBar progressBar;
    public static final int startProgress = 0;

    public boolean formSubmitted = false;

    public FormWebViewClient(MainPage mainPage, FormDialog dialog, ProgressBar progressBar, FakeProgressTask progressRunner) {
        super(mainPage);
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.progressRunner = progressRunner;
   }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Stopping the runner first keeps it from overwriting the 100 set next.
        progressBar.removeCallbacks(progressRunner);
        progressBar.setProgress(100);
        // Fades the bar from opaque to transparent over 500 ms; onPageStarted sets alpha back to 1
        // for the next load.
        TvUtils.fadeView(progressBar, 500L, 1f, 0f);
        // formSubmitted is never reset, so every page that finishes after a submission schedules
        // the task again.
        if (formSubmitted) {
            new Handler().postDelayed(new androidx.core.widget.a_2(dialog, 6), 1000);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        ProgressBar progressView = progressBar;
        progressView.setAlpha(1.0f);
        progressView.setVisibility(View.VISIBLE);
        // Removing before posting keeps a single chain of the runner going when a new page starts
        // during a load. The runner's progress field is not reset, so a later load continues from
        // its last value.
        progressView.removeCallbacks(progressRunner);
        progressView.post(progressRunner);
    }

    // A request to "formResponse" means the form has been submitted.
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String requestUrl = request.getUrl().toString();
        if (requestUrl.contains("formResponse")) {
            this.formSubmitted = true;
        }

        // Returning null lets the WebView load every request itself; this method only observes
        // URLs.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = BaseWebViewClient.handleSpecialUrl(this.context, url);
        // A handled URL is not loaded in the WebView, and the dialog is cancelled.
        if (handled) {
            dialog.cancel();
            return true;
        } else {
            return false;
        }
    }
}
