/*
 * Robolectric tests of ContentStore's on-disk stores. Favourites are checked to survive clearing
 * the static in-memory cache by being reread from their file. Search history is seeded straight
 * into its file to check parsing, removal and malformed text.
 */
package app.ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import live.free.tv.utils.TvUtils;

/** The local stores the library, favourites and search history rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreReadBackFromTheFileAfterTheCacheIsDropped() throws Exception {
        ContentStore.saveFavorites(context, new JSONArray().put(new JSONObject().put("_id", "ch1")));
        // Clearing the cache forces the next read to come from the file that saveFavorites wrote,
        // so the check covers persistence, not just memory.
        ContentStore.favoritesCache = null;
        assertTrue(ContentStore.isFavorite(context, "ch1"));
        assertFalse(ContentStore.isFavorite(context, "ch2"));
        // null is saved as an empty list
        ContentStore.saveFavorites(context, null);
        ContentStore.favoritesCache = null;
        assertEquals(0, ContentStore.getFavorites(context).length());
    }

    @Test
    public void searchHistorySkipsEntriesWithoutATermAndRemovesEveryCopy() throws Exception {
        // The second entry has no "content" key and should be skipped, while the duplicate "news"
        // should be kept in its original order.
        JSONArray history = new JSONArray()
                .put(new JSONObject().put("content", "news"))
                .put(new JSONObject().put("other", "x"))
                .put(new JSONObject().put("content", "drama"))
                .put(new JSONObject().put("content", "news"));
        // The file is written directly so that the term-less entry and the duplicate reach the
        // reader unchanged.
        TvUtils.writeFileText(context, ContentStore.searchHistoryFileName, history.toString());
        assertEquals(Arrays.asList("news", "drama", "news"), ContentStore.getSearchHistory(context));

        // One call is expected to remove both "news" entries, leaving only "drama".
        ContentStore.removeSearchHistory(context, "news");
        assertEquals(Arrays.asList("drama"), ContentStore.getSearchHistory(context));

        // text that is not a list reads as an empty history
        TvUtils.writeFileText(context, ContentStore.searchHistoryFileName, "not json");
        assertTrue(ContentStore.getSearchHistory(context).isEmpty());
    }
}
