/*
 * Writes a JSON object as text to the browse-count file named by LocalDataCache. As with the array
 * task, serialization happens at run time and picks up later edits.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class SaveObjectTask implements Runnable {
    public final Context context;
    public final JSONObject object;

    public SaveObjectTask(Context context, JSONObject jsonObject) {
        this.context = context;
        this.object = jsonObject;
    }

    public final void run() {
        String fileName = LocalDataCache.browseCountFileName;
        String text = this.object.toString();
        TvUtils.writeFileText(this.context, fileName, text);
    }
}
