/*
 * Builds and dispatches locally scheduled notifications, choosing their content from the intent
 * action. Each branch builds a JSON data object with a category and push_ref, then fills a new
 * PushItem with an id, collapse key, type, title, body and deep-link URI. It hands the item to
 * PushUtils.dispatchPush, and most branches also log it through Analytics.logAppLaunchMap. The two
 * reminder branches consume stored reminder lists from LocalDataCache: they dispatch the matching
 * entries and save back only the ones that did not match. The reward branches take their texts
 * from string resources, overridden by campaign push messages stored in PointsStore.
 */
package live.free.tv.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.applovin.exoplayer2.b.e0_2;

import java.util.Iterator;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import push.PushItem;
import push.PushUtils;

import events.DataChangedEvent;
import events.RefreshEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import api.ChannelItem;
import api.ContentItem;

import org.greenrobot.eventbus.EventBus;

import app.points.PointsStore;

/**
 * Actions are matched by exact string, one branch each; an action matching no branch does nothing.
 */
public class TvLocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
        // The continue-watching reminder needs notifications enabled, the continue_watching group
        // not disabled and the local reminder setting on; if any check fails it returns without
        // changing anything.
        if (intent.getAction().equals("tv.local.notification.REMINDER")) {
            if (PushUtils.getInstance().isNotificationEnabled(context)) {
                if (PushUtils.getInstance().isGroupDisabled(context, "continue_watching")) {
                    return;
                }
                if (!UserSettings.isLocalReminderEnabled(context)) {
                    return;
                }
                // The setting is switched off before the recent channel is read, so the reminder
                // is disarmed even when no recent channel exists and nothing is shown.
                SettingsCache.putBoolean(context, "localReminderEnable", false);
                ContentItem lastRecentChannel = LocalDataCache.getLastRecentChannel(context);
                if (lastRecentChannel == null) {
                    return;
                }
                // A JSONException while filling data is only printed; the notification is still
                // built with whatever keys were put.
                JSONObject data = new JSONObject();
                try {
                    data.put("category", "continue_watching");
                    data.put("push_ref", "continue_watching");
                    data.put("channel", lastRecentChannel.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ContentItem.TrackingInfo trackingInfo = new ContentItem.TrackingInfo();
                trackingInfo.launch = "push";
                trackingInfo.from = "history";
                // Two nested appendQueryParam calls build the deep link: channel with the recent
                // channel id, then mediaLogParams with the tracking info marking a push launch
                // from history.
                String url = TvUtils.appendQueryParam(TvUtils.appendQueryParam("mbfreetv://play?", "channel", lastRecentChannel.id), "mediaLogParams", trackingInfo.toString());
                String title = context.getString(R.string.tv_app_name);
                // The localized message template is formatted with the recent channel's title.
                String message = String.format(context.getString(R.string.message_local_reminder), lastRecentChannel.getTitle());
                // No source data is passed to the PushItem, so every field is set explicitly: a
                // fresh unique id, autoCancel off, and the fixed value 100 as both collapse key
                // and type.
                PushItem pushItem = new PushItem(context, null);
                pushItem.autoCancel = false;
                pushItem.setId(TvUtils.generateUniqueId());
                pushItem.setCollapseKey(String.valueOf(100));
                pushItem.type = 100;
                // Title and body are assigned only when non-null; otherwise the constructor's
                // values stay.
                if (title != null) {
                    pushItem.title = title;
                }
                if (message != null) {
                    pushItem.body = message;
                }
                pushItem.setData(data);
                if (url != null) {
                    pushItem.uri = url;
                }
                PushUtils.getInstance().dispatchPush(context, pushItem);
                Analytics.logAppLaunchMap(context, pushItem.toMap());
            }
        } else if (intent.getAction().equals("tv.local.notification.CANCEL_NOTIFICATION")) {
            // Only intents carrying notificationId cancel anything, and that id goes straight to
            // NotificationManager.cancel.
            if (intent.hasExtra("notificationId")) {
                PushUtils.getInstance();
                int notificationId = intent.getIntExtra("notificationId", -1);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            }
        } else if (intent.getAction().equals("tv.local.notification.LIVE_REMINDER")) {
            intent.getIntExtra("channelHashCode", 0);
            // The channel hash selects which stored reminders fire; it reads 0 when the extra is
            // absent.
            int channelHashCode = intent.getIntExtra("channelHashCode", 0);
            try {
                JSONArray reminders = LocalDataCache.getReminders(context);
                // The list is rebuilt rather than edited in place. Matches are dispatched and
                // dropped, every other reminder is copied over, and the new list then replaces the
                // stored one. Several stored reminders with the same hash all fire in one pass.
                JSONArray remainingReminders = new JSONArray();
                for (int i = 0; i < reminders.length(); i++) {
                    ChannelItem channelItem = new ChannelItem(reminders.getJSONObject(i));
                    // Same key as used when the reminder was scheduled: the reference alone
                    int hashCode = channelItem.reference.hashCode();
                    if (hashCode == channelHashCode) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("category", "live_reminder");
                            data.put("push_ref", "live_reminder");
                            data.put("channel", channelItem.getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ContentItem.TrackingInfo trackingInfo = new ContentItem.TrackingInfo();
                        trackingInfo.launch = "push";
                        trackingInfo.from = "reminder";
                        String url = TvUtils.appendQueryParam(TvUtils.appendQueryParam("mbfreetv://play?", "channel", channelItem.getId()), "mediaLogParams", trackingInfo.toString());
                        PushItem pushItem = new PushItem(context, null);
                        pushItem.setHighPriority();
                        pushItem.setId(TvUtils.generateUniqueId());
                        // The reference hash is both collapse key and type, so reminders for
                        // channels with different hashes get separate notification slots.
                        pushItem.setCollapseKey(String.valueOf(hashCode));
                        pushItem.setType(hashCode);
                        pushItem.setTitle(context.getString(R.string.live_reminder_title));
                        pushItem.setBody(channelItem.getTitle());
                        pushItem.setData(data);
                        pushItem.setUrl(url);
                        PushUtils.getInstance().dispatchPush(context, pushItem);
                        Analytics.logAppLaunchMap(context, pushItem.toMap());
                    } else {
                        // Unmatched entries are written back from the ChannelItem's data, so they
                        // keep their stored form for the next broadcast.
                        remainingReminders.put(channelItem.getData());
                    }
                }
                // Saving and both EventBus posts run even when nothing matched, so listeners
                // refresh after every live reminder broadcast that reads without error.
                LocalDataCache.saveReminders(context, remainingReminders);
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new DataChangedEvent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("tv.local.notification.CLOSE_APP_RETENTION")) {
            // Title, content and scheme come from the cached closeAppRetentionPushConfig, each
            // falling back to a built-in default when its key is missing; the default "{}" makes
            // all three use their fallbacks.
            JSONObject config = SettingsCache.getJsonObject(context, "closeAppRetentionPushConfig", "{}");
            String title = config.optString("title", "Don\u2019t leave us just yet!");
            String message = config.optString("content",
                    "Constant news and fun video updates you just don\u2019t want to miss");
            String scheme = config.optString("scheme", "mbfreetv://navigate?type=tab&tab=channels");
            JSONObject data = new JSONObject();
            try {
                data.put("category", "close_app_retention");
                data.put("push_ref", "close_app_retention");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.autoCancel = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(101));
            // The fixed value 101 serves as both collapse key and type for this notification.
            pushItem.type = 101;
            if (title != null) {
                pushItem.title = title;
            }
            if (message != null) {
                pushItem.body = message;
            }
            if (scheme != null) {
                pushItem.uri = scheme;
            }
            pushItem.setData(data);
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.RECOMMEND_RELATED_VIDEO")) {
            try {
                // The recommendation arrives as a JSON string in the message extra. Nothing is
                // shown if the extra is missing, if play or appearance is absent, or if the string
                // fails to parse (caught at the end of the branch).
                if (!intent.hasExtra("message")) {
                    return;
                }
                JSONObject recommendation = new JSONObject(intent.getStringExtra("message"));
                JSONObject play = recommendation.optJSONObject("play");
                JSONObject appearance = recommendation.optJSONObject("appearance");
                if (play == null) {
                    return;
                }
                if (appearance == null) {
                    return;
                }
                String url = "mbfreetv://play?";
                Iterator<String> keys = play.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    url = TvUtils.appendQueryParam(url, key, play.optString(key));
                }
                JSONObject video = recommendation.optJSONObject("video");
                // With a video object, its source, ref, title and thumbnail are appended as
                // videoSource, videoSourceRef, videoTitle and videoThumbnail; missing fields
                // become empty strings through optString.
                if (video != null) {
                    url = TvUtils.appendQueryParam(TvUtils.appendQueryParam(TvUtils.appendQueryParam(TvUtils.appendQueryParam(url, "videoSource", video.optString("source")), "videoSourceRef", video.optString("ref")), "videoTitle", video.optString("title")), "videoThumbnail", video.optString("thumbnail"));
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("category", "personal_recommend");
                    data.put("push_ref", "personal_recommend");
                    // The play channel and video are also copied into data under their own keys,
                    // as empty strings when absent.
                    data.put("kibana_channel", play.optString("channel"));
                    data.put("kibana_video", play.optString("video"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = appearance.optString("title");
                String body = appearance.optString("body");
                String image = appearance.optString("image");
                PushItem pushItem = new PushItem(context, null);
                pushItem.setHighPriority();
                // The id comes from the video, so the same recommended video always gets the same
                // id, recommend: followed by the video value, unlike the random ids of the other
                // branches.
                pushItem.setId("recommend:" + play.optString("video"));
                pushItem.setCollapseKey(String.valueOf(102));
                pushItem.setType(102);
                pushItem.setTitle(title);
                pushItem.setBody(body);
                if (pushItem.imageUrl != null) {
                    pushItem.imageUrl = image;
                }
                // As in the remote path, time and screen state are stamped here. The item also
                // goes to the PushUtils worker after dispatch instead of being logged as an app
                // launch.
                pushItem.setWhen(System.currentTimeMillis());
                pushItem.setScreenOn(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
                pushItem.setUrl(url);
                pushItem.setData(data);
                PushUtils.getInstance().dispatchPush(context, pushItem);
                PushUtils pushUtils = PushUtils.getInstance();
                PushUtils.postToWorker(new e0_2(pushUtils, 4, pushItem, context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("tv.local.notification.REWARD_CAMPAIGN")) {
            // The balance comes from balance.gcc2025 in the stored points and is 0 when the object
            // or key is missing. A positive balance selects the entered texts, with the balance
            // formatted into the title; zero or less selects the not-entered texts.
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            JSONObject balanceInfo = points.optJSONObject("balance");
            long balance;
            if (balanceInfo != null) {
                balance = balanceInfo.optLong("gcc2025");
            } else {
                balance = 0L;
            }
            String title;
            String message;
            if (balance > 0L) {
                title = String.format(context.getString(R.string.local_push_reward_campaign_entered_title), Long.valueOf(balance));
                message = context.getString(R.string.local_push_reward_campaign_entered_message);
            } else {
                title = context.getString(R.string.local_push_reward_campaign_no_enter_title);
                message = context.getString(R.string.local_push_reward_campaign_no_enter_message);
            }
            try {
                // Stored texts override the resources only when the chosen pushMessages entry has
                // both title and message. Any object missing along
                // campaignInfo.gcc2025.pushMessages throws JSONException, which is printed and
                // leaves the resource texts in place.
                if (balance > 0L) {
                    JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("campaignEntered");
                    if (pushMessage.has("title") && pushMessage.has("message")) {
                        // The override title is itself a format string taking the balance; with a
                        // balance of 250, a %d in the title reads 250.
                        title = String.format(pushMessage.optString("title"), Long.valueOf(balance));
                        message = pushMessage.optString("message");
                    }
                } else {
                    JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("campaign");
                    if (pushMessage.has("title") && pushMessage.has("message")) {
                        title = pushMessage.optString("title");
                        message = pushMessage.optString("message");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_campaign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.setHighPriority();
            pushItem.setId(TvUtils.generateUniqueId());
            // Each reward action has its own fixed value for collapse key and type: 103 here, 104
            // invite friend, 105 check-in, 108 and 109 for the _D2 and _D3 check-ins, 106 watch
            // and 107 watch with referral code.
            pushItem.setCollapseKey(String.valueOf(103));
            pushItem.setType(103);
            pushItem.setTitle(title);
            pushItem.setBody(message);
            pushItem.setData(data);
            pushItem.setUrl("mbfreetv://navigate?type=page&page=rewardCampaign");
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_INVITE_FRIEND")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            String title = context.getString(R.string.local_push_reward_invite_friend_title);
            String message = context.getString(R.string.local_push_reward_invite_friend_message);
            try {
                // Follows the campaign branch's override rule, reading the inviteFriend entry; the
                // override texts are used as they are, with no format arguments.
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("inviteFriend");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    message = pushMessage.optString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_invite_friend");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.autoCancel = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(104));
            pushItem.type = 104;
            if (title != null) {
                pushItem.title = title;
            }
            if (message != null) {
                pushItem.body = message;
            }
            pushItem.setData(data);
            pushItem.uri = "mbfreetv://navigate?type=page&page=rewardCampaign";
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_CHECK_IN")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            String title = context.getString(R.string.local_push_reward_check_in_title);
            String message = context.getString(R.string.local_push_reward_check_in_message);
            try {
                // The checkIn entry overrides the check-in resource texts under the same both-keys
                // rule.
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("checkIn");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    message = pushMessage.optString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_check_in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.autoCancel = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(105));
            pushItem.type = 105;
            if (title != null) {
                pushItem.title = title;
            }
            if (message != null) {
                pushItem.body = message;
            }
            pushItem.setData(data);
            pushItem.uri = "mbfreetv://navigate?type=page&page=rewardCampaign";
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_CHECK_IN_D2")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            String title = context.getString(R.string.local_push_reward_check_in_title);
            String message = context.getString(R.string.local_push_reward_check_in_message);
            try {
                // The _D2 and _D3 variants reuse the check-in resource texts. They differ in the
                // pushMessages entry read (checkInD2, checkInD3), their push_ref, their type, and
                // their setup: autoCancel off here, setHighPriority in _D3.
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("checkInD2");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    message = pushMessage.optString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_check_in_d2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.autoCancel = false;
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(108));
            pushItem.type = 108;
            pushItem.setTitle(title);
            pushItem.setBody(message);
            pushItem.setData(data);
            pushItem.setUrl("mbfreetv://navigate?type=page&page=rewardCampaign");
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_CHECK_IN_D3")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            String title = context.getString(R.string.local_push_reward_check_in_title);
            String message = context.getString(R.string.local_push_reward_check_in_message);
            try {
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("checkInD3");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    message = pushMessage.optString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_check_in_d3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.setHighPriority();
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(109));
            pushItem.setType(109);
            pushItem.setTitle(title);
            pushItem.setBody(message);
            pushItem.setData(data);
            pushItem.setUrl("mbfreetv://navigate?type=page&page=rewardCampaign");
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_WATCH")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            // A missing missionStatus is treated as empty, so the daily watch count reads 0 and
            // all 7 watches count as remaining.
            JSONObject missionStatus = points.optJSONObject("missionStatus");
            if (missionStatus == null) {
                missionStatus = new JSONObject();
            }
            // The remaining count is 7 minus the daily watch count, and the reward is 30 per
            // remaining watch. With a count of 3 that gives 4 remaining and a reward of 120, both
            // formatted into the message.
            int remainingWatchCount = 7 - missionStatus.optInt("gcc2025DailyWatchCount");
            String title = context.getString(R.string.local_push_reward_watch_title);
            String messageFormat = context.getString(R.string.local_push_reward_watch_message);
            int reward = remainingWatchCount * 30;
            String message = String.format(messageFormat, Integer.valueOf(remainingWatchCount), Integer.valueOf(reward));
            try {
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("watch");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    // The override message is formatted with the same two arguments, remaining
                    // count then reward, so its placeholders must follow that order.
                    message = String.format(pushMessage.optString("message"), Integer.valueOf(remainingWatchCount), Integer.valueOf(reward));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_watch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.setHighPriority();
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(106));
            pushItem.setType(106);
            pushItem.setTitle(title);
            pushItem.setBody(message);
            pushItem.setData(data);
            pushItem.setUrl("mbfreetv://navigate?type=page&page=rewardCampaign");
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.REWARD_WATCH_WITH_REFERRAL_CODE")) {
            JSONObject points = PointsStore.getInstance().loadPoints(context);
            JSONObject missionStatus = points.optJSONObject("missionStatus");
            if (missionStatus == null) {
                missionStatus = new JSONObject();
            }
            // Only the remaining count is derived here and passed as the single format argument,
            // both for the resource text and for the watchForFriend override.
            int remainingWatchCount = 7 - missionStatus.optInt("gcc2025DailyWatchCount");
            String title = context.getString(R.string.local_push_reward_watch_with_referral_code_title);
            String message = String.format(context.getString(R.string.local_push_reward_watch_with_referral_code_message), Integer.valueOf(remainingWatchCount));
            try {
                JSONObject pushMessage = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("pushMessages").getJSONObject("watchForFriend");
                if (pushMessage.has("title") && pushMessage.has("message")) {
                    title = pushMessage.optString("title");
                    message = String.format(pushMessage.optString("message"), Integer.valueOf(remainingWatchCount));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject data = new JSONObject();
            try {
                data.put("category", "gcc2025");
                data.put("push_ref", "gcc2025_watch_with_referral_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushItem pushItem = new PushItem(context, null);
            pushItem.setHighPriority();
            pushItem.setId(TvUtils.generateUniqueId());
            pushItem.setCollapseKey(String.valueOf(107));
            pushItem.setType(107);
            pushItem.setTitle(title);
            pushItem.setBody(message);
            pushItem.setData(data);
            pushItem.setUrl("mbfreetv://navigate?type=page&page=rewardCampaign");
            PushUtils.getInstance().dispatchPush(context, pushItem);
            Analytics.logAppLaunchMap(context, pushItem.toMap());
        } else if (intent.getAction().equals("tv.local.notification.PROGRAM_LIST_REMINDER")) {
            // Stored program-list reminders are plain ints, and the hashCode extra (0 when absent)
            // picks which ones fire. mainTitle falls back to an empty string so the title format
            // always gets an argument.
            int reminderHashCode = intent.getIntExtra("hashCode", 0);
            String mainTitle = intent.getStringExtra("mainTitle");
            if (mainTitle == null) {
                mainTitle = "";
            }
            JSONArray programListReminders = LocalDataCache.getProgramListReminders(context);
            JSONArray remainingReminders = new JSONArray();
            for (int i = 0; i < programListReminders.length(); i++) {
                // optInt gives 0 for an entry that is not a number, so such an entry matches only
                // a hashCode of 0 and is otherwise written back as 0.
                int storedHashCode = programListReminders.optInt(i);
                if (storedHashCode == reminderHashCode) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("category", "jp_program_list_reminder");
                        data.put("push_ref", "jp_program_list_reminder");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PushItem pushItem = new PushItem(context, null);
                    pushItem.setHighPriority();
                    pushItem.setId(TvUtils.generateUniqueId());
                    // As in the live reminder branch, the reminder hash is both collapse key and
                    // type.
                    pushItem.setCollapseKey(String.valueOf(reminderHashCode));
                    pushItem.setType(reminderHashCode);
                    pushItem.setTitle(String.format(context.getString(R.string.jp_program_list_reminder_title), mainTitle));
                    pushItem.setBody(context.getString(R.string.jp_program_list_reminder_body));
                    pushItem.setData(data);
                    pushItem.setUrl("mbfreetv://navigate?type=page&page=programList");
                    PushUtils.getInstance().dispatchPush(context, pushItem);
                    Analytics.logAppLaunchMap(context, pushItem.toMap());
                } else {
                    remainingReminders.put(storedHashCode);
                }
            }
            // The surviving hashes replace the stored list even when nothing matched; unlike the
            // live reminder branch, no EventBus events are posted.
            LocalDataCache.saveProgramListReminders(context, remainingReminders);
        }
    }
}
