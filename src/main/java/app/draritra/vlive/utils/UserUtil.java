package app.draritra.vlive.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class UserUtil {
    /**
     * The name with the id after it, e.g. "Ann (@ann)"; the id alone when there is no name.
     */
    public static String getUserText(String userId, String userName) {
        if (userName == null || userName.isEmpty()) {
            return userId != null ? userId : "";
        }
        if (userId == null || userId.isEmpty()) {
            return userName;
        }
        return userName + " (" + userId + ")";
    }

    /**
     * Upper-case country of the SIM, else of the device locale, e.g. "JP".
     */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }
}
