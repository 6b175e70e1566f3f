/*
 * Sets grid span widths for search items. Entries whose "type" is "interest", "multipleInterests"
 * or a channel type per TvUtils take one cell, and every other item spans the full row using the
 * layout manager's current span count.
 */
package live.free.tv.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  public final List items;
  public final GridLayoutManager layoutManager;

  public SearchSpanSizeLookup(List items, GridLayoutManager layoutManager) {
    this.items = items;
    this.layoutManager = layoutManager;
  }

  @Override
  public final int getSpanSize(int position) {
    JSONObject item = (JSONObject) items.get(position);
    String type = item.optString("type");
    return type.equals("interest")
        || TvUtils.isChannelType(type)
        || type.equals("multipleInterests")
        ? 1
        : layoutManager.getSpanCount();
  }

}
