/*
 * Holds the data for one selectable action: a label, a subtitle, an icon resource id and the
 * Runnable to invoke.
 */
package api;

public final class ActionItem {

    public final String label;
    public final String subtitle;
    public final int iconRes;
    public final Runnable action;

    public ActionItem(String label, String subtitle, int iconRes, Runnable action) {
        this.label = label;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.action = action;
    }
}
