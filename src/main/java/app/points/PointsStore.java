/*
 * Keeps the points campaign state in one JSON object, read lazily from freetv_points.json into the
 * static pointsJson and reused afterwards. Each setter locks, edits a section of that shared
 * object, writes the whole object back with save, and usually posts an EventBus event (balance,
 * mission, campaign, inviter or history) so screens can refresh. updateCampaignInfo flattens the
 * server's campaign reply into fields such as referralCode, inviteeLimit and mission statuses.
 * shareInvite and shouldShowEnterDialog read those fields back to build the invite text and to
 * decide when to show the enter dialog. All members are static; the singleton object exists for
 * callers that go through getInstance.
 */
package app.points;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.BalanceChangedEvent;
import events.CampaignUpdatedEvent;
import events.HistoryUpdatedEvent;
import events.InviterSetEvent;
import events.MissionUpdatedEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.BadgeState;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;

public final class PointsStore {
    /**
     * Set once by getInstance, after which the constructor refuses to run.
     */
    public static PointsStore instance = null;
    /**
     * In-memory copy of the file, null until the first loadPoints. Every reader and writer shares
     * this one object.
     */
    public static JSONObject pointsJson = null;
    /**
     * Currency of the most recent setBalanceValue call, whatever section it wrote.
     */
    public static String lastCurrency;

    /**
     * Guards the load-modify-save sequence so concurrent setters do not drop each other's edits to
     * pointsJson.
     */
    public static final Object lock = new Object();
    /**
     * The single instance, for callers that read it as a field. Created when the class loads.
     */
    public static final PointsStore INSTANCE = getInstance();

    /* Singleton: */
    public PointsStore() {
        // Because INSTANCE is filled when the class loads, any later direct construction throws.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked creation on the class monitor, separate from lock.
     */
    public static PointsStore getInstance() {
        if (instance == null) {
            synchronized (PointsStore.class) {
                if (instance == null) {
                    instance = new PointsStore();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the file only while nothing is cached; later calls return the same object even if the
     * file changes. Text that is not valid JSON is replaced by an empty object.
     */
    public static JSONObject loadPoints(final Context context) {
        if (pointsJson == null) {
            try {
                final String json = TvUtils.readFileText(context, "freetv_points.json");
                pointsJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                pointsJson = new JSONObject();
            }
        }

        return pointsJson;
    }

    /**
     * Writes pointsJson as it stands, so a loadPoints call must come first; the file is
     * overwritten whole.
     */
    public static void save(final Context context) {
        TvUtils.writeFileText(context, "freetv_points.json", pointsJson.toString());
    }

    /**
     * field names the section and key the entry in it; for example, field "currentBalance" with a
     * currency as key reads that balance. A missing section or key gives 0.
     */
    public static long getLongValue(final Context context, final String key, final String field) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            final JSONObject section = json.optJSONObject(field);
            return (section != null ? section : new JSONObject()).optLong(key);
        }
    }

    /**
     * Returns 0 when missionStatus or its gcc2025Onboarding entry is absent.
     */
    public static int getOnboardingStatus(final FragmentActivity context) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            final JSONObject missionStatus = json.optJSONObject("missionStatus");
            return (missionStatus != null ? missionStatus : new JSONObject()).optInt("gcc2025Onboarding");
        }
    }

    /**
     * Values are wall-clock milliseconds for keys written by saveTimestamp, but played minutes for
     * gcc2025EnterDialog.
     */
    public static long getTimestamp(final FragmentActivity context, final String key) {
        final JSONObject json = loadPoints(context);
        final JSONObject timestamps = json.optJSONObject("timestamps");
        return (timestamps != null ? timestamps : new JSONObject()).optLong(key);
    }

    /**
     * Creates missionStatus when absent and stores it back, since a newly created section is not
     * yet attached to the root.
     */
    public static void setMissionStatus(final int status, final Context context, final String key) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            JSONObject missionStatus = json.optJSONObject("missionStatus");
            if (missionStatus == null) {
                missionStatus = new JSONObject();
            }
            try {
                missionStatus.put(key, status);
                json.put("missionStatus", missionStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);

            EventBus.getDefault().post(new MissionUpdatedEvent(key, status));
        }
    }

