/*
 * Runnable that writes a JSON array to the file named by SettingsCache2.videoOverrideFileName,
 * replacing the content. When the array is null it writes "[]".
 */
package app.ads.tracking;

import static live.free.tv.utils.TvUtils.writeFileText;

import android.content.Context;

import live.free.tv.InitActivity;

import org.json.JSONArray;

public final class JsonArraySaveTask implements Runnable {
    @Override
    public final void run() {
        JSONArray json = jsonArray;

        // if json is null then init json
        if (jsonArray == null) json = new JSONArray();

        String fileContent = json.toString(); // get json string

        writeFileText(context, SettingsCache2.videoOverrideFileName, fileContent);
    }

    public final JSONArray jsonArray;
    public final Context context;

    /**
     * The constructor requires an InitActivity but stores it as a plain Context.
     */
    public JsonArraySaveTask(InitActivity context, JSONArray videoOverrideSettings) {
        this.context = context;
        this.jsonArray = videoOverrideSettings;
    }
}
