package content;

import android.content.Context;

import app.ads.tracking.UserSettings;

import org.json.JSONObject;

/**
 * Reads fields out of the JSON that lists and comment threads carry. Feed items keep their
 * display fields at the top level or in "appearance". Tweets (comments, replies and posts, as
 * built by CommentUtils.buildCommentItems or sent by the server in that shape) keep the text in
 * "appearance" and the ids, author, reply target and thread in "extra". Strings read as "" and
 * objects as an empty object when missing, unless a method says otherwise.
 */
public final class ContentMapper {

    // Feed items

    /**
     * Same order as ContentItem: top-level mainTitle, tt, title, then the same keys in
     * "appearance".
     */
    public static String getTitle(JSONObject data) {
        String title = data.optString("mainTitle");
        if (title.isEmpty()) {
            title = data.has("tt") ? data.optString("tt") : data.optString("title");
        }
        JSONObject appearance = data.optJSONObject("appearance");
        if (title.isEmpty() && appearance != null) {
            if (appearance.has("mainTitle")) {
                title = appearance.optString("mainTitle");
            } else if (appearance.has("tt")) {
                title = appearance.optString("tt");
            } else {
                title = appearance.optString("title");
            }
        }
        return title;
    }

    /**
     * Same order as ContentItem: top-level thumbnail, thumbnailHQ, then the same keys in
     * "appearance".
     */
    public static String getImageUrl(JSONObject data) {
        String thumbnail = data.optString("thumbnail");
        if (thumbnail.isEmpty()) {
            thumbnail = data.optString("thumbnailHQ");
        }
        JSONObject appearance = data.optJSONObject("appearance");
        if (thumbnail.isEmpty() && appearance != null) {
            thumbnail = appearance.has("thumbnail") ? appearance.optString("thumbnail") : appearance.optString("thumbnailHQ");
        }
        return thumbnail;
    }

    public static String getThumbnail(JSONObject data) {
        return getImageUrl(data);
    }

    /**
     * The top-level value wins over the one in "appearance".
     */
    public static String getImageGravity(JSONObject data) {
        String gravity = data.optString("imageGravity");
        JSONObject appearance = data.optJSONObject("appearance");
        if (gravity.isEmpty() && appearance != null) {
            gravity = appearance.optString("imageGravity");
        }
        return gravity;
    }

    /**
     * The top-level feedSource wins over extra.feedSource. Null when neither is an object.
     */
    public static JSONObject getFeedSource(JSONObject data) {
        JSONObject feedSource = data.optJSONObject("feedSource");
        JSONObject extra = data.optJSONObject("extra");
        if (feedSource == null && extra != null) {
            feedSource = extra.optJSONObject("feedSource");
        }
        return feedSource;
    }

    /**
     * The feed source that play tracking carries for a list click.
     */
    public static JSONObject getMediaInfo(JSONObject data) {
        return getFeedSource(data);
    }

    /**
     * The value in "appearance" wins over the top-level one, as in TweetItem.getBrand.
     */
    public static String getBrandName(JSONObject data) {
        String brand = "";
        JSONObject appearance = data.optJSONObject("appearance");
        if (appearance != null) {
            brand = appearance.optString("brand");
        }
        if (brand.isEmpty()) {
            brand = data.optString("brand");
        }
        return brand;
    }

    // Tweets

    /**
     * The layout style: "post" for the full layout, "comment" for the reply layout. A tweet
     * without "tweetStyle" (thread comments, replies) is a comment.
     */
    public static String getItemType(JSONObject data) {
        String style = data.optString("tweetStyle");
        return style.isEmpty() ? "comment" : style;
    }

    public static String getType(JSONObject data) {
        return getItemType(data);
    }

    public static String getContent(JSONObject data) {
        JSONObject appearance = data.optJSONObject("appearance");
        return appearance != null ? appearance.optString("content") : "";
    }

    public static String lookupMessageContent(JSONObject data) {
        return getContent(data);
    }

    /**
     * The report message carries the reported text in this slot.
     */
    public static String getAuthorImage(JSONObject data) {
        return getContent(data);
    }

    /**
     * The server id of the tweet. A tweet posted locally has none until the server answers.
     */
    public static String getMessageId(JSONObject data) {
        return getExtra(data).optString("messageId");
    }

    public static String getTweetId(JSONObject data) {
        return getMessageId(data);
    }

    public static String getId(JSONObject data) {
        return getMessageId(data);
    }

    public static String lookupMessageId(JSONObject data) {
        return getMessageId(data);
    }

    public static String getChannel(JSONObject data) {
        return getMessageId(data);
    }

