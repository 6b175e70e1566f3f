/*
 * Routes clicks by integer type to input-dialog handling, profile and settings actions, gift
 * onboarding, interest selection, tab switching, reward check-in, and dismissing a push view. Any
 * type from 9 upward, and any negative type, toggles a dislike on a comment. Each case casts first
 * and second to what it needs. Several cases update local state or dialogs before the related
 * request or analytics call is sent.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.e_2;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.f_2;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;
import api.UrlItem;
import app.draritra.vlive.protocol.model.response.ConnectInstagramResponse;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.fennetia.sdk.FenneTiaSdk;
import app.fennetia.sdk.settings.SettingsFragment;
import app.fennetia.sdk.giftlist.GiftListFragment;
import app.fennetia.sdk.results.GiftListResult;
import comment.ui.RetryRequestCallbackAlt;
import app.comments.CommentHelper;
import ui.listeners.VerificationDialog;
import app.fennetia.gift.FenneTiaManager;
import app.points.CheckInManager;
import app.points.PointsStore;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;
import caldador.TweetItem;

import java.util.ArrayList;

import live.free.tv.fennetia.FenneTiaOnboardingDialog;
import live.free.tv.onboarding.OnboardingInterestAdapter;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.player.InfoView;
import live.free.tv.points.dialogs.CheckInWithProgressBarDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingP3Dialog;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single OnClickListener implementation that dispatches handling based on an integer type.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    public MultiActionClickListener(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BaseActivity.onInputDialogClick((EditText) first, (Dialog) second, v);
                break;
            }
            case 1: {
                UserProfileDialogFragment.onInstagramConnectClick((UserProfileDialogFragment) first, (ConnectInstagramResponse) second, v);
                break;
            }
            case 2: {
                // The order is reversed here: second is the SettingsFragment and first is the
                // FragmentActivity.
                SettingsFragment.onNicknameClick((SettingsFragment) second, (FragmentActivity) first, v);
                break;
            }
            case 3: {
                final Dialog dialog = (VerificationDialog) first;
                final Runnable r = (Runnable) second;
                dialog.cancel();
                r.run();
                break;
            }
            case 4: {
                FenneTiaOnboardingDialog dialog = (FenneTiaOnboardingDialog) first;
                GiftListResult.GiftListItem giftListItem = (GiftListResult.GiftListItem) second;
                Analytics.postMappedEvent(dialog.context, "fenneTiaOnboardingDialogClick",
                        (ArrayMap<String, Object>) null);
                // An index of -1 means the gift was not found. Only a found index posts the sticky
                // participate event, and the dialog is cancelled in both cases.
                int index = FenneTiaManager.getInstance().getIndex(giftListItem);
                if (index != -1) {
                    EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(index, 1, false));
                }
                dialog.cancel();
                break;
            }
            case 5: {
                OnboardingInterestAdapter adapter = (OnboardingInterestAdapter) first;
                JSONObject jsonObject = (JSONObject) second;
                // The flag is toggled on the JSON object itself, so the adapter's item reflects
                // the new state. If put fails, the error is only printed, and the list and check
                // mark still follow the computed value.
                boolean isSelected = !jsonObject.optBoolean("selected");
                try {
                    jsonObject.put("selected", isSelected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The selected list is shared with the adapter. JSONObject keeps identity
                // equality, so remove drops exactly the clicked object.
                ArrayList<JSONObject> selectedList = adapter.placeholders;
                OnboardingPage.PageListener listener = adapter.listener;
                if (isSelected) {
                    selectedList.add(jsonObject);
                    // The listener is optional. Selection calls onEvent and deselection calls
                    // onAction.
                    if (listener != null) {
                        listener.onEvent(jsonObject);
                    }
                    v.findViewById(R.id.select_interest_new_list_check_mark_iv).setVisibility(View.VISIBLE);
                } else {
                    selectedList.remove(jsonObject);
                    if (listener != null) {
                        listener.onAction(jsonObject);
                    }
                    v.findViewById(R.id.select_interest_new_list_check_mark_iv).setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                InfoView iv = (InfoView) first;
                UrlItem item = (UrlItem) second;
                InfoView.selectSecondTab(iv, item);
                break;
            }
            case 7: {
                RewardCampaignOnboardingP3Dialog dialog = (RewardCampaignOnboardingP3Dialog) first;
                Context context = (Context) second;
                dialog.cancel();
                // The flag is read before requestDailyCheckIn and defaults to true. With no stored
                // value, no progress dialog is shown on this click.
                boolean isFirstTimeCheckIn = SettingsCache.getBoolean(context, "isFirstTimeCheckIn", true);
                CheckInManager.requestDailyCheckIn(context);
                JSONObject settings = UserSettings.getRewardCampaignSettings(context);
                // The progress dialog appears only for a repeat check-in when the campaign's style
                // setting equals withProgressBar.
                if (!isFirstTimeCheckIn && settings.optString("checkInDialogStyle").equals("withProgressBar")) {
                    PointsStore.getInstance();
                    String lastCurrency = PointsStore.lastCurrency;
                    long currentPoints = 0;
                    // The balance is read while holding PointsStore.lock. A missing currentBalance
                    // object or currency entry gives 0.
                    synchronized (PointsStore.lock) {
                        JSONObject points = PointsStore.loadPoints(context);
                        JSONObject balance = points.optJSONObject("currentBalance");
                        if (null == balance) {
                            balance = new JSONObject();
                        }
                        currentPoints = balance.optLong(lastCurrency, 0);
                    }
                    // The dialog gets a start value 10000 below the balance and the balance as its
                    // end. For example, a balance of 12500 gives 2500 and 12500.
                    CheckInWithProgressBarDialog progressbarDialog = new CheckInWithProgressBarDialog(currentPoints - 10000, currentPoints, context);
                    progressbarDialog.show();
                }
                ArrayMap<String, Object> m = e_2.b("button", "next", "from", "onboardingP3Dialog");
                Analytics.postMappedEvent(dialog.context, "gcc2025ButtonClick", m);
                break;
            }
            case 8: {
                final Runnable runnable = (Runnable) first;
                final Context appContext = (Context) second;
                // The runnable runs before the close event is posted.
                runnable.run();
                Analytics.postMappedEvent(appContext, "lastPushViewClose", (ArrayMap<String, Object>) null);
                break;
            }
            default: {
                TweetItem tweet = (TweetItem) first;
                TweetItem.BaseHolder holder = (TweetItem.BaseHolder) second;
                // The tag is unboxed to boolean, so it must hold a Boolean before any click
                // reaches this case.
                boolean isDisLiked = (boolean) holder.dislikeButton.getTag(R.id.view_tag_pressed);
                Context context = tweet.context;
                // A true tag means a dislike already exists, so the click undoes it: like state 0
                // and a cancel field in the request. A false tag logs through logJsonEventD, sets
                // state -1 and sends no cancel field.
                if (isDisLiked) {
                    JSONObject header = tweet.getHeader();
                    Analytics.logJsonEventB(context, tweet.getTweetId(), "list", header);
                    tweet.setUserLike(0);
                    tweet.bindLikeState(holder, 0);
                } else {
                    JSONObject header = tweet.getHeader();
                    Analytics.logJsonEventD(context, tweet.getTweetId(), "list", header);
                    tweet.setUserLike(-1);
                    tweet.bindLikeState(holder, -1);
                }
                JSONObject target = tweet.getHeader();
                String messageId = tweet.getTweetId();
                ArrayMap<String, Object> map = new ArrayMap<>();
                CommentHelper.putTargetParams(map, target);
                map.put("messageId", messageId);
                if (isDisLiked) {
                    map.put("cancel", 1);
                }
                // The local like state and the view are updated before this request, so the UI
                // changes without waiting for the server's answer.
                ApiClient.postForm(
                    f_2.c(context, new StringBuilder(),
                        "&funcs=dislikeComment"),
                    map,
                    new RetryRequestCallbackAlt(context));
                break;
            }
        }
    }
}
