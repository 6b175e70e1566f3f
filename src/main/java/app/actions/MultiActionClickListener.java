/*
 * Serves as one click listener for several unrelated screens: an action number picks the
 * behaviour, and three untyped arguments are cast to whatever that behaviour needs. It switches
 * tabs, records a recent play, handles leave-app and daily-login dialog buttons, submits comments,
 * toggles onboarding picks and votes on comments. Callers must pass arguments whose runtime types
 * match the casts of the chosen action, or the click throws ClassCastException. Most actions close
 * a dialog and then log an analytics event or move to another screen.
 */
package app.actions;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;

import api.ApiClient;
import api.ChannelItem;
import api.CommentItem;
import api.UriSchemeHandler;

import comment.ui.CommentUtils;

import live.free.tv.MainPage;
import live.free.tv.dialogs.LeaveAppWarningDialog;
import live.free.tv.dialogs.LeaveCommentDialog;
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaDailyLoginDialog;
import live.free.tv.onboarding.OnboardingGridAdapter;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.ui.CommentAdapter;

import tabs.ImageHolder;

import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;

import ui.listeners.RatingDialog;
import ui.listeners.VerificationDialog;

/**
 * Each argument means something different in each action; the casts in onClick are the only record
 * of what a given action expects.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int action;

    /**
     * The action number comes second in the argument list, between the first and the other two
     * objects.
     */
    public MultiActionClickListener(Object arg1, int action, Object arg2, Object arg3) {
        this.action = action;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object third = this.arg3;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (action) {
            case 0:
                MainPage mainPage = (MainPage) first;
                ImageHolder imageHolder = (ImageHolder) second;
                String source = (String) third;
                Handler handler = MainPage.mainHandler;
                // Tapping the tab that is already showing reloads its fragment rather than
                // selecting it again.
                if (mainPage.getCurrentFragment() == imageHolder.tabFragment) {
                    imageHolder.tabFragment.onLoad();
                    return;
                } else if (imageHolder.tabId == 8) {
                    // The gift tab shows the gift page instead of a fragment of its own.
                    mainPage.showFenneTiaFragment("tab", true);
                    return;
                } else {
                    // The source string says where the tab selection came from, and "click" marks
                    // it as a user tap.
                    imageHolder.select(source, "click");
                    return;
                }
            // The play is recorded under "programList" before the verification dialog is
            // cancelled.
            case 1:
                Context context = (Context) first;
                ChannelItem channelItem = (ChannelItem) second;
                Dialog dialog = (VerificationDialog) third;
                LocalDataCache.recordRecentPlay(context, "programList", channelItem);
                dialog.cancel();
                return;
            // The rate choice is logged with its origin, and the warning dialog is cancelled
            // before any rating dialog opens.
            case 2:
                LeaveAppWarningDialog leaveAppWarningDialog = (LeaveAppWarningDialog) first;
                Context warningContext = (Context) second;
                String from = (String) third;
                int defaultCode = LeaveAppWarningDialog.DEFAULT_CODE;
                leaveAppWarningDialog.getClass();
                Analytics.postOptionalUpdateEvent(warningContext, "rate", from);
                leaveAppWarningDialog.cancel();
                // When rating is turned off, tapping rate only closes the warning dialog.
                if (leaveAppWarningDialog.ratingEnabled) {
                    new RatingDialog(warningContext, "leaveApp").show();
                    return;
                }
                return;
            case 3:
                LeaveCommentDialog.submitComment((LeaveCommentDialog) first, (Context) second, (JSONObject) third);
                return;
            // Daily-login positive button: closes the dialog, logs the tap and navigates to the
            // personal page.
            case 4:
                FenneTiaDailyLoginDialog fenneTiaDailyLoginDialog = (FenneTiaDailyLoginDialog) first;
                ArrayMap arrayMap = (ArrayMap) second;
                Context loginContext = (Context) third;
                int defaultDay = FenneTiaDailyLoginDialog.defaultDay;
                fenneTiaDailyLoginDialog.cancel();
                // This writes into the caller's map, so the "action" entry stays in it after the
                // event is posted.
                arrayMap.put("action", "positive");
                Analytics.postMappedEvent(loginContext, "fboxJp2042DailyLoginDialog", arrayMap);
                // Navigation goes through the app's own URI-scheme handler, so the personal page
                // opens the same way a deep link would open it.
                UriSchemeHandler.handleUri(loginContext, Uri.parse("mbfreetv://navigate?type=page&page=personal"));
                return;
            case 5:
                final OnboardingGridAdapter onboardingGridAdapter = (OnboardingGridAdapter) first;
                final JSONObject item = (JSONObject) second;
                final OnboardingGridAdapter.MediaViewHolder mediaViewHolder = (OnboardingGridAdapter.MediaViewHolder) third;
                onboardingGridAdapter.getClass();
                // A missing "selected" flag reads as false, so the first tap selects the item; for
                // example, a new item becomes true, shows its overlay, joins selectedItems and
                // fires onEvent.
                boolean selected = !item.optBoolean("selected");
                try {
                    item.put("selected", selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the overlay marks the chosen cards.
                mediaViewHolder.overlayView.setVisibility(selected ? 0 : 8);
                // If writing the flag to the JSON fails, the error is printed and the view and
                // selection list still change.
                if (selected) {
                    onboardingGridAdapter.selectedItems.add(item);
                    OnboardingPage.PageListener pageListener = onboardingGridAdapter.listener;
                    if (pageListener != null) {
                        pageListener.onEvent(item);
                        return;
                    }
                    return;
                }
                // On deselection the listener gets onAction instead of onEvent, so it can tell
                // removals from additions.
                onboardingGridAdapter.selectedItems.remove(item);
                OnboardingPage.PageListener removeListener = onboardingGridAdapter.listener;
                if (removeListener != null) {
                    removeListener.onAction(item);
                    return;
                }
                return;
            // Every action number above 5 is taken as a comment vote tap on a like button.
            default:
                CommentAdapter commentAdapter = (CommentAdapter) first;
                CommentAdapter.ViewHolder viewHolder = (CommentAdapter.ViewHolder) second;
                CommentItem commentItem = (CommentItem) third;
                JSONObject targetJson = CommentUtils.buildTargetJson(commentAdapter.contentType, commentAdapter.channelId, commentAdapter.videoId);
                // The pressed tag is read before updateVoteButtons runs, so it holds the button
                // state from before this tap.
                boolean pressed = ((Boolean) viewHolder.likeButton.getTag(R.id.view_tag_pressed)).booleanValue();
                Context adapterContext = commentAdapter.context;
                // An already pressed button logs one event and redraws with final argument 0; an
                // unpressed one logs the other event and redraws with 1.
                if (pressed) {
                    Analytics.logJsonTaskC(adapterContext, commentItem.id, "player", targetJson);
                    commentAdapter.updateVoteButtons(viewHolder.likeButton, viewHolder.dislikeButton, commentItem.likeCount, commentItem.dislikeCount, commentItem.getVoteState(), 0);
                } else {
                    Analytics.logJsonEventE(adapterContext, commentItem.id, "player", targetJson);
                    commentAdapter.updateVoteButtons(viewHolder.likeButton, viewHolder.dislikeButton, commentItem.likeCount, commentItem.dislikeCount, commentItem.getVoteState(), 1);
                }
                // The server call receives the same pre-tap pressed value that chose the branch
                // above.
                ApiClient.likeComment(commentAdapter.context, commentAdapter.contentType, commentAdapter.channelId, commentAdapter.videoId, commentItem.id, pressed);
                return;
        }
    }
}
