/*
 * Static helpers that turn comment data into the JSON shapes the feed uses, and that send new
 * comments. buildTargetJson describes what a thread belongs to, and that object is nested as
 * commentThread in every tweet built here. buildTweetJson makes a tweet for a comment the user
 * just wrote. buildCommentItems makes tweets from a server list, nests replies as tweetSimple
 * items and drops blocked entries. buildCommentInfo and buildMessageJson reduce a message to its
 * id, author and text. postComment picks a request from whether there is an image and whether it
 * is a reply, and passes the callback through.
 */
package comment.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.CommentAddTask;
import app.ads.tracking.CommentReplyEvent;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.ui.main.fragments.ReminderRunnable;
import api.ApiCallback;
import api.ApiClient;
import app.comments.CommentHelper;
import push.DeferredTask;
import ui.listeners.DialogFactory;

import java.util.Locale;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentUtils {
    @NonNull
    public static JSONObject buildTargetJson(@NonNull String targetType, @NonNull String param1, @NonNull String param2) {
        JSONObject targetJsonObj = new JSONObject();
        try {
            targetJsonObj.put("type", targetType);
            if (targetType.equals("channel")) {
                targetJsonObj.put("channel", param1);
            } else if (targetType.equals("video")) {
                targetJsonObj.put("channel", param1);
                targetJsonObj.put("video", param2);
            } else if (targetType.equals("forum")) {
                targetJsonObj.put("forum", param1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJsonObj;
    }

    /**
     * Returns true when something must happen before a comment can go ahead, and false only when
     * neither check applies. On the first comment it shows the rules dialog with a
     * ReminderRunnable built around the runnable and the input. Otherwise, if the nickname was
     * never edited, it runs the runnable at once.
     */
    public static boolean checkFirstTimeComment(@NonNull Context context, @NonNull EditText inputEt) {
        androidx.core.content.res.a_2 runnable = new androidx.core.content.res.a_2(10, inputEt, context);
        // The default for a missing preference comes from BadgeState.fortuneFlagA, not from a
        // literal.
        boolean isFirstTimeComment = GuidePrefs.getBoolean2(context, "isFirstTimeComment",
                BadgeState.fortuneFlagA);
        if (isFirstTimeComment) {
            // The flag is cleared before the dialog is shown, so later calls skip this branch
            // however the dialog is closed.
            GuidePrefs.putBoolean(context, "isFirstTimeComment", false);
            DialogFactory.getCommentRulesDialog(context,
                    new ReminderRunnable(context, 3, runnable, inputEt)).show();
            return true;
        }
        if (!UserSettings.hasEditedNickname(context)) {
            runnable.run();
            return true;
        }
        return false;
    }

    /**
     * Build basic comment info
     *
     * @param tweetLevel Tweet level, or -1 to read it from the tweet
     * @param jsonObject Original tweet's JSONObject
     * @return Basic comment info JSONObject
     */
    public static JSONObject buildCommentInfo(int tweetLevel, JSONObject jsonObject) {
        String messageId = "";
        String uuid = "";
        String nickname = "";
        String content = "";
        JSONObject extraJsonObj = jsonObject.optJSONObject("extra");
        if (extraJsonObj != null) {
            // A tweetLevel of -1 means the level is read from the tweet, with 3 as the default. It
            // is only resolved when extra exists. Below level 3 the message's own id is used. At 3
            // or above, its replyTo is preferred and messageId is the fallback. Example: level 3
            // with replyTo "a" and messageId "b" gives "a", and an empty replyTo gives "b".
            tweetLevel = tweetLevel == -1 ? jsonObject.optInt("tweetLevel", 3) : tweetLevel;
            if (tweetLevel < 3) {
                messageId = extraJsonObj.optString("messageId");
            } else {
                messageId = extraJsonObj.optString("replyTo");
                if (!TvUtils.isNonEmpty(messageId)) {
                    messageId = extraJsonObj.optString("messageId");
                }
            }
            JSONObject userJsonObj = extraJsonObj.optJSONObject("user");
            if (userJsonObj != null) {
                uuid = userJsonObj.optString("uuid");
                nickname = userJsonObj.optString("nickname");
            }
        }
        JSONObject appearanceJsonObj = jsonObject.optJSONObject("appearance");
        if (appearanceJsonObj != null) {
            content = appearanceJsonObj.optString("content");
            // The header is used as the nickname only when extra gave none, including when extra
            // or its user object is missing.
            if (!TvUtils.isNonEmpty(nickname)) {
                nickname = appearanceJsonObj.optString("header");
            }
        }
        // All four keys are always written. A missing source leaves that key as an empty string,
        // not absent.
        JSONObject commentInfoObj = new JSONObject();
        try {
            commentInfoObj.put("messageId", messageId);
            commentInfoObj.put("uuid", uuid);
            commentInfoObj.put("nickname", nickname);
            commentInfoObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentInfoObj;
    }

    @NonNull
    public static JSONObject buildMessageJson(String messageId, String uuid, String nickname, String content) {
        // Unlike buildCommentInfo, null or empty values leave their key out, so four empty
        // arguments give {}.
        JSONObject messageJson = new JSONObject();
        try {
            if (TvUtils.isNonEmpty(messageId)) {
                messageJson.put("messageId", messageId);
            }
            if (TvUtils.isNonEmpty(uuid)) {
                messageJson.put("uuid", uuid);
            }
            if (TvUtils.isNonEmpty(nickname)) {
                messageJson.put("nickname", nickname);
            }
            if (TvUtils.isNonEmpty(content)) {
                messageJson.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageJson;
    }

    @NonNull
    public static JSONObject buildTweetJson(
            @NonNull MainPage activity,
            @NonNull String content,
            @NonNull String img,
            @NonNull JSONObject targetJsonObj,
            @Nullable JSONObject replyToJsonObj
    ) {
        // Describes a comment written on this device: its author is the local uuid and nickname,
        // its counts are zero and its like state is 0 (neither liked nor disliked).
        JSONObject tweetJsonObj = new JSONObject();
        try {
            tweetJsonObj.put("type", "tweet");
            JSONObject appearanceJsonObj = new JSONObject();
            appearanceJsonObj.put("header", UserSettings.getUserNickname(activity));
            appearanceJsonObj.put("content", content);
            JSONObject extraJsonObj = new JSONObject();
            // Seconds since the epoch, not milliseconds.
            extraJsonObj.put("created", System.currentTimeMillis() / 1000);
            extraJsonObj.put("commentThread", targetJsonObj);
            JSONObject userJsonObj = new JSONObject();
            userJsonObj.put("uuid", UserSettings.getUniqueUuid(activity));
            userJsonObj.put("nickname", UserSettings.getUserNickname(activity));
            extraJsonObj.put("user", userJsonObj);
            // Reply fields are added only when replyToJsonObj has data. They read messageId, uuid
            // and nickname, the same keys buildCommentInfo writes.
            if (TvUtils.isNonEmptyJson(replyToJsonObj)) {
                extraJsonObj.put("replyTo", replyToJsonObj.optString("messageId"));
                JSONObject replyToUserJsonObj = new JSONObject();
                replyToUserJsonObj.put("uuid", replyToJsonObj.optString("uuid"));
                replyToUserJsonObj.put("nickname", replyToJsonObj.optString("nickname"));
                extraJsonObj.put("replyToUser", replyToUserJsonObj);
            }
            tweetJsonObj.put("appearance", appearanceJsonObj);
            tweetJsonObj.put("extra", extraJsonObj);
            tweetJsonObj.put("like", 0);
            tweetJsonObj.put("likeCount", 0);
            tweetJsonObj.put("dislikeCount", 0);
            tweetJsonObj.put("replyCount", 0);
            JSONObject attachmentJsonObj = new JSONObject();
            // The image key is always present, even when img is an empty string.
            attachmentJsonObj.put("image", img);
            tweetJsonObj.put("attachment", attachmentJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tweetJsonObj;
    }

    public static SpannableStringBuilder buildMentionText(String nickname, String content) {
        // Only "@nickname" is bold; the space and the content stay plain. Example: ("Ann","hi")
        // gives "@Ann hi" with bold over characters 0 to 4, end exclusive. Because the span is
        // exclusive at both ends, text typed right next to the mention is not bolded.
        String mention = "@" + nickname;
        String fullText = mention + " " + content;
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String getNickname(@NonNull Context context, @NonNull String uuid, @Nullable JSONObject mentionJsonObj) {
        // This device's own uuid always resolves to the locally stored nickname, even without a
        // mention map. Any other uuid is looked up as a key of mentionJsonObj, and a missing map
        // or entry gives "".
        if (uuid.equals(UserSettings.getUniqueUuid(context))) {
            return UserSettings.getUserNickname(context);
        } else if (mentionJsonObj == null) {
            return "";
        }
        JSONObject userJsonObj = mentionJsonObj.optJSONObject(uuid);
        if (userJsonObj == null) {
            return "";
        } else {
            return userJsonObj.optString("nickname");
        }
    }

    /**
     * Is uuid/comment blocked by user
     */
    public static boolean isBlockedComment(@NonNull Context context, @NonNull String uuid, @NonNull String commentId) {
        JSONObject blacklistJsonObj;
        // The blacklist is loaded into the shared cache on first use and reused after that. Under
        // the lock, it is parsed again from its string form into a new object, so the lookups
        // below work on their own copy outside the lock.
        synchronized (LocalDataCache.browseCountLock) {
            if (LocalDataCache.blacklistCache == null) {
                LocalDataCache.blacklistCache = LocalDataCache.getBlacklist(context);
            }
            try {
                blacklistJsonObj = new JSONObject(LocalDataCache.blacklistCache.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // If parsing fails, the blacklist counts as empty and nothing is reported blocked.
                blacklistJsonObj = new JSONObject();
            }
        }
        JSONArray usersJsonArray = blacklistJsonObj.optJSONArray("users");
        JSONArray commentsJsonArray = blacklistJsonObj.optJSONArray("comments");
        boolean isBlockedUser = TvUtils.arrayContains(uuid, usersJsonArray);
        boolean isBlockedComment = TvUtils.arrayContains(commentId, commentsJsonArray);
        // An entry is blocked if either its author's uuid or its comment id is listed.
        return isBlockedUser || isBlockedComment;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns an array, which is empty when
     * every entry was skipped and none was blocked. Top-level comments are read from last to
     * first, so the output reverses the server order. A centred note giving the number of blocked
     * top-level comments is appended when that number is above zero.
     */
    public static JSONArray buildCommentItems(
            @NonNull android.content.Context context,
            @NonNull JSONObject targetJsonObj,
            @Nullable String replyTo,
            @Nullable JSONArray commentsJsonArray,
            @Nullable JSONObject mentionJsonObj,
            @Nullable JSONArray likedIdsJsonArray,
            @Nullable JSONArray dislikedIdsJsonArray
    ) {
        if (!TvUtils.isNonEmptyArray(commentsJsonArray)) return null;
        JSONArray adapterItemsJsonArray = new JSONArray();
        int deletedCount = 0;
        for (int i = commentsJsonArray.length() - 1; i >= 0; i--) {
            JSONObject commentJsonObj = commentsJsonArray.optJSONObject(i);
            if (commentJsonObj == null) continue;
            String uuid = commentJsonObj.optString("uuid");
            String commentId = commentJsonObj.optString("_id");
            final boolean isBlockedComment = isBlockedComment(context, uuid, commentId);
            // Only blocked top-level comments add to the count shown in the note; blocked replies
            // are dropped without counting.
            if (isBlockedComment) {
                deletedCount++;
                continue;
            }
            JSONArray repliesJsonArray = commentJsonObj.optJSONArray("replies");
            try {
                JSONObject tweetJsonObj = new JSONObject();
                // Content part
                tweetJsonObj.put("type", "tweet");
                JSONObject appearanceJsonObj = new JSONObject();
                // Header and user nickname both come from getNickname, so an author missing from
                // the mention map gets an empty name.
                appearanceJsonObj.put("header", CommentUtils.getNickname(context, uuid, mentionJsonObj));
                appearanceJsonObj.put("content", commentJsonObj.optString("content"));
                JSONObject extraJsonObj = new JSONObject();
                extraJsonObj.put("created", commentJsonObj.optLong("created"));
                extraJsonObj.put("commentThread", targetJsonObj);
                extraJsonObj.put("messageId", commentId);
                JSONObject attachmentJsonObj = new JSONObject();
                attachmentJsonObj.put("image", commentJsonObj.optString("image"));
                JSONObject userJsonObj = new JSONObject();
                userJsonObj.put("uuid", uuid);
                userJsonObj.put("nickname", CommentUtils.getNickname(context, uuid, mentionJsonObj));
                extraJsonObj.put("user", userJsonObj);
                // With a non-empty replyTo, every tweet in this list is marked as replying to that
                // id. Its replyToUser comes from atUuid, and the nickname is left empty when
                // atUuid is empty.
                if (TvUtils.isNonEmpty(replyTo)) {
                    extraJsonObj.put("replyTo", replyTo);
                    JSONObject replyToUserJsonObj = new JSONObject();
                    replyToUserJsonObj.put("uuid", commentJsonObj.optString("atUuid"));
                    replyToUserJsonObj.put("nickname", TvUtils.isNonEmpty(commentJsonObj.optString("atUuid"))
                            ? CommentUtils.getNickname(context, commentJsonObj.optString("atUuid"), mentionJsonObj) : "");
                    extraJsonObj.put("replyToUser", replyToUserJsonObj);
                }
                tweetJsonObj.put("appearance", appearanceJsonObj);
                tweetJsonObj.put("extra", extraJsonObj);
                tweetJsonObj.put("attachment", attachmentJsonObj);
                String currentId = commentJsonObj.optString("_id");
                // Like state is 1 if the id is in the liked list, -1 if it is only in the disliked
                // list, and 0 otherwise. An id in both lists counts as liked.
                int likeState = 0;
                for (int j = 0; likedIdsJsonArray != null && j < likedIdsJsonArray.length(); j++) {
                    if (currentId.equals(likedIdsJsonArray.optString(j))) {
                        likeState = 1;
                        break;
                    }
                }
                // Dislikes are only checked when the comment is not liked
                if (likeState == 0 && dislikedIdsJsonArray != null) {
                    for (int j = 0; j < dislikedIdsJsonArray.length(); j++) {
                        if (currentId.equals(dislikedIdsJsonArray.optString(j))) {
                            likeState = -1;
                            break;
                        }
                    }
                }
                tweetJsonObj.put("like", likeState);
                tweetJsonObj.put("likeCount", commentJsonObj.optInt("likeCount"));
                tweetJsonObj.put("dislikeCount", commentJsonObj.optInt("dislikeCount"));
                tweetJsonObj.put("replyCount", commentJsonObj.optInt("replyCount"));
                // Replies keep server order, not reversed, and each one's replyTo is set to the
                // parent's id. These simpler items carry no created time, attachment, like state
                // or counts.
                if (repliesJsonArray != null && repliesJsonArray.length() > 0) {
                    JSONArray repliesAdapterItemsJsonArray = new JSONArray();
                    for (int j = 0; j < repliesJsonArray.length(); j++) {
                        JSONObject replyJsonObj = repliesJsonArray.optJSONObject(j);
                        if (replyJsonObj == null) continue;
                        String replyUuid = replyJsonObj.optString("uuid");
                        String replyId = replyJsonObj.optString("_id");
                        final boolean isBlockedReply = isBlockedComment(context, replyUuid, replyId);
                        if (isBlockedReply) continue;
                        JSONObject adapterItem = new JSONObject();
                        adapterItem.put("type", "tweetSimple");
                        adapterItem.put("tweetStyle", "comment");
                        JSONObject adapterAppearance = new JSONObject();
                        adapterAppearance.put("content", replyJsonObj.optString("content"));
                        JSONObject adapterExtra = new JSONObject();
                        adapterExtra.put("commentThread", targetJsonObj);
                        adapterExtra.put("messageId", replyId);
                        JSONObject adapterUser = new JSONObject();
                        adapterUser.put("uuid", replyUuid);
                        adapterUser.put("nickname", CommentUtils.getNickname(context, replyUuid, mentionJsonObj));
                        adapterExtra.put("user", adapterUser);
                        JSONObject replyToUserJsonObj = new JSONObject();
                        replyToUserJsonObj.put("uuid", replyJsonObj.optString("atUuid"));
                        replyToUserJsonObj.put("nickname", TvUtils.isNonEmpty(replyJsonObj.optString("atUuid"))
                                ? CommentUtils.getNickname(context, replyJsonObj.optString("atUuid"), mentionJsonObj) : "");
                        adapterExtra.put("replyToUser", replyToUserJsonObj);
                        adapterExtra.put("replyTo", commentId);
                        adapterItem.put("appearance", adapterAppearance);
                        adapterItem.put("extra", adapterExtra);
                        repliesAdapterItemsJsonArray.put(adapterItem);
                    }
                    tweetJsonObj.put("adapterItems", repliesAdapterItemsJsonArray);
                }
                adapterItemsJsonArray.put(tweetJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (deletedCount > 0) {
            JSONObject deletedNotificationJsonObj = new JSONObject();
            try {
                deletedNotificationJsonObj.put("type", "centerText");
                // Locale.US keeps the count in ASCII digits whatever the device locale is.
                deletedNotificationJsonObj.put("text", String.format(Locale.US,
                        context.getString(R.string.comment_deleted_number), deletedCount));
                deletedNotificationJsonObj.put("verticalPadding", 30);
                adapterItemsJsonArray.put(deletedNotificationJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return adapterItemsJsonArray;
    }

    /**
     * There are four paths: text reply, text comment, image reply and image comment. Each first
     * hands an analytics event or log to Analytics and then sends the request. Replies are posted
     * as a form to the postCommentReply function with the target params, the replied message's id
     * and uuid, the content, and the image if there is one. Top-level comments go through
     * CommentHelper.
     */
    public static void postComment(
            @NonNull MainPage context, @NonNull JSONObject targetJsonObj, @NonNull JSONObject replyTo,
            @NonNull String content, @Nullable String attachmentMetaType, @Nullable String attachmentUrl,
            @NonNull String topicId, @NonNull ApiCallback callback
    ) {
        if (!TvUtils.isNonEmpty(attachmentMetaType)) {
            if (TvUtils.isNonEmptyJson(replyTo)) {
                Analytics.getHandler(context).post(new DeferredTask(
                        1, context, targetJsonObj, replyTo, topicId, content));

                ArrayMap<String, Object> params = new ArrayMap<>();
                CommentHelper.putTargetParams(params, targetJsonObj);
                // replyTo is read with buildCommentInfo's keys: messageId becomes the replyTo
                // parameter and uuid becomes atUuid.
                params.put("replyTo", replyTo.optString("messageId"));
                params.put("atUuid", replyTo.optString("uuid"));
                params.put("content", content);

                final String url = ApiClient.buildBaseUrl(context) + "&funcs=postCommentReply";
                ApiClient.postForm(url, params, callback);
            } else {
                Analytics.logJsonEventA(context, content, topicId, targetJsonObj);
                CommentHelper.postComment(context, targetJsonObj, content, callback);
            }
        } else {
            // A non-empty type other than "image" matches no branch, so no request is sent and the
            // callback is not called.
            if (attachmentMetaType.equals("image")) {
                if (TvUtils.isNonEmptyJson(replyTo)) {
                    Analytics.getHandler(context).post(new CommentReplyEvent(
                            context, content, topicId, attachmentUrl, targetJsonObj, replyTo));

                    ArrayMap<String, Object> params = new ArrayMap<>();
                    CommentHelper.putTargetParams(params, targetJsonObj);
                    params.put("replyTo", replyTo.optString("messageId"));
                    params.put("atUuid", replyTo.optString("uuid"));
                    params.put("content", content);
                    params.put("image", attachmentUrl);

                    final String url = ApiClient.buildBaseUrl(context) + "&funcs=postCommentReply";
                    ApiClient.postForm(url, params, callback);
                } else {
                    Analytics.getHandler(context).post(new CommentAddTask(
                            context, content, topicId, attachmentUrl, targetJsonObj));
                    CommentHelper.postCommentWithImage(context, targetJsonObj, content, attachmentUrl, callback);
                }
            }
        }
    }
}
