/*
 * Feeds a RecyclerView of onboarding content from a list of JSON items. The constructor drops
 * categories with no title, getItemViewType turns each item's "type" and "style" into a numeric
 * view type, onCreateViewHolder inflates and sizes a layout for that type, and onBindViewHolder
 * fills the holder from the item. The codes (0 category, 1 landscape media, 2 portrait media, 3
 * circle media, 4 more, 5 text, 6 margin, -1 anything else) must match between those two methods.
 * Media tile sizes come from the device width read once at construction, and each item's
 * "selected" flag drives its overlay.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.MultiActionClickListener;

import api.BaseVectorAdapter;
import api.ContentItem;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import live.free.tv.dialogs.ClickActionListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import transformations.ColorOverlay;

public final class OnboardingGridAdapter extends BaseVectorAdapter
{
  public final Context context;
  public final OnboardingPage.PageListener listener;
  /**
   * Holds the constructor's list minus the categories with an empty title; every position used by
   * the other methods indexes this list, not the caller's.
   */
  public final ArrayList<JSONObject> items = new ArrayList<> ();
  public final int screenWidth;
  public final ArrayList<JSONObject> selectedItems = new ArrayList<> ();
  /**
   * Belongs to this adapter instance and is never set back to true, so only the first portrait
   * holder it creates gets the wrap flag.
   */
  public boolean firstPortraitPending = true;

  public OnboardingGridAdapter (Context context,
    ArrayList<JSONObject> items,
    OnboardingPage.PageListener listener)
  {
    this.context = context;
    this.listener = listener;
    for (int i = 0; i < items.size (); i++)
    {
      JSONObject item = items.get (i);
      // Categories without a title are skipped
      boolean empty = item.optString ("type").equals ("category") &&
        item.optString ("title").equals ("");
      if (!empty) this.items.add (item);
    }
    JSONObject deviceInfo = TvUtils.getDeviceInfo (context);
    // optInt gives 0 when "width" is absent; the value is read once, so tile sizes stay fixed for
    // the adapter's lifetime.
    screenWidth = deviceInfo.optInt ("width");
  }

  @Override
  public int getItemViewType (int position)
  {
    if (position > items.size ()) return -1;
    JSONObject item = items.get (position);
    String type = item.optString ("type");
    // These codes are the viewType values onCreateViewHolder switches on, so changing one here
    // means changing it there too.
    if (type.equals ("text")) return 5;
    if (type.equals ("category")) return 0;
    else if (type.equals ("more")) return 4;
    else if (type.equals ("margin")) return 6;
    else if (TvUtils.isContentType (type))
    {
      // Either the raw item's "style" or the parsed ContentItem's style can make a tile portrait;
      // circle is read only from the ContentItem, and any other content style falls through to
      // landscape (1).
      ContentItem content = new ContentItem (item);
      if (item.optString ("style").equals ("portrait") ||
        content.style.equals ("portrait"))
        return 2;
      else if (content.style.equals ("circle")) return 3;
      return 1;
    }
    return -1;
  }

  @Override
  public void onBindViewHolder (RecyclerView.ViewHolder holder, int position)
  {
    if (position > items.size ()) return;
    JSONObject item = items.get (position);
    if (holder instanceof TextViewHolder)
    {
      TextViewHolder textViewHolder = (TextViewHolder) holder;
      String message = item.optString ("message");
      TvUtils.setTextOrHide (textViewHolder.textView, message);
    }
    else if (holder instanceof CategoryViewHolder)
    {
      CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
      // The thumbnail is drawn under a black_alpha70 color overlay; when "thumbnail" is empty the
      // image view is hidden and no load is started.
      ArrayList transformations = new ArrayList<> ();
      ColorOverlay blackOverlay = new ColorOverlay (
        context.getResources ().getColor (R.color.black_alpha70));
      transformations.add (blackOverlay);
      if (item.optString ("thumbnail").isEmpty ())
      {
        categoryViewHolder.imageView.setVisibility (View.GONE);
      }
      else
      {
        categoryViewHolder.imageView.setVisibility (View.VISIBLE);
        TvUtils.loadImageInto (context, item.optString ("thumbnail"),
          categoryViewHolder.imageView, -1, transformations, null);
      }
      categoryViewHolder.titleView.setText (item.optString ("title"));
      // The overlay mirrors the stored "selected" flag, so a recycled holder shows the state of
      // the item it is now bound to.
      if (item.optBoolean ("selected"))
        categoryViewHolder.overlayView.setVisibility (View.VISIBLE);
      else categoryViewHolder.overlayView.setVisibility (View.GONE);
    }
    else if (holder instanceof MarginViewHolder)
    {
      ((MarginViewHolder) holder).marginView
        .getLayoutParams ().height =
        TvUtils.dpToPx (context, item.optInt ("margin", 40));
    }
    else if (holder instanceof MoreViewHolder)
    {
      MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
      // The More tile's click goes to a ClickActionListener built with the adapter, code 1, the
      // item and this holder.
      moreViewHolder.itemView
        .setOnClickListener (new ClickActionListener (this, 1, item,
          moreViewHolder));
      TvUtils.setBackgroundTint (
        context.getResources ().getColor (R.color.freetv_blue_dark),
        moreViewHolder.itemView);
      moreViewHolder.titleView.setText (item.optString ("title"));
    }
    else if (holder instanceof MediaViewHolder)
    {
      MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
      int overlayVisibility = item.optBoolean ("selected") ? View.VISIBLE : View.GONE;
      mediaViewHolder.overlayView.setVisibility (overlayVisibility);

      // The listener is attached first and removed again below when the title is empty, so media
      // tiles without a title do not respond to taps.
      mediaViewHolder.itemView
        .setOnClickListener (new MultiActionClickListener (this, 5, item,
          mediaViewHolder));

      ContentItem content = new ContentItem (item);
      String title = content.getTitle ();
      TvUtils.setTextOrHide (mediaViewHolder.titleView, title);
      if (title.isEmpty ())
      {
        mediaViewHolder.itemView.setOnClickListener (null);
      }
      // Only layouts that contain the thumbnail id get an image; where that view is missing,
      // findViewById left thumbnailView null.
      if (mediaViewHolder.thumbnailView != null)
      {
        String url = content.getPreferredThumbnail ();
        TvUtils.loadImageInto (context, url, mediaViewHolder.thumbnailView,
          -1, null, content.imageGravity);
      }
      // Portrait and landscape tiles use the subtitle holder, and the subtitle is hidden on every
      // bind.
      if (holder instanceof MediaSubtitleViewHolder)
      {
        ((MediaSubtitleViewHolder) holder).subtitleView.setVisibility (View.GONE);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,
    int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from (context);
    if (viewType == 5)
    {
      View itemView = inflater.inflate (R.layout.onboarding_grid_text,
        parent, false);
      return new TextViewHolder (itemView);
    }
    else if (viewType == 0)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_category, parent, false);
      return new CategoryViewHolder (itemView);
    }
    else if (viewType == 4)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_more, parent, false);
      return new MoreViewHolder (itemView);
    }
    else if (viewType == 6)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_margin, parent, false);
      return new MarginViewHolder (itemView);
    }
    else if (viewType == 3)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_media_circle, parent, false);
      return new MediaViewHolder (itemView);
    }

    // Portrait and landscape tiles split the device width minus a fixed dp gutter into equal
    // columns, each one pixel narrower.
    int availableSpace = screenWidth;
    if (viewType == 2)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_media_portrait, parent, false);
      int divider = 3;
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams ();
      availableSpace = availableSpace - TvUtils.dpToPx (context, 44);
      // Example: with screenWidth 1080 and dpToPx(44) returning 132, available space is 948, width
      // is 948 / 3 - 1 = 315 and height is (int) (315 * 2.2) = 693.
      layoutParams.width = (availableSpace / divider) - 1;
      layoutParams.height = (int) ((double) layoutParams.width * 2.2);

      // Only the first portrait item starts a new row
      if (firstPortraitPending)
      {
        // The cast holds only when the RecyclerView uses a FlexboxLayoutManager, because inflating
        // with the parent gives params generated by its layout manager; with any other manager it
        // throws ClassCastException.
        FlexboxLayoutManager.LayoutParams flexboxLayoutParams =
          (FlexboxLayoutManager.LayoutParams) layoutParams;
        flexboxLayoutParams.setWrapBefore (true);
        firstPortraitPending = false;
      }

      itemView.setLayoutParams (layoutParams);
      return new MediaSubtitleViewHolder (itemView);
    }
    else if (viewType == 1)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_media_landscape, parent, false);
      int divider = 2;
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams ();
      availableSpace = availableSpace - TvUtils.dpToPx (context, 36);
      // Example: with screenWidth 1080 and dpToPx(36) returning 108, available space is 972, width
      // is 972 / 2 - 1 = 485 and height is (int) (485 * 0.9) = 436.
      layoutParams.width = (availableSpace / divider) - 1;
      layoutParams.height = (int) ((double) layoutParams.width * 0.9);
      itemView.setLayoutParams (layoutParams);
      return new MediaSubtitleViewHolder (itemView);
    }

    // Any other view type, including -1, gets an empty layout, so an unknown item renders as
    // nothing instead of failing.
    View itemView = inflater.inflate (R.layout.item_empty, parent, false);
    return new EmptyItemViewHolder (itemView);
  }

  @Override
  public int getItemCount ()
  {
    return items.size ();
  }

  public static final class TextViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView textView;

    public TextViewHolder (View view)
    {
      super (view);
      textView = view
        .findViewById (R.id.onboarding_grid_text_tv);
    }
  }

  public static final class CategoryViewHolder
    extends RecyclerView.ViewHolder
  {
    public final ImageView imageView;
    public final TextView titleView;
    public final View overlayView;

    public CategoryViewHolder (View view)
    {
      super (view);
      imageView = view
        .findViewById (R.id.onboarding_grid_category_iv);
      titleView = view
        .findViewById (R.id.onboarding_grid_category_tv);
      overlayView = view
        .findViewById (R.id.onboarding_grid_overlay_cl);
    }
  }

  public static final class MoreViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView titleView;
    public final ProgressBar loadingView;

    public MoreViewHolder (View view)
    {
      super (view);
      titleView = view
        .findViewById (R.id.onboarding_grid_more_title_tv);
      loadingView = view
        .findViewById (R.id.onboarding_grid_more_loading_pb);
    }
  }

  public static final class MarginViewHolder
    extends RecyclerView.ViewHolder
  {
    public final View marginView;

    public MarginViewHolder (View view)
    {
      super (view);
      marginView = view
        .findViewById (R.id.onboarding_grid_margin_v);
    }
  }

  /**
   * Base holder for circle tiles, which are created directly from it; portrait and landscape tiles
   * use the MediaSubtitleViewHolder subclass.
   */
  public static class MediaViewHolder
    extends RecyclerView.ViewHolder
  {
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final View overlayView;
    public final View iconView;

    public MediaViewHolder (View view)
    {
      super (view);
      thumbnailView = view
        .findViewById (R.id.onboarding_grid_media_thumbnail_iv);
      titleView = view
        .findViewById (R.id.onboarding_grid_media_main_title_tv);
      overlayView = view
        .findViewById (R.id.onboarding_grid_overlay_cl);
      iconView = view
        .findViewById (R.id.onboarding_grid_icon_iv);
    }
  }

  public static final class MediaSubtitleViewHolder
    extends MediaViewHolder
  {
    public final TextView subtitleView;

    public MediaSubtitleViewHolder (View view)
    {
      super (view);
      subtitleView = view
        .findViewById (R.id.onboarding_grid_media_sub_title_tv);
    }
  }

  /**
   * No branch of onBindViewHolder binds this holder, so it shows the empty layout as inflated.
   */
  public static final class EmptyItemViewHolder
    extends RecyclerView.ViewHolder
  {
    public EmptyItemViewHolder (View view)
    {
      super (view);
    }
  }
}
