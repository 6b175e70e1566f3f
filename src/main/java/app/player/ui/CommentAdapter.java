/*
 * Backs a comment list screen as an ArrayAdapter of CommentItem: it fetches comment threads and
 * reply lists from the API, merges in comments and replies saved in local preferences, and binds
 * each item to an inflated comment row. loadThread and bindThread fill the shared comments list.
 * setComments then sorts that list, skips blocked items, fills the adapter and records the content
 * type, channel and video that loadReplies later sends. renderReplies inflates reply rows straight
 * into a comment's own layout and then rebinds the whole list through setComments. The reply box,
 * character counter and share checkboxes are views passed to the constructor, and share posts a
 * comment to Twitter, Facebook or LINE depending on which box is checked.
 */
package app.player.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;


import api.ApiCallback;
import api.ApiClient;
import api.ChannelItem;
import api.CommentItem;
import api.UrlItem;

import app.draritra.vlive.onboarding.ContentClickListener;
import app.actions.MultiActionClickListener;
import app.draritra.vlive.ui.CommentReplyClickListener;
import app.draritra.vlive.ui.DialogActionClickListener2;
import app.draritra.vlive.ui.MainPageActionClickListener;
import app.draritra.vlive.ui.dialogs.fragments.ClickActionListener;
import app.draritra.vlive.ui.live.RoomClickListener;
import app.draritra.vlive.ui.ConfirmClickListener;

import comment.ui.CommentUtils;

import app.tasks2.AppFlags;

import events.CommentCountEvent;

import listeners.DislikeActionListener;
import ui.listeners.ItemActionClickListener;
import ui.listeners.CommentActionClickListener;
import listeners.ToggleRepliesClickListener;

import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;

import com.facebook.share.model.ShareLinkContent;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * The adapter's items are a filtered copy of the comments field made by setComments. Reply rows
 * are built outside the adapter by renderReplies.
 */
public final class CommentAdapter extends ArrayAdapter<CommentItem> {
    public static final int DEFAULT_INDEX;
    public final Context context;
    public final android.widget.LinearLayout loadingLayout;
    public final android.widget.LinearLayout commentLayout;
    public final android.widget.ListView listView;
    public final android.widget.TextView emptyView;
    public final android.widget.RelativeLayout containerLayout;
    public final android.widget.LinearLayout replyBox;
    public final android.widget.EditText commentInput;
    public final android.widget.TextView commentMaxLength;
    public final android.widget.TextView repliedUserName;
    public final android.widget.TextView repliedUserMessage;
    public final android.widget.ImageView sendButton;
    public final android.widget.CheckBox postToFacebookCheck;
    public final com.facebook.share.widget.ShareButton facebookShareButton;
    public final android.widget.CheckBox postToTwitterCheck;
    public final android.widget.CheckBox postToLineCheck;
    public final android.widget.TextView refreshText;
    public final android.widget.ImageView refreshIcon;
    /**
     * These three are set at the end of every setComments call. loadReplies reads them to build
     * its request and calls equals on contentType, so a thread must have been bound before replies
     * are requested.
     */
    public String contentType;
    public String channelId;
    public String videoId;
    /**
     * Master list of parsed comments, blocked ones included. setComments sorts this list in place
     * and copies only the unblocked items into the adapter.
     */
    public final ArrayList<CommentItem> comments = new ArrayList<>();
    /**
     * Id of a comment whose replies should be fetched again the next time its row is bound while
     * expanded. getView clears it before calling loadReplies, so the fetch runs once.
     */
    public String pendingReplyId = null;
    /**
     * Both analytics fields are passed unchanged with each share event that share logs.
     */
    public ChannelItem analyticsInfo;
    public UrlItem analyticsOrigin;

