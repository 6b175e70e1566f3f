package app.fennetia.sdk.results;

import java.util.ArrayList;

/**
 * Reply of deadline_gift/get_lucky_histories: the gifts the user has won.
 */
public class GiftListMyWinsResult {
    public String result;
    public ArrayList<WinsItem> wins = new ArrayList<>();

    public static class WinsItem {
        public int id;
        public String name;
        public String mainPicture;
    }
}
