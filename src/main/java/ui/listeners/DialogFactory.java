/*
 * Builds the app's dialogs through static factory methods. Each one inflates a layout, fills its
 * texts, wraps it in a VerificationDialog, EmailEditDialog or FormDialog, attaches listener
 * objects to its buttons and list items, and returns the dialog to the caller. Texts come from
 * string resources; several dialogs first try configuration from AppSettings, UserSettings or
 * SettingsCache and fall back to a resource when the configured value is empty or missing. The
 * view helpers are called first, and the factory then finds the buttons by the same view IDs, so a
 * layout must keep those IDs for the wiring to work. Web dialogs go through setupWebView, which
 * installs the content view, configures the WebView, runs a simulated progress bar and starts
 * loading. List pickers mark the current choice by finding the stored value in a list of (label,
 * "item") pairs.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import live.free.tv.MainPage;
import live.free.tv.MainPageClickListener2;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.ResumePlaybackTask;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.actions.ClickDispatcher;
import app.actions.ShowCommentDialogTask;
import app.draritra.vlive.TaskRunnable;
import app.draritra.vlive.onboarding.DialogClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.onboarding.OnboardingDialogClickListener;
import app.draritra.vlive.ui.ActionDismissListener;
import app.draritra.vlive.ui.MainPageActionClickListener;
import app.draritra.vlive.ui.dialogs.ActionRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DialogActionRunnable;
import app.belrovia.BackgroundAdapter;
import app.belrovia.MultiChoiceAdapter;
import api.BaseWebViewClient;
import api.CallbackFragment;
import api.ChannelItem;
import api.UrlItem;
import config.AppSettings;

/**
 * Has only static methods and no fields, so each call builds a fresh view and dialog. Dialogs
 * share nothing except the settings stores they read.
 */
public final class DialogFactory {

    /**
     * The resume task goes only to the positive button's listener, so the task is reachable only
     * from that button. The negative button's listener gets the dialog alone, and both labels come
     * from resources with no configuration override.
     */
    public static VerificationDialog showVideoNotFoundDialog(Context context, final ResumePlaybackTask task) {
        String dialogTitle = context.getString(R.string.dialog_video_not_found_title);
        String dialogContent = context.getString(R.string.dialog_video_not_found_message);
        String positiveContent = context.getString(R.string.dialog_video_not_found_positive);
        String negativeContent = context.getString(R.string.dialog_button_cancel);
        // createDialogView is the basic layout without a second content line; the positive and
        // negative text views it fills are looked up again below by their IDs.
        View dialogView = createDialogView(context, dialogTitle, dialogContent, positiveContent, negativeContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "videoNotFound", dialogView);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        positiveTv.setOnClickListener(new DismissRunnableClickListener(dialog, task, 0));
        negativeTv.setOnClickListener(new DialogButtonClickListener(dialog, 0));
        return dialog;
    }

    /**
     * Same pattern as showVerificationFailDialog but with the "sendEmailFailure" configuration
     * keys. There is no title, and the channel ID is stored on the dialog rather than passed to
     * the button listener.
     */
    public static VerificationDialog showEmailFailDialog(final AppCompatActivity activity, final String channelId) {
        String message = AppSettings.getConfigText(activity, "sendEmailFailure", "message");
        // An empty configured message counts as unset, so a configuration that blanks the text
        // still shows the resource string.
        if (message.isEmpty()) {
            message = activity.getString(R.string.login_email_failure_message);
        }
        String positiveMessage = AppSettings.getConfigText(activity, "sendEmailFailure", "positiveMessage");
        if (positiveMessage.isEmpty()) {
            positiveMessage = activity.getString(R.string.login_email_failure_positive_message);
        }

        View dialogView = DialogFactory.createBasicDialogView(activity, null, message, null, positiveMessage, null);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        final VerificationDialog dialog = new VerificationDialog(activity, "emailFail", channelId);
        dialog.setDialogView(dialogView);
        // Not cancelable, so the back key and outside taps do not close it and the user has to
        // answer through the single button.
        dialog.setCancelable(false);
        positiveTv.setOnClickListener(new DialogDismissClickListener(dialog, 5));
        return dialog;
    }

    /**
     * Unlike the two AppSettings-based failure dialogs, this reads a nested "sendEmailFailure"
     * object from UserSettings.getEmsSettings and may also override the title. The defaults are no
     * title plus the retry message and button from resources. There is never a negative button,
     * because negativeContent stays null.
     */
    public static VerificationDialog showEmailFailureRetryDialog(final Context context, final String channelId, final String actionName) {
        String dialogTitle = null;
        String dialogContent = context.getString(R.string.email_failure_retry_content);
        String positiveContent = context.getString(R.string.email_failure_retry_positive);

        String negativeContent = null;
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        // optJSONObject returns null when the key is absent or is not an object, and then every
        // default below is kept.
        JSONObject sendEmailFailure = emsSettings.optJSONObject("sendEmailFailure");

        if (sendEmailFailure != null) {
            // optString yields "" for a missing key, so an absent value and an empty value both
            // keep the default. Each field is overridden on its own; for example, a configuration
            // with only "title" changes the title and keeps the resource message and button.
            if (!sendEmailFailure.optString("title").isEmpty()) {
                dialogTitle = sendEmailFailure.optString("title");
            }
            if (!sendEmailFailure.optString("message").isEmpty()) {
                dialogContent = sendEmailFailure.optString("message");
            }
            if (!sendEmailFailure.optString("positiveMessage").isEmpty()) {
                positiveContent = sendEmailFailure.optString("positiveMessage");
            }
        }

        View dialogView = DialogFactory.createBasicDialogView(context, dialogTitle, dialogContent, null, positiveContent, negativeContent);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "sendEmailFailure", dialogView);
        // A one-element array gives the click listener and the dismiss listener the same mutable
        // flag, because a plain local boolean could not be changed after being captured. It starts
        // false each time the dialog is built.
        final boolean[] actionSent = {false};
        positiveTv.setOnClickListener(
                new ActionClickListener(actionName, context, channelId, actionSent, dialog));

        // Both this dismiss listener and the click listener hold the same actionSent array and
        // actionName. A dismiss listener fires on any dismissal, including one that comes from a
        // cancel.
        dialog.setOnDismissListener(new ActionDismissListener(2, actionName, actionSent));

        // The analytics "fail" event is posted while the dialog is being built, and only for the
        // "fullscreen" action; the null check keeps a null actionName away from equals.
        if (actionName != null && actionName.equals("fullscreen")) {
            Analytics.postUserEvent(context, channelId, "fail");
        }

