package push;

import android.content.Context;

import live.free.tv.utils.TvUtils;

/**
 * Worker task that writes push state back to its file after it changed in memory. Kind 0 writes
 * the user's push settings (pushRefGroups, breakingNewsTopics); kind 1 writes the push history,
 * which also tells the open lists to refresh.
 */
public final class ContentUpdateTask implements Runnable {
    public final PushUtils pushUtils;
    public final Context context;
    public final int kind;

    public ContentUpdateTask(PushUtils pushUtils, Context context, int kind) {
        this.pushUtils = pushUtils;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String text = null;
                synchronized (PushUtils.userSettingsLock) {
                    if (PushUtils.userSettings != null) {
                        text = PushUtils.userSettings.toString();
                    }
                }
                if (text != null) {
                    TvUtils.writeFileText(context, "freetv_push_settings_user.json", text);
                }
                break;
            }
            case 1:
                PushUtils.saveHistory(context);
                break;
        }
    }
}
