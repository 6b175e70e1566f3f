/*
 * Runs one of several unrelated jobs, chosen by kind, using three untyped fields whose meaning and
 * cast type depend on that kind. Kinds 0 and 1 hand results to UserProfileDialogFragment
 * callbacks. Kind 2 runs an intent service and completes a task source. Kind 3 reads a
 * comment-post response, 4 restyles the channel favorite button, 5 appends interest events to
 * RecommendationStore, 6 logs a comment report, and any other value records a browsed card in
 * LocalDataCache. A kind paired with fields of the wrong types fails with a ClassCastException
 * only when run() executes.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.IgnoredCardList;
import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.protocol.model.response.ConnectInstagramResponse;
import app.draritra.vlive.ui.dialogs.DialogTaskRunnable;
import live.free.tv.GlobalApplication;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import app.storage.settings.RecommendationStore;
import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;
import ui.listeners.DialogFactory;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * The meaning and runtime type of each field are set by kind, and run() casts them without
     * checking.
     */
    public final Object third, second, first;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                UserProfileDialogFragment.onInstagramConnected((UserProfileDialogFragment) first, (String) second, (ConnectInstagramResponse) third);
                break;
            }
            case 1: {
                UserProfileDialogFragment.onAccountLinked((UserProfileDialogFragment) first, (String) second, (String) third);
                break;
            }
            case 2: {
                // The service handles the Intent from second, then the completion source from
                // third is completed, even when handling throws.
                try { ((EnhancedIntentService) first).handleIntent((Intent) second); } finally { ((TaskCompletionSource) third).setResult(null); }
                break;
            }
            case 3: {
                String res = (String) second;
                Fragment fragment = (Fragment) first;
                Context act = (Context) third;
                try {
                    // The response must hold a valid object under postComment or, failing that,
                    // postCommentReply; when neither is valid the method returns with no dialog
                    // and no callback.
                    JSONObject result = new JSONObject(res);
                    JSONObject content = result.optJSONObject("postComment");
                    if (!TvUtils.isValidJson(content)) {
                        content = result.optJSONObject("postCommentReply");
                        if (!TvUtils.isValidJson(content)) return;
                    }
                    JSONObject msgItem = content.optJSONObject("newMessage");
                    // A valid newMessage goes to the fragment through DialogTaskRunnable kind 6
                    // posted to the main thread. Otherwise a server error dialog is shown on act,
                    // and the fragment, if non-null, gets DraritraDispatchRunnable kind 6 instead.
                    if (TvUtils.isValidJson(msgItem)) {
                        if (fragment != null) {
                            Runnable callback = new DialogTaskRunnable(6, fragment, msgItem);
                            GlobalApplication.postToMainThread(callback);
                        }
                    } else {
                        DialogFactory.getServerErrorDialog(act).show();
                        if (fragment != null) {
                            Runnable cb = new DraritraDispatchRunnable(fragment, 6);
                            GlobalApplication.postToMainThread(cb);
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged, so the user sees no error
                    // dialog in that case.
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                // Puts the channel action button into its not-favorited look (pink capsule,
                // visible hint text, add icon, favorite label), the counterpart of
                // DataSyncRunnable kind 3.
                ChannelInfoFragment fragment = (ChannelInfoFragment) first;
                ImageView icon = (ImageView) second; TextView text = (TextView) third;
                Resources rsr = fragment.activity.getResources();
                // resolveThemeAttr returns a resource id, which getColor then turns into the color
                // shared by the icon and the label.
                int matchId = TvUtils.resolveThemeAttr(R.attr.textColorPrimary, fragment.activity);
                int color = rsr.getColor(matchId);
                fragment.actionButtonLl.setBackgroundResource(R.drawable.bg_capsule_pink);
                fragment.saveToGetUpdateTv.setVisibility(View.VISIBLE);
                TvUtils.setIcon(icon, "gmd_add");
                TvUtils.setIconColor(icon, color);
                text.setText(fragment.activity.getString(R.string.favorite));
                text.setTextColor(color);
                break;
            }
            case 5: {
                JSONArray tags = (JSONArray) first;
                String reason = (String) second;
                Context act = (Context) third;

                Object l = RecommendationStore.lock;
                String itemLog = tags.toString();

                long ts = System.currentTimeMillis();
                // The current time is divided by 1000 before the stored first-launch value is
                // subtracted, and the difference is divided by 24*3600 into whole days. A
                // difference of 200000 gives day 2. A negative difference gives a negative count,
                // which is clamped to 0.
                long dur = ts / 1000 - UserSettings.getFirstLaunchTime(act);
                int dayOnMilli = 24 * 3600;
                int dayCount = (int) (dur / dayOnMilli);
                dayCount = Math.max(0, dayCount);

                JSONArray localInterests;
                // Reading, appending, trimming and write-back happen under RecommendationStore.lock.
                synchronized (RecommendationStore.lock) {
                    localInterests = RecommendationStore.getInterestEvents(act);
                    // Each non-null tag becomes one event carrying its _id, country and ref (empty
                    // strings when absent, because optString is used), the day count and the
                    // reason as action. A tag whose put throws is skipped and the loop continues.
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject tag = tags.optJSONObject(i);
                        if (tag != null) {
                            try {
                                JSONObject event = new JSONObject();
                                event.put("_id", tag.optString("_id"));
                                event.put("country", tag.optString("country"));
                                event.put("ref", tag.optString("ref"));
                                event.put("onDay", dayCount);
                                event.put("action", reason);
                                localInterests.put(event);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // keep only the newest 1000 events
                    while (localInterests.length() > 1000) {
                        // New events are appended at the end, so index 0 is the oldest. With 998
                        // stored and 5 new, three removals leave 1000.
                        localInterests.remove(0);
                    }
                    // The write-back stays inside the lock so that another holder of the same lock
                    // cannot read the list between the append and the save.
                    RecommendationStore.updateInterests(act, localInterests);
                }
                localInterests.toString();
                break;
            }
            case 6: {
                JSONObject metaInfo = (JSONObject) first;
                JSONObject report = (JSONObject) second;
                Context act = (Context) third;

                ArrayMap<String, Object> params = new ArrayMap<>();
                // Comment fields from metaInfo come first. The report's type, uuid, content and
                // messageId are always added, as empty strings when missing.
                Analytics.putCommentParams(params, metaInfo);
                params.put("reportType", report.optString("type"));
                params.put("reportUUID", report.optString("uuid"));
                params.put("reportMessage", report.optString("content"));

                String rpReason = report.optString("reason");
                // reportReason is added only when non-empty, so reports without a reason log no
                // such key.
                if (TvUtils.isNotEmpty(rpReason)) {
                    params.put("reportReason", rpReason);
                }
                params.put("commentId", report.optString("messageId"));

                Analytics.putDeviceParams(params);
                Analytics.logEvent(act, "commentReport", params);
                break;
            }
            default: {
                // Records that the card was browsed under key in the recent-cards store. It also
                // records it as displayed when the card carries extra.ignoredWhen.
                Context act = (Context) first;
                String key = (String) second;
                JSONObject card = (JSONObject) third;
                JSONObject recents = LocalDataCache.getRecentCards(act);
                JSONObject browsedMap = recents.optJSONObject("recentBrowsedCards");
                if (browsedMap == null) {
                    browsedMap = new JSONObject();
                }
                JSONArray browsed;
                // The array stored under key is loaded into a new IgnoredCardList and the card is
                // added after the saved entries. The list then replaces the stored array. A
                // missing map or array starts empty.
                IgnoredCardList browsedList = new IgnoredCardList(30);
                browsed = browsedMap.optJSONArray(key);
                if (browsed != null) {
                    List<JSONObject> savedList = TvUtils.jsonArrayToList(browsed);
                    browsedList.addAll(savedList);
                }
                browsedList.add(card);
                try {
                    browsedMap.put(key, TvUtils.listToJsonArray(browsedList));
                    recents.put("recentBrowsedCards", browsedMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject footer = card.optJSONObject("extra");
                // The displayed-cards list under key is updated only when extra.ignoredWhen
                // exists, and recordIgnored gets both the card and that object.
                if (footer != null) {
                    JSONObject params = footer.optJSONObject("ignoredWhen");
                    if (params != null) {
                        JSONObject displayMap = recents.optJSONObject("recentDisplayCards");
                        if (displayMap == null) {
                            displayMap = new JSONObject();
                        }
                        JSONArray displayed;
                        IgnoredCardList displayedList = new IgnoredCardList(100);
                        displayed = displayMap.optJSONArray(key);
                        if (displayed != null) {
                            List<JSONObject> savedList = TvUtils.jsonArrayToList(displayed);
                            displayedList.addAll(savedList);
                        }
                        displayedList.recordIgnored(card, params);
                        try {
                            displayMap.put(key, TvUtils.listToJsonArray(displayedList));
                            recents.put("recentDisplayCards", displayMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The store is saved once here, even if one of the puts above threw and was only
                // logged.
                LocalDataCache.saveRecentCards(act, recents);
                break;
            }
        }
    }

    /**
     * Fixes kind to 3, with arguments in the order response string, fragment, context.
     */
    public ActionRunnable(String second, Fragment fragment, Context act) {
        this.kind = 3;
        this.second = second; this.first = fragment;
        this.third = act;
    }

    /**
     * General constructor: the caller picks kind and must pass fields of the types that kind's
     * case casts to.
     */
    public ActionRunnable(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
