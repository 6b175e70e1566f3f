/*
 * Builds notifications whose content is carried by custom RemoteViews, then fills those views with
 * text, colors, an image and the push time. Both constructors create smallView and largeView where
 * they can, attach them to a NotificationCompat builder and store the built result in
 * notification. bindContent then writes into the same two RemoteViews and hands notification to
 * each image load, so it must run after construction. The full constructor chooses a channel from
 * the extras flags and lets at most one non-level4 channel through per 60 seconds, using a
 * timestamp kept in UserSettings. accentColorId is resolved once and shared by all instances.
 */
package api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.ads.tracking.UserSettings;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class ContentNotificationBuilder {
    /**
     * Resolved from the color resource named freetv_blue on first use. It stays 0 when that lookup
     * fails, and no accent color is then set.
     */
    public static int accentColorId;
    public Notification notification;
    public RemoteViews smallView;
    public RemoteViews largeView;

    /**
     * Uses the aggregated layouts on channel level3 and sets no title, text or intent, so the
     * custom views carry everything shown.
     */
    public ContentNotificationBuilder(Context context) {
        smallView = new RemoteViews(context.getPackageName(), R.layout.aggregated_notification_small);
        largeView = new RemoteViews(context.getPackageName(), R.layout.aggregated_notification_expanded);
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context, "level3");
        // 2 is NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // A small icon is set only when the id resolves to something other than 0; otherwise the
        // builder gets no small icon here.
        if (TvUtils.getOneSignalIconId(context) != 0) {
            int oneSignalIconId = TvUtils.getOneSignalIconId(context);
            builder.setSmallIcon(oneSignalIconId);
        }

        RemoteViews remoteViews = this.smallView;
        if (remoteViews != null) {
            builder.setCustomContentView(remoteViews);
        }
        remoteViews = this.largeView;
        if (remoteViews != null) {
            builder.setCustomBigContentView(remoteViews);
        }

        notification = builder.build();
    }

    public ContentNotificationBuilder(Context context, String title, String content, JSONObject extras, boolean closeBtn, boolean headsUp, PendingIntent pendingIntent) {
        // Layouts are looked up by name at runtime. getIdentifier returns 0 when the name is
        // absent, which leaves the view null so that it is skipped when the builder is set up.
        int smallLyt = context.getResources().getIdentifier("notification_small", "layout", context.getPackageName());
        if (smallLyt != 0) {
            smallView = new RemoteViews(context.getPackageName(), smallLyt);
        }
        int largeLyt = context.getResources().getIdentifier("notification_large", "layout", context.getPackageName());
        if (largeLyt != 0) {
            largeView = new RemoteViews(context.getPackageName(), largeLyt);
        }

        // The default is level3 for heads-up and level4 otherwise, and extras override it. For
        // example, push_sound true with push_vibration false gives level1, both true gives level0,
        // and vibration alone gives level2. With neither flag the default stays, unless category
        // is breaking_news, which forces level3.
        String channelId = headsUp ? "level3" : "level4";
        if (extras != null) {
            boolean playSound = extras.optBoolean("push_sound");
            boolean vibrate = extras.optBoolean("push_vibration");
            if (!playSound) {
                if (!vibrate) {
                    if (extras.optString("category").equals("breaking_news")) {
                        channelId = "level3";
                    }
                } else {
                    channelId = "level2";
                }
            } else if (vibrate) {
                channelId = "level0";
            } else {
                channelId = "level1";
            }
        } else if (headsUp) {
            channelId = "level3";
        }
        // Every channel except level4 counts toward the limit. Example: with a stored time of 1000
        // s and now 1030 s, the difference of 30 is under 60, so the notification drops to level4
        // and the stored time is left alone. At 1060 s the difference is 60, so the channel is
        // kept and 1060 is stored. With nothing stored yet the value read is 0, so the first one
        // always passes.
        if (!channelId.equals("level4")) {
            long nowSeconds = System.currentTimeMillis() / 1000;
            // at most one heads-up notification per minute
            if (nowSeconds - UserSettings.getLong3(0L, "lastHeadsUpNotificationTime", context) < 60) {
                channelId = "level4";
            } else {
                UserSettings.putLong(nowSeconds, "lastHeadsUpNotificationTime", context);
            }
        }

        if (accentColorId == 0) {
            accentColorId = context.getResources().getIdentifier("freetv_blue", "color", context.getPackageName());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // With closeBtn true the notification is dismissed when tapped.
        builder.setAutoCancel(closeBtn);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(2);
        if (accentColorId != 0) {
            builder.setColor(context.getResources().getColor(accentColorId));
        }

        if (TvUtils.getOneSignalIconId(context) != 0) {
            int oneSignalIconId = TvUtils.getOneSignalIconId(context);
            builder.setSmallIcon(oneSignalIconId);
        }
        RemoteViews remoteViews = this.smallView;
        if (remoteViews != null) {
            // The small view is set both as the plain content view and as the custom content view.
            builder.setContent(remoteViews);
            builder.setCustomContentView(remoteViews);
        }
        remoteViews = this.largeView;
        if (remoteViews != null) {
            builder.setCustomBigContentView(remoteViews);
        }
        // Sound and vibration defaults are set only for heads-up notifications; for others the
        // builder's defaults are not touched.
        if (headsUp) {
            int defaults;
            if (extras != null) {
                boolean playSound = extras.optBoolean("push_sound");
                boolean vibrate = extras.optBoolean("push_vibration");
                // With neither flag set the defaults are cleared and a one-entry zero vibration
                // pattern is supplied, so the notification is silent.
                if (!playSound && !vibrate) {
                    builder.setDefaults(0);
                    long[] pattern = new long[1];
                    pattern[0] = 0;
                    builder.setVibrate(pattern);
                } else {
                    // Bit 1 is DEFAULT_SOUND and bit 2 is DEFAULT_VIBRATE. Example: sound plus
                    // vibration outside breaking_news gives 1|2 = 3. Sound in breaking_news uses
                    // the custom sound URI and clears bit 1, giving 2 with vibration or 0 without.
                    // Vibration alone gives 2.
                    defaults = 1;
                    if (playSound) {
                        if (extras.optString("category").equals("breaking_news")) {
                            builder.setSound(Uri.parse("android.resource://live.free.tv_jp/2131886083"));
                            defaults = 0;
                        }
                    } else {
                        defaults = 0;
                    }
                    if (vibrate) {
                        defaults |= 2;
                    }
                    builder.setDefaults(defaults);
                }
            } else {
                // Without extras, a heads-up notification is made silent in the same way as when
                // neither flag is set.
                builder.setDefaults(0);
                long[] pattern = new long[1];
                pattern[0] = 0;
                builder.setVibrate(pattern);
            }
        }

        notification = builder.build();
    }

    /**
     * Writes the same values into both views, so smallView and largeView must both be non-null.
     * With the full constructor that holds only when both named layouts resolved. The extras flags
     * and colors apply only when extras is non-null.
     */
    public final void bindContent(String title, String content, String imageUrl, JSONObject extras, int iconSize) {
        if (extras != null) {
            if (extras.optBoolean("play_arrow")) {
                smallView.setViewVisibility(R.id.notification_play_iv, View.VISIBLE);
                largeView.setViewVisibility(R.id.notification_play_iv, View.VISIBLE);
            } else {
                smallView.setViewVisibility(R.id.notification_play_iv, View.GONE);
                largeView.setViewVisibility(R.id.notification_play_iv, View.GONE);
            }
            // An empty string means no override. A string that Color.parseColor cannot parse makes
            // it throw, and that exception reaches the caller.
            if (!extras.optString("background_color").equals("")) {
                int parseColor;
                parseColor = Color.parseColor(extras.optString("background_color"));
                smallView.setInt(R.id.notification_rl, "setBackgroundColor", parseColor);
                largeView.setInt(R.id.notification_rl, "setBackgroundColor", parseColor);
            }
            // The title color is applied to the push time text as well.
            if (!extras.optString("title_color").equals("")) {
                int parseColor;
                parseColor = Color.parseColor(extras.optString("title_color"));
                smallView.setInt(R.id.notification_title_tv, "setTextColor", parseColor);
                largeView.setInt(R.id.notification_title_tv, "setTextColor", parseColor);
                smallView.setInt(R.id.notification_push_time_tv, "setTextColor", parseColor);
                largeView.setInt(R.id.notification_push_time_tv, "setTextColor", parseColor);
            }
            if (!extras.optString("content_color").equals("")) {
                int parseColor;
                parseColor = Color.parseColor(extras.optString("content_color"));
                smallView.setInt(R.id.notification_content_tv, "setTextColor", parseColor);
                largeView.setInt(R.id.notification_content_tv, "setTextColor", parseColor);
            }
        }
        // Without a title, the content text gets the space that is freed: 2 lines in the small
        // view and 3 in the large one.
        if (title == null || title.equals("")) {
            smallView.setViewVisibility(R.id.notification_title_tv, View.GONE);
            largeView.setViewVisibility(R.id.notification_title_tv, View.GONE);
            smallView.setInt(R.id.notification_content_tv, "setMaxLines", 2);
            largeView.setInt(R.id.notification_content_tv, "setMaxLines", 3);
        } else {
            smallView.setTextViewText(R.id.notification_title_tv, title);
            largeView.setTextViewText(R.id.notification_title_tv, title);
        }
        // Likewise, without content the title may wrap to 2 lines in the small view and 3 in the
        // large one.
        if (content == null || content.equals("")) {
            smallView.setViewVisibility(R.id.notification_content_tv, View.GONE);
            largeView.setViewVisibility(R.id.notification_content_tv, View.GONE);
            smallView.setInt(R.id.notification_title_tv, "setMaxLines", 2);
            largeView.setInt(R.id.notification_title_tv, "setMaxLines", 3);
        } else {
            smallView.setTextViewText(R.id.notification_content_tv, content);
            largeView.setTextViewText(R.id.notification_content_tv, content);
        }
        // Without an image the small view shows its icon instead, while the large view only hides
        // its image area.
        if (imageUrl == null || imageUrl.equals("")) {
            smallView.setViewVisibility(R.id.notification_icon_iv, View.VISIBLE);
            smallView.setViewVisibility(R.id.notification_image_rl, View.GONE);
            largeView.setViewVisibility(R.id.notification_image_rl, View.GONE);
        } else {
            smallView.setViewVisibility(R.id.notification_icon_iv, View.GONE);
            smallView.setViewVisibility(R.id.notification_image_rl, View.VISIBLE);
            largeView.setViewVisibility(R.id.notification_image_rl, View.VISIBLE);
            // Errors thrown while starting either load are only logged, and the image area stays
            // visible.
            try {
                images.ImageLoader.get().load(imageUrl).into(smallView, R.id.notification_image_iv, iconSize, notification);
                images.ImageLoader.get().load(imageUrl).into(largeView, R.id.notification_image_iv, iconSize, notification);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Records the time of binding in HH:mm in the device locale, for example 09:05.
        String localTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        if (localTime == null || localTime.equals("")) {
            smallView.setViewVisibility(R.id.notification_push_time_tv, View.GONE);
            largeView.setViewVisibility(R.id.notification_push_time_tv, View.GONE);
        } else {
            smallView.setTextViewText(R.id.notification_push_time_tv, localTime);
            largeView.setTextViewText(R.id.notification_push_time_tv, localTime);
        }
    }
}
