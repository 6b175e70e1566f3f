/*
 * Runnable that writes a JSON object to "freetv_rating_settings.json", replacing the content. When
 * the object is null it writes "{}".
 */
package app.ads.tracking;

import static live.free.tv.utils.TvUtils.writeFileText;

import android.content.Context;

import live.free.tv.InitActivity;

import org.json.JSONObject;

public final class RatingSettingsWriter implements Runnable {
    @Override
    public final void run() {
        JSONObject json = settingsJson;

        // if json is null then init json
        if (json == null) json = new JSONObject();

        String fileContent = json.toString(); // get json string

        writeFileText(context, "freetv_rating_settings.json", fileContent);
    }

    public final JSONObject settingsJson;
    public final Context context;

    /**
     * The constructor requires an InitActivity but stores it as a plain Context.
     */
    public RatingSettingsWriter(InitActivity context, JSONObject ratingSettings) {
        this.context = context;
        this.settingsJson = ratingSettings;
    }
}
