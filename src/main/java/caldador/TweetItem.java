/*
 * Renders one comment-feed entry, backed by a JSONObject, as a full post layout (view type 20) or
 * a compact reply layout (view type 21), reusing recycled views through holders kept under a view
 * tag. getView drives each bind: it reports the impression, wires the nested reply list, hides
 * blocked entries, then calls the helpers for header, category, text, media preview, reactions and
 * row clicks. The helpers read the shared data object, and some write back into it, so later binds
 * see the extracted link, like state or tweet level. The locked flag, replyAdapter and the current
 * MainPage fragment decide which actions and counts appear.
 */
package caldador;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import live.free.tv.MainPage;
import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.ChatImageHelper;
import app.ads.tracking.UserSettings;

import popup.PopUpTask;
import content.ContentMapper;
import api.ClickableLinkSpan;
import api.UriSchemeHandler;
import api.VectorSource;
import api.ContentItem.TrackingInfo;
import app.actions.ClickDispatcher;
import comment.ui.CommentUtils;
import images.ImageLoader;
import imageloader.ImageRequest;
import imaging.ImageTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.ActionClickListener;
import app.draritra.vlive.ui.DialogActionClickListener2;
import app.draritra.vlive.ui.MultiActionClickListener;
import app.draritra.vlive.ui.dialogs.ActionRunnable;

public final class TweetItem implements CaldaDor {

    /**
     * Used for resources and image loading, and tested against MainPage to learn which fragment is
     * showing; openTweetPlayer casts it to MainPage without a check.
     */
    public final Context context;
    /**
     * Stored by reference, so the writes made by bindContent and the setters change the same
     * object the caller holds.
     */
    public final JSONObject data;

    /**
     * Receives onImpression on every getView call; when it is null no impression is reported.
     */
    public ItemListener listener;
    /**
     * When true, bindClickListener installs the locked click handler, bindInnerReplies hides the
     * nested list and bindReplyCount hides the reply count.
     */
    public boolean locked = false;
    /**
     * Stays null unless data has a non-empty adapterItems array; a null adapter makes
     * bindInnerReplies hide the reply area and bindReactions subtract nothing from the reply
     * count.
     */
    public TweetAdapter replyAdapter = null;

    public TweetItem(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
        // optJSONArray yields null both for a missing key and for a value that is not an array, so
        // either case leaves the adapter null.
        JSONArray replies = data.optJSONArray("adapterItems");
        if (replies != null && replies.length() > 0) {
            replyAdapter = new TweetAdapter(context, data, replies);
        }
    }

    /**
     * Recomputed on every post-type bind before the preview branch reads them; they stay false
     * until the first such bind.
     */
    public boolean hasChannelTitle;
    public boolean hasVideoTitle;
    /**
     * One-shot flag: the next reply-type bind flashes the row once and clears it.
     */
    public boolean highlightPending;

