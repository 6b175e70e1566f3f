/*
 * Routes view clicks for several screens. The type fixed at construction picks the action, and the
 * stored target is cast to the class that action needs. The actions include closing dialogs,
 * showing the email dialog, reloading the web player, sharing an invite, removing a search history
 * entry and opening a comment thread. Types 0 to 20 have their own cases, and any other value runs
 * the comment-item default. Carousel and history clicks work on state owned by other objects: the
 * owner adapter's items and handler, and the search fragment's history array.
 */
package app.draritra.vlive.onboarding;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.ui.dialogs.EditAvatarDialog;
import app.draritra.vlive.ui.dialogs.fragments.AudienceInvitationDialogFragment;
import app.draritra.vlive.ui.search.SearchUserActivity;
import app.fennetia.sdk.ad.AdParticipate;
import app.fennetia.gift.CarouselItem;
import app.player.ui.CommentAdapter;
import app.points.PointsStore;
import app.ads.tracking.AppConfig;
import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SaveArrayTask;

import ui.listeners.FormDialog;
import ui.listeners.DialogFactory;

import comment.ui.CommentSendView;

import com.mopub.mobileads.FullscreenAdController;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointInviteFragment;
import live.free.tv.points.PointRedeemFragment;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.points.dialogs.CheckInWithProgressBarDialog;
import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import caldador.CaldaDorAdapter;
import caldador.TweetItem;
import caldador.ClickHandler;
import caldador.SearchHistoryItemView;

import api.UriSchemeHandler;

