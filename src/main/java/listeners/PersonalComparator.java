/*
 * Orders JSONObject entries for the personal screen by ascending sort time. Each element is
 * wrapped in a new ChannelItem, and the time is read with the fragment's activity as context.
 */
package listeners;

import java.util.Comparator;

import api.ChannelItem;
import api.ContentItem;

import live.free.tv.fragments.PersonalFragment;

import org.json.JSONObject;

public final class PersonalComparator implements Comparator {
    public final PersonalFragment fragment;

    public PersonalComparator(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object x, Object y) {
        // Any element that is not a JSONObject throws ClassCastException.
        JSONObject lhs = (JSONObject) x;
        JSONObject rhs = (JSONObject) y;

        PersonalFragment fragment = this.fragment;

        ContentItem lhsItem = new ChannelItem(lhs);
        ContentItem rhsItem = new ChannelItem(rhs);

        // Sort times 100 and 250 give -1, so the first entry sorts earlier.
        return Long.compare(lhsItem.getSortTime(fragment.activity), rhsItem.getSortTime(fragment.activity));
    }
}
