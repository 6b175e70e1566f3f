/*
 * Shows onboarding interests and channels from a JSON item list as selectable tiles.
 * getItemViewType maps "interest" and channel types to a tile and "margin" to a spacer,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Tile width is
 * computed once in the constructor: a fixed 70dp on tablets, or on phones the device width left
 * after spacing, divided by 3.5. Tapping a tile calls toggleSelection, which flips the item's
 * "selected" flag, shows or hides its overlay, keeps placeholders in step and reports the change
 * to the PageListener. The adapter keeps the caller's list, so those flags live in the caller's
 * objects.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import app.draritra.vlive.ui.MultiActionClickListener;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.SettingsCache2;

import imaging.ImageTransformation;

public final class OnboardingInterestAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Collects the items currently selected through toggleSelection, in the order they were
   * selected.
   */
  public final ArrayList<JSONObject> placeholders = new ArrayList<> ();
  public final Context context;
  public final List<JSONObject> items;
  public final OnboardingPage.PageListener listener;
  public final String interestType;
  public final int spacing;
  public final int doubleSpacing;
  public final int itemWidth;

  public OnboardingInterestAdapter (Context context,
    ArrayList<JSONObject> items,
    OnboardingPage.PageListener listener)
  {
    this.context = context;
    this.items = items;
    this.listener = listener;
    this.interestType = "interest";
    // spacing is 10dp in pixels and doubleSpacing is twice that; both set the tile margins in
    // onBindViewHolder and enter the phone width formula below.
    this.spacing = TvUtils.dpToPx (context, 10);
    this.doubleSpacing = spacing * 2;
    if (TvUtils.isTablet(context))
      itemWidth = TvUtils.dpToPx (context, 70);
    else
    {
      JSONObject deviceInfo = SettingsCache2.getDeviceDimensions (context);
      int deviceWidth = deviceInfo.optInt ("width");
      // Example: with deviceWidth 1080 and spacing 30, screenWidth is 1080 - 180 - 60 = 840 and
      // each tile is 840 / 3.5 = 240 px wide.
      float screenWidth = deviceWidth - ((spacing * 3) * 2) - doubleSpacing;
      float availableWidth = screenWidth / 3.5F;
      this.itemWidth = (int) availableWidth;
    }
  }

  @Override
  public int getItemViewType (int position)
  {
    if (position > items.size ()) return -1;
    JSONObject item = items.get (position);
    String type = item.optString ("type");
    // Interest and channel items return 3 only when interestType is "list"; with the "interest"
    // value set in the constructor they return 1, the tile layout.
    if (type.equals ("interest") || TvUtils.isChannelType (type))
    {
      if (interestType.equals ("list")) return 3;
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
    if (holder instanceof InterestViewHolder)
    {
      InterestViewHolder interestViewHolder = (InterestViewHolder) holder;

      ViewGroup.MarginLayoutParams rootLayout = (ViewGroup.MarginLayoutParams)
        interestViewHolder.rootLayout.getLayoutParams();
      // The first tile gets a double left margin and the last a double right margin; with spacing
      // 30 and three items, the left/right margins are 60/30, 30/30 and 30/60.
      rootLayout.leftMargin = position == 0 ? doubleSpacing : spacing;
      rootLayout.rightMargin = (position + 1) == items.size() ? doubleSpacing : spacing;
      rootLayout.width = itemWidth;
      interestViewHolder.rootLayout.setLayoutParams(rootLayout);

      // The click toggles the outer item, before the item may be swapped for its appearance
      // below.
      final JSONObject outerItem = item;
      View.OnClickListener actionClickListener = v -> toggleSelection (this, v, outerItem);
      interestViewHolder.itemView
        .setOnClickListener (actionClickListener);
      // The overlay follows the stored "selected" flag on every bind, which keeps recycled holders
      // in step with toggleSelection.
      int overlayVisibility = item.optBoolean ("selected") ? View.VISIBLE : View.GONE;
      interestViewHolder.overlayLayout.setVisibility (overlayVisibility);

      // The title and thumbnail are read from the "appearance" object when there is one, otherwise
      // from the item itself.
      JSONObject appearance = item.optJSONObject ("appearance");
      if (appearance != null) item = appearance;
      String title = item.optString ("mainTitle");
      TvUtils.setTextOrHide (interestViewHolder.titleView, title);
      ArrayList transformations = new ArrayList<> ();
      ImageTransformation transformation = new ImageTransformation();
      transformations.add (transformation);
      String url = item.optString ("thumbnail");
      TvUtils.loadImageInto (context, url, interestViewHolder.imageView,
        -1, transformations, null);
    }
    else if (holder instanceof SelectInterestViewHolder)
    {
      SelectInterestViewHolder selectInterestViewHolder =
        (SelectInterestViewHolder) holder;
      // This branch does not toggle anything itself: the click goes to a MultiActionClickListener
      // with code 5 and the item, and the check mark only reflects the stored flag.
      MultiActionClickListener actionClickListener =
        new MultiActionClickListener (5, this, item);
      if (item.optBoolean ("selected"))
        selectInterestViewHolder.checkMarkView.setVisibility (View.VISIBLE);
      else selectInterestViewHolder.checkMarkView.setVisibility (View.GONE);
      selectInterestViewHolder.itemView
        .setOnClickListener (actionClickListener);
      JSONObject appearance = item.optJSONObject ("appearance");
      TextView titleView = selectInterestViewHolder.titleView;
      // Title and thumbnail are set only when the item carries an "appearance" object.
      if (appearance != null)
      {
        TvUtils.setTextOrHide (titleView, appearance.optString ("mainTitle"));
        String url = appearance.optString ("thumbnail");
        ArrayList transformations = new ArrayList<> ();
        ImageTransformation transformation = new ImageTransformation();
        transformations.add (transformation);
        TvUtils.loadImageInto (context, url, selectInterestViewHolder.thumbnailView,
          -1, transformations, null);
      }
      // The checkbox background must be a GradientDrawable or this cast throws; its stroke is set
      // to 2 px white on every bind.
      GradientDrawable shape = (GradientDrawable) selectInterestViewHolder
        .checkboxView.getBackground();
      shape.setStroke (2, context.getResources ()
        .getColor (R.color.white));
      titleView.setTextColor (context.getResources ()
        .getColor (R.color.white));
    }
    else if (holder instanceof SpacerViewHolder)
    {
      // The spacer's size comes straight from the item's "height" and "width" in pixels; optInt
      // gives 0 for a missing key.
      holder.itemView.getLayoutParams ().height = item.optInt ("height");
      holder.itemView.getLayoutParams ().width = item.optInt ("width");
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,
    int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from (context);
    if (viewType == 1)
    {
      View itemView = inflater
        .inflate (R.layout.onboarding_grid_interest, parent, false);
      return new InterestViewHolder (itemView);
    }
    else if (viewType == 3)
    {
      View itemView = inflater
        .inflate (R.layout.select_interest_new_list, parent, false);
      return new SelectInterestViewHolder (itemView);
    }
    else if (viewType == 2)
    {
      View itemView = inflater
        .inflate (R.layout.item_empty, parent, false);
      return new SpacerViewHolder (itemView);
    }
    // View type -1 covers every other item type and gets an empty placeholder layout.
    View itemView = inflater.inflate (R.layout.item_empty, parent, false);
    return new PlaceholderViewHolder (itemView);
  }

  @Override
  public int getItemCount ()
  {
    return items.size ();
  }

  public static final class InterestViewHolder
    extends RecyclerView.ViewHolder
  {
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final ImageView imageView;
    public final ViewGroup overlayLayout;

    public InterestViewHolder (View view)
    {
      super (view);
      rootLayout =
        view.findViewById (R.id.onboarding_interest_root_cl);
      titleView = view
        .findViewById (R.id.onboarding_grid_interest_tv);
      imageView = view
        .findViewById (R.id.onboarding_interest_iv);
      overlayLayout = view
        .findViewById (R.id.onboarding_grid_overlay_rl);
    }
  }

  public static final class SelectInterestViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TextView titleView;
    public final ImageView thumbnailView;
    public final ImageView checkMarkView;
    public final ImageView checkboxView;

    public SelectInterestViewHolder (View view)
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
   * Flips the item's "selected" flag and its overlay. placeholders mirrors the selection: the item
   * is added with onEvent when selected and removed with onAction when deselected.
   */
  public static void toggleSelection (OnboardingInterestAdapter adapter, View view, JSONObject item)
  {
    boolean selected = !item.optBoolean ("selected");
    try
    {
      // The new flag is stored on the JSON object itself, so the next bind of this item shows the
      // same state.
      item.put ("selected", selected);
    }
    catch (JSONException e)
    {
      e.printStackTrace ();
    }
    // The overlay is looked up inside the clicked view, which is the holder's itemView, so that
    // layout must contain this id.
    view.findViewById (R.id.onboarding_grid_overlay_rl)
      .setVisibility (selected ? View.VISIBLE : View.GONE);
    if (selected)
    {
      adapter.placeholders.add (item);
      // onEvent reports a selection and onAction a deselection; both calls are skipped when no
      // listener was given.
      if (adapter.listener != null) adapter.listener.onEvent (item);
    }
    else
    {
      adapter.placeholders.remove (item);
      if (adapter.listener != null) adapter.listener.onAction (item);
    }
  }

  /**
   * Sized at bind time from the item's "height" and "width", unlike PlaceholderViewHolder, which
   * stays as inflated.
   */
  public static final class SpacerViewHolder
    extends RecyclerView.ViewHolder
  {
    public SpacerViewHolder (View view)
    {
      super (view);
    }
  }

  public static final class PlaceholderViewHolder
    extends RecyclerView.ViewHolder
  {
    public PlaceholderViewHolder (View view)
    {
      super (view);
    }
  }
}
