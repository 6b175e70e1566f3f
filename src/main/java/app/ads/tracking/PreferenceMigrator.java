/*
 * Migrates stored prefecture preferences when called from the init activity.
 */
package app.ads.tracking;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import live.free.tv.InitActivity;

public final class PreferenceMigrator {
    public static final String[] themeNames = {"Basic", "Light", "Dark", "themeCat2", "themeCoffeeShop", "themeDog2", "themeRoll", "themeSakura", "themeTree"};

    /**
     * A single legacy code in "userPrefectureCode" is moved into "userPrefectureCodes" as a
     * one-element JSON array, overwriting any list already there. The old key is then blanked, so
     * later calls skip this path, and commit() writes synchronously before the early return.
     * Otherwise, a stored list longer than 10 is cut to its first 10; for example, 12 codes keep
     * indexes 0 to 9. Each call performs at most one of the two steps.
     */
    public static void migratePrefectureCode(InitActivity activity) {
        HashMap<String, Double> cache = UserSettings.doubleCache;
        String code = SettingsCache.getString2(activity, "userPrefectureCode", "");
        if (!code.equals("")) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(code);
            SharedPreferences.Editor edit = activity.getSharedPreferences("MY_SETTING", 0).edit();
            edit.putString("userPrefectureCodes", new Gson().toJson(arrayList));
            edit.putString("userPrefectureCode", "");
            edit.commit();
            return;
        }
        List<String> userPrefectureCodes = UserSettings.getUserPrefectureCodes(activity);
        if (userPrefectureCodes != null && userPrefectureCodes.size() > 10) {
            ArrayList<String> firstCodes = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                firstCodes.add(userPrefectureCodes.get(i));
            }
            UserSettings.setUserPrefectureCodes(activity, firstCodes);
        }
    }
}
