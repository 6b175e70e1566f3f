/*
 * Holds default values for stored flags and reads or writes those flags through GuidePrefs. The
 * flags cover tab badge visibility keyed by tab position, onboarding completion, and the FenneTia
 * enter and rule dialogs. Each reader passes its default, so a key that was never written returns
 * that default.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.MainPage;

public class DefaultFlags {

    /**
     * The chained constants all resolve to false (defaultOff*) or true (defaultOn*), and
     * defaultZero* all resolve to 0. defaultOn3 and defaultOn4 reach true through
     * defaultFenneTiaRuleDialog.
     */
    public static final Boolean defaultOff = false;
    public static final Boolean defaultOff2 = defaultOff;
    public static final Boolean defaultOff3 = defaultOff2;
    public static final Boolean defaultOff4 = defaultOff3;
    public static final Boolean defaultOff5 = defaultOff4;
    public static final Boolean defaultOff6 = defaultOff5;
    public static final Boolean defaultOff7 = defaultOff6;
    public static final Boolean defaultOff8 = defaultOff7;
    public static final Boolean defaultOff9 = defaultOff8;
    public static final Boolean defaultOff10 = defaultOff9;
    public static final Boolean defaultOff11 = defaultOff10;
    public static final Boolean defaultOn = true;
    /**
     * These four badge defaults are not final, so changing them at runtime changes what
     * shouldShowBadge returns for tabs whose key was never written. Home and yours start false;
     * dramas and news start true.
     */
    public static Boolean defaultHomeBadge = defaultOff11;
    public static Boolean defaultDramasBadge = defaultOn;
    public static Boolean defaultNewsBadge = defaultOn;
    public static Boolean defaultYoursBadge = defaultOff11;
    public static final Long defaultZero = 0L;
    public static final Long defaultZero2 = defaultZero;
    public static final Long defaultZero3 = defaultZero2;
    public static final Long defaultZero4 = defaultZero3;
    public static final Long defaultZero5 = defaultZero4;
    /**
     * timestampLong4 continues the defaultZero chain and also holds 0L.
     */
    public static final Long timestampLong4 = defaultZero5;
    public static final Boolean defaultOff12 = defaultOff11;
    public static final Boolean defaultOn2 = defaultOn;
    public static final Boolean defaultFenneTiaRuleDialog = defaultOn2;
    public static final Boolean defaultOn3 = defaultFenneTiaRuleDialog;
    public static final Boolean defaultOff13 = defaultOff12;
    public static final Boolean defaultOn4 = defaultOn3;
    public static final Boolean defaultOff14 = defaultOff13;

    // pivot is the tab position: 1 yours, 3 news, 4 dramas, 7 home
    public static void setBadgeVisible(Context context, int pivot, boolean state) {
        // Pivot values other than the four listed write nothing.
        switch (pivot) {
            case 7:
                GuidePrefs.putBoolean(context, "shouldShowHomeBadge", state);
                break;

            case 4:
                GuidePrefs.putBoolean(context, "shouldShowDramasBadge", state);
                break;

            case 1:
                GuidePrefs.putBoolean(context, "shouldShowYoursBadge", state);
                break;

            case 3:
                // Only a change of the news badge from shown to hidden writes lastNewsBadgeTime;
                // hiding an already hidden badge keeps the earlier time. An unwritten key counts
                // as shown, since defaultNewsBadge is true.
                if (GuidePrefs.getBoolean2(context, "shouldShowNewsBadge", defaultNewsBadge) && !state) {
                    GuidePrefs.putLong(System.currentTimeMillis(), "lastNewsBadgeTime", context);
                }
                GuidePrefs.putBoolean(context, "shouldShowNewsBadge", state);
                break;
        }
    }

    /**
     * An unknown pivot reports no badge.
     */
    public static boolean shouldShowBadge(int pivot, Context context) {
        switch (pivot) {
            case 7:
                 return GuidePrefs.getBoolean2(context, "shouldShowHomeBadge", defaultHomeBadge);
            case 4:
                return GuidePrefs.getBoolean2(context, "shouldShowDramasBadge", defaultDramasBadge);
            case 1:
                return GuidePrefs.getBoolean2(context, "shouldShowYoursBadge", defaultYoursBadge);
            case 3:
                return GuidePrefs.getBoolean2(context, "shouldShowNewsBadge", defaultNewsBadge);
            default:
                return false;
        }
    }

    public static Boolean isOnboardingFinished(Context context) {
        // A missing key means onboarding is not finished.
        return GuidePrefs.getBoolean2(context, "isOnboardingFinished", defaultOff);
    }

    public static long getFenneTiaEnterTimestamp(MainPage MAIN_CONTEXT) {
        // With no stored timestamp and the enter-dialog flag already stored as false, the time is
        // backdated 48 hours (60*60*1000*48 = 172,800,000 ms, within int range). It is then saved,
        // so later calls return that same value. Otherwise an unstored timestamp returns 0.
        long enterTime = GuidePrefs.getLong2(0L, "showFenneTiaEnterDialogTimestamp", MAIN_CONTEXT);
        if (enterTime == 0 && !GuidePrefs.getBoolean2(MAIN_CONTEXT, "shouldShowFenneTiaEnterDialog", true)) {
            enterTime = System.currentTimeMillis()-60 * 60 * 1000 * 48;
            GuidePrefs.putLong(enterTime, "showFenneTiaEnterDialogTimestamp", MAIN_CONTEXT);
        }
        return enterTime;
    }

    public static Boolean shouldShowFenneTiaRuleDialog(Context context) {
        return GuidePrefs.getBoolean2(context, "shouldShowFenneTiaRuleDialog", defaultFenneTiaRuleDialog);
    }

    /**
     * The value is stored as the should-show flag, so passing true makes
     * shouldShowFenneTiaRuleDialog return true.
     */
    public static void setFenneTiaRuleDialogShown(Context context, Boolean shown) {
        GuidePrefs.putBoolean(context, "shouldShowFenneTiaRuleDialog", shown);
    }
}
