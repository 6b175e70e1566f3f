/*
 * Runnable with two modes. Kind 0 runs on the main thread after CommentThreadTask has parsed a
 * thread: for a tweet thread with a header, it fills a header view, then adds the items and ends
 * refreshing. Kind 1 shows a push notification. When aggregation is on, it rebuilds the PushUtils
 * lists pushListeners and pushQueue from history and finds other pushes still on screen. With two
 * of them, it replaces them with one aggregated notification. Otherwise it builds a PendingIntent
 * and one notification, each handed to the main looper.
 */
package comment.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdEventRunnable;
import app.draritra.vlive.ui.MainPageActionClickListener;

import api.ContentNotificationBuilder;

import app.ads.tracking.Analytics;

import imaging.CornerTransformation;

import java.util.ArrayList;

import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import push.NotificationUpdater;
import push.PointCenterUnbinder;
import push.PushItem;
import push.PushUtils;

import caldador.CaldaDor;

public final class PushNotificationTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Holds an ArrayList for kind 0 and an Intent for kind 1; both are Cloneable, which lets one
     * field carry either.
     */
    public final Cloneable payload;
    public final Context context;
    public final boolean flag;

    public PushNotificationTask(boolean b, CommentThreadFragment f, Context c, JSONObject v, ArrayList<CaldaDor> h) {
        kind = 0;
        flag = b;
        first = f;
        context = c;
        second = v;
        payload = h;
    }

    public PushNotificationTask(PushUtils p, Context c, PushItem i, boolean b, Intent n) {
        kind = 1;
        first = p;
        context = c;
        second = i;
        flag = b;
        payload = n;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean isTweet = this.flag;
                CommentThreadFragment fragment = (CommentThreadFragment) first;
                JSONObject commentObject = (JSONObject) second;
                Context context = this.context;
                ArrayList<CaldaDor> vectorItems = (ArrayList<CaldaDor>) payload;
                // The header is built only for tweet threads whose header object is non-empty;
                // items are added in every case.
                if (isTweet) {
                    JSONObject headerObject = commentObject.optJSONObject("header");
                    if (TvUtils.isNotEmptyObject(headerObject)) {
                        fragment.headerView = LayoutInflater.from(context).inflate(R.layout.fragment_comment_thread_header, null);
                        ImageView backgroundView = fragment.headerView.findViewById(R.id.fragment_comment_thread_background_iv);
                        ImageView thumbnailView = fragment.headerView.findViewById(R.id.fragment_comment_thread_thumbnail_iv);
                        TextView subscriptView = fragment.headerView.findViewById(R.id.fragment_comment_thread_subscript_tv);
                        ImageView brandView = fragment.headerView.findViewById(R.id.fragment_comment_thread_brand_iv);
                        TextView mainTitleView = fragment.headerView.findViewById(R.id.fragment_comment_thread_main_title_tv);
                        TextView subTitleView = fragment.headerView.findViewById(R.id.fragment_comment_thread_sub_title_tv);
                        String thumbnail = headerObject.optString("thumbnail");
                        String subscript = headerObject.optString("subscript");
                        String brand = headerObject.optString("brand");
                        String channelTitle = headerObject.optString("channelTitle");
                        String videoTitle = headerObject.optString("videoTitle");
                        // The same thumbnail feeds both images: the background gets a corner
                        // transformation with value 10, and the foreground is loaded with
                        // "fitCenter" and no transformations.
                        ArrayList transformations = new ArrayList<>();
                        transformations.add(new CornerTransformation(context, 10));
                        TvUtils.loadImage(context, thumbnail, backgroundView, -1, transformations, null);
                        TvUtils.loadImage(context, thumbnail, thumbnailView, -1, null, "fitCenter");
                        TvUtils.setImage(context, brand, null, brandView);
                        TvUtils.setTextOrHide(subscriptView, subscript);
                        // The video title goes first when there is one
                        if (TvUtils.isNotNullOrEmpty(videoTitle)) {
                            // For example, with videoTitle "Ep 1" and channelTitle "News", the
                            // main title shows "Ep 1" and the subtitle "News"; with an empty video
                            // title, the main title shows "News" and the subtitle gets the empty
                            // string.
                            TvUtils.setTextOrHide(mainTitleView, videoTitle);
                            TvUtils.setTextOrHide(subTitleView, channelTitle);
                        } else {
                            TvUtils.setTextOrHide(mainTitleView, channelTitle);
                            TvUtils.setTextOrHide(subTitleView, videoTitle);
                        }
                        thumbnailView.setOnClickListener(new MainPageActionClickListener(4, fragment, headerObject));
                        // Called only after headerView has been filled, so the header it adds is
                        // complete.
                        fragment.addHeaderIfEmpty();
                    }
                }
                fragment.addItems(vectorItems);
                fragment.setRefreshingState(false);
                break;
            }
            default: {
                PushUtils pushUtils = (PushUtils) first;
                Context context = this.context;
                PushItem item = (PushItem) second;
                boolean isTest = this.flag;
                Intent intent = (Intent) payload;
                // optBoolean returns false when the key is missing, so aggregation is off unless
                // the setting is present and true.
                boolean aggregatePushEnable = PushUtils.getSettings(context).optBoolean("aggregatePushEnable");
                ArrayList<PushItem> pushListeners = pushUtils.pushListeners;
                boolean didAggregate = false;
                // getActiveNotifications needs API 23 (M), so older devices always take the
                // single-notification path.
                if (aggregatePushEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    JSONArray pushArray = PushUtils.getHistory(context);
                    // Both lists are cleared and rebuilt together, so index c in pushListeners and
                    // pushQueue refers to the same push.
                    pushListeners.clear();
                    pushUtils.pushQueue.clear();
                    // History is walked from its last entry back to its first, and a repeated id
                    // keeps only the copy met first. For example, ids [5, 7, 5] give pushListeners
                    // and pushQueue ids [5, 7].
                    for (int i = pushArray.length() - 1; i >= 0; i--) {
                        JSONObject pushObject = pushArray.optJSONObject(i);
                        if (pushObject != null) {
                            PushItem listener = new PushItem(context, pushObject);
                            if (!pushUtils.pushQueue.contains(listener.getId())) {
                                pushListeners.add(listener);
                                pushUtils.pushQueue.add(listener.getId());
                            }
                        }
                    }
                    int pushID = item.getId();
                    int notificationCount = 0;
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        try {
                            StatusBarNotification[] notifications = nm.getActiveNotifications();
                            ArrayList<PushItem> noDupeList = new ArrayList<>();
                            // The scan stops after two matches. Entries with the incoming push's
                            // id are skipped, and each remaining entry counts when an active
                            // notification has its id. For example, queue [5, 7, 9], incoming id 7
                            // and active notifications 5 and 9 give two matches, items 5 and 9.
                            for (int c = 0; c < pushListeners.size() && notificationCount < 2; c++) {
                                int notificationID = pushUtils.pushQueue.get(c);
                                if (notificationID == pushID) continue;
                                for (StatusBarNotification notification : notifications) {
                                    if (notification.getId() == notificationID) {
                                        noDupeList.add(pushListeners.get(c));
                                        notificationCount++;
                                    }
                                }
                            }
                            // pushListeners is replaced by the matches in reverse order, giving
                            // [item 9, item 5] in the example.
                            pushListeners.clear();
                            for (int c = noDupeList.size() - 1; c >= 0; c--) {
                                pushListeners.add(noDupeList.get(c));
                            }
                        } catch (Exception e) {
                            // An exception is only logged; aggregation then depends on how many
                            // matches were counted before it.
                            e.printStackTrace();
                        }
                    }
                    // Aggregation happens only with exactly two other pushes still shown; the
                    // incoming item is then appended, giving [item 9, item 5, item 7].
                    didAggregate = notificationCount == 2;
                    if (didAggregate) {
                        pushListeners.add(item);
                    }
                }
                if (!didAggregate) {
                    // Heads-up defaults to true when the setting is missing and is always on for a
                    // test push.
                    boolean shouldHeadsUp = isTest || PushUtils.getSettings(context).optBoolean("shouldHeadsUp", true);
                    PendingIntent contentIntent;
                    // Without a supplied intent, one is built that opens MainPage if
                    // InitActivity.isCreated, and InitActivity otherwise. It carries the item's
                    // URI as data and its data map as JSON, under the remote or the local key.
                    if (intent == null) {
                        Intent mainIntent = new Intent(context, InitActivity.isCreated ? MainPage.class : InitActivity.class);
                        mainIntent.setAction("pushOpen");
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.setData(Uri.parse(item.getUri()));
                        if (item.isRemote) {
                            mainIntent.putExtra("remotePushData", TvUtils.mapToJson(item.getData()).toString());
                        } else {
                            mainIntent.putExtra("localPushData", TvUtils.mapToJson(item.getData()).toString());
                        }
                        // The item id is the request code, so pushes with different ids get
                        // distinct PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of a
                        // matching one, and FLAG_IMMUTABLE is required for PendingIntents on API
                        // 31 and later.
                        contentIntent = PendingIntent.getActivity(context, item.getId(), mainIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        // A supplied intent is used as given, except that its action is
                        // overwritten with "pushOpen".
                        intent.setAction("pushOpen");
                        contentIntent = PendingIntent.getActivity(context, item.getId(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                    String pushTitle = item.title;
                    // Below API 31 (S), an empty title is replaced by the app name; from API 31
                    // on, an empty title is kept.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && pushTitle.isEmpty()) {
                        pushTitle = context.getString(R.string.tv_app_name);
                    }
                    ContentNotificationBuilder builder = new ContentNotificationBuilder(context, pushTitle, item.body, item.data, true, shouldHeadsUp, contentIntent);
                    // The builder, item and final title go to a kind-0 PointCenterUnbinder posted
                    // to the main looper.
                    new Handler(Looper.getMainLooper()).post(new PointCenterUnbinder(0, context, pushUtils, builder, item, pushTitle));
                } else {
                    // Defaults to false when the key is missing. When it is true, cancelAll
                    // removes every notification this app has shown; otherwise only the ids in
                    // pushListeners are cancelled, including the incoming item's id.
                    boolean uniquePush = PushUtils.getSettings(context).optBoolean("uniqueAggregateEnable");
                    if (uniquePush) {
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    } else {
                        for (int c = 0; c < pushListeners.size(); c++) {
                            int notificationID = pushListeners.get(c).getId();
                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationID);
                        }
                    }
                    // Current time in whole seconds, cast to int.
                    int pushTime = (int) (System.currentTimeMillis() / 1000);
                    ContentNotificationBuilder builder = new ContentNotificationBuilder(context);
                    // The aggregated path uses a builder made from the context alone and passes
                    // it, with the time, to a NotificationUpdater on the main looper; a kind-3
                    // AdEventRunnable is then posted to the Analytics handler.
                    new Handler(Looper.getMainLooper()).post(new NotificationUpdater(pushUtils, builder, context, pushTime));
                    Analytics.getHandler(context).post(new AdEventRunnable(context, 3));
                }
            }
        }
    }
}
