/*
 * Wraps one feed item's JSON and flattens it into fields, filling each blank value from fallback
 * keys and then from the nested "appearance", "extra" and "_meta" objects. The constructor creates
 * the tracking record before parsing, because parsing writes into it. The original JSON stays in
 * data, and the setters write changes back into it so a later parse keeps them. The helpers read
 * the second-based programInfo times against the clock to derive status, visibility, sort time and
 * display text. The nested Builder makes a UrlItem from loose fields, and TrackingInfo carries
 * analytics context that is merged between items and round-tripped as JSON.
 */
package api;

import app.ads.tracking.UserSettings;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import content.ContentMapper;
import app.ads.tracking.SettingsCache;

public class ContentItem {
    public String actionBtn = "";
    public JSONArray category;
    public Boolean commentsOn;
    public String commentThreadType;
    /**
     * Creation time in seconds, taken only from extra.created; getTimeText multiplies it by 1000.
     */
    public long created = 0;
    public String description;
    public String descriptionSuffixHtml;
    public JSONObject duration;
    public Boolean episodesOn;
    /**
     * A negative value marks the item expired in isExpired; the default 0 does not.
     */
    public long expireTime = 0;
    public boolean expireBadge = true;
    public JSONObject extra;
    public String forceShowActionType;
    public JSONObject data;
    public String id;
    public String imageGravity;
    public Boolean infoPage;
    public boolean live;
    public String mainTitle;
    public int newVideoCount = 0;
    public JSONObject meta;
    public String ranking;
    public String source;
    public String style;
    public String subTitle;
    public String subscript;
    public String thumbnail;
    public String thumbnailP;
    public JSONObject tag;
    public TrackingInfo tracking;
    public String type;
    public String brand;
    public String itemTitle = "";
    public JSONArray summaries;
    public String vectorId;
    /**
     * Day offset read from extra.available.onDay and used by isVisible and getSortTime; 0 when
     * absent.
     */
    public int availableOnDay = 0;

    /**
     * initTracking must run first: applyJson writes recommend, feedSource and itemPlay into
     * this.tracking, which would still be null otherwise. Subclasses that override either method
     * are called from here before their own field initializers run.
     */
    public ContentItem(JSONObject jsonObject) {
        initTracking();
        applyJson(jsonObject);
    }

