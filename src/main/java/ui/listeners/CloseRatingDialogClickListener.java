/*
 * Closes the rating dialog by cancelling it, logging a close event under the given source and
 * moving the host activity's task to the background; RatingDialog uses it for the negative button
 * in its plainText style.
 */
package ui.listeners;

public final class CloseRatingDialogClickListener implements android.view.View.OnClickListener {
    public final RatingDialog dialog;
    public final android.content.Context context;
    public final String source;

    public CloseRatingDialogClickListener(RatingDialog dialog, android.content.Context context, String source) {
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
