/*
 * Handles the reply to redeeming an invitation code. Once the reply parses, it shows the server's
 * message in a ResponseDialog whether or not the redemption worked. On success it turns on
 * "rewardTicketCampaignEnable" in the FenneTiaManager settings, both in memory and in the settings
 * file, if the flag is not already on. It grants the campaign's "inviteeReward" entries and
 * records the code as "inviter" in CampaignConfigCache under its lock. It then posts an
 * "enterReferralButton" EntryEarnedEvent. Every reply, including a failure, is logged as
 * "fboxJp2042InviteFriend" with the status code and the invitation code.
 */
package app.campaign;

import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;

import api.ApiCallback;

import app.fennetia.sdk.FenneTiaSdk;

import events.EntryEarnedEvent;

import app.fennetia.gift.FenneTiaManager;

import live.free.tv.points.dialogs.ResponseDialog;
import live.free.tv.utils.TvUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteFriendCallback extends ApiCallback {
    /**
     * The code the user submitted; it is included in every analytics event and saved as "inviter"
     * after a successful redemption.
     */
    public final String invitationCode;
    public final Context context3;

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable th) {
        super.notifyFailure(request, response, body, th);
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("httpStatusCode", Integer.valueOf(response == null ? 0 : response.code()));
        arrayMap.put("invitationCode", this.invitationCode);
        Analytics.postMappedEvent(this.context3, "fboxJp2042InviteFriend", arrayMap);
    }

    @Override
    public final void onSuccess(String body, Response response) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("httpStatusCode", Integer.valueOf(response.code()));
        arrayMap.put("invitationCode", this.invitationCode);
        try {
            JSONObject jSONObject = new JSONObject(body).getJSONObject("inviteFriend").getJSONObject("invitation");
            // Shown before the success check, so failures also display the server text; optString
            // yields "" when "message" is absent.
            new ResponseDialog(this.context3, jSONObject.optString("message"), null).show();
            if (jSONObject.optBoolean("success")) {
                FenneTiaManager.getInstance().getClass();
                JSONObject settings = FenneTiaManager.getSettings(this.context3);
                // The settings are written only when the flag goes from off to on, so the
                // "enableCampaign" event fires once rather than on each redemption.
                if (!settings.optBoolean("rewardTicketCampaignEnable")) {
                    try {
                        settings.put("rewardTicketCampaignEnable", true);
                        FenneTiaManager.getInstance().getClass();
                        // Replaces the manager's static settings object so that in-memory reads
                        // match what is written to the file next.
                        FenneTiaManager.settings = settings;
                        TvUtils.writeStringToFile(this.context3, "freetv_fennetia_settings.json", settings.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted even if setting the flag threw, since that exception is caught just
                    // above.
                    EventBus.getDefault().post(new EntryEarnedEvent("enableCampaign", 1));
                }
                CampaignConfigCache.getInstance().getClass();
                JSONObject optJSONObject = CampaignConfigCache.getConfig(this.context3).optJSONObject("campaignInfo");
                if (optJSONObject != null) {
                    optJSONObject = optJSONObject.optJSONObject("fbox2042");
                }
                if (optJSONObject != null) {
                    // optInt gives 0 when "inviteeReward" is absent, so no entries are granted and
                    // no EarnEntry event is logged.
                    int optInt = optJSONObject.optInt("inviteeReward");
                    if (optInt > 0) {
                        FenneTiaSdk.earnEntry(this.context3, optInt, 0, 0, null, null);
                        ArrayMap<String, Object> arrayMap2 = new ArrayMap<>();
                        arrayMap2.put("task", "inviteFriend");
                        arrayMap2.put("status", "invitee");
                        arrayMap2.put("entryNum", Integer.valueOf(optInt));
                        Analytics.postMappedEvent(this.context3, "fboxJp2042EarnEntry", arrayMap2);
                    }
                }
                CampaignConfigCache cache = CampaignConfigCache.getInstance();
                Context context = this.context3;
                String inviter = this.invitationCode;
                cache.getClass();
                // Holding CampaignConfigCache.lock keeps the inviter update and the save together,
                // so other code synchronizing on the same lock sees both or neither.
                synchronized (CampaignConfigCache.lock) {
                    JSONObject config = CampaignConfigCache.getConfig(context);
                    try {
                        config.put("inviter", inviter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when put failed, persisting the config as it stands.
                    CampaignConfigCache.save(context);
                }
                EventBus.getDefault().post(new EntryEarnedEvent("enterReferralButton", 0));
                arrayMap.put("resultStatus", "success");
            } else {
                arrayMap.put("resultStatus", "failure");
            }
        } catch (JSONException e2) {
            // The inner puts catch their own exceptions and the opt* reads don't throw, so this is
            // reached only when the body is not JSON or lacks inviteFriend.invitation; no dialog
            // is shown then.
            e2.printStackTrace();
            arrayMap.put("resultStatus", "parsingError");
        }
        Analytics.postMappedEvent(this.context3, "fboxJp2042InviteFriend", arrayMap);
    }

    public InviteFriendCallback(Context context, Context context3, String invitationCode) {
        super(context);
        this.invitationCode = invitationCode;
        this.context3 = context3;
    }
}
