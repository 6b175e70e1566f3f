/*
 * Handles two clicks, selected by which constructor was used, with the generic fields cast
 * differently in each. Mode 0 reports a comment: it records the chosen reason, logs it, adds the
 * message id to the locally cached blacklist file, refreshes lists and sends a reportComment
 * request. Mode 1 validates a URL typed during onboarding and either shows an error, registers it
 * through ApiClient, or closes the page when the channel is already known.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.belrovia.BackgroundAdapter;
import api.ApiClient;
import api.RetryingCallback;
import app.draritra.vlive.ui.dialogs.fragments.ActionRunnable;
import org.greenrobot.eventbus.EventBus;
import events.ListRefreshEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.LocalDataCache;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import tasks.TaskCallback;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final KeyEvent.Callback input;
    public final Object data;
    public final Object json;
    public final Object items;
    public final Object callback;
    public final Object list;

    /**
     * The onboarding constructor fixes mode 1 and stores "onboarding" in list, which onClick later
     * reads as the source passed to the server and analytics.
     */
    public MultiClickListener(final OnboardingPage target, final EditText input, final TextView data, final ProgressBar json, final TextView items, final Runnable callback) {
        this.mode = 1;
        this.target = target;
        this.input = input;
        this.data = data;
        this.json = json;
        this.items = items;
        this.callback = callback;
        this.list = "onboarding";
    }

    /**
     * The report constructor fixes mode 0 and reuses fields: input holds the dialog, callback
     * holds the Context, and list holds the reason pairs.
     */
    public MultiClickListener(final BackgroundAdapter target, final VerificationDialog input, final JSONObject data, final String[] items, final Context context, final JSONObject json, final ArrayList list) {
        this.mode = 0;
        this.target = target;
        this.input = input;
        this.data = data;
        this.items = items;
        this.callback = context;
        this.json = json;
        this.list = list;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                // Report a comment with the selected reason
                BackgroundAdapter adapter = (BackgroundAdapter) this.target;
                Dialog dialog = (VerificationDialog) this.input;
                JSONObject report = (JSONObject) this.data;
                String[] reasons = (String[]) this.items;
                Context context = (Context) this.callback;
                JSONObject comment = (JSONObject) this.json;
                List reasonPairs = (List) this.list;
                // A negative selectedPosition means no reason was chosen; the click then does
                // nothing and the dialog stays open.
                int selected = adapter.selectedPosition;
                if (selected >= 0) {
                    dialog.cancel();
                    try {
                        report.put("type", "message");
                        // The same index selects from reasons for the logged report and from
                        // reasonPairs for the request, so both must list reasons in the same
                        // order.
                        report.put("reason", reasons[selected]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.getHandler(context).post(new ActionRunnable(comment, 6, report, context));
                    String messageId = report.optString("messageId");
                    // The lazy load of blacklistCache, the append and the file write all run under
                    // browseCountLock, so concurrent reports cannot load the cache twice or
                    // interleave writes.
                    synchronized (LocalDataCache.browseCountLock) {
                        if (LocalDataCache.blacklistCache == null) {
                            LocalDataCache.blacklistCache = LocalDataCache.getBlacklist(context);
                        }
                        // The "comments" array is created and attached to the cache when absent,
                        // so the first reported comment still lands in the saved blacklist.
                        JSONArray array = LocalDataCache.blacklistCache.optJSONArray("comments");
                        if (array == null) {
                            array = new JSONArray();
                            try {
                                LocalDataCache.blacklistCache.put("comments", array);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        array.put(messageId);
                        // ListRefreshEvent is posted after the id is added to the cache, so
                        // refreshed lists can already see it as blacklisted.
                        EventBus.getDefault().post(new ListRefreshEvent());
                        JSONObject blacklist = LocalDataCache.blacklistCache;
                        // The blacklist is written to freetv_blacklist.json only when
                        // TvUtils.isNonEmpty accepts it.
                        if (TvUtils.isNonEmpty(blacklist)) {
                            TvUtils.writeFile(context, "freetv_blacklist.json", blacklist.toString());
                        }
                    }
                    String reason = (String) ((Pair) reasonPairs.get(selected)).first;
                    ArrayMap map = android.support.v4.media.session.e_2.b("messageId", messageId, "reason", reason);
                    // The report request carries messageId and the pair's first value as reason,
                    // and uses a RetryingCallback built from the context.
                    ApiClient.postForm(androidx.appcompat.app.f_2.c(context, new StringBuilder(), "&funcs=reportComment"), map,
                            new RetryingCallback(context));
                    // The confirmation toast appears right after the request is queued, without
                    // waiting for the server's answer.
                    Toast.makeText(context, context.getString(R.string.comment_reported), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // Add a channel from the entered URL during onboarding
                OnboardingPage page = (OnboardingPage) this.target;
                EditText input = (EditText) this.input;
                TextView errorText = (TextView) this.data;
                View progress = (ProgressBar) this.json;
                View button = (TextView) this.items;
                Runnable callback = (Runnable) this.callback;
                String source = (String) this.list;
                // The URL is trimmed before validation, so surrounding spaces never cause a
                // rejection.
                String url = input.getText().toString().trim();
                boolean valid = TvUtils.isValidUrl(url);
                Context context = page.context;
                if (valid) {
                    // Checks run in a fixed order: an invalid URL shows the generic error, a
                    // blacklisted domain shows its own error, an unknown channel is registered,
                    // and a known channel simply closes.
                    if (AppConfig.isEmailDomainBlacklisted(context, url)) {
                        errorText.setText(AppConfig.getEmailError(context, url));
                        errorText.setVisibility(View.VISIBLE);
                    } else if (!TvUtils.hasChannel(context, TvUtils.normalizeUrl(url))) {
                        // The progress bar is shown and the button made INVISIBLE, keeping its
                        // space, while the registration runs; TaskCallback receives the page and
                        // the close callback to finish the flow.
                        progress.setVisibility(View.VISIBLE);
                        button.setVisibility(View.INVISIBLE);
                        ApiClient.registerEmsContact(context, url, source, "fullscreen", new TaskCallback(16, page, callback));
                    } else {
                        Analytics.logCloseEvent(context, source, "fullscreen");
                        TvUtils.hideKeyboard(context, input);
                        // The close callback is optional; a null one just leaves the page open
                        // after logging and hiding the keyboard.
                        if (callback != null) {
                            callback.run();
                        }
                    }
                } else {
                    errorText.setText(AppConfig.getEmailMessage(context, "error"));
                    errorText.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
