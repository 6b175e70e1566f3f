/*
 * Keeps a lazily loaded, process-wide JSON object of recommendation preferences read from a file.
 * From that object, local caches and user settings it assembles the list of signals sent for
 * recommendations. In this class every read or write of the static preferences object happens
 * while holding lock, and each getter loads it on first use, so any of them may be called first.
 * updateInterests rebuilds the interest scores from favorites, negative settings and interest
 * events, stores them with the events in the cached object and writes that object back to the
 * file. buildRecommendationList then reads those interests along with the channel, categories and
 * extras.
 */
package app.storage.settings;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ChannelItem;
import api.ContentItem;

import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class RecommendationStore {
    /**
     * Monitor guarding preferences; both the lazy load and the read-modify-write in
     * updateInterests rely on it.
     */
    public static final Object lock = new Object();
    /**
     * Null until the first getter or updateInterests loads it. After loading it is kept in memory
     * and changed in place by updateInterests rather than reread.
     */
    public static JSONObject preferences;

    /**
     * Returns the "category" array, or an empty array when it is absent. When shouldUseFilter is
     * set and a "categoryFilter" array exists, it returns a new array with at most the first three
     * categories whose ref is not in the filter. Without a filter array the full list comes back.
     */
    public static JSONArray getCategories(Context context, boolean shouldUseFilter) {
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            JSONArray categories = preferences.optJSONArray("category");
            if (categories == null) {
                categories = new JSONArray();
            }
            if (shouldUseFilter) {
                JSONArray filters = preferences.optJSONArray("categoryFilter");
                if (filters != null) {
                    JSONArray allowedCategories = new JSONArray();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.optJSONObject(i);
                        if (category != null) {
                            String ref = category.optString("ref");
                            // Matching is a substring test on the filter's JSON text with the ref
                            // in quotes. With filter ["news","sports"], a category with ref news
                            // is dropped and one with ref new is kept. A missing ref tests as two
                            // adjacent quotes, so it is dropped only if the filter holds an empty
                            // string.
                            if (!filters.toString().contains("\"" + ref + "\"")) {
                                allowedCategories.put(category);
                                // Stops once three categories pass, so later allowed ones are
                                // never considered.
                                if (allowedCategories.length() == 3) {
                                    break;
                                }
                            }
                        }
                    }
                    return allowedCategories;
                }
            }
            return categories;
        }
    }

    /**
     * Returns the "extra" array of the cached preferences, or a new empty array when that key is
     * missing or is not an array.
     */
    public static JSONArray getExtras(Context context) {
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            JSONArray extras = preferences.optJSONArray("extra");
            if (extras == null) {
                extras = new JSONArray();
            }
            return extras;
        }
    }

    /**
     * Returns the events last stored by updateInterests, or an empty array before any were saved.
     */
    public static JSONArray getInterestEvents(Context context) {
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            JSONArray interestEvents = preferences.optJSONArray("interestEvents");
            if (interestEvents == null) {
                interestEvents = new JSONArray();
            }
            return interestEvents;
        }
    }

    /**
     * Returns the scored interest entries written by updateInterests, or an empty array when none
     * exist yet.
     */
    public static JSONArray getInterests(Context context) {
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            JSONArray interests = preferences.optJSONArray("interest");
            if (interests == null) {
                interests = new JSONArray();
            }
            return interests;
        }
    }

    /**
     * Builds a fresh array of signals in a fixed order: the channel, filtered categories,
     * interests, the last ten played channels, recent videos, an ignoredItems entry for MainPage,
     * typed extras, then zip code, state, prefecture codes, gender and birth year. Only the
     * channel read holds the lock here; the getters called later take it again themselves.
     */
    public static JSONArray buildRecommendationList(Context context) {
        JSONArray recommendations = new JSONArray();
        JSONObject channel;
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            channel = preferences.optJSONObject("channel");
            if (channel == null) {
                channel = new JSONObject();
            }
        }
        // With no stored channel, the last element of the recent plays stands in. A missing
        // recentPlayedChannels array throws JSONException, which is caught and leaves the channel
        // empty.
        if (channel.length() == 0) {
            ContentItem resultVideo = null;
            try {
                JSONArray playedChannels = LocalDataCache.getRecentPlays(context).getJSONArray("recentPlayedChannels");
                if (playedChannels.length() > 0) {
                    JSONObject _v = playedChannels.getJSONObject(playedChannels.length() - 1);
                    resultVideo = new ChannelItem(_v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resultVideo != null) {
                channel = resultVideo.data;
            }
        }
        // Only the channel's type and _id are sent, not the whole object.
        if (channel.length() != 0) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", channel.optString("type"));
                jo.put("_id", channel.optString("_id"));
                recommendations.put(jo);
                jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray categories = getCategories(context, true);
        if (categories.length() != 0) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject jo = categories.optJSONObject(i);
                if (jo != null) {
                    recommendations.put(jo);
                    jo.toString();
                }
            }
        }
        JSONArray interests = getInterests(context);
        for (int i = 0; i < interests.length(); i++) {
            JSONObject jo = interests.optJSONObject(i);
            if (jo != null) {
                recommendations.put(jo);
                jo.toString();
            }
        }
        JSONObject localRecentPlays = LocalDataCache.getRecentPlays(context);
        JSONArray recentPlayedChannels = localRecentPlays.optJSONArray("recentPlayedChannels");
        if (recentPlayedChannels != null) {
            // Walks newest first over the last ten entries. With fewer than ten entries, indexes
            // below zero return null from optJSONObject and are skipped.
            for (int i = recentPlayedChannels.length() - 1; i >= recentPlayedChannels.length() - 10; i--) {
                JSONObject jo = recentPlayedChannels.optJSONObject(i);
                if (jo != null) {
                    try {
                        JSONObject jo2 = new JSONObject();
                        jo2.put("type", "playedChannel");
                        jo2.put("_id", jo.optString("_id"));
                        // When lastPlayedTime is absent or 0, the time field is divided by 1000
                        // instead; for example, time 5000 yields playedTime 5.
                        long playedTime = jo.optLong("lastPlayedTime");
                        if (playedTime == 0) {
                            playedTime = jo.optLong("time") / 1000;
                        }
                        jo2.put("playedTime", playedTime);
                        recommendations.put(jo2);
                        jo2.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        JSONObject localRecentPlayedYoutubeVideos = LocalDataCache.getRecentYoutubeVideos(context);
        JSONArray recentPlayedYoutubeVideos = localRecentPlayedYoutubeVideos.optJSONArray("recentPlayedYoutubeVideos");

        // Video entries are appended exactly as stored, in index order.
        if (recentPlayedYoutubeVideos != null) {
            for (int i = 0; i < recentPlayedYoutubeVideos.length(); i++) {
                JSONObject jo = recentPlayedYoutubeVideos.optJSONObject(i);
                if (jo != null) {
                    recommendations.put(jo);
                    jo.toString();
                }
            }
        }

        // Ignored items depend on the current tab, so they are gathered only when the context is
        // MainPage.
        if (context instanceof MainPage) {
            MainPage mp = (MainPage) context;
            JSONObject recentRecomms = LocalDataCache.getRecentCards(context);
            // Both card caches are keyed by this tab name.
            String catName = TvUtils.getTabName(mp.currentTab);
            JSONArray ignoredRecomms = new JSONArray();
            JSONObject recentBrowsedCards = recentRecomms.optJSONObject("recentBrowsedCards");
            if (recentBrowsedCards != null) {
                // Every card browsed on this tab is ignored, whatever its age.
                JSONArray recentBrowsedCatRecomms = recentBrowsedCards.optJSONArray(catName);
                if (recentBrowsedCatRecomms != null) {
                    for (int i = 0; i < recentBrowsedCatRecomms.length(); i++) {
                        JSONObject jo = recentBrowsedCatRecomms.optJSONObject(i);
                        if (jo != null) {
                            ignoredRecomms.put(jo);
                        }
                    }
                }
            }
            JSONObject recentDisplayCards = recentRecomms.optJSONObject("recentDisplayCards");
            if (recentDisplayCards != null) {
                JSONArray recentDisplayedCatRecomms = recentDisplayCards.optJSONArray(catName);
                if (recentDisplayedCatRecomms != null) {
                    for (int i = 0; i < recentDisplayedCatRecomms.length(); i++) {
                        JSONObject jo = recentDisplayedCatRecomms.optJSONObject(i);
                        if (jo != null) {
                            // Displayed cards stay ignored only until their ignoredEndTime,
                            // compared in milliseconds. A card without that field defaults to -1
                            // and is never ignored.
                            long displayEnd = jo.optLong("ignoredEndTime", -1);
                            if (System.currentTimeMillis() <= displayEnd) {
                                ignoredRecomms.put(jo);
                            }
                        }
                    }
                }
            }
            // Ignored cards are wrapped in a single ignoredItems entry rather than added one by
            // one.
            if (TvUtils.isNotEmptyArray(ignoredRecomms)) {
                try {
                    JSONObject ignoredItems = new JSONObject();
                    ignoredItems.put("type", "ignoredItems");
                    ignoredItems.put("items", ignoredRecomms);
                    recommendations.put(ignoredItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ignoredRecomms.toString();
            }
        }
        JSONArray extras = getExtras(context);
        if (TvUtils.isNotEmptyArray(extras)) {
            for (int i = 0; i < extras.length(); i++) {
                JSONObject jo = extras.optJSONObject(i);
                // Extras without a type key are left out.
                if (jo != null && jo.has("type")) {
                    recommendations.put(jo);
                    jo.toString();
                }
            }
        }
        // Each profile value is sent as a type/value pair, and only when TvUtils.isNotNullOrEmpty
        // accepts it.
        String userZipCode = UserSettings.getUserZipCode(context);
        if (TvUtils.isNotNullOrEmpty(userZipCode)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", "regionZipCode");
                jo.put("value", userZipCode);
                recommendations.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userState = "";
        JSONObject geoLocationJsonObject = SettingsCache.getJsonObject(context, "geolocation", "");
        // The state comes from region_code in the cached geolocation object. A missing key yields
        // an empty string and no entry.
        userState = geoLocationJsonObject.optString("region_code");
        if (TvUtils.isNotNullOrEmpty(userState)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", "regionState");
                jo.put("value", userState);
                recommendations.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            // The geolocation prefecture code is read again here, as an empty string when absent,
            // so it can be compared with the user's chosen codes.
            String userPrefectureCodeInContentCategory = SettingsCache.getJsonObject(context, "geolocation", "").optString("jpPrefectureCode");
            boolean contentWithUserJpPrefectureCodeExists = false;
            List<String> prefList = UserSettings.getUserPrefectureCodes(context);
            if (prefList != null) {
                if (prefList.size() != 0) {
                    // The try encloses the whole loop, so one JSONException drops all remaining
                    // codes.
                    try {
                        for (String pref : prefList) {
                            JSONObject jo = new JSONObject();
                            jo.put("type", "regionPrefectureCode");
                            jo.put("value", pref);
                            recommendations.put(jo);
                            if (pref.equals(userPrefectureCodeInContentCategory)) {
                                contentWithUserJpPrefectureCodeExists = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The geolocation code is appended only when it starts with JP- and did not match any
            // of the user's codes, so a matching code is not repeated. With user codes [JP-A] and
            // geolocation JP-A one entry results; with geolocation JP-B there are two.
            if (userPrefectureCodeInContentCategory.startsWith("JP-")) {
                if (contentWithUserJpPrefectureCodeExists == false) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("type", "regionPrefectureCode");
                        jo.put("value", userPrefectureCodeInContentCategory);
                        recommendations.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String userGender = UserSettings.getUserGender(context);
        if (TvUtils.isNotNullOrEmpty(userGender)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", "userGender");
                jo.put("value", userGender);
                recommendations.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userBirthYear = UserSettings.getUserBirthYear(context);
        if (TvUtils.isNotNullOrEmpty(userBirthYear)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("type", "userBirthYear");
                jo.put("value", userBirthYear);
                recommendations.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recommendations;
    }

    /**
     * Linear scan comparing the _id string of each list entry with the object's. A missing _id
     * reads as an empty string, so two objects that both lack one count as a match. Non-object
     * elements are skipped.
     */
    public static boolean containsId(JSONArray list, JSONObject object) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            if (j != null && j.optString("_id").equals(object.optString("_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the preferences file into a new object. When the text is not valid JSON, the
     * exception is printed and an empty object is returned instead.
     */
    public static JSONObject loadPreferences(final Context context) {
        JSONObject preferencesObject = new JSONObject();
        try {
            String preferencesText = TvUtils.readFileText(context, "freetv_preferences.json");
            preferencesObject = new JSONObject(preferencesText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preferencesObject;
    }

    /**
     * Writes the object's JSON text back to the preferences file, skipping the write when
     * TvUtils.isNotEmptyObject rejects the object.
     */
    public static void savePreferences(final Context context, JSONObject preferencesObject) {
        if (TvUtils.isNotEmptyObject(preferencesObject)) {
            TvUtils.writeFileText(context, "freetv_preferences.json", preferencesObject.toString());
        }
    }

    /**
     * Rebuilds the interest list from scratch and replaces the stored one. Cached interests and
     * those inside favorited interest items become positive. Ids from the settings file's negative
     * list that are not already positive become negative. Unseen event ids become neutral. Every
     * counter starts at 0, so scores come only from the events passed in.
     */
    public static void updateInterests(Context context, JSONArray _interestEvents) {
        long now = System.currentTimeMillis() / 1000;
        long firstLaunchTime = UserSettings.getFirstLaunchTime(context);
        // Whole days since first launch, with both times taken as seconds and a negative gap
        // clamped to 0. For example, 200000 seconds after first launch gives day 2.
        int onDay = Math.max(0, (int) ((now - firstLaunchTime) / 86400));

        final JSONArray interests = new JSONArray();
        JSONArray localInterests = LocalDataCache.getInterests(context);
        JSONArray localFavorites = LocalDataCache.getFavorites(context);
        for (int i = 0; i < localFavorites.length(); i++) {
            JSONObject v = localFavorites.optJSONObject(i);
            if (v != null) {
                ContentItem vi = new ChannelItem(v);
                JSONObject meta = vi.meta;
                // Only favorites whose id starts with interest and whose meta holds an interests
                // array contribute. Their interests are merged into localInterests unless an entry
                // with the same _id is already there.
                if (vi.id.startsWith("interest") && meta != null && meta.optJSONArray("interests") != null) {
                    JSONArray favoritedInterests = meta.optJSONArray("interests");
                    for (int j = 0; j < favoritedInterests.length(); j++) {
                        JSONObject interest = favoritedInterests.optJSONObject(j);
                        if (interest != null && !containsId(localInterests, interest)) {
                            localInterests.put(interest);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < localInterests.length(); i++) {
            JSONObject interest = localInterests.optJSONObject(i);
            if (interest != null) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("type", "interest");
                    jo.put("_id", interest.optString("_id"));
                    jo.put("country", interest.optString("country"));
                    jo.put("ref", interest.optString("ref"));
                    jo.put("follow", "positive");
                    jo.put("playCount", 0);
                    jo.put("pushOpenCount", 0);
                    jo.put("favoriteCount", 0);
                    jo.put("heartbeatCount", 0);
                    jo.put("decayedPlayCount", 0);
                    jo.put("decayedPushOpenCount", 0);
                    jo.put("decayedFavoriteCount", 0);
                    jo.put("decayedHeartbeatCount", 0);
                    interests.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject settingsObject = new JSONObject();
        try {
            String settings = TvUtils.readFileText(context, LocalDataCache.interestsSettingsFileName);
            settingsObject = new JSONObject(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A negative entry is skipped when its _id is already positive, so positive wins. A
        // settings file that fails to parse leaves settingsObject empty and adds no negatives.
        JSONArray negativeList = settingsObject.optJSONArray("negative");
        if (negativeList != null) {
            for (int i = 0; i < negativeList.length(); i++) {
                JSONObject s = negativeList.optJSONObject(i);
                if (s != null && !containsId(localInterests, s)) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("type", "interest");
                        jo.put("_id", s.optString("_id"));
                        jo.put("country", s.optString("country"));
                        jo.put("ref", s.optString("ref"));
                        jo.put("follow", "negative");
                        jo.put("playCount", 0);
                        jo.put("pushOpenCount", 0);
                        jo.put("favoriteCount", 0);
                        jo.put("heartbeatCount", 0);
                        jo.put("decayedPlayCount", 0);
                        jo.put("decayedPushOpenCount", 0);
                        jo.put("decayedFavoriteCount", 0);
                        jo.put("decayedHeartbeatCount", 0);
                        interests.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Events may add at most 20 neutral interests beyond the positive and negative ones; with
        // 5 existing entries the cap is 25.
        int maxSize = interests.length() + 20;
        // Maps each _id to its index in interests, so each event finds its entry without scanning.
        HashMap<String, Integer> ids = new HashMap<>();
        for (int i = 0; i < interests.length(); i++) {
            JSONObject o = interests.optJSONObject(i);
            if (o != null && o.optString("_id") != null) {
                ids.put(o.optString("_id"), i);
            }
        }
        for (int i = 0; i < _interestEvents.length(); i++) {
            JSONObject e = _interestEvents.optJSONObject(i);
            if (e != null && e.optString("_id") != null) {
                String id = e.optString("_id");
                // An unknown id past the cap adds no entry, and because its id stays unmapped, its
                // event counts are dropped.
                if (!ids.containsKey(id)) {
                    if (interests.length() < maxSize) {
                        try {
                            // The index is recorded before the put, because length() is the
                            // position the new entry will take.
                            ids.put(id, interests.length());
                            JSONObject jo = new JSONObject();
                            jo.put("type", "interest");
                            jo.put("_id", e.optString("_id"));
                            jo.put("country", e.optString("country"));
                            jo.put("ref", e.optString("ref"));
                            jo.put("follow", "neutral");
                            jo.put("playCount", 0);
                            jo.put("pushOpenCount", 0);
                            jo.put("favoriteCount", 0);
                            jo.put("heartbeatCount", 0);
                            jo.put("decayedPlayCount", 0);
                            jo.put("decayedPushOpenCount", 0);
                            jo.put("decayedFavoriteCount", 0);
                            jo.put("decayedHeartbeatCount", 0);
                            interests.put(jo);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (ids.containsKey(id)) {
                    JSONObject o = interests.optJSONObject(ids.get(id));
                    // The _id check guards against a mapped index whose entry was never added.
                    if (o != null && o.optString("_id").equals(id)) {
                        try {
                            String action = e.optString("action");
                            // Events without onDay read as -1; they still raise the raw counter
                            // but leave the decayed counter unchanged.
                            int eventOnDay = e.optInt("onDay", -1);
                            // older events count less towards the decayed counters
                            double w = 1.0 / (onDay + 1 - eventOnDay);
                            // The weight is 1 divided by the days elapsed plus one. An event from
                            // the current day adds 1.0, and one from two days earlier adds 1/3.
                            // Any action other than the four handled here updates nothing.
                            if (action.equals("play")) {
                                o.put("playCount", o.optInt("playCount") + 1);
                                if (eventOnDay >= 0) {
                                    o.put("decayedPlayCount", o.optDouble("decayedPlayCount") + w);
                                }
                            } else if (action.equals("pushOpen")) {
                                o.put("pushOpenCount", o.optInt("pushOpenCount") + 1);
                                if (eventOnDay >= 0) {
                                    o.put("decayedPushOpenCount", o.optDouble("decayedPushOpenCount") + w);
                                }
                            } else if (action.equals("favorite")) {
                                o.put("favoriteCount", o.optInt("favoriteCount") + 1);
                                if (eventOnDay >= 0) {
                                    o.put("decayedFavoriteCount", o.optDouble("decayedFavoriteCount") + w);
                                }
                            } else if (action.equals("heartbeat")) {
                                o.put("heartbeatCount", o.optInt("heartbeatCount") + 1);
                                if (eventOnDay >= 0) {
                                    o.put("decayedHeartbeatCount", o.optDouble("decayedHeartbeatCount") + w);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // Loading, changing and saving the cached object happen in one locked step, so no getter
        // can see the new interests paired with the old events.
        synchronized (lock) {
            if (preferences == null) {
                preferences = loadPreferences(context);
            }
            try {
                preferences.put("interest", interests);
                preferences.put("interestEvents", _interestEvents);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            savePreferences(context, preferences);
        }

        _interestEvents.toString();
        for (int i = 0; i < interests.length(); i++) {
            JSONObject in = interests.optJSONObject(i);
            Objects.toString(in);
        }
    }
}
