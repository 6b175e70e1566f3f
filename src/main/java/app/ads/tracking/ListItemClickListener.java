/*
 * Click listener that toggles a channel's favorite state. It flips a Boolean tag on the view,
 * queues an add or remove task on the local thread, and then runs the matching callback.
 */
package app.ads.tracking;

import android.content.Context;
import android.view.View;

import live.free.tv_jp.R;

import org.json.JSONObject;

public final class ListItemClickListener implements View.OnClickListener {

    public final Context context;
    public final JSONObject item;
    public final String listKey;
    public final Runnable onSelected;
    public final Runnable onDeselected;

    public ListItemClickListener(
            Context context,
            JSONObject item,
            Runnable onSelected,
            Runnable onDeselected) {
        this.context = context;
        this.item = item;
        this.listKey = "list";
        this.onSelected = onSelected;
        this.onDeselected = onDeselected;
    }

    @Override
    public final void onClick(View view) {
        // The tag must already hold a Boolean before the first click, since a missing tag unboxes
        // null and throws. The flipped value is stored back so the next click reverses it.
        final boolean isSelected = !(Boolean) view.getTag(R.id.view_tag_pressed);
        view.setTag(R.id.view_tag_pressed, isSelected);
        if (isSelected) {

            LocalDataCache.runOnLocalThread(new FavoriteAddTask(context, listKey, item));
            // Runs on the click's thread right after the task is handed over.
            onSelected.run();

        } else {
            LocalDataCache.runOnLocalThread(new FavoriteRemoveTask(context, item));
            onDeselected.run();
        }
    }
}
