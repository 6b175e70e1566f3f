package app.ads.tracking;

import android.content.Context;

import live.free.tv.MainPage;

/**
 * The badge and first-time flags under the name most callers use. The defaults, the tab badge
 * flags and the fortune box accessors are DefaultFlags' own, reached through this class.
 */
public final class BadgeState extends DefaultFlags {

    /**
     * Defaults of the "GUIDE" flags read through this class: the first time a flag is read, nothing
     * has been shown or finished yet, comment rules are still to be shown, and no time has been
     * stored.
     */
    public static final Boolean value = defaultOff;
    public static final Boolean defaultOffAlias = defaultOff;
    public static final Boolean radioOff = defaultOff;
    public static final Boolean homeBadgeOff = defaultOff;
    public static final Boolean kidsOff = defaultOff;
    public static final Boolean fortuneFlagA = defaultOn;
    public static final Long zeroLong = defaultZero;
    public static final Long timestampLong1 = defaultZero;
    public static final Long timestampLong2 = defaultZero;
    public static final Long timestampLong3 = defaultZero;

    /**
     * The promo's enter dialog is the fortune box enter dialog.
     */
    public static long getPromoEnterTimestamp(MainPage mainPage) {
        return getFenneTiaEnterTimestamp(mainPage);
    }

    public static void putBoolean(Context context, String key, Boolean flag) {
        GuidePrefs.putBoolean(context, key, flag);
    }

    // pivot is the tab position, as in setBadgeVisible
    public static void setShown(Context context, int pivot, boolean state) {
        setBadgeVisible(context, pivot, state);
    }
}