    public static String getContentId(JSONObject data) {
        return getMessageId(data);
    }

    /**
     * The id of the comment this one answers. Empty for a top-level comment or post.
     */
    public static String getParentId(JSONObject data) {
        return getExtra(data).optString("replyTo");
    }

    public static String getReplyTo(JSONObject data) {
        return getParentId(data);
    }

    public static String getReplyId(JSONObject data) {
        return getParentId(data);
    }

    public static String getReplyTarget(JSONObject data) {
        return getParentId(data);
    }

    /**
     * The comment whose reply list holds this one: the parent for a reply, else the comment
     * itself (the same rule as CommentUtils.buildCommentInfo at level 3).
     */
    public static String getThreadId(JSONObject data) {
        String replyTo = getParentId(data);
        return replyTo.isEmpty() ? getMessageId(data) : replyTo;
    }

    public static String getLiveStatus(JSONObject data) {
        return getThreadId(data);
    }

    public static String getContentType(JSONObject data) {
        return getThreadId(data);
    }

    /**
     * The comment target: "type" (channel, video or forum) with "channel", "video" or "forum".
     */
    public static JSONObject getCommentThread(JSONObject data) {
        JSONObject commentThread = getExtra(data).optJSONObject("commentThread");
        return commentThread != null ? commentThread : new JSONObject();
    }

    public static JSONObject getTarget(JSONObject data) {
        return getCommentThread(data);
    }

    public static JSONObject getHeaderData(JSONObject data) {
        return getCommentThread(data);
    }

    public static JSONObject getCommentObject(JSONObject data) {
        return getCommentThread(data);
    }

    public static JSONObject lookupCommentThread(JSONObject data) {
        return getCommentThread(data);
    }

    public static JSONObject getMoment(JSONObject data) {
        return getCommentThread(data);
    }

    /**
     * The author: "uuid" and "nickname".
     */
    public static JSONObject getUser(JSONObject data) {
        JSONObject user = getExtra(data).optJSONObject("user");
        return user != null ? user : new JSONObject();
    }

    public static JSONObject getUserInfo(JSONObject data) {
        return getUser(data);
    }

    public static String getTweetUuid(JSONObject data) {
        return getUser(data).optString("uuid");
    }

    /**
     * The user this tweet answers ("uuid" and "nickname"), shown as an @mention.
     */
    public static JSONObject getMention(JSONObject data) {
        JSONObject replyToUser = getExtra(data).optJSONObject("replyToUser");
        return replyToUser != null ? replyToUser : new JSONObject();
    }

    public static JSONObject getAuthor(JSONObject data) {
        return getMention(data);
    }

    /**
     * The author's name. The user's own tweets show the current local nickname, so a rename shows
     * at once. Otherwise extra.user.nickname, then appearance.header.
     */
    public static String getDisplayName(Context context, JSONObject data) {
        JSONObject user = getUser(data);
        String uuid = user.optString("uuid");
        if (!uuid.isEmpty() && uuid.equals(UserSettings.getUniqueUuid(context))) {
            return UserSettings.getUserNickname(context);
        }
        String nickname = user.optString("nickname");
        JSONObject appearance = data.optJSONObject("appearance");
        if (nickname.isEmpty() && appearance != null) {
            nickname = appearance.optString("header");
        }
        return nickname;
    }

    public static String getFallbackHeader(Context context, JSONObject data) {
        return getDisplayName(context, data);
    }

    public static String getAuthorName(Context context, JSONObject data) {
        return getDisplayName(context, data);
    }

    /**
     * The header image: header.thumbnail (the channel or video the tweet is about), else the
     * tweet's own thumbnail.
     */
    public static String getThumbnailUrl(JSONObject data) {
        JSONObject header = data.optJSONObject("header");
        String thumbnail = header != null ? header.optString("thumbnail") : "";
        return thumbnail.isEmpty() ? getImageUrl(data) : thumbnail;
    }

    /**
     * The like the user set locally ("userLike": 1 liked, -1 disliked, 0 neither), which the
     * server's "like" does not hold yet. -2 when nothing is pending.
     */
    public static int getPendingLike(JSONObject data) {
        return data.optInt("userLike", -2);
    }

    public static int getLikeState(JSONObject data) {
        return getPendingLike(data);
    }

    /**
     * The like state just set on the tweet, which the like event carries.
     */
    public static int getUuid(JSONObject data) {
        return getPendingLike(data);
    }

    private static JSONObject getExtra(JSONObject data) {
        JSONObject extra = data.optJSONObject("extra");
        return extra != null ? extra : new JSONObject();
    }
}