        return dialog;
    }

    /**
     * Builds the email entry dialog from its own layout instead of the basic helpers.
     * dialogHeaderImageResourceName must be non-null because isEmpty is called on it. The saved
     * email is prefilled if one exists, and the dialog is returned non-cancelable.
     */
    public static EmailEditDialog showEditEmailDialog(Context context, String dialogTitle, String dialogContent, String positiveContent, String negativeContent, String dialogHeaderImageResourceName, boolean showCancelButton, final String actionName) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_email, null);
        ImageView dialogHeaderIv = dialogView.findViewById(R.id.dialog_header_iv);
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content_tv);
        final EditText emailContentEt = dialogView.findViewById(R.id.dialog_et);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        final TextView errorTv = dialogView.findViewById(R.id.dialog_error_message);

        // The header image is looked up by drawable name at run time. getIdentifier returns 0 for
        // an unknown name, and then the image view keeps the visibility its layout gives it.
        if (dialogHeaderIv != null && !dialogHeaderImageResourceName.isEmpty()) {
            int drawableResourceId = context.getResources().getIdentifier(
                    dialogHeaderImageResourceName, "drawable", context.getPackageName());
            if (drawableResourceId != 0) {
                dialogHeaderIv.setImageDrawable(context.getDrawable(drawableResourceId));
                dialogHeaderIv.setVisibility(View.VISIBLE);
            }
        }

        if (titleTv != null) {
            TvUtils.setTextOrHide(titleTv, dialogTitle);
        }
        if (contentTv != null) {
            TvUtils.setTextOrHide(contentTv, dialogContent);
        }
        if (emailContentEt != null) {
            String savedEmail = UserSettings.getUserEmail(context);
            // Only a non-empty saved email is written into the field; otherwise the field stays
            // empty and the hint set below shows.
            if (savedEmail != null && !savedEmail.equals("")) {
                emailContentEt.setText(savedEmail);
                // Posted rather than run directly, so it executes on a later pass of the UI
                // thread's queue, after this method and the text change have finished.
                emailContentEt.post(new SelectEndRunnable(emailContentEt, 0));
            }
            emailContentEt.setHint(context.getString(R.string.email_hint));
        }
        if (positiveTv != null) {
            TvUtils.setTextOrHide(positiveTv, positiveContent);
        }

        // A null negative label leaves the layout's default text in place instead of clearing it.
        if (negativeContent != null) {
            TvUtils.setTextOrHide(negativeTv, negativeContent);
        }

        // showCancelButton takes priority over negativeContent: when it is false, the negative
        // button is hidden even if a label was set above.
        if (!showCancelButton) {
            negativeTv.setVisibility(View.GONE);
        }

        final EmailEditDialog dialog = new EmailEditDialog(context, actionName);
        dialog.setDialogView(dialogView);
        dialog.setCancelable(false);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Deferred by 500 ms on the field's own queue, so it runs after this method returns and
        // after a caller that shows the dialog straight away has done so. It receives the
        // InputMethodManager fetched above.
        emailContentEt.postDelayed(new ActionRunnable(8, emailContentEt, imm), 500L);
        // The positive listener receives the field, the error text view, the action name and the
        // dialog. Reading the typed email and showing any error therefore happen in that listener,
        // not in this method.
        positiveTv.setOnClickListener(new OnboardingDialogClickListener(emailContentEt, context, errorTv, actionName, dialog));
        // The negative listener also gets the action name, so both buttons know which action the
        // dialog was opened for.
        negativeTv.setOnClickListener(new RatingActionClickListener(context, actionName, dialog, 0));
        return dialog;
    }

    /**
     * Creates a full-screen web page dialog with a title and a close icon. setupWebView installs
     * the view and starts loading the URL before the title is set. The cancel listener set below
     * replaces the one setupWebView installed, because a Dialog keeps only one cancel listener.
     */
    public static FormDialog createWebViewDialog(Context context, String title, String url, String dialogName) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
        FormDialog dialog = new FormDialog(context, dialogName);
        Dialog _this = dialog;

        // 1. Load WebView content
        setupWebView(context, _this, dialogView, url);

        // 2. Configure dialog content
        TextView titleTv = dialogView.findViewById(R.id.dialog_webview_title_tv);
        // A null title is shown as an empty string. Any other title is parsed as HTML, so markup
        // such as <b> is rendered rather than shown as text.
        if (title == null) {
            TvUtils.setTextOrHide(titleTv, "");
        }
        else {
            TvUtils.setTextOrHide(titleTv, Html.fromHtml(title));
        }
        dialogView.findViewById(R.id.dialog_webview_close_iv).setOnClickListener(new OnboardingClickListener(dialog, 7));

        // The show listener gets the context. The cancel listener gets the inflated view, which
        // holds the WebView and the progress bar.
        dialog.setOnShowListener(new DialogShowListener(context));
        dialog.setOnCancelListener(new WebViewDialogCancelListener(context, dialogView));
        return dialog;
    }

    /**
     * Inflates the shared basic layout and fills up to five texts. Each view is null-checked, so a
     * layout variant without some IDs still works; a null argument is still passed on to
     * setTextOrHide. The caller gets a View, not a dialog, and wires the buttons itself by looking
     * up dialog_positive_tv and dialog_negative_tv.
     */
    public static View createBasicDialogView(Context c, String dialogTitle, String dialogContent, String dialogContent2, String positiveContent, String negativeContent) {
        View dialogView = LayoutInflater.from(c).inflate(R.layout.dialog_basic, null);
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content_tv);
        TextView contentTv2 = dialogView.findViewById(R.id.dialog_content2_tv);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);

        if (titleTv != null) TvUtils.setTextOrHide(titleTv, dialogTitle);
        if (contentTv != null) TvUtils.setTextOrHide(contentTv, dialogContent);
        if (contentTv2 != null) TvUtils.setTextOrHide(contentTv2, dialogContent2);
        if (positiveTv != null) TvUtils.setTextOrHide(positiveTv, positiveContent);
        if (negativeTv != null) TvUtils.setTextOrHide(negativeTv, negativeContent);
        return dialogView;
    }

    /**
     * Shorthand for createBasicDialogView with no second content line; most of the simple one- and
     * two-button dialogs here use it.
     */
    public static View createDialogView(Context c, String dialogTitle, String dialogContent, String positiveContent, String negativeContent) {
        return createBasicDialogView(c, dialogTitle, dialogContent, null, positiveContent, negativeContent);
    }

    /**
     * Like createBasicDialogView, but with an input field and no negative button. The prefill is
     * skipped for null or "", and the hint replaces the layout's hint only when it is non-null.
     * For example, changeAppVersion passes "(unset)" as its fallback, so the field opens showing
     * that text when nothing is stored.
     */
    public static View createEditTextDialogView(Context c, String dialogTitle, String dialogContent, String editText, String editHint, String positiveContent) {
        View dialogView = LayoutInflater.from(c).inflate(R.layout.dialog_edittext, null);
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content_tv);
        EditText editText_et = dialogView.findViewById(R.id.dialog_et);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        if (titleTv != null) TvUtils.setTextOrHide(titleTv, dialogTitle);
        if (contentTv != null) TvUtils.setTextOrHide(contentTv, dialogContent);
        if (editText_et != null) {
            if (editText != null && !editText.equals("")) {
                editText_et.setText(editText);
                // Posted so it runs after the text set on the line above has been applied.
                editText_et.post(new TaskRunnable(editText_et, 8));
            }
            if (editHint != null) {
                editText_et.setHint(editHint);
            }
        }
        if (positiveTv != null) TvUtils.setTextOrHide(positiveTv, positiveContent);

        return dialogView;
    }

    /**
     * Inflates the list layout and fills the title and one button. positiveContent must be
     * non-null whenever the button exists, because equals is called on it.
     */
    public static View createListDialogView(Context c, String dialogTitle, String positiveContent) {
        View dialogView = LayoutInflater.from(c).inflate(R.layout.dialog_listview, null);
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        if (titleTv != null) TvUtils.setTextOrHide(titleTv, dialogTitle);
        if (positiveTv != null) {
            // When the button label is the localized Cancel string, the button is restyled as
            // plain text: its colour comes from the theme's dialogButtonColor, and
            // setBackgroundResource(0) removes its background. Other labels, such as the Yes used
            // by selectPrefecture, keep the layout's button styling.
            if (positiveContent.equals(c.getString(R.string.dialog_button_cancel))) {
                positiveTv.setTextColor(c.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, c)));
                positiveTv.setBackgroundResource(0);
            }
            TvUtils.setTextOrHide(positiveTv, positiveContent);
        }
        return dialogView;
    }

    /**
     * Sets up the dialog and its WebView, then starts loading the URL. It installs dialogView as
     * the content view, so callers must not set another one. It also sets a cancel listener that a
     * caller may later replace.
     */
    public static void setupWebView(Context context, final Dialog dialog, View dialogView, String url) {
        WebView webView = dialogView.findViewById(R.id.dialog_webview_wv);
        final ProgressBar loadingPb = dialogView.findViewById(R.id.dialog_webview_loading_pb);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Stretches the dialog window to the full screen width and height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This second call overwrites the mode set just before it, so the window resizes for the
        // keyboard and opens with the keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setOnCancelListener(new CancelActionListener(webView, 2));
        // Third-party cookies are enabled for this WebView only, through the process-wide
        // CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE, together with clearCache(true) below, makes each open fetch the page from
        // the network instead of using a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages loaded from file URLs get no access to other file URLs or to other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Media on the page may start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // An initial scale of 1 percent is smaller than any fit scale, so with the wide viewport
        // and overview mode the page opens zoomed out to the screen width.
        webView.setInitialScale(1);
        webView.clearHistory();
        // clearCache(true) also deletes the on-disk files, and that cache is shared by all
        // WebViews in the app, not only this one.
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setPadding(0, 0, 0, 0);
        webView.setWebChromeClient(new WebChromeClient());

        // Fakes loading progress: fast up to 85, then slowly until it passes 90
        final Runnable progressRunnable = new Runnable() {
            // Kept on the runnable itself, so it persists across runs. onPageStarted does not
            // reset it, so a later page in the same WebView resumes from the value the previous
            // load reached.
            public int progress = 0;

            @Override
            public final void run() {
                // Shows the value computed by the previous run before working out the next one, so
                // each change appears one run late.
                loadingPb.setProgress(progress);
                // A fresh step of 1, 2 or 3 is drawn on each run.
                int step = new Random().nextInt(3) + 1;
                int current = progress;
                // Fast phase: add the step and repeat after 100 ms while the result stays within
                // 85. For example, at 84 a step of 1 gives 85, but a step of 2 or 3 would pass 85,
                // so progress stays at 84 and control goes to the slow branch.
                if (current + step <= 85) {
                    progress = current + step;
                    loadingPb.postDelayed(this, 100L);
                } else if (current <= 90) {
                    if (step % 2 == 0) {
                        current++;
                        progress = current;
                    }
                    loadingPb.postDelayed(this, 1000L);
                }
            }
        };
        // BaseWebViewClient is subclassed to hook link handling and to drive the progress bar from
        // page start and page finish.
        webView.setWebViewClient(new BaseWebViewClient(context) {
            // Returning true stops the WebView from loading the URL itself. A URL that
            // handleSpecialUrl handles also cancels the dialog, which fires whichever cancel
            // listener is installed at that time. Any other URL returns false and loads in place.
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                boolean handled = BaseWebViewClient.handleSpecialUrl(context, loadingUrl);
                if (handled) {
                    dialog.cancel();
                }
                return handled;
            }

            @Override
            public final void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Alpha is reset to fully opaque because the previous onPageFinished faded the bar
                // out.
                loadingPb.setAlpha(1.0F);
                loadingPb.setVisibility(View.VISIBLE);
                // Removing pending posts first keeps only one copy of the runnable scheduled when
                // a new page starts while the last load is still running.
                loadingPb.removeCallbacks(progressRunnable);
                loadingPb.post(progressRunnable);
            }

            @Override
            public final void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Stops the simulated progress, jumps the bar to 100 and fades it out over 500 ms.
                loadingPb.removeCallbacks(progressRunnable);
                loadingPb.setProgress(100);
                TvUtils.animateAlpha(loadingPb, 500L, 1.0F, 0.0F);
            }
        });
        // Loading starts last, after the client and the settings are in place, so the first page's
        // callbacks reach the client above.
        webView.loadUrl(url);
    }

    /**
     * Reads the message and button text from the "sendCodeFailure" configuration and falls back to
     * resources when a value is empty. No title is shown, and the dialog cannot be cancelled.
     */
    public static VerificationDialog showVerificationFailDialog(final AppCompatActivity activity, final String channelId) {
        String message = AppSettings.getConfigText(activity, "sendCodeFailure", "message");

        if (message.isEmpty()) {
            message = activity.getString(R.string.login_code_failure_message);
        }

        String positiveMessage = AppSettings.getConfigText(activity, "sendCodeFailure", "positiveMessage");

        if (positiveMessage.isEmpty()) {
            positiveMessage = activity.getString(R.string.login_code_failure_positive_message);
        }

        View dialogView = DialogFactory.createBasicDialogView(activity, null, message, null, positiveMessage, null);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        final VerificationDialog dialog = new VerificationDialog(activity, "verificationFail", channelId);
        dialog.setDialogView(dialogView);
        dialog.setCancelable(false);

        positiveTv.setOnClickListener(new DialogButtonClickListener(dialog, 3));

        return dialog;
    }

    /**
     * Title, message and button text are each taken from the "success" configuration entry, or
     * from resources when that value is empty. The runnable goes to the positive button's
     * listener, and the dialog is non-cancelable, so the user has to go through that button.
     */
    public static VerificationDialog showVerificationSuccessDialog(final Context activity, final String channelId, final Runnable firstShowRunoable) {
        String title = AppSettings.getConfigText(activity, "success", "title");

        if (title.isEmpty()) {
            title = activity.getString(R.string.login_success_title);
        }

        String message = AppSettings.getConfigText(activity, "success", "message");

        if (message.isEmpty()) {
            message = activity.getString(R.string.login_success_message);
        }

        String positiveMessage = AppSettings.getConfigText(activity, "success", "positiveMessage");

        if (positiveMessage.isEmpty()) {
            positiveMessage = activity.getString(R.string.login_success_positive_message);
        }

        View dialogView = DialogFactory.createBasicDialogView(activity, title, message, null, positiveMessage, null);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);

        final VerificationDialog dialog = new VerificationDialog(activity, "verificationSuccess", channelId);
        dialog.setDialogView(dialogView);
        dialog.setCancelable(false);
        positiveTv.setOnClickListener(new DismissRunnableClickListener(dialog, firstShowRunoable, 3));
        return dialog;
    }

    /**
     * Offers the FAQ on the positive button and feedback on the negative one. The dialog is built
     * directly, with a name and no channel ID.
     */
    public static VerificationDialog getFeedbackOrFaqDialog(final FragmentActivity activity) {
        String dialogTitle = activity.getString(R.string.settings_btn_feedback);
        String dialogContent = activity.getString(R.string.dialog_feedback_or_faq_content);
        String positiveContent = activity.getString(R.string.dialog_feedback_or_faq_faq);
        String negativeContent = activity.getString(R.string.dialog_feedback_or_faq_feedback);
        View dialogView = DialogFactory.createDialogView(activity, dialogTitle, dialogContent, positiveContent, negativeContent);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        final VerificationDialog dialog = new VerificationDialog(activity, "feedbackOrFaq");
        dialog.setDialogView(dialogView);
        positiveTv.setOnClickListener(new SettingsFaqClickListener(dialog, activity, 1));
        negativeTv.setOnClickListener(new MainPageActionClickListener(3, dialog, activity));
        return dialog;
    }

    /**
     * Has no title. The positive button carries the settings label and its listener gets the
     * context; the Cancel button has its own dismiss listener.
     */
    public static VerificationDialog getNetworkErrorDialog(final Context context) {
        String dialogTitle = null;
        String dialogContent = context.getString(R.string.error_no_connection);
        String positiveContent = context.getString(R.string.dialog_button_settings);
        String negativeContent = context.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, negativeContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "networkError", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        positiveTv.setOnClickListener(new SettingsFaqClickListener(dialog, context, 0));
        negativeTv.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        return dialog;
    }

    /**
     * Single OK button. The negative label is null, createBasicDialogView hands that null to
     * setTextOrHide, and no listener is attached to the negative view.
     */
    public static VerificationDialog getServerErrorDialog(final Context context) {
        String dialogTitle = null;
        String dialogContent = context.getString(R.string.error_load_failed);
        String positiveContent = context.getString(R.string.dialog_button_ok);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "serverError", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new DismissListener(dialog, 0));
        return dialog;
    }

    /**
     * Same one-button layout as the server error dialog, with a photo upload failure message.
     */
    public static VerificationDialog uploadPhotoFailed(final Context context) {
        String dialogTitle = null;
        String dialogContent = context.getString(R.string.tweet_post_upload_photo_failed);
        String positiveContent = context.getString(R.string.dialog_button_ok);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "uploadPhotoFailed", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new DialogButtonClickListener(dialog, 1));
        return dialog;
    }

    /**
     * Passes "" rather than null as the negative label. The transparent window background means
     * the window adds no background behind the inflated view.
     */
    public static VerificationDialog showEditPhotoPermissionDialog(final FragmentActivity activity) {
        String dialogTitle = activity.getString(R.string.dialog_enable_photo_permission_title);
        String dialogContent = activity.getString(R.string.dialog_enable_photo_permission_content);
        String positiveContent = activity.getString(R.string.dialog_enable_photo_permission_positive);
        View dialogView = DialogFactory.createDialogView(activity, dialogTitle, dialogContent, positiveContent, "");
        final VerificationDialog dialog = new VerificationDialog(activity, "enablePhotoPermission");
        dialog.setDialogView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new PhotoPermissionClickListener(dialog, activity, 0));
        return dialog;
    }

    /**
     * Asks about update notifications for one channel; the channel title is inserted into the
     * title resource with String.format. triggerSource must be non-null. When it is "player", the
     * context must be a MainPage, because it is cast in order to refresh the player container.
     */
    public static VerificationDialog showEnableUpdatePushDialog(final Context context, final String triggerSource, final ChannelItem channel) {
        String dialogTitle = String.format(context.getString(R.string.dialog_enable_update_push_title), channel.getTitle());
        String dialogContent = context.getString(R.string.dialog_enable_update_push_content);
        String positiveContent = context.getString(R.string.dialog_enable_update_push_positive);
        String negativeContent = context.getString(R.string.dialog_enable_update_push_negative);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, negativeContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "enableUpdatePush", dialogView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (triggerSource.equals("player")) {
            ((MainPage) context).playerContainer.refresh();
        }
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        // Both buttons receive the channel and the trigger source along with the dialog and the
        // context.
        negativeTv.setOnClickListener(new DialogClickListener(dialog, channel, context, triggerSource, 1));
        positiveTv.setOnClickListener(new EnableUpdatePushClickListener(dialog, context, channel, triggerSource));
        return dialog;
    }

    /**
     * Builds the external link notice from linkInfo; a missing "title", "content" or "textHost"
     * key reads as "" through optString. Outside taps are ignored, but the back key still cancels
     * the dialog and runs the callback through CancelActionListener.
     */
    public static VerificationDialog showExternalLinkFaqDialog(Context context, JSONObject linkInfo, boolean showCheckBox, final Runnable callback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_external_link_faq, null);
        final VerificationDialog dialog = new VerificationDialog(context, "channelHint");
        dialog.setDialogView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new CancelActionListener(callback, 1));
        String textHost = linkInfo.optString("textHost");
        String title = linkInfo.optString("title");
        String content = linkInfo.optString("content");
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        titleTv.setText(title);
        TextView contentTv = dialogView.findViewById(R.id.dialog_content_tv);
        contentTv.setText(content);
        CheckBox checkBox = dialogView.findViewById(R.id.dialog_cb);
        // The checkbox is shown only when showCheckBox is true, but the confirm listener gets the
        // checkbox either way, together with textHost.
        checkBox.setVisibility(!showCheckBox ? View.GONE : View.VISIBLE);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new ExternalLinkConfirmClickListener(checkBox, context, textHost, dialog));
        return dialog;
    }

    /**
     * Offers to save the channel to favorites, with the channel title formatted into the title. A
     * cancel listener is installed only when successRunnable is non-null; with null, nothing set
     * up here runs on cancel.
     */
    public static VerificationDialog getSaveToFavoritesDialog(Context context, final ChannelItem channel, @Nullable final ShowCommentDialogTask successRunnable) {
        String dialogTitle = String.format(context.getString(R.string.dialog_save_favorite_title), channel.getTitle());
        String dialogContent = context.getString(R.string.dialog_save_favorite_content);
        String positiveContent = context.getString(R.string.dialog_save_favorite_positive);
        String negativeContent = context.getString(R.string.dialog_save_favorite_negative);
        View view = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, negativeContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "saveFavorite", view);
        TextView positiveTv = view.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = view.findViewById(R.id.dialog_negative_tv);
        positiveTv.setOnClickListener(new DialogActionClickListener(dialog, 0, context, channel));
        negativeTv.setOnClickListener(new DismissClickListener(dialog, 0));
        if (successRunnable != null) {
            dialog.setOnCancelListener(new CancelActionListener(successRunnable, 0));
        }
        return dialog;
    }

    /**
     * Asks for a five-digit zip code. The stored code prefills the field through
     * createEditTextDialogView, input is limited to digits and five characters, and the OK
     * button's tint shows whether exactly five characters are present.
     */
    public static VerificationDialog getEditZipCodeDialog(final Context context, final String eventName, final Runnable firstShowRunoable) {
        String dialogTitle = context.getString(R.string.dialog_enter_zip_code_title);
        String dialogContent = context.getString(R.string.dialog_enter_zip_code_content);
        String editHint = "Tap here to enter";
        String positiveContent = context.getString(R.string.dialog_button_ok);
        String editText = UserSettings.getUserZipCode(context);
        View dialogView = DialogFactory.createEditTextDialogView(context, dialogTitle, dialogContent, editText, editHint, positiveContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "editZipCode", dialogView);
        final EditText editText_et = dialogView.findViewById(R.id.dialog_et);
        final TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops typed characters beyond the fifth, so typed input never gives the
        // length check below more than 5.
        editText_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        editText_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tint follows the full field length: "1234" keeps the button gray70, a fifth
                // digit gives "12345" and switches it to the theme's dialogButtonColor, and
                // deleting one turns it gray again. The tint is only visual; the click listener is
                // attached in both cases.
                if (editText_et.getText().length() == 5) {
                    TvUtils.setBackgroundTint(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, context)), positiveTv);
                } else {
                    TvUtils.setBackgroundTint(context.getResources().getColor(R.color.gray70), positiveTv);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same delayed runnable with the InputMethodManager as in the email dialog, run 500 ms
        // after the dialog is built.
        editText_et.postDelayed(new ActionRunnable(8, editText_et, imm), 500L);
        // Sets the starting tint to gray. The watcher was added after any saved code was filled
        // in, so only later edits change the colour.
        TvUtils.setBackgroundTint(context.getResources().getColor(R.color.gray70), positiveTv);
        // The listener gets the field, the runnable, the dialog and the event name, so checking
        // and saving the code happen on click.
        positiveTv.setOnClickListener(new MultiActionClickListener(0, context, editText_et, firstShowRunoable, dialog, eventName));
        return dialog;
    }

    /**
     * Builds the FAQ web dialog from its own layout. Unlike createWebViewDialog, no cancel
     * listener is set after setupWebView, so the CancelActionListener that setupWebView installed
     * stays active.
     */
    public static FormDialog getFaqDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview_faq, null);
        FormDialog dialog = new FormDialog(context, "faq");
        setupWebView(context, dialog, view, TvUtils.getFaqUrl());

        View reportRl = view.findViewById(R.id.report_rl);

        // The report row and the close icon each get a listener that holds the dialog.
        reportRl.setOnClickListener(new MainPageActionClickListener(4, dialog, context));

        View closeButton = view.findViewById(R.id.dialog_webview_close_iv);
        closeButton.setOnClickListener(new CancelDialogClickListener(dialog, 0));
        return dialog;
    }

    /**
     * Shows the comment rules with a left-aligned title and body and a transparent window
     * background. Cancelling runs LeaveCommentCancelListener with successRunnable, while the
     * positive button has a separate listener that receives only the dialog.
     */
    public static VerificationDialog getCommentRulesDialog(final Context context, final Runnable successRunnable) {
        String dialogTitle = context.getString(R.string.dialog_comment_rules_title);
        String dialogContent = context.getString(R.string.dialog_comment_rules_content);
        String positiveContent = context.getString(R.string.dialog_comment_rules_positive);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, "");
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "commentRules", dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(new LeaveCommentCancelListener(successRunnable, 0));
        TextView titleTv = dialogView.findViewById(R.id.dialog_title_tv);
        // setTextSize with a plain float uses sp units.
        titleTv.setTextSize(16.0F);
        titleTv.setGravity(Gravity.LEFT);

        TextView contentTv = dialogView.findViewById(R.id.dialog_content_tv);
        contentTv.setGravity(Gravity.LEFT);

        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new DialogButtonClickListener(dialog, 2));
        return dialog;
    }

    /**
     * Asks whether to discard a comment, with an empty title. successRunnable is attached to the
     * negative button, not the positive one, so it runs from the button labelled with
     * dialog_discard_comment_negative.
     */
    public static VerificationDialog getDiscardCommentDialog(final Context context, final Runnable successRunnable) {
        String dialogTitle = "";
        String dialogContent = context.getString(R.string.dialog_discard_comment_content);
        String positiveContent = context.getString(R.string.dialog_discard_comment_positive);
        String negativeContent = context.getString(R.string.dialog_discard_comment_negative);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, negativeContent);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "discardComment", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        TextView negativeTv = dialogView.findViewById(R.id.dialog_negative_tv);
        positiveTv.setOnClickListener(new DialogDismissClickListener(dialog, 4));
        negativeTv.setOnClickListener(new DismissRunnableClickListener(successRunnable, dialog));
        return dialog;
    }

    /**
     * A two-row menu for reporting a comment or its author. The user's "uuid" is read once, here,
     * and is "" if absent; user must be non-null.
     */
    public static VerificationDialog getCommentReportMenuDialog(final Context context, final JSONObject comment, final JSONObject user) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_menu, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "CommentReportMenu", view);

        View commentRl = view.findViewById(R.id.dialog_report_menu_comment_container_ll);
        View userRl = view.findViewById(R.id.dialog_report_menu_user_container_ll);

        commentRl.setOnClickListener(new MainPageClickListener2(context, comment, user, dialog, 1));
        userRl.setOnClickListener(new ItemActionClickListener(dialog, user, context, comment, user.optString("uuid")));
        return dialog;
    }

    /**
     * Shows a coupon with its image, title, code text, source, and save and share rows. Texts come
     * from the cached "couponSettings" JSON, which defaults to "{}", with resources as fallbacks.
     */
    public static VerificationDialog getCouponDialog(final Context context, String name, final ChannelItem channel, final UrlItem coupon) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "couponDialog", view);

        ImageView couponMainIv = view.findViewById(R.id.dialog_coupon_main_iv);
        ImageView closeIv = view.findViewById(R.id.dialog_picture_storage_close_iv);
        TextView couponTitleTv = view.findViewById(R.id.dialog_coupon_title_tv);
        TextView couponContentTv = view.findViewById(R.id.dialog_coupon_content_tv);
        TextView couponSourceTv = view.findViewById(R.id.dialog_coupon_source_tv);
        TextView couponMainTitleTv = view.findViewById(R.id.dialog_coupon_main_title_tv);
        RelativeLayout couponSaveRl = view.findViewById(R.id.dialog_coupon_save_rl);
        RelativeLayout couponShareRl = view.findViewById(R.id.dialog_coupon_share_rl);
        TextView couponSaveTv = view.findViewById(R.id.dialog_coupon_save_tv);
        TextView couponShareTv = view.findViewById(R.id.dialog_coupon_share_tv);

        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        JSONObject couponSettings = SettingsCache.getJsonObject(context, "couponSettings", "{}");

        // optString with a fallback uses the resource only when the key is missing, so, unlike the
        // AppSettings-based dialogs, a configured empty string is shown as empty. The content text
        // is a format string that receives coupon.code.
        String couponDialogContentText = couponSettings.optString("dialogContentText", context.getResources().getString(R.string.dialog_coupon_content));
        String couponDialogSourceText = couponSettings.optString("dialogSourceText", context.getResources().getString(R.string.dialog_coupon_source));
        String couponDialogSaveText = couponSettings.optString("dialogSaveText", context.getResources().getString(R.string.dialog_coupon_save));
        String couponDialogShareText = couponSettings.optString("dialogShareText", context.getResources().getString(R.string.share_msg));

        TvUtils.loadImageInto(context, coupon.imageUrl, couponMainIv, -1, null, null);
        TvUtils.setTextOrHide(couponTitleTv, coupon.getTitle());
        TvUtils.setTextOrHide(couponMainTitleTv, name);
        // If the content text has no format specifier, String.format returns it unchanged and the
        // code does not appear.
        TvUtils.setTextOrHide(couponContentTv, String.format(couponDialogContentText, coupon.code));
        TvUtils.setTextOrHide(couponSourceTv, couponDialogSourceText);
        TvUtils.setTextOrHide(couponSaveTv, couponDialogSaveText);
        TvUtils.setTextOrHide(couponShareTv, couponDialogShareText);

        // The save row is shown unless "saveImageEnable" is explicitly false; a missing key counts
        // as enabled.
        boolean isSaveCouponEnabled = couponSettings.optBoolean("saveImageEnable", true);

        if (isSaveCouponEnabled) {
            couponSaveRl.setVisibility(View.VISIBLE);
            couponSaveRl.setOnClickListener(new ChannelPlayTask(context, couponMainIv, coupon));
        } else {
            couponSaveRl.setVisibility(View.GONE);
        }

        couponSourceTv.setOnClickListener(new ClickDispatcher(2, context, coupon));

        JSONObject dataObj = new JSONObject();

        try {
            dataObj.put("channelInfo", "on");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The share row gets the channel and coupon IDs, the coupon title and code, and the extra
        // data object, plus a runnable holding the channel and the coupon.
        TvUtils.setShareClickListener(context, couponShareRl, new DialogActionRunnable(context, 2, channel, coupon),
                channel.id, coupon.id, coupon.getTitle(), coupon.code, dataObj);
        // The close icon dismisses through its listener; the source text has its own click
        // dispatcher that holds the coupon.
        closeIv.setOnClickListener(new DismissClickListener(dialog, 2));
        return dialog;
    }

    /**
     * Single-button notice; the negative view receives null text and no listener.
     */
    public static VerificationDialog getChannelNotFoundDialog(final Context context) {
        String dialogTitle = context.getString(R.string.dialog_channel_not_found_title);
        String dialogContent = context.getString(R.string.dialog_channel_not_found_message);
        String positiveContent = context.getString(R.string.dialog_channel_not_found_positive);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "channelNotFound", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new DismissDialogClickListener(dialog, 2));
        return dialog;
    }

    /**
     * Single OK button with no negative label.
     */
    public static VerificationDialog getNotEnoughPointsToUnlockDialog(final Context context) {
        String dialogTitle = context.getString(R.string.dialog_not_enough_point_to_unlock_title);
        String dialogContent = context.getString(R.string.dialog_not_enough_point_to_unlock_content);
        String positiveContent = context.getString(R.string.dialog_button_ok);
        View dialogView = DialogFactory.createDialogView(context, dialogTitle, dialogContent, positiveContent, null);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "notEnoughPointsToUnlock", dialogView);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        positiveTv.setOnClickListener(new DialogDismissClickListener(dialog, 1));
        return dialog;
    }

    /**
     * Single-choice list of autoplay modes from itemList. The button carries the Cancel label, so
     * createListDialogView styles it as plain text.
     */
    public static VerificationDialog selectAutoplayMode(FragmentActivity activity, final ArrayList<Pair<String, String>> itemList, final CallbackFragment lastFragment) {
        String title = activity.getString(R.string.settings_btn_select_autoplay_mode);
        String cancelBtn = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelBtn);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectAutoplayMode");
        dialog.setDialogView(dialogView);
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        // The stored mode is passed to BackgroundAdapter in the selected-position slot, so mode
        // values must line up with positions in itemList.
        int autoPlayMode = SettingsCache.getInt(0, activity, "autoPlayMode");
        BackgroundAdapter adapter = new BackgroundAdapter(activity, itemList, autoPlayMode);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        // The item listener gets the fragment, the list and the dialog, so applying a choice
        // happens on tap.
        dialogLv.setOnItemClickListener(new ChoiceItemClickListener(lastFragment, activity, itemList, dialog));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        okTv.setOnClickListener(new DialogButtonClickListener(dialog, 4));
        return dialog;
    }



    /**
     * Developer picker for the group setting stored under "developGroup".
     */
    public static VerificationDialog selectGroup(final FragmentActivity activity, final CallbackFragment lastFragment) {
        String title = "Select Group";
        String cancelString = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelString);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectGroup");
        dialog.setDialogView(dialogView);
        // Thirteen fixed entries; their order is the position order used by the adapter.
        final String[] groupArray = new String[]{"(unset)", "GroupId.1", "GroupId.2", "GroupId.3", "GroupId.4", "GroupId.5", "GroupId.6", "GroupId.7", "GroupId.8", "Ad.A", "Ad.B", "Ad.C", "Ad.D"};
        final ArrayList<Pair<String, String>> groupList = new ArrayList<>();
        for (int i = 0; i < groupArray.length; i++) {
            groupList.add(Pair.create(groupArray[i], "item"));
        }
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        String adGroupName = SettingsCache.getString(activity, "developGroup", "(unset)");
        // Android's Pair.equals compares both members, so indexOf finds the stored name once it is
        // wrapped with the same "item" tag. For example, the default "(unset)" gives 0, "Ad.B"
        // gives 10, and an unknown name gives -1.
        int position = groupList.indexOf(Pair.create(adGroupName, "item"));
        BackgroundAdapter adapter = new BackgroundAdapter(activity, groupList, position);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new DialogItemClickListener2(activity, groupList, lastFragment, dialog));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        okTv.setOnClickListener(new DismissDialogClickListener(dialog, 1));
        return dialog;
    }

    /**
     * Developer dialog for "developAppVersion". The field opens with the stored value or "(unset)"
     * and is switched to numeric input; saving happens in the listener.
     */
    public static VerificationDialog changeAppVersion(final FragmentActivity activity, final CallbackFragment lastFragment) {
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        String dialogTitle = "Change App Version";
        String dialogContent = null;
        String positiveContent = activity.getString(R.string.dialog_button_ok);
        String idValue = SettingsCache.getString(activity, "developAppVersion", "(unset)");
        View dialogView = DialogFactory.createEditTextDialogView(activity, dialogTitle, dialogContent, idValue, null, positiveContent);
        final VerificationDialog dialog = new VerificationDialog(activity, "changeAppVersion");
        dialog.setDialogView(dialogView);
        EditText idEt = dialogView.findViewById(R.id.dialog_et);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        idEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        positiveTv.setOnClickListener(new DevelopSettingsSaveListener(idEt, activity, lastFragment, dialog, 1));
        return dialog;
    }

    /**
     * Developer picker for the API target, saved as "developApiVersion". With nothing saved, the
     * default "prod" maps to position 2.
     */
    public static VerificationDialog selectApiDomain(final FragmentActivity activity, final CallbackFragment lastFragment) {
        String title = "Select Api Version";
        String cancelString = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelString);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectApiVersion");
        dialog.setDialogView(dialogView);
        final String apiInternal = "internal";
        final String apiStaging = "staging";
        final String apiProduction = "prod";
        final ArrayList<Pair<String, String>> apiList = new ArrayList<>();
        apiList.add(Pair.create(apiInternal, "item"));
        apiList.add(Pair.create(apiStaging, "item"));
        apiList.add(Pair.create(apiProduction, "item"));
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        String itemValue = SettingsCache.getString(activity, "developApiVersion", apiProduction);
        int position = apiList.indexOf(Pair.create(itemValue, "item"));
        BackgroundAdapter adapter = new BackgroundAdapter(activity, apiList, position);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new ChangeSettingItemClickListener(activity, apiList, lastFragment, dialog));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        okTv.setOnClickListener(new DismissClickListener(dialog, 3));
        return dialog;
    }

    /**
     * Developer picker for "developUserMode" with four entries. With nothing saved, the default
     * "(unset)" maps to position 0.
     */
    public static VerificationDialog selectUserMode(final FragmentActivity activity, final CallbackFragment lastFragment) {
        String title = "Select User Mode";
        String cancelString = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelString);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectUserMode");
        dialog.setDialogView(dialogView);
        final String notSet = "(unset)";
        final String userBasic = "basic";
        final String userComing = "coming";
        final String userAdvanced = "advanced";
        final ArrayList<Pair<String, String>> userModeList = new ArrayList<>();
        userModeList.add(Pair.create(notSet, "item"));
        userModeList.add(Pair.create(userBasic, "item"));
        userModeList.add(Pair.create(userComing, "item"));
        userModeList.add(Pair.create(userAdvanced, "item"));
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        String itemValue = SettingsCache.getString(activity, "developUserMode", notSet);
        int position = userModeList.indexOf(Pair.create(itemValue, "item"));
        BackgroundAdapter adapter = new BackgroundAdapter(activity, userModeList, position);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new DialogItemClickListener2(userModeList, activity, lastFragment, dialog));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        okTv.setOnClickListener(new DismissDialogClickListener(dialog, 0));
        return dialog;
    }

    /**
     * Developer dialog for "developOnDay", built like changeAppVersion with the same save listener
     * class and prefilled from the stored value or "(unset)".
     */
    public static VerificationDialog changeOnDay(final FragmentActivity activity, final CallbackFragment waitingFragment) {
        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        String dialogTitle = "Change On Day";
        String dialogContent = null;
        String positiveContent = activity.getString(R.string.dialog_button_ok);
        String millisValue = SettingsCache.getString(activity, "developOnDay", "(unset)");
        View dialogView = DialogFactory.createEditTextDialogView(activity, dialogTitle, dialogContent, millisValue, null, positiveContent);
        final VerificationDialog dialog = new VerificationDialog(activity, "changeOnDay");
        dialog.setDialogView(dialogView);
        EditText idEt = dialogView.findViewById(R.id.dialog_et);
        TextView positiveTv = dialogView.findViewById(R.id.dialog_positive_tv);
        idEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        positiveTv.setOnClickListener(new DevelopSettingsSaveListener(idEt, activity, waitingFragment, dialog, 0));
        return dialog;
    }


    /**
     * Theme list whose selected index comes from UserSettings.getThemeIndex, so colorList must be
     * ordered to match those indexes.
     */
    public static VerificationDialog selectTheme(final FragmentActivity activity, final ArrayList<Pair<String, String>> colorList, final CallbackFragment lastFragment) {
        String title = activity.getString(R.string.dialog_select_theme_title);
        String cancelString = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelString);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectTheme");
        dialog.setDialogView(dialogView);
        int position = UserSettings.getThemeIndex(activity);
        BackgroundAdapter adapter = new BackgroundAdapter(activity, colorList, position);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new ChangeSettingItemClickListener(lastFragment, activity, colorList, dialog));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        okTv.setOnClickListener(new DismissClickListener(dialog, 1));
        return dialog;
    }

    /**
     * Multi-choice prefecture picker. The button label is the Yes string, so the list helper keeps
     * its normal button style. Preselection comes from the saved prefecture codes, or, if none are
     * saved, from the names shown in a VectorPagerFragment.
     */
    public static VerificationDialog selectPrefecture(Context context, final List<Pair<String, String>> itemList, final List<String> prefectureCodes, final CallbackFragment lastFragment) {
        String title = context.getString(R.string.select_prefecture_btn_title);
        String cancelString = context.getString(R.string.dialog_button_yes);
        View dialogView = DialogFactory.createListDialogView(context, title, cancelString);
        final VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "selectPrefecture", dialogView);
        dialog.setOnCancelListener(new RatingCancelListener(context));
        List<String> userPrefectures = UserSettings.getUserPrefectureCodes(context);
        // Sized from prefectureCodes but also indexed by itemList positions below, so itemList and
        // prefectureCodes must be parallel lists of the same length.
        final boolean[] selectedPositions = new boolean[prefectureCodes.size()];
        // A one-element array, so the item listener can keep changing the count that preselection
        // starts here.
        final int[] selectedCount = {0};

        // The fragment text is a fallback only when no codes are stored at all; an empty saved
        // list skips it and starts with nothing selected.
        if (userPrefectures == null) {
            if (lastFragment instanceof VectorPagerFragment) {
                // isAdded is checked before prefectureText is read, and a detached fragment counts
                // as an empty name.
                String prefectureName = ((VectorPagerFragment) lastFragment).isAdded() ? ((VectorPagerFragment) lastFragment).prefectureText.getText().toString() : "";
                if (!prefectureName.equals("")) {
                    // Splits on any run of commas and spaces, so "Tokyo, Osaka" gives "Tokyo" and
                    // "Osaka". A name not present in itemList as (name, "item") is skipped.
                    String[] array = prefectureName.split("[, ]+");

                    // Each matched name sets its slot and adds to the count; for example, "Tokyo,
                    // Osaka" with the two names at positions 12 and 26 marks those two slots and
                    // gives a count of 2.
                    for (String name: array) {
                        int position = itemList.indexOf(Pair.create(name, "item"));
                        if (position < 0) continue;
                        selectedPositions[position] = true;
                        selectedCount[0]++;
                    }
                }
            }
        }
        else {
            // Saved codes map straight to positions in prefectureCodes, which are the same indexes
            // used for itemList.
            for (String code: userPrefectures) {
                // A saved code not present in prefectureCodes is skipped.
                int position = prefectureCodes.indexOf(code);
                if (position < 0) continue;
                selectedPositions[position] = true;
                selectedCount[0]++;
            }
        }

        // The adapter, the item listener and the confirm listener all hold the same
        // selectedPositions array, so a toggle made through one is seen by the others without
        // copying.
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(context, itemList, selectedPositions);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new DialogItemClickListener2(itemList, selectedCount, context, selectedPositions));
        TextView okTv = dialogView.findViewById(R.id.dialog_positive_tv);
        // On confirm, the listener receives the flags and both lists, along with the fragment and
        // the dialog.
        okTv.setOnClickListener(new PrefectureConfirmClickListener(selectedPositions, prefectureCodes, itemList, lastFragment, context, dialog));
        return dialog;
    }

    /**
     * Single-choice country list. The current channel country is looked up in countryCodes, so
     * itemList must follow the same order; a country not in the list gives position -1.
     */
    public static VerificationDialog selectCountry(FragmentActivity activity, final ArrayList<Pair<String, String>> itemList, final ArrayList<String> countryCodes, final CallbackFragment lastFragment) {
        String title = activity.getString(R.string.dialog_select_country_title);
        String cancelString = activity.getString(R.string.dialog_button_cancel);
        View dialogView = DialogFactory.createListDialogView(activity, title, cancelString);
        final VerificationDialog dialog = new VerificationDialog(activity, "selectCountry");
        dialog.setDialogView(dialogView);
        int position = countryCodes.indexOf(UserSettings.getChannelCountry(activity));
        BackgroundAdapter adapter = new BackgroundAdapter(activity, itemList, position);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(new CountryPickListener(countryCodes, lastFragment, activity, itemList, dialog));
        TextView cancelTv = dialogView.findViewById(R.id.dialog_positive_tv);
        // The bottom button carries the Cancel label and gets a cancel-click listener that holds
        // the dialog.
        cancelTv.setOnClickListener(new DialogCancelClickListener(dialog, 1));
        return dialog;
    }
}
