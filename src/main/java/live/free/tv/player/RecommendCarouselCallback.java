/*
 * Turns a getChannel response into a carousel of columns for the recommend carousel. The channel's
 * items are grouped into columns of config's columnCounts, each item is tagged with recommend
 * tracking, and the result is set as a new CarouselAdapter. A failed request or a JSON error
 * resets container.dialogShown to false.
 */
package live.free.tv.player;

import android.content.Context;

import api.ApiCallback;

import live.free.tv.utils.TvUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import caldador.CarouselAdapter;

public final class RecommendCarouselCallback extends ApiCallback {
    public final PlayerContainer container;
    public final JSONObject config;

    public RecommendCarouselCallback(PlayerContainer container, Context context, JSONObject config) {
        super(context);
        this.container = container;
        this.config = config;
    }

    @Override
    public final void notifyFailure(Request request, Response response,
                                    String responseString, Throwable error) {
        super.notifyFailure(request, response, responseString, error);
        container.dialogShown = false;
    }

    @Override
    public final void onSuccess(String response, Response r) {
        try {
            JSONObject existing = new JSONObject(response)
                    .optJSONObject("getChannel");
            existing = TvUtils.prepareItem(existing);
            // A null result from prepareItem ends here without touching the carousel.
            if (existing == null) {
                return;
            }
            // refactor existing to coordinator_carousel column style
            JSONObject recommendObjects = new JSONObject();
            recommendObjects.put("type", "carousel");
            recommendObjects.put("style", "columns");

            JSONArray recommendItems = new JSONArray();
            JSONArray items = existing.getJSONArray("items");
            int column = config.getInt("columnCounts");
            int currentIndex = 0;
            // Each pass fills one column starting at currentIndex; indexes past the end give null
            // and are skipped. Example: 7 items with columnCounts 3 give columns of 3, 3 and 1.
            while (currentIndex < items.length()) {
                JSONArray columnItem = new JSONArray();
                for (int i = 0; i < column; i++) {
                    JSONObject current = items.optJSONObject(currentIndex + i);
                    if (current != null) {
                        JSONObject tracking = new JSONObject();
                        tracking.put("recommend", "coordinator_carousel");
                        // put overwrites any _meta the item already had with recommend set to
                        // coordinator_carousel.
                        current.put("_meta", tracking);
                        columnItem.put(current);
                    }
                }
                JSONObject columnJO = new JSONObject();
                columnJO.put("type", "column");
                columnJO.put("items", columnItem);
                recommendItems.put(columnJO);
                currentIndex += column;
            }
            recommendObjects.put("items", recommendItems);

            container.mWebRecommendCarousel
                    .setAdapter(new CarouselAdapter(container.context, recommendObjects));
            container.mVolume = 0f;
        } catch (JSONException e) {
            // A missing items array or columnCounts throws before the adapter is set, so the old
            // carousel stays and dialogShown is reset.
            e.printStackTrace();
            container.dialogShown = false;
        }
    }
}
