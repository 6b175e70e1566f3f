/*
 * Builds a local PushItem from the SDK's title, message, action and extra map, then hands it to
 * PushUtils for display. The item gets a new push id and a random notification id, so separate SDK
 * notifications do not share a push id.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import app.draritra.vlive.DraritraSDK;

import java.util.Map;
import java.util.Random;

import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import push.PushItem;
import push.PushUtils;

/**
 * Turns Draritra SDK notifications into local pushes that carry a draritra deep link.
 */
public final class DraritraNotificationListener implements DraritraSDK.NotificationListener
{
    public final InitActivity activity;

    @Override
    public final void sendNotification(final Context context, final String title, final String message, final String action, final Map<String, String> map) {
        new Intent(context, MainPage.class).setFlags(268566528);
        final PushItem pushItem = new PushItem(this.activity.activity, null);
        // Marked as local, not remote, because the content comes from the SDK and not from a push
        // server.
        pushItem.isRemote = false;
        pushItem.setPushId(TvUtils.generateUniqueId());
        pushItem.notificationId = new Random().nextInt();
        // Title and body are set only when the SDK supplies them, so a null keeps the PushItem's
        // own value.
        if (title != null) {
            pushItem.title = title;
        }
        if (message != null) {
            pushItem.body = message;
        }
        // The action becomes the first query parameter of the draritra link, and each entry of the
        // map is appended after it. The URI is set only if a non-null string results.
        String appendQueryParam = TvUtils.appendQueryParam("mbfreetv://draritra?", "action", action);
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            appendQueryParam = TvUtils.appendQueryParam(appendQueryParam, entry.getKey(), entry.getValue());
        }
        if (appendQueryParam != null) {
            pushItem.uri = appendQueryParam;
        }
        PushUtils.getInstance().dispatchPush(context, pushItem, false, null);
    }

    public DraritraNotificationListener(final InitActivity activity) {
        this.activity = activity;
    }
}
