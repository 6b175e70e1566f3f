package push;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.ads.tracking.Analytics;
import app.ads.tracking.PageEventTask;

import java.util.Map;

import api.UriSchemeHandler;
import live.free.tv.MainPageDelayedTask;

/**
 * Tap on the last-push bar at the bottom of MainPage: the bar closes, the open is logged like a
 * push opened from the push center (by "lastPushView"), and the push's action link opens.
 */
public final class LastPushClickListener implements View.OnClickListener {
    public final MainPageDelayedTask closeTask;
    public final Context context;
    public final PushItem pushItem;

    public LastPushClickListener(MainPageDelayedTask closeTask, Context context, PushItem pushItem) {
        this.closeTask = closeTask;
        this.context = context;
        this.pushItem = pushItem;
    }

    @Override
    public final void onClick(View v) {
        closeTask.run();
        Map<String, Object> params = pushItem.getAnalyticsParams();
        params.put("by", "lastPushView");
        Analytics.getHandler(context).post(new PageEventTask(context, params, 2));
        String actionUrl = pushItem.getActionUrl();
        if (actionUrl != null && !actionUrl.isEmpty()) {
            UriSchemeHandler.handleUri(context, Uri.parse(actionUrl));
        }
    }
}
