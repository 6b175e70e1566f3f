/*
 * Turns incoming Firebase Cloud Messaging data messages into app notifications. onMessageReceived
 * converts the payload to JSON and skips any payload with a custom key. Otherwise it shows the
 * notification at once, posts a blocked-display analytics event when aggregation is throttled, or
 * defers the display to the push thread. showPushNotification builds a PushItem from the JSON and
 * lets PushUtils process it. It dispatches the item only when it ends up marked receiving, then
 * posts the item to the PushUtils worker.
 */
package live.free.tv.push;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.ArrayMap;

import com.applovin.exoplayer2.b.e0_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import live.free.tv.GlobalApplication;
import live.free.tv.utils.TvUtils;

import push.PushItem;
import push.PushUtils;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

public class TvFirebaseMessagingService extends FirebaseMessagingService {
    public TvFirebaseMessagingService() {}

    /**
     * Time and screen state are captured when this runs, so a message deferred to the push thread
     * records the moment it is shown, not the moment it was received.
     */
    public static void showPushNotification(Context context, String messageId, String collapseKey, JSONObject data) {
        PushItem pushItem = new PushItem(context, data);
        pushItem.setId(messageId);
        pushItem.setCollapseKey(collapseKey);
        pushItem.time = System.currentTimeMillis();
        pushItem.screenOn = ((PowerManager) context.getSystemService(POWER_SERVICE)).isScreenOn();
        pushItem.setData(data);
        // A null result from buildPushUri keeps whatever uri the PushItem constructor took from
        // the data.
        String pushUri = PushUtils.getInstance().buildPushUri(data, pushItem);
        if (pushUri != null) {
            pushItem.uri = pushUri;
        }
        PushUtils.getInstance().processPush(context, pushItem);
        // receiving is read only after processPush has run on the item.
        if (pushItem.receiving) {
            PushUtils.getInstance().dispatchPush(context, pushItem, false, null);
        }
        PushUtils pushUtils = PushUtils.getInstance();
        PushUtils.postToWorker(new e0_2(pushUtils, 4, pushItem, context));
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage != null) {
            Objects.toString(remoteMessage.getData());
        }
        Context applicationContext = getApplicationContext();
        JSONObject messageData = TvUtils.mapToJson(remoteMessage.getData());
        // Messages carrying a custom key are not shown through this path at all.
        if (messageData.has("custom")) {
            return;
        }
        // Aggregation applies only when the setting is on and the device runs API 23 or later; in
        // every other case the notification is shown immediately.
        if (!PushUtils.getSettings(applicationContext).optBoolean("aggregatePushEnable") || Build.VERSION.SDK_INT < 23) {
            showPushNotification(applicationContext, remoteMessage.getMessageId(), remoteMessage.getCollapseKey(), messageData);
        } else if (SettingsCache.isThrottled(System.currentTimeMillis())) {
            ArrayMap params = new ArrayMap();
            params.put("display", Boolean.FALSE);
            params.put("blockReason", "pushInQueue");
            Analytics.postMapEvent(applicationContext, params);
        } else {
            // The runnable captures the message and its JSON, so the deferred call shows the same
            // payload; if posting throws, the exception is only printed and the message is never
            // shown.
            try {
                GlobalApplication.postToPushThreadDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TvFirebaseMessagingService.showPushNotification(applicationContext, remoteMessage.getMessageId(), remoteMessage.getCollapseKey(), messageData);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
    }
}
