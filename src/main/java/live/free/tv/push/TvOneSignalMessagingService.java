/*
 * Handles OneSignal pushes as they arrive. A push whose id matches the last one seen is dropped
 * with an analytics event. Otherwise the shared PushRunnable builds a PushItem and hands it to
 * PushUtils. The context, notification and extra data are stored in fields that the runnable reads
 * when it runs, so it sees whatever the latest call stored. When aggregation is enabled on API 23
 * and up, the run is delayed on the push thread unless throttled; otherwise it runs at once on the
 * calling thread.
 */
package live.free.tv.push;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.ArrayMap;

import com.applovin.exoplayer2.b.e0_2;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import live.free.tv.GlobalApplication;

import push.PushItem;
import push.PushUtils;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

public class TvOneSignalMessagingService implements OneSignal.OSRemoteNotificationReceivedHandler {

    public OSNotification notification;
    public Context context;
    public JSONObject data;
    /**
     * One runnable instance serves every push; it captures nothing and reads the fields above at
     * run time.
     */
    public final TvOneSignalMessagingService.PushRunnable displayRunnable = new TvOneSignalMessagingService.PushRunnable();

    final class PushRunnable implements Runnable {
        @Override
        public final void run() {
            PushItem pushItem = new PushItem(context, data);
            pushItem.setNotificationId(notification.getNotificationId());
            pushItem.setExtra(notification.getCollapseId());
            // Title, body and picture from the notification replace the item's values only when
            // they are non-null.
            if (notification.getTitle() != null)
                pushItem.title = notification.getTitle();
            if (notification.getBody() != null)
                pushItem.body = notification.getBody();
            if (notification.getBigPicture() != null)
                pushItem.imageUrl = notification.getBigPicture();
            // Time and screen state are taken when the runnable executes, which for a delayed run
            // is later than arrival.
            pushItem.time = System.currentTimeMillis();
            pushItem.screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            pushItem.applyData(data);

            PushUtils pushUtils = PushUtils.getInstance();
            // A null URI leaves the item's existing uri untouched.
            String finalUri = pushUtils.buildPushUri(data, pushItem);
            if (null != finalUri) {
                pushItem.uri = finalUri;
            }

            pushUtils.processPush(context, pushItem);
            // Pushes processPush lets through are dispatched at once. Both branches then queue the
            // same async task.
            if (pushItem.receiving) {
                pushUtils.dispatchPush(context, pushItem, false, null);
                PushUtils.postToWorker(new e0_2(pushUtils, 4, pushItem, context));
            } else {
                PushUtils.postToWorker(new e0_2(pushUtils, 4, pushItem, context));
            }
        }
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        // Stored for the runnable, which may run later on the push thread.
        this.context = context;
        this.notification = notificationReceivedEvent.getNotification();
        this.data = notification.getAdditionalData();

        // With no extra data the duplicate check is skipped and the push always goes on.
        if (data != null) {
            // Fallback chain: pushId, then oneSignalId, then the notification's own id; optString
            // returns an empty string for a missing key, which moves on to the next choice.
            String eventId = data.optString("pushId");
            if (eventId.isEmpty())
                eventId = data.optString("oneSignalId");
            if (eventId.isEmpty())
                eventId = notification.getNotificationId();
            // A push carrying the same id as the previous one is a duplicate.
            boolean alreadyReceived;
            // The compare and store happen under one lock so two concurrent calls cannot both pass
            // with the same id. Only the most recent id is kept, so a sequence A, B, A lets the
            // second A through.
            synchronized (SettingsCache.class) {
                if (SettingsCache.lastPushId.equals(eventId)) {
                    alreadyReceived = true;
                } else {
                    SettingsCache.lastPushId = eventId;
                    alreadyReceived = false;
                }
            }
            if (alreadyReceived) {
                ArrayMap<String, Object> param = new ArrayMap<>();
                param.put("display", Boolean.FALSE);
                param.put("blockReason", "alreadyReceived");
                Analytics.postMapEvent(this.context, param);
                return;
            }
        }

        final PushUtils pushUtils = PushUtils.getInstance();
        // With aggregation off, or below API 23, the display runs at once on the calling thread.
        if (pushUtils.getSettings(this.context).optBoolean("aggregatePushEnable")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A true result from isThrottled for the current time drops the push as already
                // queued.
                if (SettingsCache.isThrottled(System.currentTimeMillis())) {
                    ArrayMap<String, Object> param = new ArrayMap<>();
                    param.put("display", Boolean.FALSE);
                    param.put("blockReason", "pushInQueue");
                    Analytics.postMapEvent(this.context, param);
                    return;
                }
                // A failure to post is printed and swallowed, so this push is not displayed but
                // complete still runs below.
                try {
                    GlobalApplication.postToPushThreadDelayed(displayRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                displayRunnable.run();
            }
        } else {
            displayRunnable.run();
        }
        // Completing with null tells OneSignal not to show its own notification; reached only on
        // paths that did not return early.
        notificationReceivedEvent.complete(null);
    }

}
