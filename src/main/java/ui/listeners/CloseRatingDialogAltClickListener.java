/*
 * Closes the rating dialog by cancelling it, logging a close event under the given source and then
 * sending the host activity's whole task to the background; RatingDialog wires it to the negative
 * button in its image style.
 */
package ui.listeners;

public final class CloseRatingDialogAltClickListener implements android.view.View.OnClickListener {
    public final RatingDialog dialog;
    public final android.content.Context context;
    public final String source;

    public CloseRatingDialogAltClickListener(RatingDialog dialog, android.content.Context context, String source) {
        this.dialog = dialog;
        this.context = context;
        this.source = source;
    }

    @Override
    public final void onClick(android.view.View v) {
        dialog.cancel();
        app.ads.tracking.Analytics.postStringEvent(context, source, "close");
        ((android.app.Activity) context).moveTaskToBack(true);
    }
}