    /**
     * Top-level keys win, and appearance only fills values that are still blank. For example,
     * {"tt":"A","appearance":{"mainTitle":"B"}} gives mainTitle "A", because "tt" already filled
     * it. Values in extra override the top-level flags unconditionally when their key is present.
     */
    public void applyJson(JSONObject jsonObject) {
        this.data = jsonObject;
        this.type = this.data.optString("type");
        this.vectorId = this.data.optString("vectorId");
        this.source = this.data.optString("source");
        // "_meta" may supply the category and override the tracking recommend value and the
        // vectorId read just above.
        this.meta = this.data.optJSONObject("_meta");
        if (this.meta != null) {
            this.category = this.meta.optJSONArray("category");
            if (this.meta.has("recommend")) {
                this.tracking.recommend = this.meta.optString("recommend");
            }
            if (this.meta.has("vectorId")) {
                this.vectorId = this.meta.optString("vectorId");
            }
        }
        this.commentThreadType = this.data.optString("commentThreadType");
        this.commentsOn = Boolean.valueOf(this.data.optBoolean("commentsOn"));
        this.episodesOn = Boolean.valueOf(this.data.optBoolean("episodesOn"));
        this.infoPage = Boolean.valueOf(this.data.optBoolean("infoPage", true));
        // The id comes from "_id", then "id", then "ref". For example, {"ref":"x"} gives id "x";
        // if none is present the id is the empty string.
        this.id = this.data.optString("_id");
        if (this.id.equals("")) {
            if (this.data.has("id")) {
                this.id = this.data.optString("id");
            } else {
                this.id = this.data.optString("ref");
            }
        }
        if (this.data.has("expireTime")) {
            this.expireTime = this.data.optLong("expireTime");
        }
        if (this.data.has("newVideoCount")) {
            this.newVideoCount = this.data.optInt("newVideoCount");
        }
        if (this.data.has("expireBadge")) {
            this.expireBadge = this.data.optBoolean("expireBadge", true);
        }
        JSONObject appearance = this.data.optJSONObject("appearance");
        this.style = this.data.optString("style");
        this.mainTitle = this.data.optString("mainTitle");
        // Title order is "mainTitle", then "tt" (checked by presence, so "tt":"" still wins over
        // "title"), then "title", then the appearance keys below.
        if (this.mainTitle.equals("")) {
            if (this.data.has("tt")) {
                this.mainTitle = this.data.optString("tt");
            } else {
                this.mainTitle = this.data.optString("title");
            }
        }
        this.subTitle = this.data.optString("subTitle");
        this.thumbnail = this.data.optString("thumbnail");
        if (this.thumbnail.equals("")) {
            this.thumbnail = this.data.optString("thumbnailHQ");
        }
        this.thumbnailP = this.data.optString("thumbnailP");
        this.brand = this.data.optString("brand");
        this.subscript = this.data.optString("subscript");
        this.ranking = this.data.optString("ranking");
        this.tag = this.data.optJSONObject("tag");
        this.description = this.data.optString("description");
        this.descriptionSuffixHtml = this.data.optString("descriptionSuffixHtml");
        this.imageGravity = this.data.optString("imageGravity");
        this.summaries = this.data.optJSONArray("summaries");
        if (appearance != null) {
            if (this.style.equals("")) {
                this.style = appearance.optString("style");
            }
            if (this.mainTitle.equals("")) {
                if (appearance.has("mainTitle")) {
                    this.mainTitle = appearance.optString("mainTitle");
                } else if (appearance.has("tt")) {
                    this.mainTitle = appearance.optString("tt");
                } else if (appearance.has("title")) {
                    this.mainTitle = appearance.optString("title");
                }
            }
            if (this.subTitle.equals("")) {
                this.subTitle = appearance.optString("subTitle");
            }
            if (this.thumbnail.equals("")) {
                if (appearance.has("thumbnail")) {
                    this.thumbnail = appearance.optString("thumbnail");
                } else if (appearance.has("thumbnailHQ")) {
                    this.thumbnail = appearance.optString("thumbnailHQ");
                }
            }
            if (this.thumbnailP.equals("")) {
                this.thumbnailP = appearance.optString("thumbnailP");
            }
            // Brand falls back to the item's source only when an appearance object exists; without
            // appearance a blank brand stays blank.
            if (this.brand.equals("")) {
                if (appearance.has("brand")) {
                    this.brand = appearance.optString("brand");
                } else {
                    this.brand = this.source;
                }
            }
            if (this.subscript.equals("")) {
                this.subscript = appearance.optString("subscript");
            }
            if (this.ranking.equals("")) {
                this.ranking = appearance.optString("ranking");
            }
            if (this.tag == null) {
                this.tag = appearance.optJSONObject("tag");
            }
            if (this.description.equals("")) {
                this.description = appearance.optString("description");
            }
            if (this.descriptionSuffixHtml.equals("")) {
                this.descriptionSuffixHtml = appearance.optString("descriptionSuffixHtml");
            }
            if (this.imageGravity.equals("")) {
                this.imageGravity = appearance.optString("imageGravity");
            }
            if (this.summaries == null) {
                this.summaries = appearance.optJSONArray("summaries");
            }
        }
        // With no explicit summaries, each comment preview message becomes a one-line summary of
        // its content wrapped in double quotes, so a message "hi" yields
        // {"text":"\"hi\"","maxLines":1}. An empty messages array still leaves summaries as an
        // empty, non-null array.
        if (this.summaries == null) {
            JSONObject commentPreview = this.data.optJSONObject("commentPreview");
            if (commentPreview != null) {
                this.summaries = new JSONArray();
                JSONArray messages = commentPreview.optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    JSONObject summary = new JSONObject();
                    try {
                        summary.put("text", "\"" + message.optString("content") + "\"");
                        summary.put("maxLines", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.summaries.put(summary);
                }
            }
        }
        // Live is set when the top-level "live" equals 1, or when extra has a "live" key at all;
        // in the latter case extra.live also replaces duration.
        this.live = this.data.optInt("live") == 1;
        this.duration = this.data.optJSONObject("duration");
        this.extra = this.data.optJSONObject("extra");
        if (this.extra != null) {
            if (this.extra.has("live")) {
                this.live = true;
                this.duration = this.extra.optJSONObject("live");
            }
            if (this.extra.has("commentsOn")) {
                this.commentsOn = Boolean.valueOf(this.extra.optBoolean("commentsOn"));
            }
            if (this.extra.has("episodesOn")) {
                this.episodesOn = Boolean.valueOf(this.extra.optBoolean("episodesOn"));
            }
            if (this.extra.has("infoPage")) {
                this.infoPage = Boolean.valueOf(this.extra.optBoolean("infoPage"));
            }
            if (this.extra.has("available")) {
                this.availableOnDay = this.extra.optJSONObject("available").optInt("onDay");
            }
            // actionBtn and created are read only from extra, so without extra they keep their
            // defaults of "" and 0.
            this.actionBtn = this.extra.optString("actionBtn");
            this.created = this.extra.optLong("created");
        }
        // The feed source and the trace's itemPlay are always written, so an item without "trace"
        // gets a null itemPlay.
        this.tracking.feedSource = ContentMapper.getFeedSource(this.data);
        TrackingInfo trackingInfo = this.tracking;
        JSONObject trace = this.data.optJSONObject("trace");
        trackingInfo.itemPlay = trace != null ? trace.optJSONObject("itemPlay") : null;
        this.forceShowActionType = this.data.optString("forceShowActionType");
    }

    /**
     * Writes into extra when it exists, because applyJson lets extra.commentsOn override the
     * top-level value; writing to data instead would be masked on a re-parse. Without extra, the
     * top-level key is the one applyJson reads.
     */
    public final void setCommentsOn(boolean enabled) {
        this.commentsOn = Boolean.valueOf(enabled);
        try {
            if (this.extra != null) {
                this.extra.put("commentsOn", enabled);
            } else {
                this.data.put("commentsOn", enabled);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same extra-before-data rule as setCommentsOn, so the stored flag matches what
     * applyJson would read back.
     */
    public final void enableEpisodes() {
        this.episodesOn = Boolean.valueOf(true);
        try {
            if (this.extra != null) {
                this.extra.put("episodesOn", this.episodesOn);
            } else {
                this.data.put("episodesOn", this.episodesOn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only non-empty fields from the incoming record, so blank incoming values never erase
     * this item's own tracking. The one exception is "from": when this item's vector name is a
     * personal tab, that name is used and the incoming "from" is ignored.
     */
    public final void mergeTracking(TrackingInfo trackingInfo) {
        if (TvUtils.isNotNullOrEmpty(trackingInfo.launch)) {
            this.tracking.launch = trackingInfo.launch;
        }
        if (TvUtils.isPersonalTab(getVectorName())) {
            this.tracking.from = getVectorName();
        } else if (TvUtils.isNotNullOrEmpty(trackingInfo.from)) {
            this.tracking.from = trackingInfo.from;
        }
        if (TvUtils.isNotNullOrEmpty(trackingInfo.recommend)) {
            this.tracking.recommend = trackingInfo.recommend;
        }
        if (TvUtils.isNotNullOrEmpty(trackingInfo.tab)) {
            this.tracking.tab = trackingInfo.tab;
        }
        if (TvUtils.isNotNullOrEmpty(trackingInfo.tabPage)) {
            this.tracking.tabPage = trackingInfo.tabPage;
        }
        if (TvUtils.isNotNullOrEmpty(trackingInfo.pageType)) {
            this.tracking.pageType = trackingInfo.pageType;
        }
        if (TvUtils.isNotEmptyObject(trackingInfo.pageInfo)) {
            this.tracking.pageInfo = trackingInfo.pageInfo;
        }
        if (TvUtils.isNotEmptyObject(trackingInfo.feedSource)) {
            this.tracking.feedSource = trackingInfo.feedSource;
        }
        if (TvUtils.isNotEmptyObject(trackingInfo.itemPlay)) {
            this.tracking.itemPlay = trackingInfo.itemPlay;
        }
    }

    /**
     * A programInfo object, when present, is used as the time window in place of the parsed
     * duration; both carry second-based "start" values read by callers.
     */
    public final JSONObject getDuration() {
        JSONObject programInfo = this.data.optJSONObject("programInfo");
        return programInfo == null ? this.duration : programInfo;
    }

    /**
     * The programInfo title replaces mainTitle even when it is empty, since optString returns ""
     * for a missing key.
     */
    public final String getTitle() {
        JSONObject programInfo = this.data.optJSONObject("programInfo");
        return programInfo != null ? programInfo.optString("title") : this.mainTitle;
    }

    /**
     * Status is chosen in order: a positive newVideoCount gives "updated"; with no programInfo the
     * item's tag object is returned as is, possibly null. Otherwise start and end, in seconds, are
     * compared with the current time in milliseconds: before start gives "coming", between start
     * and end inclusive gives "live", and after end gives null.
     */
    public final JSONObject getProgramStatus() {
        JSONObject programInfo = this.data.optJSONObject("programInfo");
        if (this.newVideoCount > 0) {
            JSONObject status = new JSONObject();
            try {
                status.put("text", "updated");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        } else if (programInfo == null) {
            return this.tag;
        } else {
            Long now = Long.valueOf(System.currentTimeMillis());
            // For example, start 1000 becomes 1000000 ms; at now = 999999 the result is "coming",
            // and at now = 1000000 it is "live" if end is at least 1000.
            Long start = Long.valueOf(programInfo.optLong("start") * 1000);
            Long end = Long.valueOf(programInfo.optLong("end") * 1000);
            JSONObject status = null;
            try {
                if (now.longValue() < start.longValue()) {
                    status = new JSONObject();
                    status.put("text", "coming");
                } else {
                    if (now.longValue() >= start.longValue() && now.longValue() <= end.longValue()) {
                        status = new JSONObject();
                        status.put("text", "live");
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return status;
        }
    }

    /**
     * The default text is the relative time of created. History items use lastPlayedTime in
     * seconds, converted to milliseconds; when that is 0 they use the raw "time" value without
     * conversion. Reminder items use the programme start, or "" when there is no duration.
     */
    public final String getTimeText(Context context) {
        String timeText = TvUtils.formatRelativeTime(this.created * 1000, context);
        String vectorName = getVectorName();
        if (vectorName.equals("history")) {
            long lastPlayedTime = this.data.optLong("lastPlayedTime") * 1000;
            timeText = TvUtils.formatRelativeTime(lastPlayedTime == 0 ? this.data.optLong("time") : lastPlayedTime, context);
        } else if (vectorName.equals("reminder")) {
            JSONObject programDuration = getDuration();
            timeText = programDuration == null ? "" : TvUtils.formatRelativeTime(programDuration.optLong("start") * 1000, context);
        }
        return timeText;
    }

    /**
     * Items that are not visible sort as 0. Otherwise the later of the programme start and the
     * unlock moment is used. For example, availableOnDay 2 unlocks 2 × 86400000 = 172800000 ms
     * after first launch; with no duration the start is 0, so the unlock time wins.
     */
    public final long getSortTime(Context context) {
        if (!isVisible(context)) {
            return 0;
        }
        JSONObject programDuration = getDuration();
        long start = programDuration != null ? programDuration.optLong("start") * 1000 : 0;
        long firstLaunchTime = UserSettings.getFirstLaunchTime(context) * 1000;
        // 86400000 ms per day
        return Math.max(start, this.availableOnDay * 86400000L + firstLaunchTime);
    }

    /**
     * An explicit "vectorName" in data wins. Otherwise vectorId is matched by substring in the
     * order listed, so the first match decides: "x_search_data" gives "search", not "data". Any
     * other non-blank id gives "channels", and a null or blank id gives "".
     */
    public final String getVectorName() {
        String name;
        String vectorName = this.data.optString("vectorName");
        if (vectorName.equals("")) {
            String vectorId = this.vectorId;
            RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
            if (vectorId == null || vectorId.equals("")) {
                name = "";
            } else if (vectorId.contains("interest:")) {
                name = "interest";
            } else if (vectorId.contains("_interests")) {
                name = "interests";
            } else if (vectorId.contains("_search")) {
                name = "search";
            } else if (vectorId.contains("_data")) {
                name = "data";
            } else if (vectorId.contains("_newsfeed")) {
                name = "news";
            } else if (vectorId.contains("_dramas")) {
                name = "dramas";
            } else {
                name = "channels";
            }
            return name;
        }
        return vectorName;
    }

    /**
     * Reads extra straight from data rather than the parsed field; a missing extra or a view count
     * of 0 yields "", otherwise the formatted count is inserted into the localized template.
     */
    public final String getViewCountText(Context context) {
        JSONObject extraInfo = this.data.optJSONObject("extra");
        if (extraInfo == null) {
            return "";
        }
        long viewCount = extraInfo.optLong("viewCount");
        if (viewCount == 0) {
            return "";
        }
        return String.format(context.getResources().getString(R.string.view_count_text), new Object[]{TvUtils.formatCount(viewCount)});
    }

    /**
     * Requires both the clock-based status "live" and the parsed live flag, so a programme inside
     * its window that is not marked live returns false.
     */
    public final boolean isLiveNow() {
        JSONObject programStatus = getProgramStatus();
        return programStatus != null && programStatus.optString("text").equals("live") && this.live;
    }

    /**
     * Visibility is decided in order. While getDaysSince is below availableOnDay the item counts
     * as visible, so availableOnDay 3 with a count of 1 returns true. Otherwise, an item with no
     * new videos whose programme has not started is visible unless its extra carries a "tvListId".
     * Failing both, only a "coming" program status makes it visible.
     */
    public final boolean isVisible(Context context) {
        if (TvUtils.getDaysSince(context) < this.availableOnDay) {
            return true;
        }
        if (this.data == null) {
            return false;
        }
        int newVideos = this.data.has("newVideoCount") ? this.data.optInt("newVideoCount") : 0;
        JSONObject extraInfo = this.data.optJSONObject("extra");
        JSONObject programInfo = this.data.optJSONObject("programInfo");
        // Reads newVideoCount from data again rather than from the field, so edits to the parsed
        // field do not affect this check.
        if (newVideos <= 0 && programInfo != null) {
            Long now = Long.valueOf(System.currentTimeMillis());
            Long start = Long.valueOf(programInfo.optLong("start") * 1000);
            if (now.longValue() < start.longValue()) {
                if (extraInfo != null) {
                    if (extraInfo.has("tvListId")) {
                        return false;
                    }
                }
                return true;
            }
        }
        // This point is reached after the programme has started, when there are new videos, or
        // when there is no programInfo; in the last case the "coming" text can only come from the
        // item's tag.
        JSONObject programStatus = getProgramStatus();
        if (programStatus == null || !programStatus.optString("text").equals("coming")) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return this.data.toString();
    }

    public final JSONArray getSummaries() {
        return this.summaries;
    }

    /**
     * The portrait thumbnail is preferred unless it is empty or the literal text "null", in which
     * case the regular thumbnail is returned.
     */
    public final String getPreferredThumbnail() {
        if (!this.thumbnailP.isEmpty()) {
            if (!this.thumbnailP.equals("null")) {
                return this.thumbnailP;
            }
        }
        return this.thumbnail;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageGravity() {
        return this.imageGravity;
    }

    public void initTracking() {
        this.tracking = new TrackingInfo();
    }

    public final JSONObject getData() {
        return this.data;
    }

    public final String getId() {
        return this.id;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isLive() {
        return this.live;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getSubscript() {
        return this.subscript;
    }

    public final String getRanking() {
        return this.ranking;
    }

    /**
     * Expired means a negative expireTime or a true "invalid" flag in data; the default expireTime
     * of 0 is not expired.
     */
    public final boolean isExpired() {
        return this.expireTime < 0 || this.data.optBoolean("invalid");
    }

    public final String getActionBtn() {
        return this.actionBtn;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Collects loose fields, such as those from a link or saved state, into a UrlItem. Only ref,
     * mainTitle, source, thumbnail and itemJson are read by build.
     */
    public static final class Builder {
        public String ref = "";
        public String mainTitle = "";
        public String source = "";
        public String thumbnail = "";
        public String itemJson = "";
        public String extraJson = "";
        public int position = -1;
        public boolean loaded = false;
        public boolean ended = false;
        // Comment the player opens with, from a scheme link's messageId.
        public String messageId = "";

        /**
         * A full item JSON, when given and parseable, wins outright. If parsing fails, the error
         * is printed and build falls through to the individual fields.
         */
        public final UrlItem build() {
            if (!this.itemJson.isEmpty()) {
                try {
                    return new UrlItem(new JSONObject(this.itemJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without both source and ref there is no item to build, and null is returned; callers
            // must handle that.
            if (this.source.isEmpty() || this.ref.isEmpty()) {
                return null;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("source", this.source);
                item.put("ref", this.ref);
                item.put("mainTitle", this.mainTitle);
                item.put("thumbnail", this.thumbnail);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return new UrlItem(item);
        }
    }

    /**
     * Analytics context for an item. String fields start as "" and the JSON object fields start as
     * null; toString and the String constructor form a JSON round trip.
     */
    public static final class TrackingInfo {
        public JSONObject feedSource;
        public String from;
        public JSONObject itemPlay;
        public String launch;
        public JSONObject pageInfo;
        public String pageType;
        public String recommend;
        public String tab;
        public String tabPage;

        public TrackingInfo() {
            this.launch = "";
            this.from = "";
            this.recommend = "";
            this.tab = "";
            this.tabPage = "";
            this.pageType = "";
        }

        /**
         * Sets both tab and from to the source's tab. A null source leaves every field unchanged.
         */
        public final void applyLaunchSource(VectorSource vectorSource) {
            if (vectorSource != null) {
                this.tab = this.from = vectorSource.tab;
                this.tabPage = vectorSource.tabPage;
                this.pageType = vectorSource.type;
                this.pageInfo = vectorSource.params;
            }
        }

        /**
         * Invalid JSON leaves every string "" and every object field null rather than failing
         * construction.
         */
        public TrackingInfo(String json) {
            this.launch = "";
            this.from = "";
            this.recommend = "";
            this.tab = "";
            this.tabPage = "";
            this.pageType = "";
            try {
                JSONObject trackingJson = new JSONObject(json);
                this.launch = trackingJson.optString("launch");
                this.from = trackingJson.optString("from");
                this.recommend = trackingJson.optString("recommend");
                this.tab = trackingJson.optString("tab");
                this.tabPage = trackingJson.optString("tabPage");
                this.pageType = trackingJson.optString("pageType");
                this.pageInfo = trackingJson.optJSONObject("pageInfo");
                this.feedSource = trackingJson.optJSONObject("feedSource");
                this.itemPlay = trackingJson.optJSONObject("itemPlay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes only non-empty fields, so a default record serializes to "{}", and parsing it
         * back yields the same empty defaults.
         */
        @Override
        public final String toString() {
            JSONObject trackingJson = new JSONObject();
            try {
                if (TvUtils.isNotNullOrEmpty(this.launch)) {
                    trackingJson.put("launch", this.launch);
                }
                if (TvUtils.isNotNullOrEmpty(this.from)) {
                    trackingJson.put("from", this.from);
                }
                if (TvUtils.isNotNullOrEmpty(this.recommend)) {
                    trackingJson.put("recommend", this.recommend);
                }
                if (TvUtils.isNotNullOrEmpty(this.tab)) {
                    trackingJson.put("tab", this.tab);
                }
                if (TvUtils.isNotNullOrEmpty(this.tabPage)) {
                    trackingJson.put("tabPage", this.tabPage);
                }
                if (TvUtils.isNotNullOrEmpty(this.pageType)) {
                    trackingJson.put("pageType", this.pageType);
                }
                if (TvUtils.isNotEmptyObject(this.pageInfo)) {
                    trackingJson.put("pageInfo", this.pageInfo);
                }
                if (TvUtils.isNotEmptyObject(this.feedSource)) {
                    trackingJson.put("feedSource", this.feedSource);
                }
                if (TvUtils.isNotEmptyObject(this.itemPlay)) {
                    trackingJson.put("itemPlay", this.itemPlay);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return trackingJson.toString();
        }
    }
}
