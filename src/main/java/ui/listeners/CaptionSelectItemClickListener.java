/*
 * On a caption list click, cancels the dialog, switches the player caption on the MainPage host
 * and posts a selectCaption analytics event with the clicked position.
 */
package ui.listeners;

public final class CaptionSelectItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final VerificationDialog dialog;
    public final android.content.Context context;

    public CaptionSelectItemClickListener(VerificationDialog dialog, android.content.Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View v, int position, long id) {
        // The row maps to caption index position - 1, so row 1 selects caption 0 and row 0 passes
        // -1, while the analytics event keeps the raw row number; context must be a MainPage for
        // the cast.
        dialog.cancel();
        ((live.free.tv.MainPage) context).playerContainer.setCaption(position - 1);
        java.util.HashMap<String, Object> eventMap = new java.util.HashMap<>();
        eventMap.put("index", String.valueOf(position));
        app.ads.tracking.Analytics.postMappedEvent(context, "selectCaption", eventMap);
    }
}
