package app.fennetia.sdk.results;

import java.util.ArrayList;

/**
 * Reply of deadline_gift/get_entry_records: the gifts the user has entered.
 */
public class GiftListMyEntriesResult {
    public String result;
    public ArrayList<RecordsItem> records = new ArrayList<>();

    public static class RecordsItem {
        public int id;
        public String name;
        public String mainPicture;
    }
}
