/*
 * Writes the given JSON array as text to the search-history file named by LocalDataCache. The
 * array is serialized when the task runs, so changes made to it between construction and execution
 * are included.
 */
package app.ads.tracking;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;

import org.json.JSONArray;

public final class SaveArrayTask implements Runnable {
    public final Context context;
    public final JSONArray array;

    public SaveArrayTask(FragmentActivity fragmentActivity, JSONArray jsonArray) {
        this.context = fragmentActivity;
        this.array = jsonArray;
    }

    public final void run() {
        String fileName = LocalDataCache.searchHistoryFileName;
        String text = this.array.toString();
        TvUtils.writeFileText(this.context, fileName, text);
    }
}
