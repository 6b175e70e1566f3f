/*
 * Stores the invitation info from the response under userInvitationInfo and saves its code as the
 * user's invitation code only when none is stored yet, so an existing code is kept.
 */
package api;

import android.content.Context;

import java.util.HashMap;

import live.free.tv.InitActivity;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class InvitationCallback extends ApiCallback {

    public final Context invitationContext;

    /**
     * The first activity goes to the base callback; the second is the context used for the
     * settings writes.
     */
    public InvitationCallback(InitActivity activity, InitActivity activity1) {
        super(activity);
        this.invitationContext = activity1;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        Context context = invitationContext;
        try {
            JSONObject data = new JSONObject(body);
            // A response without getInvitationInfo throws here, so nothing is stored.
            JSONObject result = data.getJSONObject("getInvitationInfo");
            HashMap<String, Double> numericValues = UserSettings.doubleCache;
            UserSettings.putJsonObject(context, "userInvitationInfo", "{}", result);

            String invitationCode = UserSettings.getString(context, "userInvitationCode", "");
            if (invitationCode.equals("")) {
                UserSettings.putString(context, "userInvitationCode", result.optString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