    /**
     * A resource id of 0 is enough because getView inflates its own row layout and never falls
     * back to the ArrayAdapter default. The share and refresh containers are only searched for
     * their child views and are not kept.
     */
    public CommentAdapter(Context ctx, android.widget.LinearLayout loadingLayout, android.widget.LinearLayout commentLayout, android.widget.ListView listView, android.widget.TextView emptyView, android.widget.RelativeLayout containerLayout,
                          android.widget.LinearLayout replyBox, android.widget.RelativeLayout shareContainer, android.widget.RelativeLayout refreshContainer) {
        super(ctx, 0);
        context = ctx;
        this.loadingLayout = loadingLayout;
        this.commentLayout = commentLayout;
        this.listView = listView;
        this.emptyView = emptyView;
        this.containerLayout = containerLayout;
        this.replyBox = replyBox;
        // The input, counter, reply header and send button are all looked up inside the reply box,
        // so that layout must contain each of these ids.
        commentInput = replyBox.findViewById(R.id.infopage_comment_et);
        commentMaxLength = replyBox.findViewById(R.id.infopage_comment_max_length_tv);
        repliedUserName = replyBox.findViewById(R.id.infopage_replied_user_name_tv);
        repliedUserMessage = replyBox.findViewById(R.id.infopage_replied_user_message_tv);
        sendButton = replyBox.findViewById(R.id.infopage_send_comment_iv);
        postToFacebookCheck = shareContainer.findViewById(R.id.infopage_post_comment_to_facebook_cb);
        facebookShareButton = shareContainer.findViewById(R.id.infopage_post_comment_to_facebook_btn);
        postToTwitterCheck = shareContainer.findViewById(R.id.infopage_post_comment_to_twitter_cb);
        postToLineCheck = shareContainer.findViewById(R.id.infopage_post_comment_to_line_cb);
        refreshText = refreshContainer.findViewById(R.id.infopage_comment_refresh_tv);
        refreshIcon = refreshContainer.findViewById(R.id.infopage_comment_refresh_iv);
        // Caps typed input at AppFlags.commentTextLimit. For example, with a limit of 200 and 12
        // characters typed, the counter below reads "12/200".
        commentInput.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(AppFlags.commentTextLimit)});
        // The watcher runs on every edit, including programmatic setText, so clearing the input
        // also resets the counter and the send tint.
        commentInput.addTextChangedListener(new android.text.TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();

                // Empty text hides the counter and turns the send icon white; any other length
                // shows the counter and tints the icon blue.
                if (length == 0) {
                    commentMaxLength.setVisibility(android.view.View.GONE);
                    sendButton.setColorFilter(context.getResources().getColor(R.color.white));
                } else {
                    sendButton.setColorFilter(context.getResources().getColor(R.color.freetv_blue));
                    commentMaxLength.setVisibility(android.view.View.VISIBLE);
                    commentMaxLength.setText(length + "/" + AppFlags.commentTextLimit);
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {

            }
        });

        commentInput.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * Handles both postCommentReply and getCommentReplies responses.
     * Parses users, likes, dislikes from the API response and renders reply views.
     */
    public static void renderReplies(CommentAdapter self, Context ctx, JSONObject result, CommentItem replyToComment) {
        JSONObject replyData;
        boolean isPostReply;

        // The response key decides how reply rows are shown. A posted reply keeps every row
        // visible only if the parent is already expanded, while a fetched list shows every row. A
        // response with neither key returns before setComments, so the list is not rebound.
        if (result.optJSONObject("postCommentReply") != null) {
            replyData = result.optJSONObject("postCommentReply");
            isPostReply = replyToComment.expanded;
        } else if (result.optJSONObject("getCommentReplies") != null) {
            replyData = result.optJSONObject("getCommentReplies");
            isPostReply = true;
        } else {
            return;
        }

        JSONArray messages = replyData.optJSONArray("messages");

        if (messages != null) {
            // Rows go into the parent comment's own layout, which getView moves into whichever row
            // is showing that comment. The layout is emptied first so a reload replaces the rows
            // instead of appending to them.
            ViewGroup repliesContainer = replyToComment.layout;
            repliesContainer.removeAllViews();

            JSONObject users = replyData.optJSONObject("users");
            JSONArray likesArr = replyData.optJSONArray("likes");
            JSONArray dislikesArr = replyData.optJSONArray("dislikes");

            // This count is taken before local replies are appended, so replyCount holds only
            // server replies. When the parent is in the list, setComments later stores the local
            // count in pendingVote, and the view-replies label adds the two. Example: 3 fetched
            // replies and 1 local reply give replyCount 3 and a label showing 4.
            replyToComment.replyCount = messages.length();
            Context context = self.context;
            // replies kept locally for this comment are shown with the fetched ones
            JSONObject json = new JSONObject();
            // A missing or malformed preference string leaves json empty, so no local replies are
            // added.
            try {
                json = new JSONObject(TvUtils.getPrefString(context, LocalDataCache.LOCAL_REPLIES));
            } catch (JSONException e) {
            }
            // Local replies are keyed by the parent comment id and appended after the server
            // messages, so the reverse loop below adds them to the container first.
            JSONArray array = json.optJSONArray(replyToComment.id);
            if (TvUtils.isNotEmptyArray(array)) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tempJO = array.optJSONObject(i);
                    if (TvUtils.isNotEmptyObject(tempJO)) {
                        messages.put(tempJO);
                    }
                }
            }

            // The loop walks backwards, so the last message is added first and index 0, the first
            // message in the response, ends up at the bottom of the container.
            for (int i = messages.length() - 1; i >= 0; i--) {
                JSONObject message = messages.optJSONObject(i);
                String userUuid = message.optString("uuid");
                String commentId = message.optString("_id");

                // A blocked reply still takes a slot as a deleted-comment placeholder, so the
                // positions of the other rows are unchanged.
                if (CommentUtils.isBlockedComment(context, userUuid, commentId)) {
                    repliesContainer.addView(LayoutInflater.from(ctx).inflate(R.layout.infoitem_deleted_comment, null));
                    continue;
                }

                // The nickname falls back to the raw uuid when the users map lacks an entry. The
                // current user's own uuid always uses the locally stored nickname.
                String nickname = userUuid;
                if (userUuid.equals(UserSettings.getUniqueUuid(ctx))) {
                    nickname = UserSettings.getUserNickname(ctx);
                } else if (users != null && users.has(userUuid)) {
                    nickname = users.optJSONObject(userUuid).optString("nickname");
                }

                // An empty replyToNickname adds no prefix. Otherwise the shown text becomes "@name
                // content"; for example, a mapped nickname N with content "hi" shows "@N hi".
                String replyTo = message.optString("atUuid");
                String replyToNickname = "";
                if (replyTo.equals(UserSettings.getUniqueUuid(ctx))) {
                    replyToNickname = UserSettings.getUserNickname(ctx);
                } else if (users != null && users.has(replyTo)) {
                    replyToNickname = users.optJSONObject(replyTo).optString("nickname");
                }

                // Like and dislike state comes from whether this comment id appears in the
                // response's likes or dislikes array. A reply with an empty _id matches neither.
                boolean currentUserLiked = false;
                if (!commentId.equals("")) {
                    for (int j = 0; j < likesArr.length(); j++) {
                        if (likesArr.optString(j).equals(commentId)) {
                            currentUserLiked = true;
                            break;
                        }
                    }
                }

                boolean currentUserDisliked = false;
                if (!commentId.equals("")) {
                    for (int j = 0; j < dislikesArr.length(); j++) {
                        if (dislikesArr.optString(j).equals(commentId)) {
                            currentUserDisliked = true;
                            break;
                        }
                    }
                }


                View replyView = LayoutInflater.from(ctx).inflate(R.layout.infoitem_comment, null);
                android.widget.TextView userNicknameIcon = replyView.findViewById(R.id.info_item_comment_user_nickname_icon_tv);
                android.widget.TextView userNickname = replyView.findViewById(R.id.info_item_comment_user_nickname_tv);
                android.widget.TextView time = replyView.findViewById(R.id.info_item_comment_time_tv);
                android.widget.TextView comment = replyView.findViewById(R.id.info_item_comment_message_tv);
                android.view.View likeButton = replyView.findViewById(R.id.info_item_comment_like_button_cl);
                android.view.View dislikeButton = replyView.findViewById(R.id.info_item_comment_dislike_button_cl);
                android.view.ViewGroup replyButton = replyView.findViewById(R.id.info_item_comment_reply_button_cl);
                android.widget.ImageView reportButton = replyView.findViewById(R.id.info_item_comment_report_button_iv);
                android.view.ViewGroup viewReplyButton = replyView.findViewById(R.id.info_item_comment_reply_rl);
                android.widget.LinearLayout replyLayout = replyView.findViewById(R.id.info_item_comment_replies_ll);
                android.widget.TextView viewReplyText = replyView.findViewById(R.id.info_item_comment_view_reply_tv);

                userNickname.setText(nickname);
                userNickname.setOnClickListener(new DialogActionClickListener2(11, self, userUuid));

                TvUtils.setAvatarPlaceholder(userNicknameIcon, nickname);
                userNicknameIcon.setOnClickListener(new ClickActionListener(7, self, userUuid));
                time.setText(TvUtils.formatTimestamp(message.optLong("created") * 1000L, context));

                comment.setText(replyToNickname.equals("") ? message.optString("content") : new StringBuilder().append("@").append(replyToNickname).append(" ").append(message.optString("content")).toString());

                // Both vote arguments get the same value, so updateVoteButtons shows the server
                // counts unchanged and only sets the pressed styling.
                self.updateVoteButtons(likeButton, dislikeButton, message.optInt("likeCount"), message.optInt("dislikeCount"), voteState(currentUserLiked, currentUserDisliked), voteState(currentUserLiked, currentUserDisliked));
                // isReply holds the reply's text and is passed to the reply and report listeners
                // as the quoted content.
                String isReply = message.optString("content");

                // Each listener is built with this reply's two buttons, its id, its message JSON
                // and its starting vote flags. Their click behaviour is defined in their own
                // classes.
                likeButton.setOnClickListener(new LikeClickListener(self, likeButton, commentId, dislikeButton, message, currentUserLiked, currentUserDisliked));
                dislikeButton.setOnClickListener(new DislikeClickListener(self, dislikeButton, commentId, likeButton, message, currentUserLiked, currentUserDisliked));
                replyButton.setOnClickListener(new ItemActionClickListener(self, nickname, isReply, userUuid, replyToComment));

                // The user's own replies get no report button. Other replies get a confirmation
                // listener built with argument 2.
                if (userUuid.equals(UserSettings.getUniqueUuid(context))) {
                    reportButton.setVisibility(View.GONE);
                } else {
                    reportButton.setVisibility(View.VISIBLE);
                    reportButton.setOnClickListener(new ConfirmClickListener(self, replyToComment, commentId, userUuid, nickname, isReply, ctx, 2));
                }

                // When posting into a collapsed parent, only the row for index 0 stays visible;
                // every other row is still added, but as GONE.
                if (isPostReply || i == 0) {
                    replyView.setVisibility(View.VISIBLE);
                } else {
                    replyView.setVisibility(View.GONE);
                }

                // A reply that has replies of its own gets a new CommentItem tied to its nested
                // layout, and the toggle listener works on that item. The new item's expanded flag
                // chooses between the hide label and the view label with its count.
                if (message.optInt("replyCount") > 0) {
                    viewReplyButton.setVisibility(View.VISIBLE);
                    CommentItem c = new CommentItem(ctx, message, nickname, currentUserLiked, currentUserDisliked);
                    c.layout = replyLayout;

                    if (c.expanded) {
                        TvUtils.setTextOrHide(viewReplyText, context.getString(R.string.comment_hide_reply));
                    } else {
                        TvUtils.setTextOrHide(viewReplyText, String.format(context.getString(R.string.comment_view_reply), String.valueOf(c.replyCount + c.pendingVote)));
                        replyLayout.setVisibility(View.GONE);
                    }
                    viewReplyText.setVisibility(View.VISIBLE);
                    viewReplyText.setOnClickListener(new ToggleRepliesClickListener(self, c, replyLayout, viewReplyText, 2));
                } else {
                    viewReplyButton.setVisibility(View.GONE);
                }
                repliesContainer.addView(replyView);
            }
        }
        // Rebinding the whole list refreshes the view-replies labels and pendingVote counts and
        // posts the comment count event again.
        ArrayList<CommentItem> commentArrayList = self.comments;
        self.setComments(self.contentType, self.channelId, self.videoId, commentArrayList);
    }

    /**
     * Parses users, likes, dislikes from the root message's sibling arrays.
     */
    public static CommentItem parseComment(Context ctx, JSONObject message, JSONObject users, JSONArray likesArr, JSONArray dislikesArr) {
        String userUuid = message.optString("uuid");

        // These are the same rules renderReplies uses for replies: the user's own uuid takes the
        // stored nickname, an unknown uuid is shown raw, and an empty _id is never marked liked or
        // disliked.
        String nickname = userUuid;
        if (userUuid.equals(UserSettings.getUniqueUuid(ctx))) {
            nickname = UserSettings.getUserNickname(ctx);
        } else if (users != null && users.has(userUuid)) {
            nickname = users.optJSONObject(userUuid).optString("nickname");
        }

        String commentId = message.optString("_id");
        boolean currentUserLiked = false;
        if (!commentId.equals("")) {
            for (int i = 0; i < likesArr.length(); i++) {
                if (likesArr.optString(i).equals(commentId)) {
                    currentUserLiked = true;
                    break;
                }
            }
        }
        boolean currentUserDisliked = false;
        if (!commentId.equals("")) {
            for (int i = 0; i < dislikesArr.length(); i++) {
                if (dislikesArr.optString(i).equals(commentId)) {
                    currentUserDisliked = true;
                    break;
                }
            }
        }
        return new CommentItem(ctx, message, nickname, currentUserLiked, currentUserDisliked);
    }

    /**
     * Fetches the full reply list for one comment using the type, channel and video stored by the
     * last setComments call, and on success hands the parsed body to renderReplies. A body that is
     * not JSON is printed and nothing changes.
     */
    public void loadReplies(Context context, CommentItem replyToComment) {
        String contentType = this.contentType;
        String channelId = this.channelId;
        String videoId = this.videoId;
        ApiCallback callback = new ApiCallback(this.context, true) {
            @Override
            public void onSuccess(String body, Response response) {
                try {
                    JSONObject result = new JSONObject(body);
                    renderReplies(CommentAdapter.this, context, result, replyToComment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // video is sent only for video content, so channel comments are requested by type and
        // channel alone.
        ArrayMap params = android.support.v4.media.session.e_2.b("type", contentType, "channel", channelId);
        if (contentType.equals("video")) {
            params.put("video", videoId);
        }
        params.put("replyTo", replyToComment.id);
        ApiClient.postForm(ApiClient.buildBaseUrl(this.context) + "&funcs=getCommentReplies", params, callback);
    }

    /**
     * Loads the top-level comments for a channel or video and can scroll to one of them. Nothing
     * is sent when TvUtils.isNotNullOrEmpty rejects the content type.
     */
    public void loadThread(Context context, String contentType, String channelId, String videoId, String messageId) {
        if (!TvUtils.isNotNullOrEmpty(contentType)) {
            return;
        }

        ApiCallback callback = new ApiCallback(context, true) {
            @Override
            public void onSuccess(String body, Response response) {
                String messageId1 = messageId;
                CommentAdapter self = CommentAdapter.this;
                // A null messageId becomes empty, so the scroll search below is skipped.
                if (messageId1 == null) {
                    messageId1 = "";
                }

                try {
                    JSONObject result = new JSONObject(body);
                    JSONObject replyData = result.optJSONObject("getCommentThread");
                    // bindThread sorts comments in place before the search, so a match index
                    // refers to the sorted list.
                    bindThread(context, replyData, contentType, channelId, videoId, null);
                    if (!messageId1.isEmpty()) {
                        // The loop does not stop at a match, so with duplicate ids the last match
                        // sets the selection. The selected position is one past the list index.
                        for (int i = 0; i < self.comments.size(); i++) {
                            if (self.comments.get(i).id.equals(messageId1)) {
                                self.listView.setSelection(i + 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ArrayMap params = android.support.v4.media.session.e_2.b("type", contentType, "channel", channelId);
        if (contentType.equals("video")) {
            params.put("video", videoId);
        }
        // messageId is optional in the request; without it only type, channel and, for videos,
        // video are sent.
        if (messageId != null) {
            params.put("messageId", messageId);
        }
        ApiClient.postForm(ApiClient.buildBaseUrl(context) + "&funcs=getCommentThread", params, callback);
    }

    /**
     * Replaces comments with an optional leading messageObj, the messages in replyData and any
     * comments saved locally for the channel, then binds them through setComments. When replyData
     * has no messages array, the list is left as it was and only the two layouts change
     * visibility.
     */
    public void bindThread(Context ctx, JSONObject replyData, String contentType, String channelId, String videoId, JSONObject messageObj) {
        JSONArray messages = replyData.optJSONArray("messages");
        if (messages != null) {
            ArrayList<CommentItem> comments = this.comments;
            comments.clear();

            // The same users, likes and dislikes objects are used for every parse below, including
            // local comments, so a local comment's vote flags also come from the server arrays.
            JSONObject users = replyData.optJSONObject("users");
            JSONArray likesArr = replyData.optJSONArray("likes");
            JSONArray dislikesArr = replyData.optJSONArray("dislikes");

            if (messageObj != null) {
                comments.add(parseComment(ctx, messageObj, users, likesArr, dislikesArr));
            }

            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.optJSONObject(i);
                if (message != null) {
                    comments.add(parseComment(ctx, message, users, likesArr, dislikesArr));
                }
            }

            // comments kept locally for this channel are listed after the fetched ones
            JSONObject json = new JSONObject();
            // A missing or malformed preference string leaves json empty, so no local comments are
            // added.
            try {
                json = new JSONObject(TvUtils.getPrefString(ctx, LocalDataCache.LOCAL_COMMENTS));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray array = json.optJSONArray(channelId);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tempJO = array.optJSONObject(i);
                    if (tempJO != null) {
                        comments.add(parseComment(ctx, tempJO, users, likesArr, dislikesArr));
                    }
                }
            }

            if (comments.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            setComments(contentType, channelId, videoId, comments);

            // After each rebuild, the refresh text and icon go back to white and the list scrolls
            // to the top.
            int color = context.getResources().getColor(R.color.white);
            refreshText.setTextColor(color);

            int refreshColor = context.getResources().getColor(R.color.white);
            refreshIcon.setColorFilter(refreshColor);
            listView.setSelection(0);
        }
        commentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first checked option runs, tested in the order Twitter, Facebook, LINE; with none
     * checked nothing happens. The share link points to the video page when videoId is non-empty
     * and to the channel page otherwise.
     */
    public void share(Context context, String channelId, String videoId, String body) {
        String url;
        if (videoId != null && !videoId.isEmpty()) {
            url = TvUtils.buildWebUrl("/share/video?");
        } else {
            url = TvUtils.buildWebUrl("/share/channel?");
        }

        if (postToTwitterCheck.isChecked()) {
            // The comment body goes into the intent text as given; the shortened link is appended
            // only after it arrives.
            String postText = new StringBuilder().append("https://twitter.com/intent/tweet?text=").append(body).append(" \n").toString();
            // The intent opens only after the short URL comes back. Any exception from parsing or
            // launching is printed and no intent fires, and the analytics event is sent only after
            // a successful launch.
            ApiCallback callback = new ApiCallback(context, true) {
                @Override
                public void onSuccess(String body, Response response) {
                    try {
                        JSONObject result = new JSONObject(body);
                        JSONObject shortenUrlObj = result.getJSONObject("shortenUrl");
                        String shortUrl = shortenUrlObj.optString("shortUrl");
                        String urlToShare = new StringBuilder().append(postText).append(shortUrl).toString();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse(urlToShare));
                        startActivityLogged(CommentAdapter.this.context, intent);
                        Analytics.postProgramEpisodeEvent(CommentAdapter.this.context, "postCommentToTwitter", analyticsInfo, analyticsOrigin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The long link carrying the channel and video parameters is what gets shortened.
            url = TvUtils.appendQueryParam(url, "channel", channelId);
            url = TvUtils.appendQueryParam(url, "video", videoId);
            ApiClient.shortenUrl(context, url, callback);
        } else if (postToFacebookCheck.isChecked()) {
            // The share content set below carries only the URL, so the comment body is put on the
            // clipboard and a toast tells the user so.
            ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("comment", body);
            clipboardManager.setPrimaryClip(clip);

            TvUtils.showToast(0, context.getString(R.string.comment_copied));
            String urlToShare = TvUtils.appendQueryParam(url, "channel", channelId);
            urlToShare = TvUtils.appendQueryParam(urlToShare, "video", videoId);
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(android.net.Uri.parse(urlToShare)).build();
            facebookShareButton.setShareContent(content);
            // Triggers the ShareButton programmatically with the content just set.
            facebookShareButton.performClick();
            Analytics.postProgramEpisodeEvent(this.context, "postCommentToFacebook", analyticsInfo, analyticsOrigin);

        } else if (postToLineCheck.isChecked()) {
            url = TvUtils.appendQueryParam(url, "channel", channelId);
            url = TvUtils.appendQueryParam(url, "video", videoId);
            // The body and link are joined by a newline and URL-encoded as one string, then passed
            // with the LINE message prefix to e_2.e before the intent is launched.
            String urlToShare = new StringBuilder().append(body).append("\n").append(url).toString();
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch does
                // not run in practice.
                urlToShare = java.net.URLEncoder.encode(urlToShare, "utf-8");
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            urlToShare = android.support.v4.media.session.e_2.e("https://line.me/R/msg/text/?", urlToShare);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(urlToShare));
            startActivityLogged(this.context, intent);
            Analytics.postProgramEpisodeEvent(this.context, "postCommentToLine", analyticsInfo, analyticsOrigin);
        }
    }

    /**
     * Rows are recycled through a ViewHolder stored as the view tag. Every listener and visibility
     * is set again on each bind, because a recycled row may have shown another comment.
     */
    @NonNull
    @Override
    public android.view.View getView(int position, @Nullable android.view.View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.infoitem_comment, null);
            holder = new ViewHolder();
            holder.nicknameIcon = convertView.findViewById(R.id.info_item_comment_user_nickname_icon_tv);
            holder.nickname = convertView.findViewById(R.id.info_item_comment_user_nickname_tv);
            holder.time = convertView.findViewById(R.id.info_item_comment_time_tv);
            holder.message = convertView.findViewById(R.id.info_item_comment_message_tv);
            holder.likeButton = convertView.findViewById(R.id.info_item_comment_like_button_cl);
            android.widget.TextView likeCountText = convertView.findViewById(R.id.info_item_comment_like_button_tv);
            android.widget.ImageView likeIcon = convertView.findViewById(R.id.info_item_comment_like_button_iv);
            holder.dislikeButton = convertView.findViewById(R.id.info_item_comment_dislike_button_cl);
            android.widget.TextView dislikeCountText = convertView.findViewById(R.id.info_item_comment_dislike_button_tv);
            android.widget.ImageView dislikeIcon = convertView.findViewById(R.id.info_item_comment_dislike_button_iv);
            holder.replyButton = convertView.findViewById(R.id.info_item_comment_reply_button_cl);
            android.widget.TextView replyButtonText = convertView.findViewById(R.id.info_item_comment_reply_button_tv);
            holder.viewRepliesText = convertView.findViewById(R.id.info_item_comment_view_reply_tv);
            holder.repliesLayout = convertView.findViewById(R.id.info_item_comment_replies_ll);
            holder.reportButton = convertView.findViewById(R.id.info_item_comment_report_button_iv);
            holder.shareButton = convertView.findViewById(R.id.info_item_comment_share_button_cl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentItem commentItem = getItem(position);
        // The shown name and the avatar placeholder both come from the item's parentId field.
        String nickname = commentItem.parentId;

        TvUtils.setTextOrHide(holder.nickname, nickname);
        TvUtils.setTextOrHide(holder.time, commentItem.createdText);
        TvUtils.setTextOrHide(holder.message, commentItem.content);
        TvUtils.setAvatarPlaceholder(holder.nicknameIcon, commentItem.parentId);

        // Both vote arguments get the same value, so the item's counts show unchanged and only the
        // pressed styling follows getVoteState.
        updateVoteButtons(holder.likeButton, holder.dislikeButton, commentItem.likeCount, commentItem.dislikeCount, commentItem.getVoteState(), commentItem.getVoteState());

        holder.nickname.setOnClickListener(new MainPageActionClickListener(6, this, commentItem));
        holder.nicknameIcon.setOnClickListener(new RoomClickListener(4, this, commentItem));
        holder.likeButton.setOnClickListener(new MultiActionClickListener(this, 6, holder, commentItem));
        holder.dislikeButton.setOnClickListener(new DislikeActionListener(this, 6, holder, commentItem));
        holder.replyButton.setOnClickListener(new ItemActionClickListener(this, nickname, commentItem.content, commentItem.uuid, commentItem));
        holder.shareButton.setOnClickListener(new DialogActionClickListener2(10, this, commentItem));

        String userUuid = UserSettings.getUniqueUuid(context);
        // The report button is hidden for the user's own comments. Its visibility is set in both
        // branches, so a recycled row never keeps the previous comment's state.
        if (commentItem.uuid.equals(userUuid)) {
            holder.reportButton.setVisibility(View.GONE);
        } else {
            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(new ClickActionListener(6, this, commentItem));
        }

        // The replies area appears when server replies plus locally saved ones exceed zero.
        // Example: replyCount 0 with one local reply still shows the toggle, labelled 1.
        if (commentItem.replyCount + commentItem.pendingVote > 0) {
            if (commentItem.expanded) {
                String text = context.getString(R.string.comment_hide_reply);
                TvUtils.setTextOrHide(holder.viewRepliesText, text);
                // A view can have only one parent, so the item's reply layout is removed from the
                // row that last held it before being added here. removeAllViews empties that old
                // container completely.
                ViewGroup viewGroup = (ViewGroup) commentItem.layout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                holder.repliesLayout.removeAllViews();
                holder.repliesLayout.addView(commentItem.layout);
                holder.repliesLayout.setVisibility(View.VISIBLE);
                // The id is cleared before loadReplies so that later binds of the same item do not
                // fetch again.
                if (pendingReplyId != null && pendingReplyId.equals(commentItem.id)) {
                    pendingReplyId = null;
                    loadReplies(context, commentItem);
                }
            } else {
                String text = String.format(context.getString(R.string.comment_view_reply), String.valueOf(commentItem.replyCount + commentItem.pendingVote));
                TvUtils.setTextOrHide(holder.viewRepliesText, text);
                // A collapsed row keeps its reply container but hides it.
                holder.repliesLayout.setVisibility(View.GONE);
            }
            holder.viewRepliesText.setVisibility(View.VISIBLE);
            holder.viewRepliesText.setOnClickListener(new CommentReplyClickListener(this, 3, commentItem, holder));
        } else {
            holder.viewRepliesText.setVisibility(View.GONE);
            holder.repliesLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Clears the adapter and refills it from comments after sorting that list in place, skipping
     * blocked items. For each kept comment, pendingVote is set to the number of locally saved
     * replies under its id; when there are none, the field keeps its previous value.
     */
    public void setComments(String contentType, String channelId, String videoId, ArrayList<CommentItem> comments) {
        clear();

        Collections.sort(comments, new com.applovin.exoplayer2.j.m_2(2));

        for (int i = 0; i < comments.size(); i++) {
            CommentItem comment = comments.get(i);
            String userUuid = comment.uuid;
            String commentId = comment.id;
            // Blocked comments stay in the passed list but never reach the adapter, so getCount
            // excludes them.
            if (!CommentUtils.isBlockedComment(context, userUuid, commentId)) {
                JSONObject json = new JSONObject();
                try {
                    // The preference is read and parsed again for each comment. A parse failure
                    // leaves json empty, and no count is set for that comment.
                    json = new JSONObject(TvUtils.getPrefString(context, LocalDataCache.LOCAL_REPLIES));
                } catch (JSONException e) {
                }
                JSONArray array = json.optJSONArray(commentId);
                if (TvUtils.isNotEmptyArray(array)) {
                    comment.pendingVote = array.length();
                }
                add(comment);
            }
        }

        // Subscribers receive the adapter count after filtering.
        EventBus.getDefault().post(new CommentCountEvent(getCount()));

        // These are stored after the adapter is filled, and loadReplies reads them for its next
        // request.
        this.contentType = contentType;
        this.channelId = channelId;
        this.videoId = videoId;
    }

    /**
     * Updates the count labels and pressed styling of one like/dislike pair. originalVote and
     * currentVote use the voteState values 1, -1 and 0, and currentVote may also be -2.
     */
    public void updateVoteButtons(View likeButton, View dislikeButton, int likeCount, int dislikeCount, int originalVote, int currentVote) {
        int activeColor = ContextCompat.getColor(context, R.color.freetv_yellow);
        int inactiveColor = ContextCompat.getColor(context, R.color.white_alpha60);
        android.widget.TextView likeCountText = likeButton.findViewById(R.id.info_item_comment_like_button_tv);
        android.widget.ImageView likeIcon = likeButton.findViewById(R.id.info_item_comment_like_button_iv);
        android.widget.TextView dislikeCountText = dislikeButton.findViewById(R.id.info_item_comment_dislike_button_tv);
        android.widget.ImageView dislikeIcon = dislikeButton.findViewById(R.id.info_item_comment_dislike_button_iv);

        // -2 or an unchanged vote shows the counts as given; a changed vote moves one count from the old choice to the new
        if (currentVote == -2 || currentVote == originalVote) {
            TvUtils.setTextOrHide(likeCountText, String.valueOf(likeCount));
            TvUtils.setTextOrHide(dislikeCountText, String.valueOf(dislikeCount));
        } else {
            // Example: counts of 10 and 3 with original 1 and current -1 give 9 likes and 4
            // dislikes; original 0 with current 1 gives 11 likes. Removing the old vote never
            // takes a count below 0.
            if (currentVote == 1) {
                likeCount++;
            } else if (currentVote == -1) {
                dislikeCount++;
            }

            if (originalVote == 1) {
                likeCount--;
                likeCount = Math.max(0, likeCount);
            } else if (originalVote == -1) {
                dislikeCount--;
                dislikeCount = Math.max(0, dislikeCount);
            }
            TvUtils.setTextOrHide(likeCountText, String.valueOf(likeCount));
            TvUtils.setTextOrHide(dislikeCountText, String.valueOf(dislikeCount));
        }

        // The pressed tag records on each button whether it is active. A vote of -2 or 0 falls
        // into the last branch, with neither button pressed.
        if (currentVote == 1) {
            likeButton.setTag(R.id.view_tag_pressed, true);
            TvUtils.tintImage(likeIcon, activeColor);
            likeCountText.setTextColor(activeColor);
            dislikeButton.setTag(R.id.view_tag_pressed, false);
            TvUtils.tintImage(dislikeIcon, inactiveColor);
            dislikeCountText.setTextColor(inactiveColor);
        } else if (currentVote == -1) {
            likeButton.setTag(R.id.view_tag_pressed, false);
            TvUtils.tintImage(likeIcon, inactiveColor);
            likeCountText.setTextColor(inactiveColor);
            dislikeButton.setTag(R.id.view_tag_pressed, true);
            TvUtils.tintImage(dislikeIcon, activeColor);
            dislikeCountText.setTextColor(activeColor);
        } else {
            likeButton.setTag(R.id.view_tag_pressed, false);
            TvUtils.tintImage(likeIcon, inactiveColor);
            likeCountText.setTextColor(inactiveColor);
            dislikeButton.setTag(R.id.view_tag_pressed, false);
            TvUtils.tintImage(dislikeIcon, inactiveColor);
            dislikeCountText.setTextColor(inactiveColor);
        }
    }

    /**
     * Swaps the comment controls for the reply box, shows which user and message are being
     * answered, and opens the keyboard. The send button then gets a listener built for this target
     * comment; each call replaces the previous one, so only the latest target is used.
     */
    public void showReplyBox(String title, String content, String uuid, CommentItem commentItem, String commentId) {
        replyBox.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
        TvUtils.setTextOrHide(repliedUserName, title);
        TvUtils.setTextOrHide(repliedUserMessage, content);
        TvUtils.showKeyboard(context, commentInput);
        CommentActionClickListener sendReplyListener = new CommentActionClickListener(this, commentId, commentItem, uuid, 1);
        sendButton.setOnClickListener(sendReplyListener);
        replyBox.setOnClickListener(new ContentClickListener(this, 12));
    }

    // 1 liked, -1 disliked, 0 neither
    public static int voteState(boolean currentUserLiked, boolean currentUserDisliked) {
        if (currentUserLiked) {
            return 1;
        } else if (currentUserDisliked) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Logs a fixed line before launching; a null intent is ignored.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Caches a row's child views, so getView looks them up only once per inflated row.
     */
    public static final class ViewHolder {
        public android.widget.TextView nicknameIcon;
        public android.widget.TextView nickname;
        public android.widget.TextView time;
        public android.widget.TextView message;
        public android.view.View likeButton;
        public android.view.View dislikeButton;
        public android.view.View replyButton;
        public android.widget.TextView viewRepliesText;
        public android.widget.LinearLayout repliesLayout;
        public android.widget.ImageView reportButton;
        public android.view.View shareButton;
    }
}
