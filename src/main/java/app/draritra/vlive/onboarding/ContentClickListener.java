/*
 * Routes a view click to one of many screen actions chosen by the integer type fixed at
 * construction. Each branch casts the single stored target to the class it needs, so a mismatched
 * type and target pair fails with ClassCastException only when the view is clicked. Types 0 to 16
 * have their own cases, and any other value runs the default comment-item branch. The map branch
 * launches its intent through the static startActivityFromFragment helper and catches the failure
 * when no activity can handle it.
 */
package app.draritra.vlive.onboarding;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.dialogs.EditAvatarDialog;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.draritra.vlive.ui.main.MainActivity;
import app.fennetia.sdk.ad.AdParticipate;
import app.player.ui.CommentAdapter;
import content.ContentMapper;
import app.ads.tracking.Analytics;

import com.applovin.exoplayer2.h.g0_2;
import com.mopub.mobileads.FullscreenAdController;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.dialogs.ProblemReportDialog;
import live.free.tv.fennetia.FenneTiaOnboardingDialog;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.login.LoginEmailFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.dialogs.CheckYourFriendDialog;
import live.free.tv.points.dialogs.RewardCampaignEnterIaaDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import caldador.CarouselAdapter;
import caldador.TweetItem;
import caldador.ClickHandler;

import api.ChannelItem;
import api.UriSchemeHandler;

