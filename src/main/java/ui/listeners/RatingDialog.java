/*
 * Builds the store-rating dialog from a cached JSON settings object. Texts and button colours come
 * from the settings, with string-resource or layout fallbacks, and the "style" setting (default
 * "stars") chooses which input controls appear and which listeners are wired. The listeners share
 * the same views, the imageViews list and the source string, so the state they change lives in
 * those views rather than in fields of this class. Cancelling runs RatingDialogCancelListener;
 * cancelable defaults to true and cancelling on an outside touch defaults to false.
 */
package ui.listeners;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;

import icons.IconDrawable;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class RatingDialog extends VerificationDialog {

    public static final int VERSION;

    public RatingDialog(android.content.Context context, String source) {
        super(context, "storeRating");
        android.view.View view = android.view.LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);

        org.json.JSONObject cachedSettings;

        // The settings live in a static field shared by every dialog instance and are loaded only
        // while it is null, so later dialogs reuse the first load.
        if (live.free.tv.InitActivity.cachedSettings == null) {
            live.free.tv.InitActivity.cachedSettings = app.prefs.RatingHelper.loadRatingSettings(context);
        }
        cachedSettings = live.free.tv.InitActivity.cachedSettings;

        android.widget.TextView titleView = view.findViewById(R.id.dialog_rating_title_tv);
        android.widget.TextView contentView = view.findViewById(R.id.dialog_rating_content_tv);
        android.widget.LinearLayout starsLayout = view.findViewById(R.id.dialog_rating_stars_ll);

        java.util.ArrayList imageViews = new java.util.ArrayList<>();

        android.widget.TextView responseView = view.findViewById(R.id.dialog_rating_response_tv);
        android.view.ViewGroup buttonsContainer = view.findViewById(R.id.dialog_rating_action_buttons_cl);
        android.widget.TextView positiveButton = view.findViewById(R.id.dialog_positive_tv);
        android.widget.TextView negativeButton = view.findViewById(R.id.dialog_negative_tv);
        androidx.constraintlayout.widget.ConstraintLayout buttonsLayout = view.findViewById(R.id.dialog_rating_buttons_cl);

        // A title or message holding the $CHANNEL_NAME placeholder is not substituted here; such a
        // value is ignored and the layout's text stays.
        if (cachedSettings.has("title")) {
            String setting = cachedSettings.optString("title");
            if (!setting.contains("$CHANNEL_NAME")) TvUtils.setTextOrHide(titleView, setting);
        }

        if (cachedSettings.has("message")) {
            String setting = cachedSettings.optString("message");
            if (!setting.contains("$CHANNEL_NAME")) TvUtils.setTextOrHide(contentView, setting);
        }

        String response5;
        String response5Positive;
        String response5Negative;
        String ran;
        String ranPositive;
        String ranNegative;

        // ran and its positive/negative labels are the 1-4 star texts, and response5 and its
        // labels are the 5-star texts. The main response text falls back to the string resource
        // when it is missing or contains $CHANNEL_NAME, but the positive and negative labels fall
        // back only when their key is missing.
        String extra1 = cachedSettings.optString("response14");
        if (!cachedSettings.has("response14") || extra1.contains("$CHANNEL_NAME")) {
            ran = context.getString(R.string.dialog_rating_response_1_4);
        } else ran = extra1;

        if (cachedSettings.has("response14Positive")) {
            ranPositive = cachedSettings.optString("response14Positive");
        } else ranPositive = context.getString(R.string.dialog_rating_response_1_4_positive);

        if (cachedSettings.has("response14Negative")) {
            ranNegative = cachedSettings.optString("response14Negative");
        } else ranNegative = context.getString(R.string.dialog_rating_response_1_4_negative);

        String topic = cachedSettings.optString("response5");
        if (!cachedSettings.has("response5") || topic.contains("$CHANNEL_NAME")) {
            response5 = context.getString(R.string.dialog_rating_response_5);
        } else response5 = topic;

        if (cachedSettings.has("response5Positive")) {
            response5Positive = cachedSettings.optString("response5Positive");
        } else response5Positive = context.getString(R.string.dialog_rating_response_5_positive);

        if (cachedSettings.has("response5Negative")) {
            response5Negative = cachedSettings.optString("response5Negative");
        } else response5Negative = context.getString(R.string.dialog_rating_response_5_negative);

        // Colour strings go through Color.parseColor, for example "#FFC107"; an unparsable value
        // throws, is logged and leaves the layout's colour in place.
        if (cachedSettings.has("positiveTextColor")) {
            try {
                int color = android.graphics.Color.parseColor(cachedSettings.optString("positiveTextColor"));
                positiveButton.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For backgrounds the parse comes first, so a bad colour leaves the original background
        // untouched, while a good one swaps in bg_dialog_button and tints it.
        if (cachedSettings.has("positiveBackgroundColor")) {
            try {
                int color = android.graphics.Color.parseColor(cachedSettings.optString("positiveBackgroundColor"));
                positiveButton.setBackgroundResource(R.drawable.bg_dialog_button);
                TvUtils.setBackgroundTint(color, positiveButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cachedSettings.has("negativeTextColor")) {
            try {
                int color = android.graphics.Color.parseColor(cachedSettings.optString("negativeTextColor"));
                negativeButton.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cachedSettings.has("negativeBackgroundColor")) {
            try {
                int color = android.graphics.Color.parseColor(cachedSettings.optString("negativeBackgroundColor"));
                negativeButton.setBackgroundResource(R.drawable.bg_dialog_button);
                TvUtils.setBackgroundTint(color, negativeButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setDialogView(view);

        setCanceledOnTouchOutside(cachedSettings.optBoolean("canceledOnTouchOutside", false));
        setCancelable(cachedSettings.optBoolean("cancelable", true));

        // RatingDialogCancelListener receives the same star list and buttons layout that the click
        // listeners use.
        setOnCancelListener(new RatingDialogCancelListener(imageViews, buttonsLayout, context, source));

        // clickListener is the store action (mode 2), shared by the star listeners, the yes path
        // and the positive buttons; backListener is handed to the 1-4 star paths.
        RatingActionClickListener clickListener = new RatingActionClickListener(this, context, source);
        app.draritra.vlive.ui.CommentReplyClickListener backListener =
                new app.draritra.vlive.ui.CommentReplyClickListener(this, 2, context, source);

        // This negative-button listener stays in the stars and button styles; plainText and image
        // replace it, because a view keeps only its last OnClickListener.
        negativeButton.setOnClickListener(new MultiActionClickListener(1, context, this, imageViews, buttonsLayout, source));

        // For any style other than the four below, no branch runs, so nothing sets the stars or
        // button layouts visible.
        String style = cachedSettings.optString("style", "stars");
        // stars: creates five 40dp empty star icons tagged unpressed with positions 0-4, each with
        // its own RatingStarClickListener; all of them share imageViews, which holds all five once
        // the loop ends, so any star's listener can reach the others.
        if (style.equals("stars")) {
            for (int i = 0; i < 5; i++) {
                IconicsImageView starIv = new IconicsImageView(context);
                IconDrawable starIcon = new IconDrawable(context);
                starIcon.icon(GoogleMaterial.Icon.gmd_star_border);
                starIcon.paddingDp(7);
                starIcon.color(context.getResources().getColor(R.color.black_alpha60));
                starIv.setIcon(starIcon);
                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(TvUtils.dpToPx(context, 40), TvUtils.dpToPx(context, 40));
                starIv.setLayoutParams(params);
                starIv.setTag(R.id.view_tag_pressed, false);
                starIv.setTag(R.id.view_tag_position, i);
                starIv.setOnClickListener(new RatingStarClickListener(imageViews, context, responseView, buttonsContainer, view, ran, ranPositive, positiveButton, ranNegative, negativeButton, backListener, response5, response5Positive, response5Negative, clickListener));
                imageViews.add(starIv);
                starsLayout.addView(starIv);
            }
            starsLayout.setVisibility(android.view.View.VISIBLE);
        } else if (style.equals("button")) {
            android.widget.TextView statusYesTv = buttonsLayout.findViewById(R.id.dialog_rating_positive_response_tv);
            android.widget.TextView statusNoTv = buttonsLayout.findViewById(R.id.dialog_rating_negative_response_tv);
            TvUtils.setTextOrHide(statusYesTv, cachedSettings.optString("positiveResponseText", "Positive"));
            TvUtils.setTextOrHide(statusNoTv, cachedSettings.optString("negativeResponseText", "Negative"));
            PositiveButtonClickListener yesListener = new PositiveButtonClickListener(
                    this, responseView, buttonsContainer, view, statusYesTv, statusNoTv, response5, response5Positive, positiveButton, response5Negative, negativeButton, clickListener, buttonsLayout);
            statusYesTv.setOnClickListener(yesListener);
            ExpandButtonsClickListener noListener = new ExpandButtonsClickListener(
                    this, responseView, buttonsContainer, view, statusYesTv, statusNoTv, ran, ranPositive, positiveButton, ranNegative, negativeButton, backListener, buttonsLayout);
            statusNoTv.setOnClickListener(noListener);
            buttonsLayout.setVisibility(android.view.View.VISIBLE);
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams responseParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) responseView.getLayoutParams();
            responseParams.topToBottom = R.id.dialog_rating_buttons_cl;
            responseView.setLayoutParams(responseParams);
        } else if (style.equals("plainText")) {
            buttonsContainer.setVisibility(android.view.View.VISIBLE);
            positiveButton.setOnClickListener(clickListener);
            negativeButton.setOnClickListener(new CloseRatingDialogClickListener(this, context, source));
            TvUtils.setTextOrHide(positiveButton, response5Positive);
            TvUtils.setTextOrHide(negativeButton, response5Negative);
        } else if (style.equals("image")) {
            for (int i = 0; i < 5; i++) {
                IconicsImageView starIv = new IconicsImageView(context);
                IconDrawable starIcon = new IconDrawable(context);
                starIcon.icon(GoogleMaterial.Icon.gmd_star);
                starIcon.paddingDp(7);
                starIcon.color(context.getResources().getColor(R.color.freetv_yellow));
                starIv.setIcon(starIcon);
                starIv.setTag(R.id.view_tag_pressed, true);
                starIv.setTag(R.id.view_tag_position, i);
                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(TvUtils.dpToPx(context, 40), TvUtils.dpToPx(context, 40));
                starIv.setLayoutParams(params);
                imageViews.add(starIv);
                starsLayout.addView(starIv);
            }
            starsLayout.setVisibility(android.view.View.VISIBLE);
            buttonsContainer.setVisibility(android.view.View.VISIBLE);
            positiveButton.setOnClickListener(clickListener);
            negativeButton.setOnClickListener(new CloseRatingDialogAltClickListener(this, context, source));
            TvUtils.setTextOrHide(positiveButton, response5Positive);
            TvUtils.setTextOrHide(negativeButton, response5Negative);
        }
    }
    static {
        VERSION = 0;
    }
}
