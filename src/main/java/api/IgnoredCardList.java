/*
 * Keeps a bounded list of per-card JSON records keyed by keyOf. add stores a bare key record.
 * recordIgnored counts each showing of a card and starts a hide window once that count reaches the
 * record's display count, and on the same pass it purges records whose window has ended or that
 * are older than 30 days. Both methods drop index 0 when the list is full.
 */
package api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public final class IgnoredCardList extends ArrayList<JSONObject> {
    /**
     * A value of -1 means no limit.
     */
    public final int maxSize;

    public IgnoredCardList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public final boolean add(JSONObject newCard) {
        if (newCard == null)
            return false;

        // A card with no usable key is rejected, so add returns false.
        String hashKey = keyOf(newCard);
        if (hashKey.isEmpty())
            return false;

        // Earlier records with this key are removed, so a re-added key moves to the end as a new
        // record without count or hide fields.
        for (int i = 0; i < size(); i++) {
            if (get(i).optString("key").equals(hashKey)) {
                remove(i);
                i--;
            }
        }
        if (maxSize != -1 && size() == maxSize) {
            remove(0);
        }

        try {
            JSONObject itemToAdd = new JSONObject();
            itemToAdd.put("type", "card");
            itemToAdd.put("key", hashKey);
            return super.add(itemToAdd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void recordIgnored(JSONObject card, JSONObject ignoredTags) {
        String hashKey = keyOf(card);
        if (hashKey.isEmpty())
            return;
        try {
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < size(); i++) {
                JSONObject hiddenCard = get(i);
                long hideEndTime = hiddenCard.optLong("ignoredEndTime", -1L);
                // 30 days is 2,592,000,000 ms, so a record stamped 31 days ago is expired. A
                // record with no ignoredTimestamp, such as one made by add, reads 0 and therefore
                // always counts as expired.
                boolean expired = currentTime - hiddenCard.optLong("ignoredTimestamp") > 30l * 24 * 60 * 60 * 1000;
                // && binds tighter than ||, so a record is dropped when its end time is set and
                // has passed, or when it is expired.
                if (hideEndTime != -1L && currentTime > hideEndTime || expired) {
                    remove(i);
                    i--;
                    continue;
                }

                if (hiddenCard.optString("key").equals(hashKey)) {
                    // Example with ignoredDisplayCount 3: a new record starts at count 1 and the
                    // next showing makes 2. The third makes 3, which sets ignoredEndTime to now
                    // plus ignoredDuration and restamps ignoredTimestamp.
                    int seenCount = hiddenCard.optInt("count") + 1;
                    if (seenCount >= hiddenCard.optInt("ignoredDisplayCount")) {
                        hiddenCard.put("ignoredEndTime", currentTime + hiddenCard.optLong("ignoredDuration"));
                        hiddenCard.put("ignoredTimestamp", currentTime);
                    }

                    hiddenCard.put("count", seenCount);
                    // Only the first matching record is updated; returning here leaves any later
                    // records unpurged on this call.
                    return;
                }
            }

            if (maxSize != -1 && size() == maxSize) {
                remove(0);
            }

            JSONObject ignoredTag = new JSONObject();
            ignoredTag.put("type", "card");
            ignoredTag.put("key", hashKey);
            ignoredTag.put("count", 1);
            ignoredTag.put("ignoredDisplayCount", ignoredTags.optInt("displayCount"));
            ignoredTag.put("ignoredDuration", ignoredTags.optLong("duration"));
            ignoredTag.put("ignoredTimestamp", currentTime);
            super.add(ignoredTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the card's key, or else source:ref from action.instantPlay; source live with ref 42
     * gives live:42. It returns an empty key when either part is empty, or when the path is
     * missing, in which case getJSONObject throws and the error is logged.
     */
    public static String keyOf(JSONObject card) {
        String hashKey = card.optString("key");
        if (hashKey.isEmpty()) {
            try {
                JSONObject ip = card.getJSONObject("action")
                        .getJSONObject("instantPlay");
                String ref = ip.optString("ref");
                String src = ip.optString("source");
                if (!ref.isEmpty() && !src.isEmpty())
                    hashKey = src + ":" + ref;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashKey;
    }
}
