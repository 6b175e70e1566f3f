/*
 * Keeps strings in insertion order with no duplicates: re-adding a value moves it to the end, and
 * a full list drops index 0 first.
 */
package api;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressWarnings("serial")
public final class BoundedStringList extends ArrayList<String> {
    public int maxSize = -1;

    @Override
    public final boolean add(String e) {
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(e)) {
                remove(i);
                i--;
            }
        }
        // A maxSize of -1 means no limit, and the JSON constructor uses 50.
        if (maxSize != -1 && size() == maxSize) {
            remove(0);
        }
        return super.add(e);
    }

    public BoundedStringList(JSONArray array) {
        maxSize = 50;
        for (int i = 0; i < array.length(); i++) {
            add(array.optString(i));
        }
    }
}