// Handles clicks for several screens; the type selects the action run on the target.
public final class OnboardingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 20 select a case. Any other value treats the target as a TweetItem.
     */
    public final int type;
    /**
     * Cast on every click to the class the chosen branch expects, so a mismatch surfaces as
     * ClassCastException only at click time.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        int ltype=type;
        Object ltarget=target;
        switch (ltype) {
            case 0:
                // Cases 0 to 5 only forward the target and the clicked view to static handlers.
                OnboardingActivity.onCloseClicked((OnboardingActivity) ltarget, v);
                return;
            case 1:
                EditAvatarDialog.onAvatarSourceClick((EditAvatarDialog) ltarget, v);
                return;
            case 2:
                AudienceInvitationDialogFragment.dismissFromClick((AudienceInvitationDialogFragment) ltarget, v);
                return;
            case 3:
                SearchUserActivity.onSearchViewClick((SearchUserActivity) ltarget, v);
                return;
            case 4:
                AdParticipate.onParticipateViewClick((AdParticipate) ltarget, v);
                return;
            case 5:
                FullscreenAdController.a((FullscreenAdController) ltarget, v);
                return;
            case 6:
                CommentSendView commentSendView = (CommentSendView) ltarget;
                // Hides the attached-photo row and clears the preview's tag, so no photo stays
                // attached to the comment.
                commentSendView.root.findViewById(R.id.comment_send_photo_rl).setVisibility(View.GONE);
                commentSendView.photoPreview.setTag(null);
                return;
            case 7:
                ((FormDialog) ltarget).cancel();
                return;
            case 8:
                CarouselItem carouselItem = (CarouselItem) ltarget;
                Uri uri = Uri.parse("mbfreetv://navigate?type=page&page=fennetia&from=giftCarouselMore");
                // Navigates through the app's URI scheme handler, using the carousel item's
                // context.
                UriSchemeHandler.handleUri(carouselItem.context, uri);
                return;
            case 9:
                BelroViaFragment belroViaFragment = (BelroViaFragment) ltarget;
                FragmentActivity fragmentActivity = belroViaFragment.activity;
                // Every text, the image and the close flag are looked up with the same
                // "belroVia" key, which is also passed as the dialog's source. Change them
                // together.
                DialogFactory.showEditEmailDialog(fragmentActivity, AppConfig.getEmailTitle(fragmentActivity, "belroVia"), AppConfig.getEmailMessage(belroViaFragment.activity, "belroVia"), AppConfig.getEmailPositiveMessage(belroViaFragment.activity, "belroVia"), AppConfig.getEmailNegativeMessage(belroViaFragment.activity, "belroVia"), AppConfig.getDialogImage(belroViaFragment.activity, "belroVia"), AppConfig.isCloseEnabled(belroViaFragment.activity, "belroVia"), "belroVia").show();
                return;
            case 10:
                SearchFragment.clearSearchText((SearchFragment) ltarget);
                return;
            case 11:
                VectorFragment vectorFragment = (VectorFragment) ltarget;
                int initialState = VectorFragment.INITIAL_STATE;
                vectorFragment.reloadContent();
                return;
            case 12:
                CommentAdapter commentAdapter = (CommentAdapter) ltarget;
                int defaultIndex = CommentAdapter.DEFAULT_INDEX;
                // Opens the reply box with empty values and the "postComment" source.
                commentAdapter.showReplyBox("", "", "", null, "postComment");
                return;
            case 13:
                PlayerContainer playerContainer = (PlayerContainer) ltarget;
                Handler handler = PlayerContainer.mainHandler;
                HashMap<String, Object> buttonParams = new HashMap<>();
                buttonParams.put("button", "refresh");
                // The refresh press is logged before the player type is checked, so presses that
                // reload nothing are still counted.
                Analytics.postMappedEvent(playerContainer.context, "playerButtonPressed", buttonParams);
                int playerType = playerContainer.currentPlayerType;
                // Type 4 reloads the embedded web player and type 5 the fullscreen web player.
                // Other player types do nothing after the log.
                if (playerType == 4) {
                    playerContainer.webEmbeddedPlayer.reload();
                    return;
                } else if (playerType == 5) {
                    playerContainer.webFullscreenPlayer.reload();
                    return;
                } else {
                    return;
                }
            case 14:
                PointInviteFragment pointInviteFragment = (PointInviteFragment) ltarget;
                int inviteDefault = PointInviteFragment.DEFAULT_VALUE;
                HashMap<String, Object> inviteParams = new HashMap<>();
                inviteParams.put("button", "inviteFriend");
                inviteParams.put("from", "pointInviteFragment");
                // The analytics event is sent before the share starts, with both the button and
                // the screen recorded in its parameters.
                Analytics.postMappedEvent(pointInviteFragment.activity, "gcc2025ButtonClick", inviteParams);
                PointsStore.getInstance();
                FragmentActivity inviteActivity = pointInviteFragment.activity;
                PointsStore.shareInvite(inviteActivity, true);
                return;
            case 15:
                PointRedeemFragment.redeem((PointRedeemFragment) ltarget);
                return;
            case 16:
                MainPage mainPage = (MainPage) ((RewardCampaignFragment) ltarget).activity;
                // When allowRefresh is false, the click is ignored and the invite screen is not
                // shown.
                if (mainPage.allowRefresh) {
                    Analytics.postContextEvent(mainPage.activity, "pointInvite");
                    // Logs the page view, then pushes a new PointInviteFragment.
                    mainPage.showFragment(new PointInviteFragment(), true);
                    return;
                }
                return;
            case 17:
                CheckInWithProgressBarDialog checkInWithProgressBarDialog = (CheckInWithProgressBarDialog) ltarget;
                int checkInDefault = CheckInWithProgressBarDialog.DEFAULT_VALUE;
                // Logs the "gotIt" press before closing the dialog.
                Analytics.postStringTask(checkInWithProgressBarDialog.context, "gotIt");
                checkInWithProgressBarDialog.cancel();
                return;
            case 18:
                PointInsufficientDialog pointInsufficientDialog = (PointInsufficientDialog) ltarget;
                int insufficientDefault = PointInsufficientDialog.DEFAULT_VALUE;
                pointInsufficientDialog.cancel();
                return;
            case 19:
                CaldaDorAdapter caldaDorAdapter = (CaldaDorAdapter) ltarget;
                // Expects the view's tag to hold its ViewHolder. A missing tag, a missing item
                // handler or a negative position each end the click without action.
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
                if (viewHolder != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    OnboardingListener breakingNewsSwitchListener = caldaDorAdapter.itemHandler;
                    if (breakingNewsSwitchListener != null) {
                        CaldaDorAdapter ownerAdapter = (CaldaDorAdapter) breakingNewsSwitchListener.target;
                        if (adapterPosition >= 0) {
                            // Items and the click handler come from the listener's owner adapter,
                            // not from caldaDorAdapter. optJSONObject gives null for a missing
                            // or non-object entry, and that null is passed on as the handler's
                            // data.
                            JSONObject item = ownerAdapter.items.optJSONObject(adapterPosition);
                            // The handler is created once and reused, and later clicks only
                            // replace its data.
                            ClickHandler clickHandler = ownerAdapter.sectionHost;
                            if (clickHandler == null) {
                                ownerAdapter.sectionHost = new ClickHandler(ownerAdapter.context, item);
                            } else {
                                clickHandler.setData(item);
                            }
                            ownerAdapter.sectionHost.onClick(v);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 20:
                SearchHistoryItemView searchHistoryItemView = (SearchHistoryItemView) ltarget;
                SearchFragment searchFragment = searchHistoryItemView.fragment;
                // Drop the first history entry with this content, then save and refresh.
                for (int index = 0; index < searchFragment.searchHistory.length(); index++) {
                    JSONObject entry = searchFragment.searchHistory.optJSONObject(index);
                    if (entry != null && entry.optString("content").equals(searchHistoryItemView.content)) {
                        searchFragment.searchHistory.remove(index);
                        break;
                    }
                }
                FragmentActivity searchActivity = searchFragment.activity;
                JSONArray history = searchFragment.searchHistory;
                Handler workerHandler = LocalDataCache.workerHandler;
                // Saving runs on the local data thread, while the adapter is refreshed right away
                // without waiting for the save to finish.
                if (history != null) {
                    LocalDataCache.runOnLocalThread(new SaveArrayTask(searchActivity, history));
                }
                // Rebinds the fragment's existing items, so the list shows the history after the
                // removal.
                searchFragment.updateAdapter(searchFragment.items);
                return;
            default:
                // Unlike the similar branch in ContentClickListener, this one opens the comment
                // thread for any header type and never opens a reply screen.
                TweetItem tweetItem = (TweetItem) ltarget;
                Analytics.logJsonEventF(tweetItem.context, tweetItem.data);
                JSONObject header = tweetItem.getHeader();
                ((MainPage) tweetItem.context).showCommentThreadFragment(header, null, false);
                return;
        }
    }

    public OnboardingClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
