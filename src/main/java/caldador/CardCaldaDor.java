/*
 * Renders one vote card in a list. The card's slot holds either a native ad, a randomly chosen
 * gift card, or the card's own JSON data with an optional live scoreboard. getView recycles views
 * through a holder stored under R.id.view_tag_holder, decides in portrait whether an ad, a gift or
 * the card is shown, and calls bindCard only in the card case. bindCard reads appearance fields
 * with fallbacks to the raw data, sets up the header, and builds scoreboard rows whose click
 * targets call the inherited castVote. The inherited handler, highlightPending flag and
 * refreshTask arm one delayed refresh per event, which clear cancels.
 */
package caldador;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.NativeAdManager;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import app.fennetia.sdk.results.GiftListResult;

import app.fennetia.gift.FenneTiaManager;
import app.fennetia.gift.GiftCardClickListener;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardCaldaDor extends VoteController {
    /**
     * True after the last getView put an ad or gift card in the container, false after it bound
     * the card's own content instead.
     */
    public boolean
            adShown = false;

    /**
     * Adds the slot that hosts ad or gift views and the placeholder that shows the card itself;
     * getView leaves exactly one of the two visible.
     */
    public static final class AdCardHolder extends BaseVectorHolder {
        public ViewGroup adContainer;
        public ViewGroup adPlaceholder;
    }

    public CardCaldaDor(Context context, JSONObject options) {
        super(context, options);
    }

    @Override
    public View getView(LayoutInflater inflater, View view, int position) {
        final AdCardHolder holder;

        // A null view means a fresh inflation; otherwise the holder cached in the view's tag is
        // reused, so each bind must reset whatever a previous card set.
        if (view == null) {
            holder = new AdCardHolder();

            view = inflater.inflate(R.layout.caldador_card_ad, null);
            holder.actionMoreView = view.findViewById(R.id.caldador_card_action_more_iv);
            holder.adContainer = view.findViewById(R.id.caldador_card_ad_container);
            holder.adPlaceholder = view.findViewById(R.id.caldador_card_ad_placeholder);

            holder.headerLayout = view.findViewById(R.id.caldador_card_header_cl);
            holder.headerIcon = view.findViewById(R.id.caldador_card_header_icon_iv);
            holder.headerTitle = view.findViewById(R.id.caldador_card_header_title_tv);

            holder.thumbnail = view.findViewById(R.id.caldador_card_thumbnail_iv);

            holder.castVoteLayout = view.findViewById(R.id.caldador_card_cast_vote_ll);
            holder.scoreboardLayout = view.findViewById(R.id.caldador_card_scoreboard_ll);

            holder.tagView = view.findViewById(R.id.caldador_card_tag_tv);
            holder.subscriptView = view.findViewById(R.id.caldador_card_subscript_tv);

            holder.brandIcon = view.findViewById(R.id.caldador_card_brand_iv);

            holder.mainTitleView = view.findViewById(R.id.caldador_card_main_title_tv);
            holder.subTitleView = view.findViewById(R.id.caldador_card_sub_title_tv);

            holder.timeView = view.findViewById(R.id.caldador_card_time_tv);

            holder.autoplayLayout = view.findViewById(R.id.caldador_card_autoplay_rl);
            holder.autoplayClickLayout = view.findViewById(R.id.caldador_card_autoplay_onclick_rl);
            holder.autoplaySoundIcon = view.findViewById(R.id.caldador_card_autoplay_sound_iv);
            // Seeding this tag with false lets bindCard cast it to boolean on a freshly inflated
            // view; unboxing a null tag there would throw.
            holder.autoplayLayout.setTag(R.id.player_autoplaying_open, false);

            view.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (AdCardHolder) view.getTag(R.id.view_tag_holder);
        }

        Context context = this.context;
        // The player counts as open only when the host is a MainPage whose player container
        // reports it open; any other context is treated as closed.
        boolean playerOpened = context instanceof MainPage && ((MainPage) context).playerContainer.playerOpened;

        // The card impression is logged on every bind while no player is open, including binds of
        // recycled views.
        if (!playerOpened) {
            Analytics.postHashMapEvent(context, "card", null);
        }

        // Ads and gift cards are considered only in portrait; in landscape the card is always
        // bound, matching the separate view type getViewType returns there.
        if (TvUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            MaxNativeAdView adView = NativeAdManager.getInstance().getNativeView("vectorCardNative");
            // A native ad replaces the container's children only when one is ready and the player
            // is closed; otherwise the gift card path is tried.
            if (adView != null && !playerOpened) {
                holder.adContainer.removeAllViews();
                holder.adContainer.addView(adView);
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adPlaceholder.setVisibility(View.GONE);
                adShown = true;
            } else {
                View fenneTiaView = null;
                FenneTiaManager manager = FenneTiaManager.getInstance();
                JSONObject adConfig = FenneTiaManager.getAdConfig(context);
                // When the config is not enabled the percentage stays 0, so the draw below never
                // passes and no gift card is built.
                double placeholderPercentage = 0;
                if (adConfig.optBoolean("enable")) {
                    placeholderPercentage = adConfig.optDouble("adPlaceHolderShowingPercentage");
                }

                // nextInt(100) yields 0 to 99, so a percentage of 30 admits draws 0 through 29,
                // about 30 percent of binds, and 100 or more always passes. optDouble returns NaN
                // for a missing key, and every comparison with NaN is false, so an absent setting
                // behaves like 0.
                if (new Random().nextInt(100) < placeholderPercentage) {
                    List<GiftListResult.GiftListItem> giftList = manager.gifts;
                    if (giftList != null && giftList.size() != 0) {
                        // One random index drives the click listener, both images and the end
                        // time, so the gift that opens on click is the one shown.
                        int targetIndex = new Random().nextInt(giftList.size());
                        fenneTiaView = LayoutInflater.from(context).inflate(R.layout.fennetia_card, null);
                        fenneTiaView.setOnClickListener(new GiftCardClickListener(manager, context, targetIndex));
                        ImageView mainBackgroundIv = fenneTiaView.findViewById(R.id.fennetia_card_main_background_iv);
                        ArrayList backgroundTransformations = new ArrayList<>();
                        // The background copy of the picture gets one extra entry in its
                        // transformation list, built with the argument 20, while the foreground
                        // copy below is loaded with none.
                        backgroundTransformations.add(new q3.a_2(context, 20));
                        TvUtils.loadImageInto(context, giftList.get(targetIndex).getMainPicture(), mainBackgroundIv, -1, backgroundTransformations, null);
                        ImageView mainIv = fenneTiaView.findViewById(R.id.fennetia_card_main_iv);
                        TvUtils.loadImageInto(context, giftList.get(targetIndex).getMainPicture(), mainIv, -1, null, null);
                        String timeStr = String.format(context.getString(R.string.fennetia_gift_winner_announce_time), FenneTiaManager.formatTime(giftList.get(targetIndex).getEndTime()));
                        TextView messageTv = fenneTiaView.findViewById(R.id.fennetia_card_message_tv);
                        TvUtils.setTextOrHide(messageTv, timeStr);
                        Spanned title = Html.fromHtml(context.getString(R.string.fennetia_gift_title));
                        TextView titleTv = fenneTiaView.findViewById(R.id.fennetia_card_title_tv);
                        TvUtils.setTextOrHide(titleTv, title);
                    }
                }

                // fenneTiaView stays null when the draw failed or the gift list was null or empty,
                // which falls back to binding the card.
                if(fenneTiaView != null) {
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(fenneTiaView);
                    holder.adContainer.setVisibility(View.VISIBLE);
                    holder.adPlaceholder.setVisibility(View.GONE);
                    adShown = true;

                    ArrayMap<String, Object> payload = new ArrayMap<>();
                    payload.put("type", "card");
                    // A gift impression event of type card is posted each time a gift card is
                    // placed, rebinds included.
                    Analytics.postMappedEvent(context, "fenneTiaGiftImpression", payload);
                }
                else {
                    holder.adContainer.setVisibility(View.GONE);
                    holder.adPlaceholder.setVisibility(View.VISIBLE);
                    bindCard(holder, position);
                    adShown = false;
                }
            }
        } else {
            holder.adContainer.setVisibility(View.GONE);
            holder.adPlaceholder.setVisibility(View.VISIBLE);
            bindCard(holder, position);
            adShown = false;
        }

        return view;
    }

    @Override
    public void clear() {
        // Resetting the flag and dropping every pending callback cancels the 60-second refresh
        // armed in bindCard and lets the next bind arm a new one.
        highlightPending = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void bindCard(AdCardHolder holder, int position) {
        final JSONObject data = this.data;

        // Display fields come from the appearance object when present, else from the data itself.
        // Most fields below fall back to the data's value for the same key, so an empty appearance
        // with a data mainTitle of X still shows X; brand has no such fallback.
        JSONObject options = data.optJSONObject("appearance");
        if (options == null)
            options = data;

        String thumbnail = options.optString("thumbnail", data.optString("thumbnail"));
        String gravity = options.optString("imageGravity");
        TvUtils.loadImageInto(context, thumbnail, holder.thumbnail, -1, null, gravity);

        TextView tag = holder.tagView;
        Context context = this.context;
        TvUtils.bindStickerTag(context, options, tag);

        String subscript = options.optString("subscript", data.optString("subscript"));
        TvUtils.setTextOrHide(holder.subscriptView, subscript);

        ImageView brandView = holder.brandIcon;
        String brand = options.optString("brand");
        TvUtils.setBrandIcon(context, brand, "", brandView);

        String mainTitle = options.optString("mainTitle", data.optString("mainTitle"));
        TvUtils.setTextOrHide(holder.mainTitleView, mainTitle);

        String subTitle = options.optString("subTitle", data.optString("subTitle"));
        TvUtils.setTextOrHide(holder.subTitleView, subTitle);

        JSONObject extra = data.optJSONObject("extra");
        if (extra != null) {
            // created is read in seconds and multiplied by 1000 into the milliseconds
            // formatRelativeTime receives; a missing value reads as 0.
            long created = extra.optLong("created");
            String time = TvUtils.formatRelativeTime(created * 1000, context);
            // The bullet separator is prefixed only when the subtitle view is visible after the
            // call above, so it sits between a shown subtitle and the time.
            if (holder.subTitleView.getVisibility() == View.VISIBLE) {
                time = " \u2022 " + time;
            }
            TvUtils.setTextOrHide(holder.timeView, time);
        } else {
            TvUtils.setTextOrHide(holder.timeView, null);
        }

        // The header is reset on each bind because the view is recycled, and INVISIBLE keeps its
        // space in the layout. Only an interest header with an appearance object, or any display
        // header, makes it visible again; other types leave it hidden and unclickable.
        holder.headerLayout.setVisibility(View.INVISIBLE);
        holder.headerLayout.setOnClickListener(null);
        holder.headerLayout.setClickable(false);

        JSONObject header = data.optJSONObject("header");
        if (header != null) {
            String type = header.optString("type");
            if (type.equals("interest")) {
                JSONObject interestOption = header.optJSONObject("appearance");
                if (interestOption != null) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.headerLayout.setOnClickListener(new ClickHandler(context, header));

                    ArrayList transformations = new ArrayList<>();
                    transformations.add(new imaging.ImageTransformation());
                    TvUtils.loadImageInto(this.context, interestOption.optString("thumbnail"), holder.headerIcon, -1, transformations, interestOption.optString("imageGravity"));

                    String title = interestOption.optString("mainTitle");
                    TvUtils.setTextOrHide(holder.headerTitle, title);
                }
            } else if (type.equals("display")) {
                holder.headerLayout.setVisibility(View.VISIBLE);

                // A display header is clickable only when it carries action or actionURL, whereas
                // a shown interest header always gets a click handler.
                if (header.has("action") || header.has("actionURL")) {
                    holder.headerLayout.setOnClickListener(new ClickHandler(context, header));
                }

                ArrayList transformations = new ArrayList<>();
                transformations.add(new imaging.ImageTransformation());
                TvUtils.loadImageInto(this.context, header.optString("thumbnail"), holder.headerIcon, -1, transformations, header.optString("imageGravity"));

                String title = header.optString("title");
                TvUtils.setTextOrHide(holder.headerTitle, title);
            }
        }

        // The scoreboard layout and this position go into inherited fields, and the layout is
        // tagged with the position before its rows are rebuilt.
        container = holder.scoreboardLayout;
        container.setTag(R.id.view_tag_position, position);
        this.position = position;

        // Both vote rows start hidden and the thumbnail fully rounded at 8 dp; only a scoreboard
        // with a scores array shows them and squares the thumbnail's bottom corners so it meets
        // the row below.
        holder.scoreboardLayout.setVisibility(View.GONE);
        holder.castVoteLayout.setVisibility(View.GONE);

        holder.thumbnail.setCornerRadius(TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 8));

        if (extra != null) {
            JSONObject scoreboard = extra.optJSONObject("scoreboard");
            if (scoreboard != null) {
                // Old rows are removed first because the layouts are recycled and new views are
                // appended to them.
                holder.scoreboardLayout.removeAllViews();
                holder.castVoteLayout.removeAllViews();
                // Both params use zero width and weight 1, so options and their vote targets share
                // the row equally; with 3 scores each gets a third.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                LinearLayout.LayoutParams paramXml = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                boolean votable = scoreboard.optBoolean("votable");
                String eventId = scoreboard.optString("eventId");
                JSONArray events = UserSettings.getJsonArray(context, "castVotedEventId", "[]");

                // An event id already stored under castVotedEventId disables voting, and the flag
                // is written back into the scoreboard JSON that the click handlers re-read. The
                // loop condition ends the scan once voting is off; a JSONException from get is
                // logged and the scan goes on.
                for (int i = 0; votable && i < events.length(); i++) {
                    try {
                        if (eventId.equals(events.get(i))) {
                            votable = false;
                            scoreboard.put("votable", false);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A non-empty event id arms one refresh after 60000 ms, that is 60 seconds.
                // Pending callbacks are dropped first so only one is queued, and highlightPending
                // keeps rebinds from re-arming it until clear resets the flag.
                if (!scoreboard.optString("eventId").equals("") && !highlightPending) {
                    highlightPending = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(refreshTask, 60000L);
                }

                JSONArray scores = scoreboard.optJSONArray("scores");
                if (scores != null) {
                    for (int i = 0; i < scores.length(); i++) {
                        JSONObject option = scores.optJSONObject(i);
                        if (option != null) {
                            String name = option.optString("name");
                            String color = option.optString("color");
                            String score = option.optString("score");

                            View scoreRoot = LayoutInflater.from(context).inflate(R.layout.scoreboard_card_item, null);
                            final TextView nameTv = scoreRoot.findViewById(R.id.scoreboard_card_item_name_tv);
                            final TextView scoreTv = scoreRoot.findViewById(R.id.scoreboard_card_item_score_tv);
                            nameTv.setText(name);
                            scoreTv.setText(score);

                            RoundedImageView indicatorIv = scoreRoot.findViewById(R.id.scoreboard_card_item_iv);
                            // RoundedImageView takes corners as top-left, top-right, bottom-left,
                            // bottom-right, so only the strip's outer bottom corners are rounded.
                            // One score gets both; with 3 scores index 0 gets bottom-left, index 1
                            // none and index 2 bottom-right.
                            if (i == 0) {
                                if (scores.length() == 1) {
                                    indicatorIv.setCornerRadius(0, 0, TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 8));
                                } else {
                                    indicatorIv.setCornerRadius(0, 0, TvUtils.dpToPx(context, 8), 0);
                                }
                            } else if (i == scores.length() - 1) {
                                indicatorIv.setCornerRadius(0, 0, 0, TvUtils.dpToPx(context, 8));
                            } else {
                                indicatorIv.setCornerRadius(0, 0, 0, 0);
                            }
                            // color must be a string Color.parseColor accepts, such as #RRGGBB; an
                            // empty or malformed one makes it throw, and nothing here catches
                            // that.
                            indicatorIv.setBackgroundColor(Color.parseColor(color));

                            scoreRoot.setLayoutParams(paramXml);

                            // While voting is open the score stays hidden, and both the option
                            // item and a matching empty target in the cast-vote row call castVote.
                            // Each click re-reads the votable flag in the scoreboard JSON, so once
                            // that flag is false, clicks do nothing.
                            if (votable) {
                                final String optionId = option.optString("optionId");
                                scoreTv.setVisibility(View.GONE);
                                scoreRoot.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (scoreboard.optBoolean("votable")) {
                                            castVote(eventId, optionId, holder.castVoteLayout);
                                        }
                                    }
                                });

                                View postLayout = new RelativeLayout(context);
                                postLayout.setLayoutParams(param);
                                postLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (scoreboard.optBoolean("votable")) {
                                            castVote(eventId, optionId, holder.castVoteLayout);
                                        }
                                    }
                                });

                                holder.castVoteLayout.addView(postLayout);
                                holder.castVoteLayout.setVisibility(View.VISIBLE);
                            }

                            holder.scoreboardLayout.addView(scoreRoot);
                        }
                    }

                    holder.thumbnail.setCornerRadius(TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 8), 0, 0);
                    holder.scoreboardLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // bindTitle gets the same main title, with the same fallback to the data, as the title
        // view above.
        bindTitle(holder, options.optString("mainTitle", data.optString("mainTitle")));

        TvUtils.setDrawableListener(holder.autoplaySoundIcon, GoogleMaterial.Icon.gmd_volume_off);
        // The autoplay row follows the boolean tag seeded at inflation, so it shows only once that
        // tag has been set to true.
        holder.autoplayLayout.setVisibility((boolean)holder.autoplayLayout.getTag(R.id.player_autoplaying_open) ? View.VISIBLE : View.GONE);
        holder.autoplayClickLayout.setOnClickListener(new ClickHandler(context, data));

        // Taps on the autoplay overlay and on the placeholder both open the card's data through
        // ClickHandler.
        holder.adPlaceholder.setOnClickListener(new ClickHandler(context, data));
    }

    @Override
    public int getViewType() {
        // Landscape and portrait report different view types, 12 and 11, so a list keeps recycled
        // views of each orientation apart.
        return TvUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 12 : 11;
    }

    @Override
    public JSONObject getData() {
        return data;
    }
}
