/*
 * Replaces the stored favorites with a card list built from the given array under the "favorites"
 * label. When the context is a MainPage, it then posts the badge refresh to the UI thread, where
 * view updates belong.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.BadgeUpdater;
import live.free.tv.MainPage;

import org.json.JSONArray;

public final class FavoritesSyncTask implements Runnable {
    public final JSONArray array;
    public final Context context;

    public FavoritesSyncTask(Context context, JSONArray array) {
        this.array = array;
        this.context = context;
    }

    public final void run() {
        JSONArray cardList = LocalDataCache.buildCardList("favorites", this.array);
        Context context = this.context;
        LocalDataCache.saveFavorites(context, cardList);
        if (context instanceof MainPage) {
            MainPage mainPage = (MainPage) context;
            mainPage.runOnUiThread(new BadgeUpdater(mainPage));
        }
    }
}
