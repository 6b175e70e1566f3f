/*
 * Feeds a RecyclerView from a JSON array of entries, each mapped by its "type" field to one of
 * four row kinds: a full tweet, a compact tweet, a send row, or an empty placeholder for anything
 * else. onCreateViewHolder inflates the layout for the view type that getItemViewType returns, and
 * onBindViewHolder fills it by checking the holder's class. Full tweets show a header, a pinned
 * flag, text with mention styling, the time, the like state, an image or link preview, and left
 * padding by nesting depth. bindLikeState recomputes the like color and count, including any
 * pending local like. The parent object supplies the nesting level for compact rows.
 */
package caldador;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.onboarding.LikeCountClickListener;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.draritra.vlive.ui.live.RoomDialogClickListener;
import app.fennetia.gift.MultiClickListener;
import comment.ui.CommentUtils;
import app.ads.tracking.Analytics;
import app.ads.tracking.ChatImageHelper;
import app.ads.tracking.UserSettings;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import content.ContentMapper;
import popup.PopUpTask;
import requests.RequestNetAsyncClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TweetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * The object the list belongs under; only compact rows read it, for its tweetLevel or tweet
     * uuid.
     */
    public final JSONObject parent;
    /**
     * May be null, in which case the count is 0, the view type is -1 and binding is skipped.
     */
    public JSONArray items;

    public TweetAdapter(Context context, JSONObject parent, JSONArray items) {
        this.context = context;
        this.parent = parent;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: {"type":"send"} gives 2; a missing entry or an unknown type gives -1, which
        // onCreateViewHolder turns into an empty row.
        if (items == null) {
            return -1;
        }
        JSONObject data = items.optJSONObject(position);
        if (data == null) {
            return -1;
        }
        String type = data.optString("type");
        if (type.equals("tweet")) {
            return 0;
        }
        if (type.equals("tweetSimple")) {
            return 1;
        }
        if (type.equals("send")) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // A null entry at this position leaves the holder as it was.
        JSONObject data = items.optJSONObject(position);
        if (data == null) {
            return;
        }
        // Branches by holder class rather than by view type; an EmptyViewHolder matches none of
        // the branches and stays blank.
        if (holder instanceof TweetViewHolder) {
            // A PopUpTask for this entry is posted to the analytics handler on every bind of a
            // full tweet.
            Analytics.getHandler(context).post(new PopUpTask(context, data));
            TweetViewHolder tweetViewHolder = (TweetViewHolder) holder;
            JSONObject header = data.optJSONObject("header");
            if (header == null) {
                header = new JSONObject();
            }
            // The header text prefers header.title; an empty or absent one falls back to
            // ContentMapper's display name, and the same text feeds the icon.
            String headerTitle = header.optString("title");
            if (TvUtils.isNotEmpty(headerTitle)) {
                TvUtils.setText(tweetViewHolder.headerText, headerTitle);
                TvUtils.setIconText(tweetViewHolder.iconText, headerTitle);
            } else {
                String title = ContentMapper.getDisplayName(context, data);
                TvUtils.setText(tweetViewHolder.headerText, title);
                TvUtils.setIconText(tweetViewHolder.iconText, title);
            }
            JSONObject extra = data.optJSONObject("extra");
            // Pinned only when extra exists and its "pinned" flag is true; the label is shown or
            // hidden explicitly so a recycled row keeps no old state.
            boolean pinned = extra != null && extra.optBoolean("pinned");
            if (pinned) {
                tweetViewHolder.pinnedLabel.setVisibility(View.VISIBLE);
            } else {
                tweetViewHolder.pinnedLabel.setVisibility(View.GONE);
            }
            String content = ContentMapper.getContent(data);
            TvUtils.setText(tweetViewHolder.contentText, content);
            // Plain content is set first and is replaced by styled mention text only when the
            // mention has a nickname and its uuid differs from the uuid of ContentMapper.getUser
            // for this entry.
            JSONObject mention = ContentMapper.getMention(data);
            if (TvUtils.hasContent(mention)) {
                JSONObject me = ContentMapper.getUser(data);
                String myUuid = me.optString("uuid");
                String mentionUuid = mention.optString("uuid");
                String mentionNickname = mention.optString("nickname");
                if (TvUtils.isNotEmpty(mentionNickname) && !myUuid.equals(mentionUuid)) {
                    CharSequence mentionStyledText = CommentUtils.buildMentionText(mentionNickname, content);
                    TvUtils.setText(tweetViewHolder.contentText, mentionStyledText);
                }
            }
            // "created" is multiplied by 1000 before formatting; when extra is missing, the time
            // passed on is 0.
            long ts = extra != null ? extra.optLong("created") * 1000L : 0L;
            String timeStr = TvUtils.formatTime(ts, context);
            TvUtils.setText(tweetViewHolder.timeText, timeStr);
            int tweetLevel = data.optInt("tweetLevel");
            // The reaction bar is made visible on every full tweet bind.
            tweetViewHolder.reactionBar.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind with this adapter, the holder and the entry;
            // this step is skipped when the layout has no like button.
            if (tweetViewHolder.likeButton != null) {
                tweetViewHolder.likeButton.setOnClickListener(
                        new RequestNetAsyncClickListener(this, 7, tweetViewHolder, data));
            }
            // A pending value of -2 means there is none, so the stored "like" decides the look;
            // any other pending value takes its place.
            int like = ContentMapper.getPendingLike(data);
            if (like == -2) {
                bindLikeState(data.optInt("like"), tweetViewHolder, data);
            } else {
                bindLikeState(ContentMapper.getPendingLike(data), tweetViewHolder, data);
            }
            // The reply action and the whole container get listeners built from tweetLevel, this
            // adapter and the entry.
            tweetViewHolder.replyAction.setOnClickListener(new MultiClickListener(tweetLevel, this, data));
            tweetViewHolder.container.setOnClickListener(new TweetClickListener(tweetLevel, this, data));
            // The link card and the photo start hidden on each bind and are shown below only when
            // needed, so recycled rows don't keep an old preview.
            tweetViewHolder.linkCard.setVisibility(View.GONE);
            tweetViewHolder.photo.setVisibility(View.GONE);
            JSONObject attachment = data.optJSONObject("attachment");
            if (attachment == null) {
                attachment = new JSONObject();
            }
            // A missing attachment becomes an empty object, so imageUrl comes back empty and the
            // image branch is skipped.
            String imageUrl = attachment.optString("image");
            SpannableString linkContent = new SpannableString(content);
            String linkUrl = TvUtils.findLinkUrl(this.context, linkContent, content,
                    0, "tweet", null);
            // An image attachment takes priority: when one is present, no link card is shown even
            // if the text holds a link.
            if (!imageUrl.isEmpty()) {
                ChatImageHelper.showImageUrl(context, tweetViewHolder.photo, imageUrl);
            } else if (!linkUrl.isEmpty()) {
                // The link card's icon, title and thumbnail are cleared before filling, since the
                // cached preview fields may be partly empty.
                tweetViewHolder.linkCard.setVisibility(View.VISIBLE);
                tweetViewHolder.linkIcon.setVisibility(View.GONE);
                tweetViewHolder.linkTitle.setText(null);
                tweetViewHolder.linkThumbnail.setImageDrawable(null);
                String ogTitle = data.optString("ogTitleCache");
                String ogImage = data.optString("ogImageCache");
                tweetViewHolder.linkCard.setOnClickListener(new LinkPreviewClickListener(this,
                        ogTitle, linkUrl, data, 5));
                // With no cached og title, the preview is fetched through TvUtils.loadLinkPreview;
                // with both a title and an image, both are shown; a title alone shows the link
                // icon instead of a thumbnail.
                if (ogTitle.isEmpty()) {
                    TvUtils.loadLinkPreview(context, linkUrl,
                            tweetViewHolder.linkTitle, tweetViewHolder.linkIcon,
                            tweetViewHolder.linkThumbnail, data);
                } else if (!ogImage.isEmpty()) {
                    TvUtils.loadImage(context, ogImage,
                            tweetViewHolder.linkThumbnail, -1, null,
                            null);
                    tweetViewHolder.linkTitle.setText(Html.fromHtml(ogTitle));
                } else {
                    tweetViewHolder.linkIcon.setVisibility(View.VISIBLE);
                    tweetViewHolder.linkThumbnail.setImageDrawable(null);
                    tweetViewHolder.linkTitle.setText(Html.fromHtml(ogTitle));
                }
            }

            // Indent replies by their nesting level
            String type = ContentMapper.getTarget(data).optString("type");
            // Channel and video targets indent from level 2, other targets from level 3. Example:
            // level 3 under a channel, with 45 dp at 90 px and a 32 px spacing dimension, gives
            // (3-1)*(90+32) = 244 px of left padding.
            if (type.equals("channel") || type.equals("video")) {
                if (tweetLevel > 1) {
                    int ml = TvUtils.dpToPx(context, 45);
                    int mr = (int) context.getResources().getDimension(R.dimen.item_horizontal_spacing);
                    int margin = (tweetLevel - 1) * (ml + mr);
                    tweetViewHolder.container.setPadding(margin, 0, 0, 0);
                } else {
                    // Padding is reset to zero so a recycled, indented row doesn't keep its
                    // offset.
                    tweetViewHolder.container.setPadding(0, 0, 0, 0);
                }
            } else {
                if (tweetLevel > 2) {
                    int ml = TvUtils.dpToPx(context, 45);
                    int mr = (int) context.getResources().getDimension(R.dimen.item_horizontal_spacing);
                    int margin = (tweetLevel - 2) * (ml + mr);
                    tweetViewHolder.container.setPadding(margin, 0, 0, 0);
                } else {
                    tweetViewHolder.container.setPadding(0, 0, 0, 0);
                }
            }
        } else if (holder instanceof SimpleTweetViewHolder) {
            Analytics.getHandler(context).post(new PopUpTask(context, data));
            SimpleTweetViewHolder simpleHolder = (SimpleTweetViewHolder) holder;
            String title = ContentMapper.getDisplayName(context, data);
            String content = ContentMapper.getContent(data);
            // A compact row missing either a display name or content is hidden and left unbound;
            // otherwise it is made visible again.
            if (title.isEmpty() || content.isEmpty()) {
                simpleHolder.root.setVisibility(View.GONE);
                return;
            }
            simpleHolder.root.setVisibility(View.VISIBLE);
            TvUtils.setText(simpleHolder.headerText, title);
            TvUtils.setIconText(simpleHolder.iconText, title);
            TvUtils.setText(simpleHolder.contentText, content);
            JSONObject mention = ContentMapper.getMention(data);
            if (TvUtils.hasContent(mention)) {
                JSONObject me = ContentMapper.getUser(data);
                String myUuid = me.optString("uuid");
                String mentionUuid = mention.optString("uuid");
                String mentionNickname = mention.optString("nickname");
                if (TvUtils.isNotEmpty(mentionNickname) && !myUuid.equals(mentionUuid)) {
                    CharSequence mentionStyledText = CommentUtils.buildMentionText(mentionNickname, content);
                    TvUtils.setText(simpleHolder.contentText, mentionStyledText);
                }
            }
            // -1 marks an absent tweetLevel on the parent; in that case a parent with a tweet uuid
            // counts as level 2 and one without as level 1.
            int tweetLevel = parent.optInt("tweetLevel", -1);
            if (tweetLevel == -1) {
                String tweetUuid = ContentMapper.getTweetUuid(parent);
                if (TvUtils.isNotEmpty(tweetUuid)) {
                    tweetLevel = 2;
                } else {
                    tweetLevel = 1;
                }
            }
            // The click listener gets the computed level, this adapter and the entry.
            simpleHolder.root.setOnClickListener(new RoomDialogClickListener(tweetLevel, this, data, 2));
        } else if (holder instanceof SendViewHolder) {
            SendViewHolder sendViewHolder = (SendViewHolder) holder;
            // The send row's icon text is built from the stored user nickname.
            String nickname = UserSettings.getUserNickname(this.context);
            TvUtils.setIconText(sendViewHolder.iconText, nickname);
            sendViewHolder.root.setOnClickListener(new ViewClickDispatcher(this, 27));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type maps to one layout, inflated without attaching it to the parent; any
        // other type, including -1, gets item_empty.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.caldador_tweet_reply, parent, false);
            TweetViewHolder tweetViewHolder = new TweetViewHolder(view);
            view.setTag(tweetViewHolder);
            return tweetViewHolder;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.caldador_tweet_reply_simple, parent, false);
            SimpleTweetViewHolder holder = new SimpleTweetViewHolder(view);
            view.setTag(holder);
            return holder;
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.caldador_comment_send_thin, parent, false);
            SendViewHolder holder = new SendViewHolder(view);
            view.setTag(holder);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            EmptyViewHolder holder = new EmptyViewHolder(view);
            view.setTag(holder);
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        // A null items array counts as no rows.
        return items == null ? 0 : items.length();
    }


    /**
     * Holder for the send row: its clickable root and its icon text.
     */
    public static final class SendViewHolder extends RecyclerView.ViewHolder {


        public final View root;
        public final TextView iconText;

        public SendViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.caldador_comment_send_root_v);
            iconText = view.findViewById(R.id.caldador_comment_send_icon_tv);
        }
    }


    /**
     * Holder for a compact tweet row; root is hidden when the entry lacks a name or content.
     */
    public static final class SimpleTweetViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView iconText;
        public final TextView headerText;
        public final TextView contentText;

        public SimpleTweetViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.caldador_tweet_reply_simple_root_v);
            iconText = view.findViewById(R.id.caldador_tweet_reply_simple_icon_tv);
            headerText = view.findViewById(R.id.caldador_tweet_reply_simple_header_tv);
            contentText = view.findViewById(R.id.caldador_tweet_reply_simple_content_tv);
        }
    }

    /**
     * Holds every view of a full tweet row; likeButton and likeCountText are null-checked before
     * use, while the others are used directly.
     */
    public static final class TweetViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final TextView iconText;
        public final TextView headerText;
        public final View pinnedLabel;
        public final TextView contentText;
        public final ImageView photo;
        public final ImageView linkThumbnail;
        public final ImageView linkIcon;
        public final View linkCard;
        public final TextView linkTitle;
        public final TextView timeText;
        public final View reactionBar;
        public final TextView likeButton;
        public final TextView likeCountText;
        public final View replyAction;

        public TweetViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.caldador_tweet_reply_cl);
            iconText = view.findViewById(R.id.caldador_tweet_reply_icon_tv);
            headerText = view.findViewById(R.id.caldador_tweet_reply_header_tv);
            pinnedLabel = view.findViewById(R.id.caldador_tweet_reply_pinned_label_ll);
            contentText = view.findViewById(R.id.caldador_tweet_reply_content_tv);
            linkCard = view.findViewById(R.id.caldador_tweet_reply_link_cv);
            photo = view.findViewById(R.id.caldador_tweet_reply_photo_iv);
            linkThumbnail = view.findViewById(R.id.caldador_tweet_reply_link_thumbnail_iv);
            linkIcon = view.findViewById(R.id.caldador_tweet_reply_link_icon_iv);
            linkTitle = view.findViewById(R.id.caldador_tweet_reply_link_title_tv);
            reactionBar = view.findViewById(R.id.caldador_tweet_reply_reaction_cl);
            timeText = view.findViewById(R.id.caldador_tweet_reply_time_tv);
            likeButton = view.findViewById(R.id.caldador_tweet_reply_action_like_tv);
            likeCountText = view.findViewById(R.id.caldador_tweet_reply_like_count_tv);
            replyAction = view.findViewById(R.id.caldador_tweet_reply_action_reply_tv);
        }
    }


    /**
     * Blank row for entries with no known type, so an unknown entry still occupies its position.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Colors the like button and shows the like count for one full tweet row. likeState picks the
     * color: 1 gives yellow and marks the button pressed through view_tag_pressed, while any other
     * value uses the theme's secondary text color. The count starts from "likeCount" and is
     * adjusted when a pending like differs from the stored one.
     */
    public void bindLikeState(int likeState, TweetViewHolder holder, JSONObject data) {
        int yellowColor = ContextCompat.getColor(context, R.color.freetv_yellow);
        int secondaryColor = ContextCompat.getColor(context,
                TvUtils.getAttrResId(R.attr.textColorSecondary, context));
        int tempLike = ContentMapper.getPendingLike(data);
        int like = data.optInt("like");
        int numLike = data.optInt("likeCount");
        // Reflect a local like/unlike that the stored count doesn't include yet
        if (tempLike != -2 && tempLike != like) {
            // Example: like 0, likeCount 5 and pending 1 give 6; like 1, likeCount 1 and pending 0
            // give 0, clamped so the count never goes below zero.
            if (tempLike == 1) {
                numLike += 1;
            }

            if (like == 1) {
                numLike -= 1;
                numLike = Math.max(0, numLike);
            }
        }
        if (likeState == 1) {
            if (holder.likeButton != null) {
                holder.likeButton.setTag(R.id.view_tag_pressed, true);
                holder.likeButton.setTextColor(yellowColor);
            }
        } else {
            if (holder.likeButton != null) {
                holder.likeButton.setTag(R.id.view_tag_pressed, false);
                holder.likeButton.setTextColor(secondaryColor);
            }
        }
        if (holder.likeCountText != null) {
            // A zero count hides the text and drops its click listener; a count of 1 uses the
            // singular template and anything higher uses the plural, formatted with the number.
            if (numLike == 0) {
                holder.likeCountText.setVisibility(View.GONE);
                holder.likeCountText.setOnClickListener(null);
            } else {
                int stringResId;
                if (numLike > 1) {
                    stringResId = R.string.tweet_item_like_count_plural;
                } else {
                    stringResId = R.string.tweet_item_like_count_singular;
                }
                String template = context.getString(stringResId);
                String likeCount = String.format(template, numLike);
                TvUtils.setText(holder.likeCountText, likeCount);
                holder.likeCountText.setVisibility(View.VISIBLE);
                holder.likeCountText.setOnClickListener(new LikeCountClickListener(this, 7, likeCount, data));
            }
        }
    }
}
