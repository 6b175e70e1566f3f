/*
 * A CaldaDor list row that hosts a horizontal RecyclerView of gifts, driven by one
 * GiftCarouselAdapter created with the item. getView inflates a row view or reuses one whose tag
 * holds a CarouselViewHolder, attaches the adapter, and restores the carousel to scrollPosition
 * and scrollOffset. A scroll listener rewrites those two fields each time scrolling stops, so the
 * position carries over when the row is bound again. The title comes from the config's
 * giftCarouselAppearance header, and getData describes the row as a carousel of style
 * fenneTiaGift.
 */
package app.fennetia.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caldador.CaldaDor;

import app.draritra.vlive.onboarding.OnboardingClickListener;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarouselItem implements CaldaDor {
  public final Context context;
  /**
   * First visible adapter position and that card's left edge in pixels, saved when scrolling goes
   * idle and reapplied on every getView; both start at 0, so a fresh row shows the first card.
   */
  public int scrollPosition;
  public int scrollOffset;
  public final GiftCarouselAdapter adapter;

  public static final class CarouselViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final RecyclerView carouselList;

    public CarouselViewHolder (View view) {
      super(view);

      titleView = view.findViewById(R.id.caldador_fennetia_carousel_title_tv);
      carouselList = view.findViewById(R.id.caldador_fennetia_carousel_rv);
    }
  }

  public CarouselItem(Context context) {
    this.context = context;
    // The adapter is made once per item, so every view this item binds shares the same adapter and
    // the same gift list.
    adapter = new GiftCarouselAdapter(context);
  }

  @Override
  public int getViewType() {
    // This value must differ from other CaldaDor view types. The tag cast in getView assumes any
    // recycled view of this type holds a CarouselViewHolder.
    return 16;
  }

  @Override
  public View getView(LayoutInflater inflater, View view, int parentWidth) {
    CarouselViewHolder holder;
    if (view == null) {
      // Inflating with a null parent gives the root no layout params from a parent; the holder is
      // stored as the tag so a reused view skips the findViewById lookups.
      view = inflater.inflate(R.layout.caldador_fennetia_carousel, null);

      holder = new CarouselViewHolder(view);

      view.setTag(holder);
    } else {
      holder = (CarouselViewHolder) view.getTag();
    }

    holder.carouselList.setAdapter(adapter);

    final RecyclerView recyclerView = holder.carouselList;

    // A reused view still carries the listener from its last bind, and each bind adds a new one;
    // clearing first keeps exactly one listener writing the scroll fields.
    recyclerView.clearOnScrollListeners();
    final CarouselViewHolder finalHolder = holder;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);

        // Remember where the carousel stopped so the position survives rebinding
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
          // The cast assumes the carousel's layout manager is a LinearLayoutManager; a null
          // manager or empty list resets the saved state to 0 and 0.
          LinearLayoutManager layoutManager = (LinearLayoutManager) finalHolder.carouselList.getLayoutManager();
          if ((layoutManager != null) && (layoutManager.getChildCount() > 0)) {
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
            // getLeft of the first attached child is negative when that card is partly scrolled
            // off, for example -40 pixels.
            scrollOffset = layoutManager.getChildAt(0).getLeft();
          } else {
            scrollPosition = 0;
            scrollOffset = 0;
          }
        }
      }

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
        super.onScrolled(recyclerView, i, i1);
      }
    });

    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    if (layoutManager != null) {
      int tempOffset = scrollOffset;

      // A negative offset is pushed further left by half the item spacing, e.g. a saved -40 with a
      // half spacing of 8 px restores at -48; zero or positive offsets are used as saved.
      // getDimension returns a float, which the cast truncates.
      if (tempOffset < 0) {
        int offsetValue = (int) context.getResources().getDimension(R.dimen.item_horizontal_spacing_half);
        tempOffset -= offsetValue;
      }

      layoutManager.scrollToPositionWithOffset(scrollPosition, tempOffset);
    }

    view.findViewById(R.id.caldador_fennetia_carousel_more_rl).setOnClickListener(
            new OnboardingClickListener(this, 8));

    JSONObject giftCarouselAppearance = FenneTiaManager.getInstance().getConfig(context)
            .optJSONObject("giftCarouselAppearance");
    if (giftCarouselAppearance != null) {
      String title = giftCarouselAppearance.optString("header");
      // optString yields an empty string when header is missing, so the layout's own title text is
      // kept.
      if (!title.isEmpty()) {
        holder.titleView.setText(title);
      }
    }

    return view;
  }

  @Override
  public void setListener(CaldaDor.ItemListener listener) {

  }

  @Override
  public void clear() {

  }

  @Override
  public JSONObject getData() {
    JSONObject data = new JSONObject();
    // On a JSONException the trace is printed and the object is returned with whatever keys were
    // already put.
    try {
      data.put("type", "carousel");
      data.put("style", "fenneTiaGift");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return data;
  }
}
