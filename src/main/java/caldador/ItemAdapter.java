/*
 * Feeds a list of CaldaDor items to a ListView, and each item supplies its own view type and row
 * view. setItems replaces the contents and cancels timers on the old items. It drops dividers that
 * nothing useful follows, numbers plain vote items and hands each kept item the current listener.
 * It then puts a MarginItem first unless the list already starts with a margin, a divider, a
 * banner carousel or a full-width large carousel.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemAdapter extends ArrayAdapter<CaldaDor> {
    /**
     * Every CaldaDor.getViewType must be in the range 0 to this count minus 1, or ListView
     * recycling fails.
     */
    public static final int viewTypeCount = 26;
    public final LayoutInflater layoutinflater;
    public final Context context;
    public ArrayList<CaldaDor> items = new ArrayList<>();
    public CaldaDor.ItemListener listener;

    public final Set<String> seenIds = Collections.synchronizedSet(new ArraySet<>());

    /**
     * The constructor runs setItems while listener is still null, so these items get no listener.
     */
    public ItemAdapter(FragmentActivity fragmentactivity, ArrayList<CaldaDor> arraylist)
    {
        super(fragmentactivity, 0);
        context = fragmentactivity;
        layoutinflater = LayoutInflater.from(fragmentactivity);
        setItems(arraylist);
    }

    public final void setItems(final List<CaldaDor> items) {
        // An empty list is ignored, and the current contents stay.
        if (items.size() == 0) {
            return;
        }
        ArrayList<CaldaDor> numberofitems = this.items;
        for (CaldaDor currentitem : numberofitems) {
            currentitem.clear();
        }
        // Empties ArrayAdapter's own storage. The items field is replaced separately and copied
        // back by addAll at the end.
        clear();
        this.items = new ArrayList<>(items);
        seenIds.clear();

        int cardIndex = 0;

        for (int i = 0; i < this.items.size(); i++) {
            final CaldaDor item = (CaldaDor)this.items.get(i);
            final JSONObject data = item.getData();

            if (item instanceof DividerItem) {
                // A divider is dropped when nothing follows it or another divider or an empty item does
                CaldaDor next = null;
                if (i + 1 < this.items.size()) {
                    next = (CaldaDor)this.items.get(i + 1);
                }

                if (next == null || next instanceof DividerItem || next instanceof EmptyItem) {
                    this.items.remove(item);
                    // The removal moves the next item into index i, so stepping back makes the
                    // loop check it. For example, [A, Div, Div, B] becomes [A, Div, B] and the
                    // remaining divider is kept because B follows it.
                    i += -1;
                }

                else {
                    // A leading divider with no title is also dropped.
                    if ((i == 0) && data.optString("title").isEmpty())
                    {
                        this.items.remove(item);
                        i += -1;
                    }

                    // Gets the listener held at this moment; assigning listener later affects only
                    // later setItems calls.
                    item.setListener(listener);
                }
            }
            else {
                // Vote items that are not CardCaldaDor are numbered from 0 in list order. For
                // vote, card, vote, the indexes are 0 and 1.
                if ((item instanceof VoteController) && (!(item instanceof CardCaldaDor))) {
                    try {
                        data.put("cardIndex", cardIndex);
                    }

                    catch (final JSONException exception) {
                        exception.printStackTrace();
                    }
                    cardIndex += 1;
                }

                item.setListener(listener);
            }
        }

        if ((this.items.isEmpty() ^ true)) {
            boolean marginItem;
            boolean marginItem1;
            boolean marginItem2;
            boolean marginItem3;
            final CaldaDor listitem = (CaldaDor)this.items.get(0);

            marginItem = listitem instanceof MarginItem;

            marginItem1 = listitem instanceof DividerItem;

            boolean carousel = false;
            if ((listitem instanceof CarouselItem) && listitem.getData().optString("style").equals("banner")) {
                marginItem2 = true;
            } else {
                marginItem2 = false;
            }

            if ((listitem instanceof CarouselItem) && listitem.getData().optString("style").equals("large")) {
                marginItem3 = true;
            } else {
                marginItem3 = false;
            }

            // A large carousel counts as a top item only when its config has large.fullWidth set
            // to true.
            if (marginItem3) {
                final JSONObject optJSONObject = listitem.getData().optJSONObject("config");
                if (optJSONObject != null) {
                    final JSONObject optJSONObject2 = optJSONObject.optJSONObject("large");
                    if (optJSONObject2 != null) {
                        carousel = optJSONObject2.optBoolean("fullWidth");
                    }
                }
            }
            marginItem3 &= carousel;
            if (((marginItem ^ true) && (marginItem1 ^ true) && (marginItem2 ^ true)) && (marginItem3 ^ true)) {
                this.items.add(0, new MarginItem(context));
            }
        }
        addAll(this.items);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(final int i) {
        return ((CaldaDor)getItem(i)).getViewType();
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        // The item receives the list position and the recycled view, and it builds or reuses the
        // row.
        return ((CaldaDor)getItem(i)).getView(layoutinflater, view, i);
    }
}
