/*
 * Sets how many grid columns each interest-list entry spans. "interest" and "multipleInterests"
 * items take one column, and every other type, including a missing one, fills the whole row using
 * the layout manager's current span count.
 */
package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import org.json.JSONObject;

public final class InterestSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final List items;
    public final GridLayoutManager layoutManager;

    public InterestSpanSizeLookup(final List items, final GridLayoutManager layoutManager) {
        this.items = items;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(final int position) {
        final JSONObject item = (JSONObject) items.get(position);
        final String type = item.optString("type");
        if (type.equals("interest")
                || type.equals("multipleInterests")) {
            return 1;
        }
        return layoutManager.getSpanCount();
    }
}
