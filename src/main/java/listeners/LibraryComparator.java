package listeners;

import java.util.Comparator;

import api.ChannelItem;
import api.ContentItem;

import live.free.tv.fragments.LibraryFragment;

import org.json.JSONObject;

public final class LibraryComparator implements Comparator {
    public final LibraryFragment fragment;

    public LibraryComparator(LibraryFragment lib) {
        this.fragment = lib;
    }

    /**
     * Both elements must be JSONObjects. Sorts ascending by sort time: times 100 and 250 give
     * -1, so the first item comes earlier. Each call builds a new ChannelItem for each side.
     */
    @Override
    public final int compare(Object x,
                             Object y) {
        JSONObject lhs = (JSONObject) x;
        JSONObject rhs = (JSONObject) y;

        LibraryFragment fragment = this.fragment;

        ContentItem lhsItem = new ChannelItem(lhs);
        ContentItem rhsItem = new ChannelItem(rhs);

        return Long.compare(lhsItem.getSortTime(fragment.activity), rhsItem.getSortTime(fragment.activity));
    }
}
