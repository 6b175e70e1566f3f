/*
 * Lists onboarding items from a JSON list for selection. getItemViewType maps "category" to a
 * heading, "interest" and channel types to a selectable row and "margin" to a spacer, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. The items list is
 * the caller's own, and each tap writes the "selected" flag straight into its JSON object. Both
 * selectable holders keep selectedItems and the PageListener in step with that flag, calling
 * onEvent on select and onAction on deselect. Binding reads the flag back, so views and data stay
 * consistent across recycling.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.BaseVectorAdapter;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import imaging.ImageTransformation;

public final class OnboardingListAdapter extends BaseVectorAdapter
{
  /**
   * Holds the items selected by taps in this adapter; an item is appended on select and removed on
   * deselect.
   */
  public final ArrayList<JSONObject> selectedItems = new ArrayList<> ();
  public final Context context;
  public final List<JSONObject> items;
  public final OnboardingPage.PageListener listener;
  public final String layoutType;

  public OnboardingListAdapter (Context context,
    ArrayList<JSONObject> items,
    OnboardingPage.PageListener listener)
  {
    this.context = context;
    this.items = items;
    this.listener = listener;
    // Fixed to "list", so getItemViewType sends interest and channel items to the check-mark row
    // (3) rather than the tile (1).
    this.layoutType = "list";
  }

  @Override
  public int getItemViewType (int position)
  {
    if (position > items.size ()) return -1;
    JSONObject item = items.get (position);
    String type = item.optString ("type");
    // A "category" item becomes a heading row showing its title and message; types not matched
    // here map to -1 and get an empty placeholder.
    if (type.equals ("category")) return 0;
    if (type.equals ("interest") || TvUtils.isChannelType (type))
    {
      if (layoutType.equals ("list")) return 3;
      return 1;
    }
    else if (type.equals ("margin"))
    {
      return 2;
    }

    return -1;
  }

  @Override
  public void onBindViewHolder (RecyclerView.ViewHolder holder, int position)
  {
    if (position > items.size ()) return;
    JSONObject item = items.get (position);
    if (holder instanceof TitleViewHolder)
    {
      TitleViewHolder titleHolder = (TitleViewHolder) holder;
      // Both "title" and "message" go through setTextOrHide, and optString turns a missing key
      // into an empty string.
      String title = item.optString ("title");
      TvUtils.setTextOrHide (titleHolder.titleView, title);
      title = item.optString ("message");
      TvUtils.setTextOrHide (titleHolder.messageView, title);
    }
    else if (holder instanceof ListInterestViewHolder)
    {
      ListInterestViewHolder interestViewHolder = (ListInterestViewHolder) holder;
      // The listener captures the list's own item before the item is swapped for its "appearance"
      // below, so each tap changes the stored object and not the display copy.
      final JSONObject clickedItem = item;
      View.OnClickListener clickListener = new View.OnClickListener ()
      {
        @Override
        public void onClick (View view)
        {
          JSONObject selectedObject = clickedItem;
          // Each tap flips the stored "selected" flag, shows or hides the overlay inside the
          // tapped view, updates selectedItems and tells the listener: onEvent on select, onAction
          // on deselect.
          boolean selected = !selectedObject.optBoolean ("selected");
          try
          {
            selectedObject.put ("selected", selected);
          }
          catch (JSONException e)
          {
            e.printStackTrace ();
          }
          int overlayVisibility = selected ? View.VISIBLE : View.GONE;
          View overlay = view.findViewById (R.id.onboarding_grid_overlay_rl);
          overlay.setVisibility (overlayVisibility);
          if (selected)
          {
            selectedItems.add (selectedObject);
            if (listener != null) listener.onEvent (selectedObject);
          }
          else
          {
            selectedItems.remove (selectedObject);
            if (listener != null) listener.onAction (selectedObject);
          }
        }
      };

      interestViewHolder.itemView
        .setOnClickListener (clickListener);
      // Binding redraws the overlay from the flag, so a recycled holder shows the state of its
      // current item.
      int overlayVisibility = item.optBoolean ("selected") ? View.VISIBLE : View.GONE;
      interestViewHolder.overlayLayout.setVisibility (overlayVisibility);

      JSONObject appearance = item.optJSONObject ("appearance");
      if (appearance != null) item = appearance;
      String title = item.optString ("mainTitle");
      TvUtils.setTextOrHide (interestViewHolder.titleView, title);
      String url = item.optString ("thumbnail");
      // Tile thumbnails load without transformations, unlike the check-mark rows below.
      TvUtils.loadImageInto (context, url, interestViewHolder.imageView,
        -1, null, null);
    }
    else if (holder instanceof ListSelectInterestViewHolder)
    {
      ListSelectInterestViewHolder selectInterestViewHolder =
        (ListSelectInterestViewHolder) holder;
      final JSONObject clickedItem = item;
      View.OnClickListener clickListener = new View.OnClickListener ()
      {
        @Override
        public void onClick (View view)
        {
          // This is the same toggle as the tile listener, except that the check mark is shown or
          // hidden instead of an overlay; the tapped view's layout must contain the check-mark id.
          JSONObject selectedObject = clickedItem;
          boolean selected = !selectedObject.optBoolean ("selected");
          try
          {
            selectedObject.put ("selected", selected);
          }
          catch (JSONException e)
          {
            e.printStackTrace ();
          }
          if (selected)
          {
            selectedItems.add (selectedObject);
            if (listener != null) listener.onEvent (selectedObject);
            View overlay = view.findViewById (R.id.select_interest_new_list_check_mark_iv);
            overlay.setVisibility (View.VISIBLE);
          }
          else
          {
            selectedItems.remove (selectedObject);
            if (listener != null) listener.onAction (selectedObject);
            View overlay = view.findViewById (R.id.select_interest_new_list_check_mark_iv);
            overlay.setVisibility (View.GONE);
          }
        }
      };

      // Binding sets the check mark from the flag, matching what the click handler last wrote.
      if (item.optBoolean ("selected"))
        selectInterestViewHolder.checkMarkView.setVisibility (View.VISIBLE);
      else selectInterestViewHolder.checkMarkView.setVisibility (View.GONE);
      selectInterestViewHolder.itemView
        .setOnClickListener (clickListener);
      JSONObject appearance = item.optJSONObject ("appearance");
      TextView titleView = selectInterestViewHolder.titleView;
      // Without an "appearance" object, the title and thumbnail come from the item itself.
      if (appearance == null) appearance = item;
      if (appearance != null)
      {
        // Example: an item with "mainTitle" and no "appearance" shows its own title and thumbnail;
        // when it has an "appearance" object, only that object's fields are read.
        TvUtils.setTextOrHide (titleView, appearance.optString ("mainTitle"));
        String url = appearance.optString ("thumbnail");
        ArrayList transformations = new ArrayList<> ();
        ImageTransformation transformation = new ImageTransformation();
        transformations.add (transformation);
        TvUtils.loadImageInto (context, url, selectInterestViewHolder.thumbnailView,
          -1, transformations, null);
      }
      // The checkbox background must be a GradientDrawable for this cast; its 2 px white stroke
      // and the white title color are reapplied on every bind.
      GradientDrawable shape = (GradientDrawable) selectInterestViewHolder
        .checkboxView.getBackground();
      shape.setStroke (2, context.getResources ()
        .getColor (R.color.white));
      titleView.setTextColor (context.getResources ()
        .getColor (R.color.white));
    }
    else if (holder instanceof MarginViewHolder)
    {
      // Margin rows take their size in pixels from the item's "height" and "width", each 0 when
      // absent.
      holder.itemView.getLayoutParams ().height = item.optInt ("height");
      holder.itemView.getLayoutParams ().width = item.optInt ("width");
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,
    int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from (context);
    if (viewType == 0)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_title, parent, false);
      return new TitleViewHolder (itemView);
    }
    else if (viewType == 1)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_interest, parent, false);
      return new ListInterestViewHolder (itemView);
    }
    else if (viewType == 3)
    {
      View itemView = inflater
        .inflate (R.layout.select_interest_new_list, parent, false);
      return new ListSelectInterestViewHolder (itemView);
    }
    else if (viewType == 2)
    {
      View itemView = inflater
        .inflate (R.layout.item_empty, parent, false);
      return new MarginViewHolder (itemView);
    }
    View itemView = inflater.inflate (R.layout.item_empty, parent, false);
    // Unknown view types render as an empty placeholder instead of failing.
    return new PlaceholderItemViewHolder (itemView);
  }

  @Override
  public int getItemCount ()
  {
    return items.size ();
  }

  /**
   * Heading row for "category" items, with a title line and a message line.
   */
  public static final class TitleViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView titleView;
    public final TextView messageView;

    public TitleViewHolder (View view)
    {
      super (view);
      titleView = (TextView) view
        .findViewById (R.id.onboarding_grid_title_tv);
      messageView = (TextView) view
        .findViewById (R.id.onboarding_grid_message_tv);
    }
  }

  public static final class ListInterestViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView titleView;
    public final ImageView imageView;
    public final ViewGroup overlayLayout;

    public ListInterestViewHolder (View view)
    {
      super (view);
      titleView = (TextView) view
        .findViewById (R.id.onboarding_grid_interest_tv);
      imageView = (ImageView) view
        .findViewById (R.id.onboarding_interest_iv);
      overlayLayout = (ViewGroup) view
        .findViewById (R.id.onboarding_grid_overlay_rl);
    }
  }

  /**
   * Check-mark row used for interest and channel items while layoutType is "list".
   */
  public static final class ListSelectInterestViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView titleView;
    public final ImageView thumbnailView;
    public final ImageView checkMarkView;
    public final ImageView checkboxView;

    public ListSelectInterestViewHolder (View view)
    {
      super (view);
      titleView = view
        .findViewById (R.id.select_interest_new_list_tv);

      thumbnailView = view
          .findViewById(R.id.select_interest_new_list_thumbnail_iv);

      checkMarkView = view
        .findViewById (R.id.select_interest_new_list_check_mark_iv);

      checkboxView = view
        .findViewById (R.id.select_interest_new_list_checkbox_iv);

    }
  }

  /**
   * Spacer row; its size is set in onBindViewHolder, not here.
   */
  public static final class MarginViewHolder
    extends RecyclerView.ViewHolder
  {
    public MarginViewHolder (View view)
    {
      super (view);
    }
  }

  public static final class PlaceholderItemViewHolder
    extends RecyclerView.ViewHolder
  {
    public PlaceholderItemViewHolder (View view)
    {
      super (view);
    }
  }
}
