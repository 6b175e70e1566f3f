/*
 * Logs a "userShare" event with channel and episode fields from Analytics and the sharer. It adds
 * two UI states read when the task runs: whether the share badge flag is set in SettingsCache and
 * whether the BalloonHelper hint is showing.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import app.storage.settings.BalloonHelper;

import api.ChannelItem;
import api.UrlItem;

public final class ShareEventTask implements Runnable {

    public final ChannelItem settings;
    public final UrlItem profile;
    public final String author;
    public final Context context;

    public ShareEventTask(Context context, String author, ChannelItem settings, UrlItem profile) {
        this.settings = settings;
        this.profile = profile;
        this.author = author;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        Analytics.putChannelParams(settings, params);
        Analytics.putEpisodeParams(profile, params);
        params.put("by", author);
        final Context context = this.context;
        // Read at run time, not at construction, so the event reflects the state when the task
        // executes; a missing flag counts as false.
        params.put("isBadgeShowing", SettingsCache.getBoolean3(context, "isShareBadgeShowing", false));
        params.put("isHintShowing", BalloonHelper.getInstance().isShowing());
        Analytics.logEvent(context, "userShare", params);
    }
}