    @Override
    public final JSONObject getData() {
        return data;
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Item type post maps to 20 and every other value to 21; getView picks the layout and the
     * holder class from this number.
     */
    @Override
    public final int getViewType() {
        return ContentMapper.getItemType(data).equals("post") ? 20 : 21;
    }

    /**
     * A non-null view must come from an earlier call with the same view type, because its tag is
     * cast to TweetHolder or ReplyHolder. The impression callback and the PopUpTask post run on
     * every call, before the blocked check, so hidden and recycled rows still report.
     */
    @Override
    public final View getView(LayoutInflater inflater, View view, int position) {
        Context context = this.context;
        if (listener != null) {
            listener.onImpression(data);
        }
        // Posting to the Analytics handler queues the pop-up work to run later on that handler
        // instead of inside this bind.
        Analytics.getHandler(context).post(new PopUpTask(context, data));
        if (getViewType() == 20) {
            TweetHolder holder;
            if (view == null) {
                // The holder is built once per inflated view; later binds on a recycled view take
                // it back from the view_tag_holder tag.
                view = inflater.inflate(R.layout.caldador_tweet, null);
                holder = new TweetHolder();
                holder.container = view.findViewById(R.id.caldador_tweet_cl);
                holder.category = (TextView) view.findViewById(R.id.caldador_tweet_category_tv);
                holder.iconText = (TextView) view.findViewById(R.id.caldador_tweet_icon_tv);
                holder.avatarIcon = (ImageView) view.findViewById(R.id.caldador_tweet_icon_iv);
                holder.header = (TextView) view.findViewById(R.id.caldador_tweet_header_tv);
                holder.time = (TextView) view.findViewById(R.id.caldador_tweet_time_tv);
                holder.pinnedLabel = view.findViewById(R.id.caldador_tweet_pinned_label_ll);
                holder.content = (TextView) view.findViewById(R.id.caldador_tweet_content_tv);
                holder.linkAndPlayerLayout = view.findViewById(R.id.caldador_tweet_link_and_player_rl);
                holder.smallLinkLayout = view.findViewById(R.id.caldador_tweet_small_link_cl);
                holder.smallLinkTitleView = (TextView) view.findViewById(R.id.caldador_tweet_small_link_title_tv);
                holder.linkLayout = view.findViewById(R.id.caldador_tweet_link_cl);
                holder.linkThumbnailView = (ImageView) view.findViewById(R.id.caldador_tweet_link_thumbnail_iv);
                holder.linkIconView = (ImageView) view.findViewById(R.id.caldador_tweet_link_icon_iv);
                holder.linkSubscriptView = (TextView) view.findViewById(R.id.caldador_tweet_link_subscript_tv);
                holder.linkBrandView = (ImageView) view.findViewById(R.id.caldador_tweet_link_brand_iv);
                holder.linkTitleView = (TextView) view.findViewById(R.id.caldador_tweet_link_title_tv);
                holder.linkUrlView = (TextView) view.findViewById(R.id.caldador_tweet_link_url_tv);
                holder.photoView = (ImageView) view.findViewById(R.id.caldador_tweet_photo_iv);
                holder.photoNeutralView = (ImageView) view.findViewById(R.id.caldador_tweet_photo_neutral_iv);
                holder.photoLayout = (ConstraintLayout) view.findViewById(R.id.caldador_tweet_photo_cl);
                holder.playerLayout = view.findViewById(R.id.caldador_tweet_player_cl);
                holder.playerThumbnailView = (ImageView) view.findViewById(R.id.caldador_tweet_player_thumbnail_iv);
                holder.playerSubscriptView = (TextView) view.findViewById(R.id.caldador_tweet_player_subscript_tv);
                holder.playerBrandView = (ImageView) view.findViewById(R.id.caldador_tweet_player_brand_iv);
                holder.playerTitleView = (TextView) view.findViewById(R.id.caldador_tweet_player_title_tv);
                holder.reaction = view.findViewById(R.id.caldador_tweet_reaction_ll);
                holder.loading = view.findViewById(R.id.caldador_tweet_loading_pb);
                holder.likeButton = view.findViewById(R.id.caldador_tweet_like_ll);
                holder.likeIcon = (ImageView) view.findViewById(R.id.caldador_tweet_like_iv);
                holder.likeText = (TextView) view.findViewById(R.id.caldador_tweet_like_tv);
                holder.dislikeButton = view.findViewById(R.id.caldador_tweet_dislike_ll);
                holder.dislikeIcon = (ImageView) view.findViewById(R.id.caldador_tweet_dislike_iv);
                holder.dislikeText = (TextView) view.findViewById(R.id.caldador_tweet_dislike_tv);
                holder.replyButton = view.findViewById(R.id.caldador_tweet_reply_ll);
                holder.reportIcon = view.findViewById(R.id.caldador_tweet_report_iv);
                holder.likeCount = (TextView) view.findViewById(R.id.caldador_tweet_like_count_tv);
                holder.replyCount = (TextView) view.findViewById(R.id.caldador_tweet_reply_count_tv);
                holder.innerReply = view.findViewById(R.id.caldador_tweet_inner_reply_rl);
                holder.innerReplyList = view.findViewById(R.id.caldador_tweet_inner_reply_rv);
                holder.dividerView = view.findViewById(R.id.caldador_tweet_divider_v);
                // Created with the data of the item that first inflated this view; setData below
                // points it at the current item on every bind.
                holder.innerAdapter = new ClickHandler(context, data);
                view.setTag(R.id.view_tag_holder, holder);
            } else {
                holder = (TweetHolder) view.getTag(R.id.view_tag_holder);
            }
            holder.innerAdapter.setData(data);
            // Runs before the blocked check, so the nested list and divider are set even when the
            // row is then hidden.
            bindInnerReplies(holder.innerReplyList, holder.dividerView, holder.innerReply);

            // A blocked entry collapses the whole container and skips all later binding; the else
            // branch is needed because a recycled container may have been hidden by an earlier
            // blocked item.
            if (CommentUtils.isBlockedComment(context, getUuid(), getTweetId())) {
                holder.container.setVisibility(View.GONE);
                return view;
            } else {
                holder.container.setVisibility(View.VISIBLE);
            }

            // Kept in fields because the preview branch below tests both of them, sometimes
            // together.
            hasChannelTitle = TvUtils.isNotNullOrEmpty(getChannelTitle());
            hasVideoTitle = TvUtils.isNotNullOrEmpty(getVideoTitle());

            bindHeader(holder.header, holder.iconText, holder.avatarIcon);
            bindCategory(holder.category);

            boolean isPinned = false;
            // A missing extra object or pinned key leaves the label hidden.
            JSONObject extra = data.optJSONObject("extra");
            if (extra != null) {
                isPinned = extra.optBoolean("pinned");
            }
            holder.pinnedLabel.setVisibility(isPinned ? View.VISIBLE : View.GONE);

            // The created value is in seconds; multiplying by 1000 gives milliseconds, so
            // 1700000000 becomes 1700000000000. Without extra the value stays 0 and is still
            // formatted.
            long createdMillis = 0;
            extra = data.optJSONObject("extra");
            if (extra != null) {
                createdMillis = extra.optLong("created");
                createdMillis *= 1000;
            }

            String time = TvUtils.formatTimestamp(createdMillis, context);
            TvUtils.setTextOrHide(holder.time, time);

            // Runs before the preview block because bindContent may copy the first URL of the text
            // into attachment.link, which the link branch below then shows in this same bind.
            bindContent(holder.content, holder.container);

            // True unless the MainPage shows a CommentThreadFragment, or a CommentReplyFragment
            // while this item has a parent id; a context that is not a MainPage always gives true.
            // Only when true is a media or link preview shown.
            boolean isTweetDetail = !(context instanceof MainPage) ||
                    !(((MainPage) context).getCurrentFragment() instanceof CommentThreadFragment);
            isTweetDetail = isTweetDetail && (!(context instanceof MainPage) ||
                    !(((MainPage) context).getCurrentFragment() instanceof CommentReplyFragment) ||
                    !TvUtils.isNotNullOrEmpty(ContentMapper.getParentId(data)));

            if (isTweetDetail) {
                // A missing action or previewPlay becomes an empty object, so the has checks below
                // simply fail instead of dereferencing null.
                JSONObject action = data.optJSONObject("action");
                JSONObject playData;
                if (action != null) {
                    playData = action.optJSONObject("previewPlay");
                } else {
                    playData = null;
                }
                if (playData == null) {
                    playData = new JSONObject();
                }
                // Preview priority: a playable preview with both source and ref, then an
                // attachment image, then an attachment link, then channel or video titles, and
                // otherwise nothing at all.
                if (playData.has("source") && playData.has("ref")) {
                    holder.linkAndPlayerLayout.setVisibility(View.VISIBLE);
                    holder.photoLayout.setVisibility(View.GONE);

                    holder.playerLayout.setVisibility(View.VISIBLE);
                    holder.linkLayout.setVisibility(View.GONE);
                    holder.linkUrlView.setVisibility(View.GONE);
                    holder.linkIconView.setVisibility(View.GONE);

                    holder.smallLinkLayout.setVisibility(View.GONE);

                    TvUtils.loadImageInto(this.context, ContentMapper.getThumbnailUrl(data), holder.playerThumbnailView, -1, null, null);

                    String subscript = getSubscript();
                    TvUtils.setTextOrHide(holder.playerSubscriptView, subscript);

                    String brand = getBrand();
                    TvUtils.setBrandIcon(context, brand, "", holder.playerBrandView);

                    // The player title prefers the video title and falls back to the channel
                    // title, which may itself be empty.
                    String title;
                    if (hasVideoTitle) {
                        title = getVideoTitle();
                    } else {
                        title = getChannelTitle();
                    }

                    TvUtils.setTextOrHide(holder.playerTitleView, title);

                    holder.playerLayout.setOnClickListener(new OriginClickListener(this, 1));
                } else {
                    String imageUrl = getAttachment().optString("image");
                    if (!imageUrl.isEmpty()) {
                        holder.linkAndPlayerLayout.setVisibility(View.VISIBLE);
                        holder.photoLayout.setVisibility(View.VISIBLE);

                        holder.photoNeutralView.setVisibility(View.VISIBLE);
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.playerLayout.setVisibility(View.GONE);
                        holder.linkUrlView.setVisibility(View.GONE);
                        holder.linkLayout.setVisibility(View.GONE);

                        holder.smallLinkLayout.setVisibility(View.GONE);

                        imageUrl = getAttachment().optString("image");
                        holder.photoView.setOnClickListener(new ActionClickListener(15, this, imageUrl));

                        // Any URL that contains gif anywhere, not only as an extension, takes the
                        // Glide GIF path, and the neutral backdrop is hidden at once there.
                        if (imageUrl.contains("gif")) {
                            // animated images are loaded as GIF drawables
                            Glide.with(context).asGif().load(imageUrl).centerCrop().into(holder.photoView);
                            holder.photoNeutralView.setVisibility(View.GONE);
                        } else {
                            // Other images are requested from ImageLoader now but applied by an
                            // ActionRunnable posted on the photo view, so that step runs later
                            // from the view's message queue; the neutral backdrop stays visible
                            // meanwhile.
                            ImageRequest request = ImageLoader.getInstance().load(imageUrl);
                            holder.photoView.post(new ActionRunnable(17, holder, request));
                        }
                    } else {
                        String link = getAttachment().optString("link");
                        if (!link.isEmpty()) {
                            holder.linkAndPlayerLayout.setVisibility(View.VISIBLE);
                            holder.photoLayout.setVisibility(View.GONE);
                            holder.playerLayout.setVisibility(View.GONE);

                            // Brand, icon, subscript, title and thumbnail are reset first because
                            // a recycled view may still show another item's card.
                            holder.linkBrandView.setVisibility(View.GONE);
                            holder.linkIconView.setVisibility(View.GONE);
                            holder.linkSubscriptView.setVisibility(View.GONE);
                            holder.linkTitleView.setText(null);
                            holder.linkThumbnailView.setImageDrawable(null);

                            holder.smallLinkLayout.setVisibility(View.GONE);
                            holder.linkLayout.setVisibility(View.VISIBLE);

                            link = getAttachment().optString("link");
                            // bindContent sets linkFromContent when the link was taken from the
                            // text, where it is already linkified, so the URL line is hidden; a
                            // link that arrived as an attachment gets an underlined URL line.
                            if (getAttachment().optBoolean("linkFromContent")) {
                                holder.linkUrlView.setText(null);
                                holder.linkUrlView.setVisibility(View.GONE);
                            } else {
                                holder.linkUrlView.setText(link);
                                holder.linkUrlView.setVisibility(View.VISIBLE);
                                holder.linkUrlView.setPaintFlags(holder.linkUrlView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            }

                            // Cached Open Graph title and image; optString gives an empty string
                            // for a missing key, which the checks below treat as not cached.
                            String ogTitle = data.optString("ogTitleCache");
                            String ogImage = data.optString("ogImageCache");

                            holder.linkUrlView.setOnClickListener(new LinkPreviewClickListener(this, ogTitle, link, 1));
                            holder.linkLayout.setOnClickListener(new LinkPreviewClickListener(this, ogTitle, link, 1));

                            // With no cached title, loadLinkPreview receives the views and data to
                            // fill the card. A cached title with an image shows both; a title
                            // without an image shows the generic link icon and an empty thumbnail.
                            if (ogTitle.isEmpty()) {
                                TvUtils.loadLinkPreview(context, link, holder.linkTitleView, holder.linkIconView, holder.linkThumbnailView, data);
                            } else if (!ogImage.isEmpty()) {
                                TvUtils.loadImageInto(this.context, ogImage, holder.linkThumbnailView, -1, null, null);
                                holder.linkTitleView.setText(Html.fromHtml(ogTitle));
                            } else {
                                holder.linkIconView.setVisibility(View.VISIBLE);
                                holder.linkThumbnailView.setImageDrawable(null);
                                holder.linkTitleView.setText(Html.fromHtml(ogTitle));
                            }
                        } else {
                            // Without any attachment the area shows only when a channel or video
                            // title exists. A channel title alone gives the small link row; a
                            // video title gives the full card with thumbnail, brand, title, and
                            // the subscript or, when that is empty, the channel title.
                            if (!hasChannelTitle && !hasVideoTitle) {
                                holder.linkAndPlayerLayout.setVisibility(View.GONE);
                                holder.photoLayout.setVisibility(View.GONE);
                                holder.linkUrlView.setVisibility(View.GONE);
                            } else {
                                holder.linkAndPlayerLayout.setVisibility(View.VISIBLE);
                                holder.photoLayout.setVisibility(View.GONE);
                                holder.playerLayout.setVisibility(View.GONE);
                                holder.linkUrlView.setVisibility(View.GONE);
                                holder.linkIconView.setVisibility(View.GONE);

                                if (!hasVideoTitle) {
                                    holder.linkLayout.setVisibility(View.GONE);

                                    holder.smallLinkLayout.setVisibility(View.VISIBLE);
                                    String title = getChannelTitle();
                                    TvUtils.setTextOrHide(holder.smallLinkTitleView, title);
                                    holder.smallLinkLayout.setOnClickListener(new LinkClickListener(this, 1));
                                } else {
                                    holder.linkLayout.setVisibility(View.VISIBLE);

                                    holder.smallLinkLayout.setVisibility(View.GONE);
                                    holder.linkUrlView.setVisibility(View.GONE);
                                    TvUtils.loadImageInto(this.context, ContentMapper.getThumbnailUrl(data), holder.linkThumbnailView, -1, null, null);

                                    String brand = getBrand();
                                    TvUtils.setBrandIcon(context, brand, "", holder.linkBrandView);

                                    String title = getVideoTitle();
                                    TvUtils.setTextOrHide(holder.linkTitleView, title);

                                    boolean hasSubscript = TvUtils.isNotNullOrEmpty(getSubscript());
                                    String subscript = hasSubscript ? getSubscript() : getChannelTitle();
                                    TvUtils.setTextOrHide(holder.linkSubscriptView, subscript);

                                    holder.linkLayout.setOnClickListener(new ItemClickListener2(this, 2));
                                }
                            }
                        }
                    }
                }
            } else {
                // Thread and reply screens hide the whole preview area; the inner layouts keep
                // whatever visibility they last had.
                holder.linkAndPlayerLayout.setVisibility(View.GONE);
            }

            // Both calls reread locked and the current fragment, so a change to either takes
            // effect on the next bind.
            bindReactions(holder);
            bindClickListener(holder.container, holder.innerAdapter);
        } else {
            ReplyHolder holder;
            if (view == null) {
                // The reply layout has no dislike views, like icon or report icon, so those holder
                // fields stay null and bindLikeState checks each before use.
                view = inflater.inflate(R.layout.caldador_tweet_reply, null);
                holder = new ReplyHolder();
                holder.container = view.findViewById(R.id.caldador_tweet_reply_cl);
                holder.iconText = (TextView) view.findViewById(R.id.caldador_tweet_reply_icon_tv);
                holder.header = (TextView) view.findViewById(R.id.caldador_tweet_reply_header_tv);
                holder.pinnedLabel = view.findViewById(R.id.caldador_tweet_reply_pinned_label_ll);
                holder.category = (TextView) view.findViewById(R.id.caldador_tweet_reply_category_tv);
                holder.content = (TextView) view.findViewById(R.id.caldador_tweet_reply_content_tv);
                holder.linkLayout = view.findViewById(R.id.caldador_tweet_reply_link_cv);
                holder.photoView = (ImageView) view.findViewById(R.id.caldador_tweet_reply_photo_iv);
                holder.linkThumbnailView = (ImageView) view.findViewById(R.id.caldador_tweet_reply_link_thumbnail_iv);
                holder.linkIconView = (ImageView) view.findViewById(R.id.caldador_tweet_reply_link_icon_iv);
                holder.linkTitleView = (TextView) view.findViewById(R.id.caldador_tweet_reply_link_title_tv);
                holder.reaction = view.findViewById(R.id.caldador_tweet_reply_reaction_cl);
                holder.loading = view.findViewById(R.id.caldador_tweet_reply_loading_pb);
                holder.time = (TextView) view.findViewById(R.id.caldador_tweet_reply_time_tv);
                // One TextView serves as both like button and like label, so the pressed tag and
                // the text colour from bindLikeState land on the same view.
                holder.likeButton = holder.likeText = (TextView) view.findViewById(R.id.caldador_tweet_reply_action_like_tv);
                holder.replyButton = view.findViewById(R.id.caldador_tweet_reply_action_reply_tv);
                holder.likeCount = (TextView) view.findViewById(R.id.caldador_tweet_reply_like_count_tv);
                holder.replyCount = (TextView) view.findViewById(R.id.caldador_tweet_reply_reply_count_tv);
                holder.innerReply = view.findViewById(R.id.caldador_tweet_reply_inner_reply_rl);
                holder.innerReplyList = view.findViewById(R.id.caldador_tweet_reply_inner_reply_rv);
                holder.dividerView = view.findViewById(R.id.caldador_tweet_reply_divider_v);
                holder.innerAdapter = new ClickHandler(context, data);
                view.setTag(R.id.view_tag_holder, holder);
            } else {
                holder = (ReplyHolder) view.getTag(R.id.view_tag_holder);
            }
            holder.innerAdapter.setData(data);
            bindInnerReplies(holder.innerReplyList, holder.dividerView, holder.innerReply);

            if (CommentUtils.isBlockedComment(context, getUuid(), getTweetId())) {
                holder.container.setVisibility(View.GONE);
                return view;
            } else {
                holder.container.setVisibility(View.VISIBLE);
            }

            // Passing a null photo view makes bindHeader use the text avatar even when the header
            // has a thumbnail.
            bindHeader(holder.header, holder.iconText, null);
            bindCategory(holder.category);

            boolean isPinned = false;
            JSONObject extra = data.optJSONObject("extra");
            if (extra != null) {
                isPinned = extra.optBoolean("pinned");
            }
            holder.pinnedLabel.setVisibility(isPinned ? View.VISIBLE : View.GONE);

            bindContent(holder.content, holder.container);

            // Both views are hidden first and at most one is shown again: an image wins over a
            // link, and with neither the row shows no attachment.
            String imageUrl = getAttachment().optString("image");
            String linkUrl = getAttachment().optString("link");
            holder.linkLayout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            if (!imageUrl.isEmpty()) {
                ChatImageHelper.showImageUrl(context, holder.photoView, imageUrl);
            } else if (!linkUrl.isEmpty()) {
                holder.linkLayout.setVisibility(View.VISIBLE);
                holder.linkIconView.setVisibility(View.GONE);

                String ogTitle = data.optString("ogTitleCache");
                String ogImage = data.optString("ogImageCache");

                holder.linkLayout.setOnClickListener(new LinkPreviewClickListener(this, ogTitle, linkUrl, 0));

                // Same cache rules as the post card: no cached title loads a preview, a title with
                // an image shows both, a title alone shows the link icon.
                if (ogTitle.isEmpty()) {
                    TvUtils.loadLinkPreview(context, linkUrl, holder.linkTitleView, holder.linkIconView, holder.linkThumbnailView, data);
                } else if (!ogImage.isEmpty()) {
                    TvUtils.loadImageInto(this.context, ogImage, holder.linkThumbnailView, -1, null, null);
                    holder.linkTitleView.setText(Html.fromHtml(ogTitle));
                } else {
                    holder.linkIconView.setVisibility(View.VISIBLE);
                    holder.linkThumbnailView.setImageDrawable(null);
                    holder.linkTitleView.setText(Html.fromHtml(ogTitle));
                }
            }

            // Seconds are turned into milliseconds as in the post branch; without extra the
            // timestamp is 0.
            long createdMillis = 0;
            extra = data.optJSONObject("extra");
            if (extra != null) {
                createdMillis = extra.optLong("created");
                createdMillis *= 1000;
            }
            String time = TvUtils.formatTimestamp(createdMillis, context);
            TvUtils.setTextOrHide(holder.time, time);

            bindReactions(holder);
            bindClickListener(holder.container, holder.innerAdapter);
            // The flag is cleared before animating so a later rebind does not replay the flash.
            // The animator runs from transparent to the neutral image colour in 300 ms, then
            // repeats once in REVERSE back to transparent, 600 ms in all, passing each value to
            // ColorAnimatorListener for this row's view.
            if (highlightPending) {
                highlightPending = false;

                int colorFrom = ContextCompat.getColor(context, R.color.transparent);
                int colorTo = ContextCompat.getColor(context, R.color.freetv_neutral_image);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(300); // milliseconds

                colorAnimation.addUpdateListener(new ColorAnimatorListener(view));

                colorAnimation.setRepeatCount(1);
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.start();
            }
        }
        return view;
    }

    /**
     * Never returns null: a missing attachment yields a new empty object that is not stored in
     * data, so a caller that changes it must put it back, as bindContent does.
     */
    public final JSONObject getAttachment() {
        JSONObject attachment = data.optJSONObject("attachment");
        return attachment != null ? attachment : new JSONObject();
    }

    /**
     * Prefers appearance.brand and falls back to the top-level brand when appearance is missing or
     * its brand is empty; the result is empty when neither is set.
     */
    public final String getBrand() {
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

    /**
     * Same fallback shape as getBrand, reading origin.channelTitle before the top-level
     * channelTitle.
     */
    public final String getChannelTitle() {
        String title = "";
        JSONObject origin = data.optJSONObject("origin");
        if (origin != null) {
            title = origin.optString("channelTitle");
        }
        if (title.isEmpty()) {
            title = data.optString("channelTitle");
        }
        return title;
    }

    /**
     * A missing or non-numeric replyCount reads as 0.
     */
    public final int getReplyCount() {
        return data.optInt("replyCount");
    }

    /**
     * Reads appearance.subscript first, then the top-level subscript when the first is missing or
     * empty.
     */
    public final String getSubscript() {
        String subscript = "";
        JSONObject appearance = data.optJSONObject("appearance");
        if (appearance != null) {
            subscript = appearance.optString("subscript");
        }
        if (subscript.isEmpty()) {
            subscript = data.optString("subscript");
        }
        return subscript;
    }

    /**
     * Reads origin.videoTitle first, then the top-level videoTitle when the first is missing or
     * empty.
     */
    public final String getVideoTitle() {
        String title = "";
        JSONObject origin = data.optJSONObject("origin");
        if (origin != null) {
            title = origin.optString("videoTitle");
        }
        if (title.isEmpty()) {
            title = data.optString("videoTitle");
        }
        return title;
    }

    /**
     * True only when the context is a MainPage whose current fragment is a CommentHistoryFragment;
     * any other context or fragment gives false.
     */
    public final boolean isOnHomeScreen() {
        if (!(context instanceof MainPage)) {
            return false;
        }
        MainPage mainPage = (MainPage) context;
        return mainPage.getCurrentFragment() instanceof CommentHistoryFragment;
    }

    /**
     * Requires a MainPage context, since the cast below throws for any other. Channel and video
     * ids come from origin when present and non-empty there, otherwise from the top level.
     */
    public final void openTweetPlayer() {
        String channel = "";
        JSONObject origin = data.optJSONObject("origin");
        if (origin != null) {
            channel = origin.optString("channel");
        }
        if (channel.isEmpty()) {
            channel = data.optString("channel");
        }

        String video = "";
        origin = data.optJSONObject("origin");
        if (origin != null) {
            video = origin.optString("video");
        }
        if (video.isEmpty()) {
            video = data.optString("video");
        }

        // Each id is appended only when non-empty; with channel c1 and no video, only the channel
        // parameter is added. Tracking info takes the launch source from the current vector data,
        // gets launch set to tweet, and travels serialized as mediaLogParams before handleUri
        // dispatches the URI.
        String url = "mbfreetv://play?";

        boolean hasChannel = TvUtils.isNotNullOrEmpty(channel);
        boolean hasVideo = TvUtils.isNotNullOrEmpty(video);

        if (hasChannel) {
            url = TvUtils.appendQueryParam(url, "channel", channel);
        }
        if (hasVideo) {
            url = TvUtils.appendQueryParam(url, "video", video);
        }

        Context context = this.context;
        VectorSource source = ((MainPage) this.context).getCurrentVectorData();
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.applyLaunchSource(source);
        trackingInfo.launch = "tweet";

        url = TvUtils.appendQueryParam(url, "mediaLogParams", trackingInfo.toString());
        UriSchemeHandler.handleUri(context, Uri.parse(url));
    }

    /**
     * Decides what a tap on the whole row does. Locked rows get the locked handler. Otherwise, in
     * a MainPage outside the thread screen, an item without a parent id whose header type is
     * channel or video gets header navigation; failing that, the row's clickHandler is used when
     * thread navigation is allowed or on the history screen, and the listener is cleared otherwise
     * so a recycled row keeps no old handler.
     */
    public final void bindClickListener(View view, ClickHandler clickHandler) {
        if (locked) {
            view.setOnClickListener(new ContentClickListener(this, 17));
        } else {
            boolean allowNavigation = false;
            Context c = this.context;
            if (c instanceof MainPage) {
                Fragment fragment = ((MainPage) c).getCurrentFragment();

                JSONObject headerData = getHeader();
                String headerType = headerData.optString("type");
                boolean hasHeaderInfo = headerType.equals("channel") || headerType.equals("video");
                allowNavigation = !(fragment instanceof CommentThreadFragment) &&
                        !TvUtils.isNotNullOrEmpty(ContentMapper.getParentId(data)) &&
                        hasHeaderInfo;
            }
            if (allowNavigation && !locked) {
                view.setOnClickListener(new OnboardingClickListener(this, 21));
            } else {
                boolean allowThreadNavigation = false;
                if (this.context instanceof MainPage) {
                    int replyCount = getReplyCount();
                    // A missing tweetLevel defaults to 3, so with replyCount 0 the row opens
                    // nothing unless isOnHomeScreen is true; tweetLevel 2 allows thread navigation
                    // even with 0 replies.
                    int tweetLevel = data.optInt("tweetLevel", 3);
                    allowThreadNavigation = tweetLevel < 3 || replyCount > 0;
                    allowThreadNavigation &= !locked;
                }
                if (allowThreadNavigation || isOnHomeScreen()) {
                    view.setOnClickListener(clickHandler);
                } else {
                    view.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * The category label appears only on the history screen, using the reply string when the item
     * has a parent id and the comment string otherwise; elsewhere it is hidden.
     */
    public final void bindCategory(TextView categoryView) {
        if (isOnHomeScreen()) {
            int resourceId;
            if (TvUtils.isNotNullOrEmpty(ContentMapper.getParentId(data))) {
                resourceId = R.string.tweet_item_category_reply;
            } else {
                resourceId = R.string.tweet_item_category_comment;
            }
            TvUtils.setTextOrHide(categoryView, context.getString(resourceId));
        } else {
            categoryView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the spannable text, adds a bold clickable mention prefix when the author differs from
     * the item's user, linkifies the content, and may store the first URL found as the attachment
     * link.
     */
    public final void bindContent(TextView contentView, View viewForUrlPreview) {
        String content = ContentMapper.getContent(data);
        String text = content;
        String prefix = "";
        JSONObject author = ContentMapper.getAuthor(data);
        String authorUuid = "";
        if (TvUtils.isNotEmptyObject(author)) {
            String userUuid = ContentMapper.getUserInfo(data).optString("uuid");
            authorUuid = author.optString("uuid");
            String authorNickname = author.optString("nickname");
            // When the author uuid equals the user-info uuid, or the nickname is empty, no prefix
            // is added and the text is the content alone.
            boolean notSelf = !userUuid.equals(authorUuid);
            if (TvUtils.isNotNullOrEmpty(authorNickname) && notSelf) {
                // With nickname kai and content hi, prefix is @kai and text is @kai hi.
                prefix = "@" + authorNickname;
                text = prefix + " " + content;
            }
        }

        SpannableString spannable = new SpannableString(text);
        contentView.setHighlightColor(context.getResources().getColor(live.free.tv_jp.R.color.com_facebook_blue));

        // Index just past the prefix and its space, 5 for @kai, or 0 without a prefix; it is
        // passed to linkifyText together with the raw content.
        int limitLinkStart = 0;
        if (!prefix.isEmpty()) {
            // Both spans cover only the prefix, 0 to 4 for @kai, so a tap there reaches
            // ClickableLinkSpan with the author's uuid.
            spannable.setSpan(new ClickableLinkSpan(context, authorUuid), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            limitLinkStart = prefix.length() + 1;
        }

        String firstUrl = TvUtils.linkifyText(context, spannable, content, limitLinkStart, "tweet", viewForUrlPreview);
        // LinkMovementMethod is what lets the clickable spans respond to taps inside the TextView.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        TvUtils.setTextOrHide(contentView, spannable);

        // The first URL is stored only when the attachment has neither link nor image, flagged as
        // linkFromContent. This writes into data, so later binds find an existing link and skip
        // this step.
        if (!firstUrl.isEmpty()) {
            JSONObject attachment = getAttachment();
            String existingLink = attachment.optString("link");
            String existingImage = attachment.optString("image");
            if (existingLink.isEmpty() && existingImage.isEmpty()) {
                try {
                    attachment.put("link", firstUrl);
                    attachment.put("linkFromContent", true);
                    data.put("attachment", attachment);
                } catch (JSONException e) {
                    // A failed put is logged and ignored, leaving the attachment without the
                    // extracted link.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Locked and unlocked swap the divider: locked shows it for comment items and hides it for
     * others, unlocked does the reverse. Locked always hides the nested list. The divider is
     * null-checked, but the unlocked branch uses replyList and innerReplyLayoutView directly, so
     * both must be set.
     */
    public final void bindInnerReplies(RecyclerView replyList, View dividerView, View innerReplyLayoutView) {
        String type = ContentMapper.getItemType(data);

        if (locked) {
            if (dividerView != null) {
                if (type.equals("comment")) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }
            if (innerReplyLayoutView != null) {
                innerReplyLayoutView.setVisibility(View.GONE);
            }
        } else {
            if (dividerView != null) {
                if (type.equals("comment")) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            if (replyAdapter != null) {
                // Setting the adapter on every bind keeps a recycled list from showing another
                // item's replies; when replyAdapter is null the old adapter stays attached but its
                // layout is hidden.
                replyList.setAdapter(replyAdapter);
                innerReplyLayoutView.setVisibility(View.VISIBLE);
            } else {
                innerReplyLayoutView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a header object that has a title, shows that title with a thumbnail when both a
     * thumbnail URL and a photo view exist, or with a text avatar otherwise, and wires both views
     * to the header's scheme. Without one, shows the fallback header from ContentMapper and,
     * except on the history screen, binds item listeners. Listeners are otherwise cleared so a
     * recycled row keeps none.
     */
    public final void bindHeader(TextView headerView, TextView avatarView, ImageView photoView) {
        JSONObject headerData = data.optJSONObject("header");
        if (headerData == null) {
            headerData = new JSONObject();
        }
        // An empty header object or one lacking title takes the fallback branch below, even if it
        // has a thumbnail or scheme.
        if (TvUtils.isNotEmptyObject(headerData) && headerData.has("title")) {
            String title = headerData.optString("title");
            String thumbnail = headerData.optString("thumbnail");
            String scheme = headerData.optString("scheme");

            TvUtils.setTextOrHide(headerView, title);
            if (TvUtils.isNotNullOrEmpty(thumbnail) && photoView != null) {
                avatarView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                ArrayList transformations = new ArrayList<>();
                transformations.add(new ImageTransformation());
                TvUtils.loadImageInto(context, thumbnail, photoView, -1, transformations, null);
            } else {
                if (photoView != null) {
                    photoView.setVisibility(View.GONE);
                }
                avatarView.setVisibility(View.VISIBLE);
                TvUtils.setAvatarPlaceholder(avatarView, title);
            }
            if (TvUtils.isNotNullOrEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                headerView.setOnClickListener(new DialogActionClickListener2(15, this, uri));
                avatarView.setOnClickListener(new DialogActionClickListener2(15, this, uri));
            } else {
                headerView.setOnClickListener(null);
                avatarView.setOnClickListener(null);
            }
        } else {
            if (photoView != null) {
                photoView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.VISIBLE);
            String uuid = ContentMapper.getFallbackHeader(context, data);
            TvUtils.setTextOrHide(headerView, uuid);
            TvUtils.setAvatarPlaceholder(avatarView, uuid);
            if (isOnHomeScreen()) {
                headerView.setOnClickListener(null);
                avatarView.setOnClickListener(null);
            } else {
                headerView.setOnClickListener(new LinkClickListener(this, 0));
                avatarView.setOnClickListener(new ItemClickListener2(this, 1));
            }
        }
    }

    /**
     * Colours follow likeState: 1 marks like active, -1 marks dislike active, and any other value
     * leaves both inactive; the view_tag_pressed tag records the same choice. Counts come from
     * data and are adjusted when a pending state differs from the stored one.
     */
    public final void bindLikeState(BaseHolder holder, int likeState) {
        final Context context = this.context;
        int activeColor = ContextCompat.getColor(context, R.color.freetv_yellow);
        // The resolved theme value is then read as a colour resource id for the inactive colour.
        int resolvedAttr = TvUtils.resolveThemeAttr(R.attr.textColorSecondary, context);
        int inactiveColor = ContextCompat.getColor(context, resolvedAttr);

        int newLikeState = ContentMapper.getLikeState(data);
        int currentLikeState = data.optInt("like");
        int likeCount = data.optInt("likeCount");
        int dislikeCount = data.optInt("dislikeCount");

        // apply the pending reaction to the displayed counts
        if (newLikeState != -2 && newLikeState != currentLikeState) {
            // A pending state of -2 leaves counts as stored. Example: stored like 1 with 10 likes
            // and 2 dislikes and pending -1 gives 9 likes and 3 dislikes; going from 0 to 1 only
            // adds one like.
            if (newLikeState == 1) {
                likeCount++;
            } else if (newLikeState == -1) {
                dislikeCount++;
            }
            if (currentLikeState == 1) {
                likeCount--;
                // Clamping keeps the displayed count at 0 or more even when the stored count does
                // not include the stored reaction.
                likeCount = Math.max(0, likeCount);
            } else if (currentLikeState == -1) {
                dislikeCount--;
                dislikeCount = Math.max(0, dislikeCount);
            }
        }

        if (likeState == 1) {
            if (holder.likeButton != null) { // reply screen may hide some views
                holder.likeButton.setTag(R.id.view_tag_pressed, true);
            }
            if (holder.likeIcon != null) {
                TvUtils.tintImage(holder.likeIcon, activeColor);
            }
            if (holder.likeText != null) {
                holder.likeText.setTextColor(activeColor);
            }
            if (holder.dislikeButton != null) {
                holder.dislikeButton.setTag(R.id.view_tag_pressed, false);
            }
            if (holder.dislikeIcon != null) {
                TvUtils.tintImage(holder.dislikeIcon, inactiveColor);
            }
            if (holder.dislikeText != null) {
                holder.dislikeText.setTextColor(inactiveColor);
            }
        } else if (likeState == -1) {
            if (holder.likeButton != null) {
                holder.likeButton.setTag(R.id.view_tag_pressed, false);
            }
            if (holder.likeIcon != null) {
                TvUtils.tintImage(holder.likeIcon, inactiveColor);
            }
            if (holder.likeText != null) {
                holder.likeText.setTextColor(inactiveColor);
            }
            if (holder.dislikeButton != null) {
                holder.dislikeButton.setTag(R.id.view_tag_pressed, true);
            }
            if (holder.dislikeIcon != null) {
                TvUtils.tintImage(holder.dislikeIcon, activeColor);
            }
            if (holder.dislikeText != null) {
                holder.dislikeText.setTextColor(activeColor);
            }
        } else {
            // default and neutral state
            if (holder.likeButton != null) {
                holder.likeButton.setTag(R.id.view_tag_pressed, false);
            }
            if (holder.likeIcon != null) {
                TvUtils.tintImage(holder.likeIcon, inactiveColor);
            }
            if (holder.likeText != null) {
                holder.likeText.setTextColor(inactiveColor);
            }
            if (holder.dislikeButton != null) {
                holder.dislikeButton.setTag(R.id.view_tag_pressed, false);
            }
            if (holder.dislikeIcon != null) {
                TvUtils.tintImage(holder.dislikeIcon, inactiveColor);
            }
            if (holder.dislikeText != null) {
                holder.dislikeText.setTextColor(inactiveColor);
            }
        }

        // Only the like count is shown: 0 hides it and drops its listener, 1 uses the singular
        // string, above 1 the plural, and a tap passes the formatted message to
        // DialogActionClickListener2.
        if (holder.likeCount != null) {
            if (likeCount == 0) {
                holder.likeCount.setVisibility(View.GONE);
                holder.likeCount.setOnClickListener(null);
            } else {
                int resourceId;
                if (likeCount > 1) {
                    resourceId = R.string.tweet_item_like_count_plural;
                } else {
                    resourceId = R.string.tweet_item_like_count_singular;
                }
                String message = String.format(context.getString(resourceId), likeCount);
                TvUtils.setTextOrHide(holder.likeCount, message);
                holder.likeCount.setOnClickListener(new DialogActionClickListener2(16, this, message));
            }
        }
    }

    /**
     * Like and dislike buttons get listeners holding this item and the holder. Colours use the
     * pending like state, or the stored like value when ContentMapper reports -2.
     */
    public final void bindReactionListeners(BaseHolder holder) {
        if (holder.likeButton != null) {
            holder.likeButton.setOnClickListener(new ActionClickListener(14, this, holder));
        }
        if (holder.dislikeButton != null) {
            holder.dislikeButton.setOnClickListener(new MultiActionClickListener(9, this, holder));
        }
        int likeState = ContentMapper.getLikeState(data);
        if (likeState == -2) {
            likeState = data.optInt("like");
            bindLikeState(holder, likeState);
        } else {
            bindLikeState(holder, ContentMapper.getLikeState(data));
        }
    }

    /**
     * Without a tweet id the reaction row is made INVISIBLE, keeping its space, and the loading
     * indicator shows; no reaction or reply listeners are bound in that case.
     */
    public final void bindReactions(BaseHolder holder) {
        String type = ContentMapper.getItemType(data);
        if (type.equals("comment")) {
            if (!TvUtils.isNotNullOrEmpty(getTweetId())) {
                holder.reaction.setVisibility(View.INVISIBLE);
                holder.loading.setVisibility(View.VISIBLE);
            } else {
                holder.reaction.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);

                bindReactionListeners(holder);
                bindReplyClick(holder.replyButton);

                // Replies already listed inline are subtracted from the total, so replyCount 5
                // with 2 adapter items shows 3.
                if (replyAdapter != null) {
                    bindReplyCount(holder.replyCount, getReplyCount() - replyAdapter.getItemCount());
                } else {
                    bindReplyCount(holder.replyCount, getReplyCount());
                }
            }
        } else {
            // This path uses likeCount, replyCount and reportIcon without null checks, so the
            // holder must have all three set, as TweetHolder does.
            if (!TvUtils.isNotNullOrEmpty(getTweetId())) {
                holder.likeCount.setVisibility(View.GONE);
                holder.replyCount.setVisibility(View.GONE);
                holder.reaction.setVisibility(View.INVISIBLE);
                holder.reportIcon.setVisibility(View.GONE);
                holder.loading.setVisibility(View.VISIBLE);
            } else {
                holder.likeCount.setVisibility(View.VISIBLE);
                holder.replyCount.setVisibility(View.VISIBLE);
                holder.reaction.setVisibility(View.VISIBLE);
                holder.reportIcon.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);

                bindReactionListeners(holder);
                bindReplyClick(holder.replyButton);

                View view = holder.reportIcon;
                // The report icon is hidden when the item's user uuid equals this device's unique
                // uuid; otherwise it is shown and bound to ClickDispatcher with that uuid.
                String authorUuid = ContentMapper.getUserInfo(data).optString("uuid");
                boolean isSelf = authorUuid.equals(UserSettings.getUniqueUuid(context));
                if (isSelf) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new ClickDispatcher(9, this, authorUuid));
                }

                // This count uses the comment-count strings and ignores locked, unlike
                // bindReplyCount; 0 hides it, 1 is singular, more is plural.
                TextView replyCountView = holder.replyCount;
                int replyCount = getReplyCount();
                if (replyCountView != null) {
                    if (replyCount == 0) {
                        replyCountView.setVisibility(View.GONE);
                    } else {
                        int resourceId;
                        if (replyCount > 1) {
                            resourceId = R.string.tweet_item_comment_count_plural;
                        } else {
                            resourceId = R.string.tweet_item_comment_count_singular;
                        }
                        TvUtils.setTextOrHide(replyCountView, String.format(context.getString(resourceId), replyCount));
                    }
                }
            }
        }
    }

    /**
     * Comment items route the reply tap to ItemClickListener2, all others to OriginClickListener.
     */
    public final void bindReplyClick(View view) {
        String type = ContentMapper.getItemType(data);
        if (type.equals("comment")) {
            view.setOnClickListener(new ItemClickListener2(this, 0));
        } else {
            view.setOnClickListener(new OriginClickListener(this, 0));
        }
    }

    /**
     * A null view is ignored. A count of 0 or a locked item hides the view; 1 formats the singular
     * reply string and anything above 1 the plural.
     */
    public final void bindReplyCount(TextView replyCountView, int replyCount) {
        if (replyCountView == null) {
            return;
        }

        if (replyCount == 0 || locked) {
            replyCountView.setVisibility(View.GONE);
        } else {
            int resourceId;
            if (replyCount > 1) {
                resourceId = R.string.tweet_item_reply_count_plural;
            } else {
                resourceId = R.string.tweet_item_reply_count_singular;
            }
            String message = String.format(context.getString(resourceId), replyCount);
            TvUtils.setTextOrHide(replyCountView, message);
        }
    }

    /**
     * Stores the state under userLike in data; a JSONException is logged and the value is not
     * stored.
     */
    public final void setUserLike(int state) {
        try {
            data.put("userLike", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored tweetLevel is what bindClickListener compares against 3 on the next bind.
     */
    public final void setTweetLevel(int tweetLevel) {
        try {
            data.put("tweetLevel", tweetLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only updates an existing extra object; when data has none the message id is dropped.
     */
    public final void setMessageId(String messageId) {
        JSONObject extra = data.optJSONObject("extra");
        if (extra != null) {
            try {
                extra.put("messageId", messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final JSONObject getHeader() {
        return ContentMapper.getHeaderData(data);
    }

    public final String getTweetId() {
        return ContentMapper.getTweetId(data);
    }

    /**
     * The same uuid getView passes to the blocked check alongside the tweet id.
     */
    public final String getUuid() {
        return ContentMapper.getUserInfo(data).optString("uuid");
    }

    /**
     * Fields shared by both layouts. The post branch fills every one; the reply branch leaves
     * likeIcon, the dislike views and reportIcon null, which is why bindLikeState null-checks
     * them.
     */
    public static class BaseHolder {
        public View container;
        public TextView iconText;
        public TextView category;
        public TextView time;
        public TextView content;
        public TextView header;
        public View pinnedLabel;
        public View reaction;
        public View loading;
        public View likeButton;
        public ImageView likeIcon;
        public TextView likeText;
        public View dislikeButton;
        public ImageView dislikeIcon;
        public TextView dislikeText;
        public View replyButton;
        public View reportIcon;
        public TextView likeCount;
        public TextView replyCount;
        public View innerReply;
        public RecyclerView innerReplyList;
        /**
         * Created once per inflated view; its data is replaced on every bind through setData.
         */
        public ClickHandler innerAdapter;
    }

    /**
     * Holder for view type 21, adding the reply layout's photo, link card and divider views.
     */
    public static final class ReplyHolder extends BaseHolder {
        public ImageView photoView;
        public ImageView linkThumbnailView;
        public ImageView linkIconView;
        public TextView linkTitleView;
        public View linkLayout;
        public View dividerView;
    }

    /**
     * Holder for view type 20, adding the preview area: small link row, link card, photo and
     * player, plus avatar image and divider.
     */
    public static final class TweetHolder extends BaseHolder {
        public ImageView avatarIcon;
        public View linkAndPlayerLayout;
        public View smallLinkLayout;
        public TextView smallLinkTitleView;
        public View linkLayout;
        public ImageView linkThumbnailView;
        public ImageView linkIconView;
        public TextView linkSubscriptView;
        public ImageView linkBrandView;
        public TextView linkTitleView;
        public TextView linkUrlView;
        public ImageView photoView;
        public ImageView photoNeutralView;
        public ConstraintLayout photoLayout;
        public View playerLayout;
        public ImageView playerThumbnailView;
        public TextView playerSubscriptView;
        public ImageView playerBrandView;
        public TextView playerTitleView;
        public View dividerView;
    }
}
