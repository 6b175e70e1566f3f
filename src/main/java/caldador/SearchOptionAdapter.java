/*
 * TagAdapter that turns JSON items into chips in a search flow layout. getView reports each item
 * as an impression, sets its text by "type", and attaches a ClickHandler for channel, vector,
 * section and category items; search options get none. onItemSelected runs a search option on the
 * MainPage's SearchFragment, as a "tag:" query or plain text, and other items fire their click
 * handler. Chips are tinted from the item's "color", or the adapter default.
 */
package caldador;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import com.zhy.view.flowlayout.TagAdapter;
import api.ChannelItem;
import caldador.CaldaDor.ItemListener;
import live.free.tv.MainPage;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class SearchOptionAdapter extends TagAdapter<JSONObject> {
  /**
   * An empty string passed in becomes "#444444".
   */
  public final String defaultColor;
  public final Context context;
  public final List<JSONObject> items;
  public ItemListener selectionListener;

  public SearchOptionAdapter(Context context, String defaultColor, ArrayList datas) {
    super(datas);
    this.context = context;
    // The same list handed to the superclass, so positions in onItemSelected match the displayed
    // items.
    this.items = datas;
    this.defaultColor = defaultColor.equals("") ? "#444444" : defaultColor;
  }

  @Override
  public View getView(FlowLayout parent, Object item) {
    final JSONObject data = (JSONObject) item;
    // When a listener is set, every item that gets a view is reported as shown.
    if (selectionListener != null) {
      selectionListener.onImpression(data);
    }
    final Context context = this.context;

    View view =
        LayoutInflater.from(context).inflate(R.layout.search_option_item, parent, false);
    TextView tv = view.findViewById(R.id.search_option_tv);
    // Items of any other type keep the inflated text and get no click handler.
    if (data.optString("type").equals("searchOption")) {
      tv.setText(data.optString("text"));
      view.setOnClickListener(null);
    } else if (data.optString("type").equals("channel")) {
      ChannelItem channel = new ChannelItem(data);
      tv.setText(channel.getTitle());
      view.setOnClickListener(new ClickHandler(context, data));
    } else if (data.optString("type").equals("vector")
        || data.optString("type").equals("section")
        || data.optString("type").equals("category")) {
      tv.setText(data.optString("text"));
      view.setOnClickListener(new ClickHandler(context, data));
    }
    try {
      // Color.parseColor throws on a malformed string, so an invalid item color falls back to gray
      // instead of failing the view.
      TvUtils.setBackgroundTint(Color.parseColor(data.optString("color", defaultColor)), tv);
    } catch (Exception e) {
      TvUtils.setBackgroundTint(Color.parseColor("#444444"), tv);
    }
    return view;
  }

  @Override
  public void onItemSelected(int position, View view) {
    JSONObject tag = items.get(position);
    if (tag.optString("type").equals("searchOption")) {
      // Requires the context to be a MainPage whose current tab fragment is a SearchFragment;
      // otherwise the casts throw.
      SearchFragment searchPage =
          (SearchFragment) ((MainPage) context).channelListState.tabFragment;
      // Example: by "tag" with text " news " searches "tag:news"; a "by" value other than tag,
      // query or empty does nothing.
      if (tag.optString("by").equals("tag")) {
        searchPage.showAdThenSearch("tag:" + tag.optString("text").trim(), true);
      } else if (tag.optString("by").equals("") || tag.optString("by").equals("query")) {
        searchPage.showAdThenSearch(tag.optString("text").trim(), true);
      }
    } else {
      // Fires the ClickHandler attached in getView; types given no listener react to nothing here.
      view.performClick();
    }
  }

  @Override
  public void onItemUnselected(int position, View view) {}
}
