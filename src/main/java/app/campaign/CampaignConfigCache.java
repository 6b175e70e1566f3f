package app.campaign;

import android.content.Context;

import events.EntryEarnedEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Holds the fboxJp2042 campaign state in one JSON object: the last getCampaignInfo reply
 * ("campaignInfo", "inviteeCount", "referralCode", "inviter", "shareCount", "redeemed", ...) plus
 * the changes made on this device. The object is cached in memory and mirrored to
 * "freetv_campaign_config.json". Callers that read, change and save hold lock for the whole step.
 */
public final class CampaignConfigCache {
    public static CampaignConfigCache instance = null;
    public static JSONObject config = null;

    public static final Object lock = new Object();
    public static final String fileName = "freetv_campaign_config.json";

    // Marks for claimed invitee slots, one per slot (three slots)
    public static final int[] inviteIcons = {
            R.drawable.calendar_continue_1,
            R.drawable.calendar_continue_2,
            R.drawable.calendar_continue_3,
    };

    // Marks for logged-in days of the seven-day strip, day 1 first
    public static final int[] dayRingIcons = {
            R.drawable.calendar_continue_1,
            R.drawable.calendar_continue_2,
            R.drawable.calendar_continue_3,
            R.drawable.calendar_continue_4,
            R.drawable.calendar_continue_5,
            R.drawable.calendar_continue_6,
            R.drawable.calendar_continue_7,
    };

    public static CampaignConfigCache getInstance() {
        if (instance == null) {
            synchronized (CampaignConfigCache.class) {
                if (instance == null) {
                    instance = new CampaignConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     * The file is read only once. Later calls return the cached object, so edits to it are seen
     * by every reader and reach the file on the next save. Unreadable JSON gives an empty object.
     */
    public static JSONObject getConfig(Context context) {
        synchronized (lock) {
            if (config == null) {
                try {
                    config = new JSONObject(TvUtils.readFileText(context, fileName));
                } catch (JSONException e) {
                    e.printStackTrace();
                    config = new JSONObject();
                }
            }
            return config;
        }
    }

    // The campaign info is kept at the top level of the config
    public static JSONObject getCampaignInfo(Context context) {
        return getConfig(context);
    }

    // Writes the whole cached object
    public static void save(Context context) {
        synchronized (lock) {
            TvUtils.writeFileText(context, fileName, getConfig(context).toString());
        }
    }

    /**
     * Each top-level key of the reply replaces the stored one. Keys the reply lacks, such as a
     * local shareCount, keep their stored values.
     */
    public static void saveCampaignInfo(Context context, JSONObject campaignInfo) {
        synchronized (lock) {
            JSONObject stored = getConfig(context);
            JSONArray names = campaignInfo.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.optString(i);
                try {
                    stored.put(key, campaignInfo.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The referral code, inviter and invitee count come under status.invitation
            JSONObject status = campaignInfo.optJSONObject("status");
            JSONObject invitation = status == null ? null : status.optJSONObject("invitation");
            if (invitation != null) {
                try {
                    stored.putOpt("referralCode", invitation.opt("code"));
                    stored.putOpt("inviter", invitation.opt("inviter"));
                    stored.putOpt("inviteeCount", invitation.opt("inviteeCount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            save(context);
            // The Me block's friend marks and coffee button follow what was stored
            int inviteeCount = stored.optInt("inviteeCount");
            EventBus.getDefault().post(new EntryEarnedEvent("inviteFriend", inviteeCount));
            EventBus.getDefault().post(new EntryEarnedEvent("redeem", inviteeCount >= 3 && !stored.optBoolean("redeemed") ? 1 : 0));
        }
    }

    /**
     * Marks the coffee as redeemed and turns the redeem button off, so it is not offered again
     * before the next campaign info arrives.
     */
    public static void onPointsConsumed(Context context) {
        synchronized (lock) {
            try {
                getConfig(context).put("redeemed", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);
        }
        EventBus.getDefault().post(new EntryEarnedEvent("redeem", 0));
    }

    // Loads the file into memory ahead of the first read
    public static void prefetch(Context context) {
        getConfig(context);
    }

    public void load(Context context) {
        getConfig(context);
    }
}