// Handles clicks for several screens; the type selects the action run on the target.
public final class ContentClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 16 have cases, and any other value, including a
     * negative one, runs the default branch, which treats the target as a TweetItem.
     */
    public final int type;
    /**
     * Typed only as Object. Each branch casts it to the class that branch expects, so the caller
     * must pair it with the matching type.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Cases 0 to 6 only forward the target and the clicked view to static handlers on
                // the target's classes.
                OnboardingPage.onPageViewClick((OnboardingPage) obj, view);
                return;
            case 1:
                BaseActivity.onDialogViewClick((Dialog) obj, view);
                return;
            case 2:
                EditAvatarDialog.onAvatarDialogClick((EditAvatarDialog) obj, view);
                return;
            case 3:
                UserProfileDialogFragment.onProfileViewClick((UserProfileDialogFragment) obj, view);
                return;
            case 4:
                MainActivity mainActivity=(MainActivity)obj;
                MainActivity.onHeaderProfileClick(mainActivity, view);
                return;
            case 5:
                AdParticipate.onAdViewClick((AdParticipate) obj, view);
                return;
            case 6:
                FullscreenAdController.b((FullscreenAdController) obj, view);
                return;
            case 7:
                // The target is cast through Context to MainPage. The page's own
                // loginPermissionLauncher is passed, so the permission result comes back to that
                // page.
                MainPage mainPage = (MainPage) ((Context) obj);
                TvUtils.requestStoragePermission(mainPage, mainPage.loginPermissionLauncher);
                return;
            case 8:
                FenneTiaOnboardingDialog fenneTiaOnboardingDialog = (FenneTiaOnboardingDialog) obj;
                int onboardingDefault = FenneTiaOnboardingDialog.REQUEST_CODE;
                fenneTiaOnboardingDialog.cancel();
                return;
            case 9:
                ChannelInfoFragment infoFragment = (ChannelInfoFragment) obj;
                int initialState = ChannelInfoFragment.initialState;
                // Builds a geo URI at coordinates 0,0 with the channel title as the search query.
                // Uri.encode keeps spaces and symbols in the title from breaking the query; for
                // example, "Tokyo Tower" becomes "Tokyo%20Tower".
                Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(infoFragment.channel.getTitle()));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Setting the package limits resolution to that one app. If the app is not
                // installed, startActivity throws ActivityNotFoundException, which the catch below
                // turns into a toast.
                intent.setPackage("com.google.android.apps.maps");
                try {
                    startActivityFromFragment(infoFragment, intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    TvUtils.showToast(0, infoFragment.activity.getString(R.string.message_google_map_not_found));
                }
                // This runs after the try/catch, so the analytics event is posted whether or not
                // the map launch succeeded.
                FragmentActivity fragmentActivity = infoFragment.activity;
                ChannelItem channelItem = infoFragment.channel;
                String id = channelItem.id;
                String title = channelItem.getTitle();
                // Posted to the analytics handler, so the event is recorded asynchronously and
                // does not delay the click.
                Analytics.getHandler(fragmentActivity).post(new g0_2(id, title, "channelInfo", fragmentActivity, 3));
                return;
            case 10:
                ((BelroViaFragment) obj).sendButton.performClick();
                return;
            case 11:
                LoginEmailFragment.onSendClicked((LoginEmailFragment) obj);
                return;
            case 12:
                CommentAdapter commentAdapter = (CommentAdapter) obj;
                // Cancels a reply: clears the input, hides the reply box, shows the normal comment
                // layout again and hides the keyboard.
                commentAdapter.commentInput.setText("");
                commentAdapter.replyBox.setVisibility(View.GONE);
                commentAdapter.commentLayout.setVisibility(View.VISIBLE);
                TvUtils.hideKeyboard(commentAdapter.context, commentAdapter.commentInput);
                return;
            case 13:
                PlayerContainer playerContainer = (PlayerContainer) obj;
                Handler handler = PlayerContainer.mainHandler;
                HashMap<String, Object> buttonParams = new HashMap<>();
                buttonParams.put("button", "report");
                // The report press is logged before the null check, so it is counted even when
                // nothing is playing.
                Analytics.postMappedEvent(playerContainer.context, "playerButtonPressed", buttonParams);
                // Without a playing channel, the report dialog is not opened.
                if (playerContainer.playingChannel != null) {
                    new ProblemReportDialog(playerContainer.context, playerContainer.playingChannel, playerContainer.currentEpisode).show();
                    return;
                }
                return;
            case 14:
                CheckYourFriendDialog checkYourFriendDialog = (CheckYourFriendDialog) obj;
                int friendDefault = CheckYourFriendDialog.DEFAULT_VALUE;
                checkYourFriendDialog.cancel();
                return;
            case 15:
                RewardCampaignEnterIaaDialog rewardCampaignEnterIaaDialog = (RewardCampaignEnterIaaDialog) obj;
                int campaignDefault = RewardCampaignEnterIaaDialog.DEFAULT_VALUE;
                // The dialog is cancelled before navigation, so it is already closing when the URI
                // handler opens the reward campaign page.
                rewardCampaignEnterIaaDialog.cancel();
                Uri campaignUri = Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=enterDialogIaa");
                UriSchemeHandler.handleUri(rewardCampaignEnterIaaDialog.context, campaignUri);
                return;
            case 16:
                CarouselAdapter carouselAdapter = (CarouselAdapter) obj;
                // Expects the clicked view's tag to hold its ViewHolder. An untagged view does
                // nothing.
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
                if (viewHolder != null) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
                    // not bound to a position, which is why the check below requires a value of 0
                    // or more.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    androidx.core.view.a_2 clickListener = carouselAdapter.viewClickListener;
                    if (clickListener != null) {
                        // Items and the click handler come from the adapter held by the view click
                        // listener, not from carouselAdapter itself.
                        CarouselAdapter ownerAdapter = (CarouselAdapter) clickListener.d;
                        if (adapterPosition >= 0) {
                            // The position indexes the items array directly; for example, position
                            // 2 reads the third entry.
                            JSONObject item = ownerAdapter.items.optJSONObject(adapterPosition);
                            // Ads open their placeholder content when one is given.
                            if (item.optString("type").equals("ad")) {
                                JSONObject placeholder = item.optJSONObject("placeholder");
                                if (placeholder != null) {
                                    item = placeholder;
                                }
                            }
                            // One ClickHandler is created lazily and reused. Later clicks only
                            // swap its data with setData before it handles the click.
                            ClickHandler clickHandler = ownerAdapter.itemClickListener;
                            if (clickHandler == null) {
                                ownerAdapter.itemClickListener = new ClickHandler(ownerAdapter.context, item);
                            } else {
                                clickHandler.setData(item);
                            }
                            ownerAdapter.itemClickListener.onClick(view);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Logs the item, then opens a reply screen when the item names a reply target.
                // Otherwise it opens the comment thread for channel and video headers only.
                TweetItem tweetItem = (TweetItem) obj;
                Context context = tweetItem.context;
                JSONObject data = tweetItem.data;
                Analytics.logJsonEventF(context, data);
                String replyTarget = ContentMapper.getReplyTarget(data);
                // Counts as a reply only when the target is non-empty and does not start with
                // "thread". For example, "thread42" and "" both fall through to the thread branch.
                boolean hasReplyTarget = TvUtils.isNotNullOrEmpty(replyTarget) && !replyTarget.startsWith("thread");
                if (hasReplyTarget) {
                    ((MainPage) context).openCommentReply(data, tweetItem.getHeader(), replyTarget);
                    return;
                } else {
                    // Header types other than "channel" and "video" do nothing beyond the
                    // analytics log above.
                    String headerType = tweetItem.getHeader().optString("type");
                    if (headerType.equals("channel") || headerType.equals("video")) {
                        JSONObject header = tweetItem.getHeader();
                        ((MainPage) tweetItem.context).showCommentThreadFragment(header, null, false);
                    }
                    return;
                }
        }
    }

    /**
     * The argument order is target first, then type, which is the reverse of the field order.
     */
    public ContentClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * A null intent returns without starting anything. Otherwise Fragment.startActivity can throw
     * ActivityNotFoundException to the caller, and case 9 relies on this to show its toast.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
