/*
 * Handles the player's Google Home button. It first posts an analytics task carrying the current
 * instruction flag. If that flag is set, it shows a web-view dialog with close, action and
 * don't-show-again controls and stops there. Otherwise it launches the app named by its package,
 * and when no launch intent exists it opens that package's store page in a new task.
 */
package app.player.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import app.actions.ClickDispatcher;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.tasks.ActionRunnableAlt;

import com.safedk.android.utils.Logger;

import live.free.tv.player.PlayerContainer;
import live.free.tv_jp.R;

import ui.listeners.DialogFactory;
import ui.listeners.FormDialog;
import ui.listeners.ShowInstructionCheckListener;

public final class GoogleHomeClickListener implements View.OnClickListener {
    public final PlayerContainer container;

    public GoogleHomeClickListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.container.context;
        // The flag is read twice, once for the event and once for the branch, and both reads fall
        // back to BadgeState.defaultOn.
        Analytics.getHandler(context).post(new ActionRunnableAlt(16, GuidePrefs.getBoolean2(context, "shouldShowGoogleHomeInstruction", BadgeState.defaultOn), context));
        if (GuidePrefs.getBoolean2(context, "shouldShowGoogleHomeInstruction", BadgeState.defaultOn)) {
            // The view is inflated with a null parent, so no layout params from a container are
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview_google_home, null);
            FormDialog dialog = new FormDialog(context, "googleHomeInstruction");
            DialogFactory.setupWebView(context, dialog, view, context.getString(R.string.google_home_url));
            dialog.findViewById(R.id.dialog_webview_close_iv).setOnClickListener(new ViewClickDispatcher(dialog, 11));
            dialog.findViewById(R.id.dialog_webview_action_tv).setOnClickListener(new ClickDispatcher(3, dialog, context));
            ((CheckBox) dialog.findViewById(R.id.dialog_webview_checkbox_cb)).setOnCheckedChangeListener(new ShowInstructionCheckListener(context));
            dialog.show();
            return;
        }
        Intent googleHome = this.container.context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.chromecast.app");
        // A null launch intent means the package is not installed or has no launcher activity, so
        // the store fallback below is used.
        if (googleHome != null) {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this.container.context, googleHome);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // Adding NEW_TASK lets the start succeed even when container.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=com.google.android.apps.chromecast.app"));
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this.container.context, intent);
    }

    /**
     * Logs the call through the imported Logger, then starts the activity. A null intent is
     * ignored instead of being passed to startActivity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
