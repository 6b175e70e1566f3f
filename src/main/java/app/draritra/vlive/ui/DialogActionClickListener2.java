/*
 * Dispatches a click to one of seventeen actions chosen by an integer type. Each action casts the
 * untyped first and second fields to the objects it needs. Some cases only forward to a static
 * handler. Others close a dialog before running a follow-up, validate an email input, build a
 * time-selection list dialog, share or open comments, or start reward onboarding requests and
 * dialogs. The next step is queued on a handler or on the local data thread in a few cases.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.media.session.e_2;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.f_2;
import androidx.fragment.app.FragmentActivity;

import app.fennetia.sdk.results.GiftListResult;
import app.fennetia.sdk.winlist.WinListAdapter;
import app.belrovia.BackgroundAdapter;
import app.ads.tracking.AppConfig;
import app.ads.tracking.Analytics;
import app.ads.tracking.ClientEventTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.OnboardingEventTask;
import app.ads.tracking.UserSettings;
import app.player.ui.CommentAdapter;
import app.ui.tasks.DispatchRunnable;
import app.points.OnboardingRewardCallback;

import api.ApiClient;
import api.ChannelItem;
import api.CommentItem;
import api.ContentItem;
import api.UriSchemeHandler;

import ui.listeners.CommentLikesDialog;
import ui.listeners.DialogDismissClickListener2;
import ui.listeners.DialogFactory;
import ui.listeners.FormDialog;
import ui.listeners.TimeSelectListener;
import ui.listeners.VerificationDialog;

import items.ChannelInfoAdapter;
import caldador.MediaItemView;
import caldador.TweetItem;

import java.util.HashMap;
import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.dialogs.FeedbackDialog;
import live.free.tv.dialogs.SchemeDialog;
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaEnterReferralDialog;
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaRewardCoffeeDialog;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.points.dialogs.CheckInWithProgressBarDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingP2Dialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class DialogActionClickListener2 implements View.OnClickListener {
    /**
     * first and second are unchecked Object references. Pairing a type with the wrong objects
     * fails with ClassCastException only when the view is clicked, not when the listener is built.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public DialogActionClickListener2(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BaseActivity.onDialogActionClick((Runnable) first, (Dialog) second, v);
                return;
            }
            case 1: {
                WinListAdapter.handleItemClick((WinListAdapter) first, (GiftListResult.GiftListItem) second, v);
                return;
            }
            case 2: {
                final CountDownTimer countDownTimer = (CountDownTimer) second;
                final Runnable runnable = (Runnable) first;
                // Cancelling first stops the timer's pending ticks and onFinish, so the countdown
                // does not also act after the user has clicked.
                countDownTimer.cancel();
                runnable.run();
                return;
            }
            case 3: {
                ChannelInfoAdapter adapter = (ChannelInfoAdapter) first;
                ChannelInfoAdapter.ChannelInfoHolder holder = (ChannelInfoAdapter.ChannelInfoHolder) second;
                // Any earlier error is hidden first. Each branch below either leaves it hidden or
                // shows a new message, and hasError records which branch was taken.
                holder.errorText.setVisibility(View.GONE);
                final String editText = e_2.d(holder.input);
                if (TvUtils.isValidInput(editText)) {
                    // Input that passes the validity check can still be rejected by the domain
                    // blacklist, which shows its own message instead of the generic one.
                    if (AppConfig.isEmailDomainBlacklisted(adapter.context, editText)) {
                        final String messageText = AppConfig.getEmailError(adapter.context, editText);
                        holder.errorText.setText(messageText);
                        holder.errorText.setVisibility(View.VISIBLE);
                        adapter.hasError = true;
                    } else {
                        adapter.hasError = false;
                        TvUtils.hideKeyboard(adapter.context, holder.input);
                        // Registration is requested only when TvUtils.hasChannel returns false for
                        // the key parsed from the input.
                        if (!TvUtils.hasChannel(adapter.context, TvUtils.parseChannelKey(editText))) {
                            ApiClient.registerEmsContact(adapter.context, editText, "channelInfo", "embedded", null);
                        }
                    }
                } else {
                    // Input that fails validation gets the generic error message, and nothing is
                    // sent.
                    holder.errorText.setText(AppConfig.getEmailMessage(adapter.context, "error"));
                    holder.errorText.setVisibility(View.VISIBLE);
                    adapter.hasError = true;
                }
                return;
            }
            case 4: {
                Dialog formDialog = (FormDialog) first;
                Context context = (Context) second;
                // cancel() runs any cancel listener on the dialog before dismissing it, and only
                // then does the feedback email start.
                formDialog.cancel();
                FeedbackDialog.sendFeedbackEmail(context);
                return;
            }
            case 5: {
                final Dialog dialog = (VerificationDialog) second;
                final Runnable runnable = (Runnable) first;
                dialog.cancel();
                runnable.run();
                return;
            }
            case 6: {
                final Dialog schemeDialog = (SchemeDialog) first;
                final Context context2 = (Context) second;
                schemeDialog.cancel();
                // The close event is queued on the Analytics handler, so the click returns without
                // waiting for it.
                Analytics.getHandler(context2).post(new ClientEventTask("close", context2, 3));
                return;
            }
            case 7: {
                FenneTiaEnterReferralDialog.submitInvitationCode((FenneTiaEnterReferralDialog) first, (Context) second);
                return;
            }
            case 8: {
                FenneTiaRewardCoffeeDialog.submitRewardRequest((FenneTiaRewardCoffeeDialog) first, (JSONObject) second);
                return;
            }
            case 9: {
                VectorFragment fragment = (VectorFragment) first;
                // The same list instance backs both the adapter and the TimeSelectListener, so
                // both see the same entries in the same order.
                List timezone = (List) second;
                final FragmentActivity ctx = fragment.activity;
                final String tabId = fragment.config.tab;
                final View timeSelectDialogView = DialogFactory.createListDialogView(ctx, ctx.getString(R.string.dialog_select_time_title), ctx.getString(R.string.dialog_button_cancel));
                // The dialog is created per click, so repeated clicks build and show a new dialog
                // each time.
                final VerificationDialog timeSelectDialog = new VerificationDialog(ctx, "selectTime");
                timeSelectDialog.setDialogView(timeSelectDialogView);
                final BackgroundAdapter adp = new BackgroundAdapter(ctx, timezone, -1);
                final ListView localListView = (ListView) timeSelectDialogView.findViewById(R.id.dialog_lv);
                localListView.setAdapter(adp);
                // Picking an item is handled by TimeSelectListener, which gets the fragment, the
                // dialog and the tab id read above. The positive text view gets its own
                // dismiss-style listener.
                localListView.setOnItemClickListener(new TimeSelectListener(timezone, fragment, timeSelectDialog, tabId, ctx));
                ((TextView) timeSelectDialogView.findViewById(R.id.dialog_positive_tv)).setOnClickListener(new DialogDismissClickListener2(timeSelectDialog, 3));
                timeSelectDialog.show();

                FragmentActivity context = fragment.activity;
                // The onboarding event is posted after show(), so it is sent even if the user then
                // cancels the dialog.
                Analytics.getHandler(context).post(new OnboardingEventTask("selectTime", context, 1));
                return;
            }
            case 10: {
                CommentAdapter adapter = (CommentAdapter) first;
                CommentItem commentItem = (CommentItem) second;
                // Sharing needs both a title in analyticsInfo and a non-null analyticsOrigin. If
                // either is missing, the click does nothing, including the analytics event.
                if (null != adapter.analyticsInfo && null != adapter.analyticsInfo.getTitle()) {
                    ContentItem program = adapter.analyticsOrigin;
                    if (program != null) {
                        TvUtils.shareComment(adapter.context, adapter.analyticsInfo.getTitle(), program.id, commentItem, program.getTitle(), adapter.analyticsOrigin.subTitle, null);
                        Analytics.postProgramEpisodeEvent(adapter.context, "commentShare", adapter.analyticsInfo, adapter.analyticsOrigin);
                    }
                }
                return;
            }
            case 11: {
                CommentAdapter adapter = (CommentAdapter) first;
                String uuid = (String) second;
                // The cast requires the adapter's context to be a MainPage. The player is
                // minimized before the comment history for the uuid opens.
                MainPage mainPage = (MainPage) adapter.context;
                mainPage.playerContainer.setMinimized(true);
                mainPage.openCommentHistory(uuid);
                return;
            }
            case 12: {
                CheckInWithProgressBarDialog.onBalanceActionClick((CheckInWithProgressBarDialog) first, (Context) second);
                return;
            }
            case 13: {
                RewardCampaignOnboardingDialog onboardingDialog = (RewardCampaignOnboardingDialog) first;
                Context context = (Context) second;
                // The first onboarding dialog closes before the reward request is made.
                onboardingDialog.cancel();
                String url = f_2.c(context, new StringBuilder(), "&funcs=rewardPoints");
                HashMap map = new HashMap<>();
                map.put("target", UserSettings.getUniqueUuid(context));
                map.put("action", "gcc2025Onboarding");
                // The request carries the device's unique uuid as target and a fixed action name.
                // Its result is handled by OnboardingRewardCallback, which gets the context for
                // both arguments.
                ApiClient.getRequest(url, map, new OnboardingRewardCallback(context, context));
                // The second onboarding dialog is shown right after the request is sent, without
                // waiting for the callback.
                RewardCampaignOnboardingP2Dialog p2Dialog = new RewardCampaignOnboardingP2Dialog(context);
                p2Dialog.show();
                ArrayMap<String, Object> m = new ArrayMap<>();
                m.put("button", "next");
                m.put("from", "onboardingP1Dialog");
                // The event context comes from the closed dialog, not from second.
                Analytics.postMappedEvent(onboardingDialog.context, "gcc2025ButtonClick", m);
                return;
            }
            case 14: {
                MediaItemView mediaItemView = (MediaItemView) first;
                ChannelItem item = (ChannelItem) second;
                Context context = mediaItemView.context;
                // The work is handed to the local data thread rather than run inside the click on
                // the UI thread.
                LocalDataCache.runOnLocalThread(new DispatchRunnable(20, context, item));
                return;
            }
            case 15: {
                TweetItem tweet = (TweetItem) first;
                Uri uri = (Uri) second;
                // The tweet item's context, not the clicked view's, is passed to the URI handler.
                UriSchemeHandler.handleUri(tweet.context, uri);
                return;
            }
            // Every type above 15, and any negative type, lands here. It opens a likes dialog for
            // the user id in second and the tweet's id.
            default: {
                final TweetItem tweet = (TweetItem) first;
                final String targetUserId = (String) second;
                final CommentLikesDialog commentLikesDialog = new CommentLikesDialog(tweet.context,
                    targetUserId,
                    tweet.getTweetId());
                commentLikesDialog.show();
                return;
            }
        }
    }

    /**
     * This constructor takes its arguments in the order second, first, type and stores them under
     * the same fields as the type-first constructor. The first argument must be a Runnable here.
     */
    public DialogActionClickListener2(final Object second, final Runnable first, final int type) {
        this.type = type;
        this.second = second;
        this.first = first;
    }
}
