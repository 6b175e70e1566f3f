package push;

import android.content.Context;

import api.ContentNotificationBuilder;

/**
 * Posted to the main looper to show one push (kind 0): fills the built notification's views with
 * the title, body, image and extras of the item, then shows it under the item's id.
 */
public final class PointCenterUnbinder implements Runnable {
    public final int kind;
    public final Context context;
    public final PushUtils pushUtils;
    public final ContentNotificationBuilder builder;
    public final PushItem item;
    public final String title;

    public PointCenterUnbinder(int kind, Context context, PushUtils pushUtils, ContentNotificationBuilder builder, PushItem item, String title) {
        this.kind = kind;
        this.context = context;
        this.pushUtils = pushUtils;
        this.builder = builder;
        this.item = item;
        this.title = title;
    }

    @Override
    public final void run() {
        // The title may differ from item.title: below Android 12 an empty one is the app name.
        builder.bindContent(title, item.body, item.imageUrl, item.data, item.getId());
        PushUtils.showNotification(context, builder.notification, item.getId());
    }
}