    /**
     * Writes the currentBalance section, the only section for which setBalanceValue posts a
     * BalanceChangedEvent.
     */
    public static void setCurrentBalance(final long balance, final String currency, final Context context) {
        setBalanceValue(balance, context, currency,  "currentBalance");
    }

    /**
     * Stores one number per currency in the named section; for example, balance 1200 for currency
     * C in field F gives {"F":{"C":1200}}, and any other currencies already in F are kept.
     */
    public static void setBalanceValue(
            final long balance, final Context context, final String currency, final String field) {
        synchronized (lock) {
            final JSONObject json = loadPoints(context);
            JSONObject currentBalance = json.optJSONObject(field);
            if (currentBalance == null) {
                currentBalance = new JSONObject();
            }
            try {
                currentBalance.put(currency, balance);
                json.put(field, currentBalance);
                lastCurrency = currency;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);

            if (field.equals("currentBalance")) {
                EventBus.getDefault().post(new BalanceChangedEvent(currency, balance));
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under typeName, replacing any earlier
     * time.
     */
    public static void saveTimestamp(final Context context, final String typeName) {
        synchronized (lock) {
            final JSONObject json = loadPoints(context);
            JSONObject timestamps = json.optJSONObject("timestamps");
            if (timestamps == null) {
                timestamps = new JSONObject();
            }
            try {
                timestamps.put(typeName, System.currentTimeMillis());
                json.put("timestamps", timestamps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);
        }
    }

    /**
     * Records the accumulated played minute at which the enter dialog was shown, not a clock time.
     */
    public static void saveEnterDialogTimestamp(final int playTime, final MainPage mainPage) {
        synchronized (lock) {
            final JSONObject json = loadPoints(mainPage);
            JSONObject timestamps = json.optJSONObject("timestamps");
            if (timestamps == null) {
                timestamps = new JSONObject();
            }
            try {
                timestamps.put("gcc2025EnterDialog", playTime);
                json.put("timestamps", timestamps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(mainPage);
        }
    }

    /**
     * Stores the whole campaign reply under campaignInfo[campaignName], then copies parts of it
     * into top-level fields. Each part is wrapped in its own try, so a missing piece leaves only
     * that field unchanged, and the file is saved and the event posted even when status is absent.
     */
    public static void updateCampaignInfo(final Context context, final String campaignName, final JSONObject campaignInfo) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            JSONObject gcc2025 = json.optJSONObject("campaignInfo");
            if (gcc2025 == null) {
                gcc2025 = new JSONObject();
            }
            try {
                gcc2025.put(campaignName, campaignInfo);
                json.put("campaignInfo", gcc2025);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // getJSONObject and getInt throw when referral or its limit is absent, which keeps
                // the previous inviteeLimit.
                int referralMaxLimit = campaignInfo.getJSONObject("referral").getInt("referralMaxLimit");
                json.put("inviteeLimit", referralMaxLimit);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JSONObject status = campaignInfo.optJSONObject("status");
            if (status != null) {
                final JSONObject invitation = status.optJSONObject("invitation");
                if (invitation != null) {
                    final String code = invitation.optString("code");
                    // Empty values are skipped so that a reply without a code or inviter keeps the
                    // stored ones.
                    if (!code.isEmpty()) {
                        try {
                            json.put("referralCode", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    final String inviter = invitation.optString("inviter");
                    if (!inviter.isEmpty()) {
                        try {
                            json.put("inviter", inviter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This "balance" section is separate from the "currentBalance" section written by
                // setCurrentBalance, and no BalanceChangedEvent is posted for it.
                JSONObject balance = json.optJSONObject("balance");
                if (balance == null) {
                    balance = new JSONObject();
                }
                try {
                    balance.put(status.optString("currency"), status.optLong("balance"));
                    json.put("balance", balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject missionStatus = json.optJSONObject("missionStatus");
                if (missionStatus == null) {
                    missionStatus = new JSONObject();
                }
                final JSONObject rewards = status.optJSONObject("rewards");
                if (rewards != null) {
                    try {
                        final JSONObject dailyCheckIn = rewards.optJSONObject("gcc2025DailyCheckIn");
                        // A reply without the daily check-in entry resets the check-in day and its
                        // expiry to 0.
                        int daily = 0;
                        long dailyCheckInExpireTimestamp = 0;
                        if (dailyCheckIn != null) {
                            daily = dailyCheckIn.optInt("onDay");
                            dailyCheckInExpireTimestamp = dailyCheckIn.optLong("expireTimestamp");
                        }
                        missionStatus.put("gcc2025DailyCheckIn", daily);
                        json.put("dailyCheckInExpireTimestamp", dailyCheckInExpireTimestamp);

                        final JSONObject dailyWatchCount = rewards.optJSONObject("gcc2025DailyWatchCount");
                        missionStatus.put(
                                "gcc2025DailyWatchCount",
                                dailyWatchCount != null ? dailyWatchCount.optInt("dailyWatchCount") : 0);
                        // missionStatus is attached only when rewards is present, so a new section
                        // would otherwise stay detached.
                        json.put("missionStatus", missionStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            save(context);

            EventBus.getDefault().post(new CampaignUpdatedEvent(campaignName));
        }
    }

    /**
     * An empty inviter returns before locking, so nothing is saved or posted.
     */
    public static void setInviter(final Context context, final String inviter) {
        if (inviter.isEmpty()) {
            return;
        }
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            try {
                json.put("inviter", inviter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);

            EventBus.getDefault().post(new InviterSetEvent());
        }
    }

    /**
     * Counts reward entries of type gcc2025Referral:invitee and sums their amounts; for example,
     * invitee rewards of 100 and 50 give inviteeCount 2 and inviteePoints 150. Entries without a
     * reward object are skipped through the caught exception. Both arrays then replace the stored
     * history.
     */
    public static void updateHistory(final Context context, final JSONArray reward, final JSONArray expenditures) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);

            int inviteeCount = 0;
            long inviteePoints = 0;
            for (int i = 0; i < reward.length(); i++) {
                try {
                    JSONObject item = reward.getJSONObject(i);
                    item = item.getJSONObject("reward");
                    final String type = item.optString("type");
                    if (type.equals("gcc2025Referral:invitee")) {
                        inviteeCount++;
                        inviteePoints += item.optLong("amount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                json.put("inviteeCount", inviteeCount);
                json.put("inviteePoints", inviteePoints);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject history = json.optJSONObject("history");
            if (history == null) {
                history = new JSONObject();
            }
            try {
                history.put("rewards", reward);
                history.put("expenditures", expenditures);
                json.put("history", history);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);

            EventBus.getDefault().post(new HistoryUpdatedEvent(reward, expenditures));
        }
    }

    /**
     * Records whether the user left the app to share, so later code can detect the return.
     */
    public static void setLeaveForSharing(final Context context, final boolean isLeaving) {
        synchronized(lock) {
            final JSONObject json = loadPoints(context);
            try {
                json.put("leaveForSharing", isLeaving);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            save(context);
        }
    }

    /**
     * Starts from the resource message formatted with the stored referral code, then prefers the
     * campaign's share message when it is present and non-empty. Once inviteeCount reaches
     * inviteeLimit, message_no_refer is used instead; with both counts absent, 0 >= 0 also picks
     * message_no_refer. A missing section keeps the resource text.
     */
    public static void shareInvite(final Context context, final boolean isLeaving) {
        final JSONObject json = loadPoints(context);
        final String referralCode = json.optString("referralCode");
        String message = String.format(
                context.getString(R.string.points_invite_message), referralCode);

        try {
            final JSONObject campaignInfo = json.getJSONObject("campaignInfo");
            final JSONObject gcc2025 = campaignInfo.getJSONObject("gcc2025");
            final JSONObject shareMessages = gcc2025.getJSONObject("shareMessages");
            final String inviterMessage;
            if (json.optInt("inviteeCount") >= json.optInt("inviteeLimit")) {
                inviterMessage = shareMessages.optString("message_no_refer");
            } else {
                inviterMessage = shareMessages.optString("message");
            }
            if (!inviterMessage.isEmpty()) {
                // The campaign text is itself a format string that receives the referral code as
                // its only argument.
                message = String.format(inviterMessage, referralCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        // The chooser asks the user which app to share with.
        Intent shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.share_title));
        safeStartActivity(context, shareIntent);

        // Set after the chooser launches, so the flag records that the user left to share.
        if (isLeaving) {
            setLeaveForSharing(context, true);
        }
    }

    /**
     * Returns false when the timezone feature is off, when BadgeState recorded an enter within the
     * last 10 seconds, or when the user entered or was guided in before. Otherwise it compares
     * accumulated played minutes: the first showing needs none recorded and at least
     * firstPlayedMinute (default 1). A reshow needs reshowPlayedMinute (default 15) more minutes
     * since the last one; last 20 and current 36 gives 16 ≥ 15, so it returns true and stores 36.
     */
    public static boolean shouldShowEnterDialog(final MainPage mainPage) {
        if (!TvUtils.isFeatureEnabledForTimezone(mainPage)) {
            return false;
        }

        // 10 * 1000 is ten seconds in milliseconds.
        final boolean isFenneTiaUpdated = System.currentTimeMillis() - BadgeState.getFenneTiaEnterTimestamp(mainPage) < 10 * 1000;
        if (isFenneTiaUpdated) {
            return false;
        }
        final JSONObject json = loadPoints(mainPage);
        if (json.optBoolean("enterBefore") || json.optBoolean("guideToEnterBefore")) {
            return false;
        }
        final JSONObject timestamps = json.optJSONObject("timestamps");
        final int lastDisplayedPlayTime = (timestamps != null ? timestamps : new JSONObject()).optInt("gcc2025EnterDialog");
        final int currentPlayTime = UserSettings.getAccumulatedPlayedMinute(mainPage);

        int firstPlayedMinute = 1;
        int reshowPlayedMinute = 15;
        try {
            final JSONObject campaignInfo = json.getJSONObject("campaignInfo");
            final JSONObject gcc2025 = campaignInfo.getJSONObject("gcc2025");
            final JSONObject enterDialog = gcc2025.getJSONObject("enterDialog");

            // Defaults apply when a key is missing; a missing section throws to the catch and
            // keeps 1 and 15.
            firstPlayedMinute = enterDialog.optInt("firstPlayedMinute", 1);
            reshowPlayedMinute = enterDialog.optInt("reshowPlayedMinute", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (lastDisplayedPlayTime == 0 && currentPlayTime >= firstPlayedMinute) {
            // Returning true also records the minute, so the caller is expected to show the dialog
            // whenever this returns true.
            saveEnterDialogTimestamp(currentPlayTime, mainPage);
            return true;
        }
        if (currentPlayTime - lastDisplayedPlayTime >= reshowPlayedMinute) {
            saveEnterDialogTimestamp(currentPlayTime, mainPage);
            return true;
        }
        return false;
    }

    /**
     * Logs a fixed line, then starts the intent; a null intent is ignored. The intent carries no
     * new-task flag, so context should be an Activity.
     */
    public static void safeStartActivity(final Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns the cached object itself, so edits made through it reach the cache but not the file
     * until save.
     */
    public static JSONObject getData(final Context context) {
        return loadPoints(context);
    }

    /**
     * Same result as getData.
     */
    public static JSONObject loadData(final Context context) {
        return loadPoints(context);
    }

    /**
     * Reads section field at key, for example the "lastDayBalance" of one currency.
     */
    public static long getSectionLong(final Context context, final String key, final String field) {
        return getLongValue(context, key, field);
    }

    // Stores a mission's status, for example the day reached in the daily check-in
    public static void markDateTime(final int status, final Context context, final String key) {
        // Also saves the file and posts a MissionUpdatedEvent.
        setMissionStatus(status, context, key);
    }

    // Records the current time for the mission
    public static void markDate(final Context context, final String typeName) {
        // Stores wall-clock milliseconds under typeName.
        saveTimestamp(context, typeName);
    }

    /**
     * Alias of shareInvite with the same leave-for-sharing flag.
     */
    public static void share(final Context context, final boolean isLeaving) {
        shareInvite(context, isLeaving);
    }

    // The campaign is offered when its enter dialog is due
    public static boolean isRewardCampaignVisible(final MainPage mainPage) {
        // Calling this records the played minute whenever it returns true, so a check also uses up
        // that showing.
        return shouldShowEnterDialog(mainPage);
    }

    // Requests today's check-in; the check-in dialog follows the reply
    public static void showDailyCheckIn(final MainPage mainPage) {
        CheckInManager.requestDailyCheckIn(mainPage);
    }
}
