/*
 * Handles three dialog actions selected by mode, with the payload and dialog cast per mode. Mode 0
 * closes an EmailEditDialog, and mode 1 routes to a forum tab for a channel, which requires
 * context to be a MainPage. Mode 2, set by the three-argument constructor, and any unknown mode
 * take the user from a RatingDialog to the Play Store.
 */
package ui.listeners;

import app.ads.tracking.SettingsCache;

public final class RatingActionClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final android.content.Context context;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Object payload;

    public RatingActionClickListener(RatingDialog dialog, android.content.Context context, String source) {
        this.mode = 2;
        this.dialog = dialog;
        this.context = context;
        this.payload = source;
    }

    public RatingActionClickListener(android.content.Context context, Object payload, androidx.appcompat.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.context = context;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        int mode = this.mode;
        android.content.Context context = this.context;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        Object source = this.payload;
        switch(mode){
            case 0: {
                // Mode 0 expects a String source and an EmailEditDialog; because this uses
                // dismiss(), the dialog's cancel listener does not run. A "random" source
                // re-enables pop-ups by clearing suppressPopUps.
                String source2 = (String) source;
                EmailEditDialog dialog2 = (EmailEditDialog) dialog;
                app.ads.tracking.Analytics.logCloseEvent(context, source2, "dialog");
                dialog2.dismiss();

                if (source2.equals("random")) {
                    app.ads.tracking.AppConfig.suppressPopUps = false;
                }
                break;
            }
            case 1: {
                org.json.JSONObject eventInfo = (org.json.JSONObject) source;
                VerificationDialog dialog2 = (VerificationDialog) dialog;
                // The config is expected as
                // {"forums":[{"name":...,"channelIds":[...]}],"defaultForum":...}. A missing key
                // falls back to "{}", whose absent forums array throws into the outer catch, so no
                // tab change is made but the dialog still closes.
                org.json.JSONObject mapping = app.ads.tracking.SettingsCache.getJsonObject(context, "channelIdMappingForumConfig", "{}");
                try {
                    org.json.JSONArray array = mapping.getJSONArray("forums");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // Loop over to find the forum that lists this channel.
                            org.json.JSONObject catObj = array.getJSONObject(i);
                            String name = catObj.getString("name");
                            org.json.JSONArray channelIds = catObj.getJSONArray("channelIds");
                            for (int j = 0; j < channelIds.length(); j++) {
                                String matchingId = channelIds.getString(j);
                                // Navigate
                                if (eventInfo.optString("channel").equals(matchingId)) {
                                    // The first forum listing the event's channel wins; for
                                    // example, forums [{name A, channelIds [c1]}] with channel c1
                                    // opens tab 7 on forum A and returns, which skips the default
                                    // routing and the second cancel below.
                                    dialog2.cancel();
                                    ((live.free.tv.MainPage) context).updateTabInstruction(7, name, "none");
                                    return;
                                }
                            }
                        } catch (org.json.JSONException e) {
                            // A malformed forum entry is logged and skipped, so later forums are
                            // still searched.
                            e.printStackTrace();
                        }
                    }
                    ((live.free.tv.MainPage) context).updateTabInstruction(7, mapping.optString("defaultForum", "default"), "none");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // Reached when no forum matched (after switching to defaultForum, or "default"
                // when that is absent) or when the forums array was missing.
                dialog2.cancel();
                break;
            }
            default: {
                RatingDialog dialog2 = (RatingDialog) dialog;
                String source2 = (String) source;
                // cancel() runs the RatingDialog's cancel listener before the store opens, and the
                // value 1136 is then stored under lastGoToStoreVersion.
                dialog2.cancel();
                live.free.tv.utils.TvUtils.openPlayStore(context);
                app.ads.tracking.Analytics.postStringEvent(context, source2, "goToStore");
                SettingsCache.putInt(1136, context, "lastGoToStoreVersion");
                break;
            }
        }
    }
}
