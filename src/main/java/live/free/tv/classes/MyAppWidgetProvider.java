/*
 * For each widget id being updated, builds a RemoteViews from the widget layout so that a tap on
 * its image view opens MainPage, then hands it to the AppWidgetManager.
 */
package live.free.tv.classes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

public class MyAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        for (int id : ids) {
            // Every id gets an equal PendingIntent (same request code 0 and same Intent), so all
            // widget instances launch MainPage the same way; FLAG_IMMUTABLE keeps the launcher
            // from changing the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainPage.class), PendingIntent.FLAG_IMMUTABLE);
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_appwidget);
            remoteView.setOnClickPendingIntent(R.id.iv, pendingIntent);
            appWidgetManager.updateAppWidget(id, remoteView);
        }
    }
}
