/*
 * When run, writes the interests-settings JSON as text to its local file, storing an empty object
 * when none was given.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.InitActivity;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class SettingsSyncTask implements Runnable {

    public final Context context;
    public final JSONObject settings;

    public SettingsSyncTask(InitActivity context, JSONObject interestsSettings) {
        this.context = context;
        settings = interestsSettings;
    }

    @Override
    public final void run() {
        // null becomes an empty object, so the file always receives JSON text.
        final JSONObject interestSetting = settings == null ? new JSONObject() : settings;
        TvUtils.writeFileText(context, LocalDataCache.interestsSettingsFileName, interestSetting.toString());
    }
}
