/*
 * Dispatches a view click to one of several actions chosen by kind, casting target and payload to
 * the types that kind expects. Some kinds forward to handlers on other classes. Others act
 * directly: they close the privacy or scheme dialogs and record them in preferences, toggle an
 * interest selection, open comment reporting or history, hide a carousel entry and remember it, or
 * open a tweet link.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import listeners.InterestListAdapter;
import api.CommentItem;
import api.UriSchemeHandler;
import app.draritra.vlive.ui.live.RoomActivity;
import app.fennetia.sdk.giftlist.GiftListMyEntriesAdapter;
import app.fennetia.sdk.results.GiftListMyEntriesResult;
import comment.ui.CommentUtils;
import live.free.tv.MainPage;
import live.free.tv.dialogs.PrivacyDisclaimerDialog;
import live.free.tv.dialogs.SchemeDialog;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv_jp.R;
import app.player.ui.CommentAdapter;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.ClientEventTask;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import ui.listeners.DialogFactory;
import caldador.CarouselItem;
import caldador.TweetItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * target is usually the owning object and payload the extra value; their types depend on kind.
     */
    public final Object payload; public final int kind; public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                UserProfileDialogFragment.onUserClick((UserProfileDialogFragment) target, (String) payload, view);
                break;
            }
            case 1:  {
                RoomActivity.onRoomClick((RoomActivity) target, (Runnable) payload, view);
                break;
            }
            case 2: {
                GiftListMyEntriesAdapter.Companion.handleGiftClick((GiftListMyEntriesAdapter) target, (GiftListMyEntriesResult.RecordsItem) payload, view);
                break;
            }
            case 3: {
                final PrivacyDisclaimerDialog dialog = (PrivacyDisclaimerDialog) target;
                Context ctx = (Context) payload;
                // The dialog is cancelled before the privacy disclaimer is marked as read in
                // GuidePrefs.
                dialog.cancel();
                final Boolean defVal = BadgeState.defaultOff;
                GuidePrefs.putBoolean(ctx, "isPrivacyDisclaimerRead", true);
                break;
            }
            case 4: {
                SchemeDialog dialog = (SchemeDialog) target;

                Context act = (Context) payload;
                // An empty uri skips link handling, but the dialog is still cancelled and the
                // click still logged.
                if(!dialog.uri.isEmpty()) {
                    UriSchemeHandler.handleUri(act, Uri.parse(dialog.uri));
                }
                dialog.cancel();

                Analytics.getHandler(act).post(new ClientEventTask("btnClick", act, 3));

                final String schemeId = dialog.schemeId;
                final HashMap<String, Double> cache = UserSettings.doubleCache;
                // The scheme id is appended to the stored JSON list with no duplicate check and no
                // cap. If the stored text does not parse, the list restarts with just this id.
                String clicked = SettingsCache.getString2(act, "clickedSchemeDialogIds", "[]");
                JSONArray array = new JSONArray();
                try {
                    array = new JSONArray(clicked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(schemeId);
                SettingsCache.putString(act, "clickedSchemeDialogIds", array.toString());
                break;
            }
            case 5: {
                final InterestListAdapter  outer = (InterestListAdapter) target;
                final JSONObject val = (JSONObject) payload;

                // The selected flag on the item object is flipped in place, so the adapter's data
                // sees the new state directly.
                boolean selected = !val.optBoolean("selected");
                try {
                    val.put("selected", selected);
                } catch (JSONException e) { e.printStackTrace(); }

                View overlay = view.findViewById(R.id.onboarding_grid_overlay_cl);

                ArrayList<JSONObject> data = outer.selectedItems;
                OnboardingPage.PageListener listener = outer.listener;
                // Selecting shows the overlay, adds the item and calls onEvent. Deselecting hides
                // it, removes it and calls onAction. JSONObject does not override equals, so
                // remove only matches this same instance.
                if (selected) {
                    overlay.setVisibility(View.VISIBLE);
                    data.add(val);
                    listener.onEvent(val);
                } else {
                    overlay.setVisibility(View.GONE);
                    data.remove(val);
                    listener.onAction(val);
                }

                outer.notifySelectedChanged();
                break;
            }
            case 6: {
                final CommentAdapter adapter = (CommentAdapter) target;

                CommentItem comment = (CommentItem) payload;
                String channelId = adapter.channelId;

                String type = adapter.analyticsOrigin.type;

                String videoId = adapter.videoId;
                // Report target and message JSON are built from the adapter's video, channel and
                // origin type and from the comment's ids and content, then passed to the report
                // menu dialog.
                JSONObject target = CommentUtils.buildTargetJson(videoId, channelId, type);

                JSONObject message = CommentUtils.buildMessageJson(comment.id, comment.uuid, comment.parentId, comment.content);

                DialogFactory.getCommentReportMenuDialog(adapter.context, target, message).show();

                break;
            }
            case 7: {
                final CommentAdapter adapter = (CommentAdapter) target;
                final String param = (String) payload;
                // This kind requires the adapter's context to be a MainPage; the player container
                // is made active before comment history opens.
                final MainPage main = (MainPage) adapter.context;
                main.playerContainer.setActive(true);
                main.openCommentHistory(param);
                break;
            }
            case 8: {
                RewardCampaignFragment.requestLimitedReward((RewardCampaignFragment) target, (String) payload);
                break;
            }
            case 9: {
                CarouselItem carousel = (CarouselItem) target;
                String value = (String) payload;
                carousel.rootView.setVisibility(View.GONE);
                final HashMap<String, Double> cache = UserSettings.doubleCache;
                Context act = carousel.context;
                String json = SettingsCache.getString2(act, "closedNews", "[]");
                JSONArray array;
                try {
                    array = new JSONArray(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    array = new JSONArray();
                }
                // keep at most 20 closed entries
                if (array.length() >= 20) {
                    array.remove(0);
                }
                array.put(value);
                json = array.toString();
                SettingsCache.putString(act, "closedNews", json);
                break;
            }
            default: {
                // Any other kind treats target as a TweetItem and opens the payload Uri with its
                // context.
                final TweetItem tweet = (TweetItem) target;
                final Uri param =(Uri) payload;
                UriSchemeHandler.handleUri(tweet.context, param);
                break;
            }
        }
    }

    public ClickActionListener(int kind, Object target, Object payload) {
        this.kind = kind; this.target = target; this.payload = payload;
    }
}
