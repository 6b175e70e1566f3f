/*
 * Reads and writes the app's local JSON data in files: favorites, watch history, recent plays,
 * recent cards, recent YouTube videos, reminders, interests, search history and banned messages.
 * Five of these have a static in-memory cache. Its get method fills the cache lazily from the file
 * under its own lock and hands out only a deep copy, so callers edit a copy and must pass it to
 * the matching save method. That method writes the file and then swaps in the cache. The other
 * lists are read from or written to their files on every call, and text that does not parse yields
 * an empty object or array. Work that must not run on the caller's thread is posted to one shared
 * background HandlerThread through runOnLocalThread.
 */
package app.ads.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.Arrays;

import api.ChannelItem;
import api.UrlItem;
import app.ui.tasks.ArgRunnable;
import live.free.tv.MainPage;
import live.free.tv.MainPageActionRunnable;
import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentStore {

    /**
     * Created by the first runOnLocalThread call. Every later task is posted to the same looper,
     * so tasks run one at a time in posting order.
     */
    public static Handler workerHandler;
    /**
     * Null until getFavorites first loads the file, and replaced rather than edited by
     * saveFavorites; guarded by favoritesLock, as each cache below is by its matching lock.
     */
    public static JSONArray favoritesCache;
    public static JSONObject historyCache;
    public static JSONObject recentPlaysCache;
    public static JSONObject recentCardsCache;
    public static JSONObject recentYoutubeCache;

    /**
     * Top-level keys that sanitizeJson leaves out of its copy.
     */
    public static final ArraySet ignoredKeys = new ArraySet<>(Arrays.asList("trace", "items", "videos", "relatedItems", "programs", "summaries", "preference", "forceShowActionType", "shouldShowPlayButton"));

    public static final Object favoritesLock = new Object();
    public static final String favoritesFileName = "freetv_favorites.json";
    public static final String historyFileName = "freetv_history.json";
    public static final Object historyLock = new Object();
    public static final Object recentPlaysLock = new Object();
    public static final Object recentCardsLock = new Object();
    public static final Object recentYoutubeLock = new Object();
    public static final String remindersFileName = "freetv_reminders.json";
    public static final String programListRemindersFileName = "freetv_program_list_reminders.json";
    public static final String followingsFileName = "freetv_followings.json";
    public static final String interestsFileName = "freetv_interests.json";
    public static final String interestsSettingsFileName = "freetv_interests_settings.json";
    public static final String searchHistoryFileName = "freetv_search_history.json";
    public static final String browseCountFileName = "freetv_user_browse_count.json";
    public static final Object browseCountLock = new Object();
    public static JSONObject blacklistCache = null;

    public static final String bannedMessageFileName = "freetv_banned_message.json";
    public static final String bannedReplyMessageFileName = "freetv_banned_reply_message.json";

    /**
     * Writes the file before taking the lock, then makes the passed array itself the cache; a null
     * array is stored as an empty one. Later edits to the passed array would change the cache
     * without reaching the file.
     */
    public static void saveFavorites(Context context, JSONArray jArr) {
        if (jArr == null) {
            jArr = new JSONArray();
        }
        TvUtils.writeFileText(context, favoritesFileName, jArr.toString());
        synchronized (favoritesLock) {
            favoritesCache = jArr;
        }
    }

    /**
     * Same write-then-swap order as saveFavorites, but with no null substitution.
     */
    public static void saveHistory(Context context, JSONObject jObj) {
        TvUtils.writeFileText(context, historyFileName, jObj.toString());
        synchronized (historyLock) {
            historyCache = jObj;
        }
    }

    public static void saveRecentCards(Context context, JSONObject jObj) {
        TvUtils.writeFileText(context, "freetv_recent_cards.json", jObj.toString());
        synchronized (recentCardsLock) {
            recentCardsCache = jObj;
        }
    }

    public static void saveRecentYoutubeVideos(Context context, JSONObject array) {
        TvUtils.writeFileText(context, "freetv_recent_played_youtube_videos.json", array.toString());
        synchronized (recentYoutubeLock) {
            recentYoutubeCache = array;
        }
    }

    public static void saveRecentPlays(Context context, JSONObject jObj) {
        if (jObj == null) {
            jObj = new JSONObject();
        }
        TvUtils.writeFileText(context, "freetv_recent_plays.json", jObj.toString());
        synchronized (recentPlaysLock) {
            recentPlaysCache = jObj;
        }
    }

    /**
     * Looks up history[channelId].watched[episodeKey]. A channel entry without a "watched" object
     * makes getJSONObject throw, which is caught and gives null, as a missing channel or episode
     * does.
     */
    public static JSONObject getWatchedInfo(Context context, String channelId, String episodeKey) {
        try {
            JSONObject jObj = getHistory(context);
            if (jObj.has(channelId)) {
                JSONObject watchedObj = jObj.getJSONObject(channelId).getJSONObject("watched");
                if (watchedObj.has(episodeKey)) {
                    return watchedObj.optJSONObject(episodeKey);
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getPlayedTime(Context context, String channelId, String episodeKey) {
        JSONObject watchedObj = getWatchedInfo(context, channelId, episodeKey);
        if (watchedObj != null) {
            int pT = watchedObj.optInt("playedTime");
            int dur = watchedObj.optInt("videoDuration");
            // Progress counts only when the duration is 0 or at least 10 units remain. With
            // duration 600, a played time of 500 leaves 100 and is returned, while 595 leaves 5
            // and gives 0.
            if (dur == 0 || dur - pT >= 10) {
                return pT;
            }
        }
        return 0;
    }

    /**
     * Scans recentPlayedChannels from the last entry backwards and returns the first one that is
     * neither live nor expired. A missing list throws and is caught, giving null, as an empty or
     * all-live list does.
     */
    public static ChannelItem getLastRecentChannel(Context context) {
        try {
            JSONArray recentList = getRecentPlays(context).getJSONArray("recentPlayedChannels");
            for (int i = recentList.length() - 1; i >= 0; i--) {
                ChannelItem jObjCh = new ChannelItem(recentList.getJSONObject(i));
                if (!jObjCh.live && !jObjCh.isExpired()) {
                    return jObjCh;
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns history[channelId].lastPlayedVideo, or null when the channel or key is missing or
     * the value is not an object, since getJSONObject then throws.
     */
    public static JSONObject getLastPlayedVideo(Context context, String channelId) {
        try {
            JSONObject jObj = getHistory(context);
            if (jObj.has(channelId)) {
                JSONObject ch = jObj.getJSONObject(channelId);
                if (ch.has("lastPlayedVideo")) {
                    return ch.getJSONObject("lastPlayedVideo");
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Linear scan of a fresh copy of favorites, matching on "_id"; entries that are not objects
     * are skipped.
     */
    public static boolean isFavorite(Context context, String channelId) {
        JSONArray favArr = getFavorites(context);
        for (int i = 0; i < favArr.length(); i++) {
            JSONObject jobj = favArr.optJSONObject(i);
            if (jobj != null && jobj.optString("_id").equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getWatchedInfo, this only needs the episode key to exist in "watched", whatever its
     * value.
     */
    public static boolean isWatched(Context context, String channelId, String episodeKey) {
        try {
            JSONObject jObj = getHistory(context);
            if (jObj.has(channelId) && jObj.getJSONObject(channelId).getJSONObject("watched").has(episodeKey)) {
                return true;
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the interests file on every call and matches on "_id" the way isFavorite does.
     */
    public static boolean isInterested(Context context, String channelId) {
        JSONArray interestsArr = getInterests(context);
        for (int i = 0; i < interestsArr.length(); i++) {
            JSONObject objjj = interestsArr.optJSONObject(i);
            if (objjj != null && objjj.optString("_id").equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two reminders match on their reference string. For an item that is not visible, its sort
     * time is appended, so hidden items with the same reference but different sort times stay
     * distinct: reference "abc" with sort time 1200 compares as "abc1200".
     */
    public static boolean isReminderSet(Context context, ChannelItem channelItem) {
        JSONArray rems = getReminders(context);
        for (int i = 0; i < rems.length(); i++) {
            JSONObject obj = rems.optJSONObject(i);
            if (obj != null) {
                ChannelItem ch = new ChannelItem(obj);
                String refs1 = ch.isVisible(context) ? ch.reference : ch.reference + ch.getSortTime(context);
                String refs2 = channelItem.isVisible(context) ? channelItem.reference : channelItem.reference + channelItem.getSortTime(context);
                if (refs1.equals(refs2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Read from its file on every call with no caching; text that does not parse gives an empty
     * object. getInterests, getProgramListReminders and getReminders follow the same pattern for
     * arrays.
     */
    public static JSONObject getBlacklist(Context context) {
        JSONObject jObj = new JSONObject();
        try {
            jObj = new JSONObject(TvUtils.readFileText(context, "freetv_blacklist.json"));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    public static JSONArray getInterests(Context context) {
        JSONArray ja = new JSONArray();
        try {
            ja = new JSONArray(TvUtils.readFileText(context, interestsFileName));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return ja;
    }

    public static JSONArray getProgramListReminders(Context context) {
        JSONArray ja = new JSONArray();
        try {
            ja = new JSONArray(TvUtils.readFileText(context, programListRemindersFileName));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return ja;
    }

    public static JSONArray getReminders(Context context) {
        JSONArray ja = new JSONArray();
        try {
            ja = new JSONArray(TvUtils.readFileText(context, remindersFileName));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return ja;
    }

    /**
     * Starts the single background thread on first use, then queues the task on it. The task runs
     * later, so callers get no result back.
     */
    public static void runOnLocalThread(Runnable run) {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("LocalDataHandlerThread");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        workerHandler.post(run);
    }

    /**
     * Builds a shallow copy of the top-level keys, leaving out ignoredKeys. Nested values are the
     * same objects as in the input, so removing "recommend" from "_meta" and "tvListId" from
     * "extra" also changes those objects inside jObj. An object with no keys, or a JSON failure,
     * returns jObj itself.
     */
    public static JSONObject sanitizeJson(@NonNull JSONObject jObj) {
        try {
            JSONObject jo = new JSONObject();
            JSONArray keys = jObj.names();
            if (keys == null) {
                return jObj;
            }
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                if (!ignoredKeys.contains(key)) {
                    jo.put(key, jObj.get(key));
                }
            }
            if (jo.optJSONObject("_meta") != null) {
                jo.optJSONObject("_meta").remove("recommend");
            }
            if (jo.optJSONObject("extra") != null) {
                jo.optJSONObject("extra").remove("tvListId");
            }
            return jo;
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Turns stored list entries into content objects for listName. Entries that are not objects,
     * or are flagged "invalid", are skipped. The parsed "content" receives the entry's bookkeeping
     * fields, and a deep copy of it also gets "time" (only if non-zero), "programInfo" (only if
     * present) and "invalid": false. A null array gives null, and a JSON failure stops the loop
     * and returns what was collected so far.
     */
    public static JSONArray parseStoredItems(String listName, JSONArray array) {
        if (array == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && !item.optBoolean("invalid")) {
                    String vectorId = item.optString("vectorId");
                    JSONObject content = TvUtils.parseContent(item.optJSONObject("content"));
                    if (content == null) {
                        // Only app-search entries of favorites and recent plays are kept without content
                        if (!listName.equals("favorites") && !listName.equals("recentPlays") || !vectorId.equals("freetv_app_search")) {
                            continue;
                        }
                        // The entry itself stands in as content, so the fields below are copied
                        // onto the entry.
                        content = item;
                    }
                    // These fields are written into content before the deep copy below, so the
                    // copy carries them.
                    if (item.has("expireTime")) {
                        content.put("expireTime", item.optLong("expireTime"));
                    }
                    if (item.has("newVideoCount")) {
                        content.put("newVideoCount", item.optInt("newVideoCount"));
                    }
                    if (item.has("updatePushDisabled")) {
                        content.put("updatePushDisabled", item.optBoolean("updatePushDisabled"));
                    }
                    if (item.has("lastPlayedTime")) {
                        content.put("lastPlayedTime", item.optLong("lastPlayedTime"));
                    }
                    if (item.has("lastUpdateTime")) {
                        content.put("lastUpdateTime", item.optLong("lastUpdateTime"));
                    }
                    if (item.has("expireBadge")) {
                        content.put("expireBadge", item.optBoolean("expireBadge"));
                    }
                    long time = item.optLong("time");
                    JSONObject programInfo = item.optJSONObject("programInfo");
                    // Deep copy through a string round trip, so "time", "programInfo" and
                    // "invalid" are set only on the returned object.
                    JSONObject copy = new JSONObject(content.toString());
                    if (time != 0L) {
                        copy.put("time", time);
                    }
                    if (programInfo != null) {
                        copy.put("programInfo", programInfo);
                    }
                    copy.put("invalid", false);
                    result.put(copy);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Resets the new-video counters of a channel in favorites and recent plays
    public static void clearChannelBadges(Context context, String channelId) {
        // getFavorites returns a copy, so the edits below take effect only through the
        // saveFavorites call. That call runs even when no entry matched.
        JSONArray favArr = getFavorites(context);
        for (int i = 0; i < favArr.length(); i++) {
            JSONObject jobj = favArr.optJSONObject(i);
            if (jobj != null && jobj.optString("_id").equals(channelId)) {
                try {
                    // Stored in seconds, not the milliseconds that System.currentTimeMillis gives.
                    jobj.put("lastUpdateTime", System.currentTimeMillis() / 1000L);
                    if (jobj.optInt("newVideoCount") > 0) {
                        jobj.put("newVideoCount", 0);
                        // The context must be a MainPage here; any other Context throws
                        // ClassCastException, but only when a matching favorite had a count above
                        // zero.
                        MainPage page = (MainPage) context;
                        page.runOnUiThread(new MainPageActionRunnable(page, 1));
                    }
                    if (jobj.optLong("expireTime") > 0L) {
                        jobj.put("expireBadge", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        saveFavorites(context, favArr);
        JSONObject recentObj = getRecentPlays(context);
        // Recent plays are rewritten only when the list key exists. A matching channel gets the
        // same timestamp and counter reset, but no UI action and no expireBadge change.
        if (recentObj.has("recentPlayedChannels")) {
            try {
                JSONArray recentChannels = recentObj.getJSONArray("recentPlayedChannels");
                for (int i = 0; i < recentChannels.length(); i++) {
                    JSONObject channel = recentChannels.optJSONObject(i);
                    if (channel != null && channel.optString("_id").equals(channelId)) {
                        try {
                            channel.put("lastUpdateTime", System.currentTimeMillis() / 1000L);
                            if (channel.optInt("newVideoCount") > 0) {
                                channel.put("newVideoCount", 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                saveRecentPlays(context, recentObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole banned-message file on the caller's thread and appends the message under
     * key, creating the array on first use. It then posts the serialized result to the worker
     * thread in a ButtonClickTask. File text that does not parse starts from an empty object, so
     * earlier entries are not carried over.
     */
    public static void addBannedMessage(Context context, String key, JSONObject message) {
        JSONObject stored = new JSONObject();
        try {
            stored = new JSONObject(TvUtils.readFileText(context, bannedMessageFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray messages = stored.optJSONArray(key);
        if (messages == null) {
            messages = new JSONArray();
        }
        try {
            messages.put(message);
            stored.put(key, messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = stored.toString();
        runOnLocalThread(new ButtonClickTask(context, data));
    }

    /**
     * Same flow as addBannedMessage, but for the reply file and posted as an OnboardingEventTask.
     */
    public static void addBannedReplyMessage(Context context, String key, JSONObject message) {
        JSONObject stored = new JSONObject();
        try {
            stored = new JSONObject(TvUtils.readFileText(context, bannedReplyMessageFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray messages = stored.optJSONArray(key);
        if (messages == null) {
            messages = new JSONArray();
        }
        messages.put(message);
        try {
            stored.put(key, messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = stored.toString();
        runOnLocalThread(new OnboardingEventTask(context, data));
    }

    /**
     * Loads the cache once under favoritesLock, falling back to an empty array when the file text
     * does not parse. It then returns a deep copy made under the lock again, so editing the result
     * never touches the cache. The four getters below follow the same load-once, copy-out pattern
     * with their own lock and file.
     */
    public static JSONArray getFavorites(Context context) {
        synchronized (favoritesLock) {
            if (favoritesCache == null) {
                favoritesCache = new JSONArray();
                try {
                    favoritesCache = new JSONArray(TvUtils.readFileText(context, favoritesFileName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray copy = new JSONArray();
        synchronized (favoritesLock) {
            try {
                copy = new JSONArray(favoritesCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    public static JSONObject getHistory(Context context) {
        synchronized (historyLock) {
            if (historyCache == null) {
                historyCache = new JSONObject();
                try {
                    historyCache = new JSONObject(TvUtils.readFileText(context, historyFileName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject copy = new JSONObject();
        synchronized (historyLock) {
            try {
                copy = new JSONObject(historyCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    public static JSONObject getRecentCards(Context context) {
        synchronized (recentCardsLock) {
            if (recentCardsCache == null) {
                recentCardsCache = new JSONObject();
                try {
                    recentCardsCache = new JSONObject(TvUtils.readFileText(context, "freetv_recent_cards.json"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject copy = new JSONObject();
        synchronized (recentCardsLock) {
            try {
                copy = new JSONObject(recentCardsCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    public static JSONObject getRecentYoutubeVideos(Context context) {
        synchronized (recentYoutubeLock) {
            if (recentYoutubeCache == null) {
                recentYoutubeCache = new JSONObject();
                try {
                    recentYoutubeCache = new JSONObject(TvUtils.readFileText(context, "freetv_recent_played_youtube_videos.json"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject copy = new JSONObject();
        synchronized (recentYoutubeLock) {
            try {
                copy = new JSONObject(recentYoutubeCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    public static JSONObject getRecentPlays(Context context) {
        synchronized (recentPlaysLock) {
            if (recentPlaysCache == null) {
                recentPlaysCache = new JSONObject();
                try {
                    recentPlaysCache = new JSONObject(TvUtils.readFileText(context, "freetv_recent_plays.json"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject copy = new JSONObject();
        synchronized (recentPlaysLock) {
            try {
                copy = new JSONObject(recentPlaysCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    /**
     * Unlike the cached lists, these three are never cached here; each call overwrites the file
     * directly.
     */
    public static void saveInterests(Context context, JSONArray array) {
        TvUtils.writeFileText(context, interestsFileName, array.toString());
    }

    public static void saveProgramListReminders(Context context, JSONArray array) {
        TvUtils.writeFileText(context, programListRemindersFileName, array.toString());
    }

    public static void saveReminders(Context context, JSONArray array) {
        TvUtils.writeFileText(context, remindersFileName, array.toString());
    }

    public static void addRecentPlayedChannel(Context context, String vectorId, ChannelItem channelItem) {
        // Posts an ArgRunnable with code 17, carrying the channel and context, to the worker
        // thread.
        runOnLocalThread(new ArgRunnable(17, channelItem, context));
    }

    public static void scheduleLightChannelRefresh(Context context, final ChannelItem channelItem) {
        // Posts the same kind of task as addRecentPlayedChannel.
        runOnLocalThread(new ArgRunnable(17, channelItem, context));
    }

    public static void addWatchedProgress(int progress, int duration, Context ctx, ChannelItem channel, UrlItem episode) {
        // Does nothing when channel or episode is null; otherwise the progress is saved later on
        // the worker thread.
        if (channel != null && episode != null) {
            runOnLocalThread(new SaveProgressTask(progress, duration, ctx, channel, episode));
        }
    }

    // The program list reminders are stored as their int ids
    public static JSONArray getReminderIds(Context context) {
        // Returns the same array as getProgramListReminders, read fresh from its file.
        return getProgramListReminders(context);
    }

    /**
     * The terms of the search history, newest first. Entries without a "content" term are
     * skipped, and text that does not parse gives an empty list.
     */
    public static ArrayList<String> getSearchHistory(Context context) {
        ArrayList<String> terms = new ArrayList<>();
        try {
            JSONArray history = new JSONArray(TvUtils.readFileText(context, searchHistoryFileName));
            for (int i = 0; i < history.length(); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item != null && !item.optString("content").isEmpty()) {
                    terms.add(item.optString("content"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terms;
    }

    /**
     * Drops every entry whose term equals content, writes the rest back and returns them.
     */
    public static JSONArray removeSearchHistory(Context context, String content) {
        // If the file text does not parse, kept stays empty and the write below replaces the file
        // with an empty array. Non-object entries are dropped too. Matching is exact and
        // case-sensitive, so removing "news" leaves "News".
        JSONArray kept = new JSONArray();
        try {
            JSONArray history = new JSONArray(TvUtils.readFileText(context, searchHistoryFileName));
            for (int i = 0; i < history.length(); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item != null && !item.optString("content").equals(content)) {
                    kept.put(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TvUtils.writeFileText(context, searchHistoryFileName, kept.toString());
        return kept;
    }

}
