package ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.View;

import api.ChannelItem;
import app.ads.tracking.Analytics;
import app.ads.tracking.FavoriteAddTask;
import app.ads.tracking.LocalDataCache;

/**
 * Click listener of dialog buttons; kind picks the action and how the three values are read.
 * Kind 0: save-to-favourites dialog (context, channel); kind 2: app promotion dialog (action
 * URL, context); kind 3: leave-app warning (activity, ad name); kind 4: daily login dialog of the
 * reward-ticket campaign (event attributes, context).
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogActionClickListener(Dialog dialog, int kind, Object first, Object second) {
        this.dialog = dialog;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DialogActionClickListener(Dialog dialog, Object first, Object second, int kind) {
        this(dialog, kind, first, second);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The channel is saved, then the dialog is cancelled, so its cancel action runs.
                Context context = (Context) first;
                ChannelItem channel = (ChannelItem) second;
                LocalDataCache.runOnLocalThread(new FavoriteAddTask(context, "saveFavorite", channel.data));
                dialog.cancel();
                break;
            }
            case 2: {
                // Opens the promoted app's link (a store page or web address).
                String actionUrl = (String) first;
                Context context = (Context) second;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
            }
            case 3: {
                // Leaving: the reaction is logged, the dialog closes and the app goes to the
                // background without finishing.
                Activity activity = (Activity) first;
                String adName = (String) second;
                Analytics.postOptionalUpdateEvent(activity, "close", adName);
                dialog.cancel();
                activity.moveTaskToBack(true);
                break;
            }
            case 4: {
                ArrayMap<String, Object> attributes = (ArrayMap<String, Object>) first;
                Context context = (Context) second;
                dialog.cancel();
                attributes.put("action", "negative");
                Analytics.postMappedEvent(context, "fboxJp2042DailyLoginDialog", attributes);
                break;
            }
        }
    }
}
