/*
 * Runnable that either logs one of three user analytics events or saves the conditions cache to a
 * file, chosen by eventType. Type 0 logs "onboardingStart". Type 1 logs "userGeolocationUpdate"
 * and is posted by UserSettings.setGeolocation when the country/region key changes. Type 2 gathers
 * the user's settings into a "userMetadata" event. Any other type writes AppConfig.conditionsCache
 * to "freetv_ems_conditions.json".
 */
package app.ads.tracking;

import static app.ads.tracking.SettingsCache.getString2;
import static app.ads.tracking.UserSettings.getChannelCountry;
import static app.ads.tracking.UserSettings.getNotificationEnable;
import static app.ads.tracking.UserSettings.getUserBirthYear;
import static app.ads.tracking.UserSettings.getUserGender;
import static app.ads.tracking.UserSettings.getUserNickname;
import static app.ads.tracking.UserSettings.getUserPrefectureCodes;
import static app.ads.tracking.UserSettings.getUserZipCode;
import static app.ads.tracking.UserSettings.isUnlocked;

import android.content.Context;
import android.util.ArrayMap;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import live.free.tv.utils.TvUtils;

public final class UserEventTask implements Runnable{
    public final int eventType;
    public final Context context;

    public UserEventTask(Context context, int eventType) {
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public void run() {
        switch (eventType){
            case 0:
                Analytics.logEvent(context,"onboardingStart",null);
                break;
            case 1:
                Analytics.logEvent(context,"userGeolocationUpdate",null);
                break;
            case 2:
                ArrayMap<String,Object> param = new ArrayMap<>();
                // Booleans are sent as 1 or 0. notificationEnabled is the stored app setting,
                // while notificationEnabledBySystem is what NotificationManagerCompat reports for
                // the app.
                param.put("vip"                       , isUnlocked(context) ? 1 : 0);
                param.put("notificationEnabled"       , getNotificationEnable(context) ? 1:0);
                param.put("notificationEnabledBySystem", NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1:0);
                param.put("channelCountry"            , getChannelCountry(context));
                // Demographic fields are sent only when non-empty. getUserNickname fills in and
                // saves a generated name when none is stored, so userNickname is usually present.
                String demographic = getUserGender(context);
                if (!demographic.equals("")) {
                    param.put("userGender",demographic);
                }
                demographic = getUserBirthYear(context);
                if (!demographic.equals("")) {
                    param.put("userBirthYear",demographic);
                }
                demographic = getUserNickname(context);
                if (!demographic.equals("")) {
                    param.put("userNickname",demographic);
                }
                demographic = getUserZipCode(context);
                if (!demographic.equals("")) {
                    param.put("userZipCode",demographic);
                }
                // The single prefecture code is read directly from SettingsCache. The list form is
                // sent separately as List.toString text, e.g. "[13, 14]".
                demographic = getString2(context, "userPrefectureCode", "");
                if (!demographic.equals("")) {
                    param.put("userPrefectureCode",demographic);
                }
                List<String> prefectureCodes = getUserPrefectureCodes(context);
                if (prefectureCodes != null) {
                    param.put("userPrefectureCodes",prefectureCodes.toString());
                }
                Analytics.logEvent(context,"userMetadata",param);
                break;
            default:
                // Serialised under AppConfig.cacheLock so other holders of that lock cannot change
                // the JSON while toString runs.
                synchronized (AppConfig.cacheLock) {
                    TvUtils.writeFileText(context, "freetv_ems_conditions.json", AppConfig.conditionsCache.toString());
                }
        }
    }
}
