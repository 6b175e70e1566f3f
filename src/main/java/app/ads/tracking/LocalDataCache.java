package app.ads.tracking;

import android.content.Context;

import api.ChannelItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local data store under the name most callers use. Every list, cache, lock and file name is
 * ContentStore's, reached through this class, so both names share one state. The members below
 * are the names callers use for ContentStore's own operations.
 */
public final class LocalDataCache extends ContentStore {

    /**
     * Comments and replies the server asked to keep locally, read back by CommentAdapter. They are
     * the files addBannedMessage and addBannedReplyMessage write.
     */
    public static final String LOCAL_COMMENTS = bannedMessageFileName;
    public static final String LOCAL_REPLIES = bannedReplyMessageFileName;
    /**
     * Interest page settings, written by SettingsSyncTask.
     */
    public static final String interestSettingsKey = interestsSettingsFileName;

    /**
     * Saves a channel to favorites on the local thread; source is the vectorId it came from.
     */
    public static void recordRecentPlay(Context context, String source, ChannelItem channelItem) {
        runOnLocalThread(new app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable(context, source, 5, java.util.Collections.singletonList(channelItem.data)));
    }

    /**
     * Same as recordRecentPlay, for channels added by a scheme or prompt.
     */
    public static void addFavorite(Context context, String source, ChannelItem channelItem) {
        recordRecentPlay(context, source, channelItem);
    }

    /**
     * Adds the playing channel to recent plays on the local thread.
     */
    public static void queueChannelUpdate(Context context, ChannelItem channelItem) {
        scheduleLightChannelRefresh(context, channelItem);
    }

    public static JSONArray buildCardList(String listName, JSONArray array) {
        return parseStoredItems(listName, array);
    }

    public static void setFavorites(Context context, JSONArray array) {
        saveFavorites(context, array);
    }

    /**
     * Stored entries keep only the fields sanitizeJson leaves.
     */
    public static JSONObject toFavoriteEntry(JSONObject channel) {
        return sanitizeJson(channel);
    }

    public static JSONObject toChannelEntry(JSONObject channel) {
        return sanitizeJson(channel);
    }

    /**
     * Per-channel progress ("watched", "lastPlayedVideo") lives in the history file.
     */
    public static JSONObject getVideoProgresses(Context context) {
        return getHistory(context);
    }

    public static void setVideoProgresses(Context context, JSONObject progresses) {
        saveHistory(context, progresses);
    }

    public static JSONArray getLiveReminders(Context context) {
        return getReminders(context);
    }

    public static void setLiveReminders(Context context, JSONArray reminders) {
        saveReminders(context, reminders);
    }

    public static void appendBannedMessage(Context context, String key, JSONObject message) {
        addBannedMessage(context, key, message);
    }

    public static void appendBannedReplyMessage(Context context, String key, JSONObject message) {
        addBannedReplyMessage(context, key, message);
    }
}
