/*
 * Binds the shared gift list into fixed-width cards for a horizontal carousel. Card width is
 * computed once in the constructor from the shorter screen side, so it is the same in portrait and
 * landscape. Each bind sets edge margins, a click listener, image, name and end time, then, if the
 * config has giftCarouselAppearance, applies its text templates and action-button style, and
 * finally logs an impression.
 */
package app.fennetia.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.results.GiftListResult;

import java.util.HashMap;
import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.Analytics;

public final class GiftCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final int cardWidth;
  public final int spacing;
  public final int halfSpacing;
  public final Context context;
  /**
   * Same list object the manager held when this adapter was built; if the manager later receives a
   * new list, this adapter keeps the old one.
   */
  public final List<GiftListResult.GiftListItem> gifts;

  public static final class GiftCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView actionView;

    public GiftCardViewHolder(View view) {
      super(view);

      imageView = view.findViewById(R.id.fennetia_carousel_main_image_iv);
      titleView = view.findViewById(R.id.fennetia_carousel_title_tv);
      messageView = view.findViewById(R.id.fennetia_carousel_message_tv);
      actionView = view.findViewById(R.id.fennetia_carousel_action_tv);
    }
  }

  public GiftCarouselAdapter(Context context) {
    this.context = context;
    gifts = FenneTiaManager.getInstance().gifts;
    spacing = context.getResources().getDimensionPixelSize(
            R.dimen.item_horizontal_spacing);
    halfSpacing = context.getResources().getDimensionPixelSize(
            R.dimen.item_horizontal_spacing_half);

    DisplayMetrics displaymetrics = new DisplayMetrics();
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    Activity activity = (Activity) context;

    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    // The smaller of the two sides is the portrait width whatever the current orientation.
    int screenWidth = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
    double cardWidthFactor = 2.7d;

    // The subtraction removes one full spacing plus four half spacings before dividing. For a 1080
    // px side, spacing 32 and half spacing 16: (1080 - 32 - 64) / 2.7 = 364.4, truncated to 364
    // px.
    cardWidth = (int) ((screenWidth - spacing - 2 * halfSpacing * 2) / cardWidthFactor);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
    // Without a list the recycled card is left as it was bound before.
    if (gifts == null) {
      return;
    }

    GiftCardViewHolder viewHolder = ((GiftCardViewHolder) holder);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
            viewHolder.itemView.getLayoutParams();
    // The first card gets a full spacing on its left and the last on its right, while neighbours
    // each give a half spacing, so adjacent cards sit one full spacing apart. With one gift both
    // margins are full.
    layoutParams.leftMargin = (i == 0) ? spacing : halfSpacing;
    layoutParams.rightMargin = (i != gifts.size() - 1) ? halfSpacing : spacing;

    viewHolder.itemView.setLayoutParams(layoutParams);
    // A new listener per bind captures the position this card currently shows.
    viewHolder.itemView.setOnClickListener(new CarouselClickListener(this, i));
    TvUtils.loadImageInto(context, gifts.get(i).getMainPicture(), viewHolder.imageView, -1, null, null);
    viewHolder.imageView.getLayoutParams().width = cardWidth;

    String title = gifts.get(i).getName();

    viewHolder.titleView.setText(title);

    // The string resource must hold one format placeholder, filled with the formatted end time.
    String message = String.format(
            context.getString(R.string.fennetia_gift_end_time),
            FenneTiaManager.formatTime(gifts.get(i).getEndTime()));

    viewHolder.messageView.setText(message);

    JSONObject giftCarouselAppearance = FenneTiaManager.getInstance().getConfig(context)
            .optJSONObject("giftCarouselAppearance");
    if (giftCarouselAppearance != null) {
      String titleTemplate = giftCarouselAppearance.optString("title");
      String messageTemplate = giftCarouselAppearance.optString("message");

      // If either template is set, both fields are rewritten, so a config with only a title
      // template also replaces the message with the result of an empty template.
      if (!titleTemplate.isEmpty() || !messageTemplate.isEmpty()) {
        String finalTitle = FenneTiaManager.getInstance().applyTemplate(titleTemplate, gifts.get(i));
        String finalMessage = FenneTiaManager.getInstance().applyTemplate(messageTemplate, gifts.get(i));

        // Html.fromHtml lets templates carry markup in the rendered text.
        TvUtils.setTextOrHide(viewHolder.titleView, Html.fromHtml(finalTitle));
        TvUtils.setTextOrHide(viewHolder.messageView, Html.fromHtml(finalMessage));
      }

      String action = giftCarouselAppearance.optString("action");

      // An empty action key leaves the layout's action text unchanged.
      if (!action.isEmpty()) {
        TvUtils.setTextOrHide(viewHolder.actionView, action);
      }


      // Each style key has a default when missing. The corner radius is in dp and converted to
      // pixels, the stroke width is passed to GradientDrawable as raw pixels, and setTextSize with
      // an int uses scaled pixels.
      int action_corner = giftCarouselAppearance.optInt("actionCorner",10000);
      int action_bg =  Color.parseColor(giftCarouselAppearance.optString("actionBackgroundColor","#D51965"));
      int action_stroke_width = giftCarouselAppearance.optInt("actionStrokeWidth",0);
      int action_stroke_color =  Color.parseColor(giftCarouselAppearance.optString("actionStrokeColor","#00000000"));
      int action_text_size =  giftCarouselAppearance.optInt("actionTextSize",14);
      int action_text_color =  Color.parseColor(giftCarouselAppearance.optString("actionTextColor","#ffffff"));

      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(TvUtils.dpToPx(context,action_corner));
      drawable.setColor(action_bg);
      // A stroke is drawn only for a positive width, so the transparent default stroke color is
      // unused unless a width is configured.
      if(action_stroke_width >0)
        drawable.setStroke(action_stroke_width, action_stroke_color);
      viewHolder.actionView.setBackground(drawable);
      viewHolder.actionView.setTextSize(action_text_size);
      viewHolder.actionView.setTextColor(action_text_color);
    }

    // Posted on every bind, so a card scrolled out and back into view logs another impression with
    // its index.
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("type", "carousel");
    map.put("index", i);
    Analytics.postMappedEvent(context, "fenneTiaGiftImpression", map);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View cardItemView = LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.fennetia_carousel_item, viewGroup, false);

    return new GiftCardViewHolder(cardItemView);
  }

  @Override
  public int getItemCount() {
    return gifts.size();
  }
}
