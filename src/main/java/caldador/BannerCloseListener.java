/*
 * Hides a carousel row when its close button is tapped and adds the banner id to the saved JSON
 * array "closedBannerIds". CarouselItem.getView checks that array on later binds and keeps the row
 * hidden. The listener holds the CarouselItem it acts on and the id read from that item's banner
 * config.
 */
package caldador;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class BannerCloseListener implements View.OnClickListener {
    public final CarouselItem carousel;
    public final long bannerId;

    public BannerCloseListener(CarouselItem carouselItem, long bannerId) {
        this.carousel = carouselItem;
        this.bannerId = bannerId;
    }

    @Override
    public final void onClick(View view) {
        CarouselItem carouselItem = this.carousel;
        View root = carouselItem.rootView;
        root.setVisibility(View.GONE);
        HashMap<String, Double> doubleCache = UserSettings.doubleCache;
        Context context = carouselItem.context;
        // An absent setting reads as "[]". Stored text that fails to parse is replaced by an empty
        // array, so only this id is written back.
        String closedIds = SettingsCache.getString2(context, "closedBannerIds", "[]");
        JSONArray array = null;
        try {
            array = new JSONArray(closedIds);
        } catch (JSONException e) {
            e.printStackTrace();
            if (array == null) {
                array = new JSONArray();
            }
        }
        array.put(this.bannerId);
        SettingsCache.putString(context, "closedBannerIds", array.toString());
    }
}
