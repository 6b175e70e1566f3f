package app.fennetia.sdk.results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of deadline_gift/get_list. The server names the page "gifts" and repeats it as "list".
 */
public class GiftListResult {
    public String result;
    @SerializedName(value = "gifts", alternate = {"list"})
    public ArrayList<GiftListItem> gifts = new ArrayList<>();
    // The banner shown above the list; null when the server sends none.
    public promoteImage promoteImage;

    public static class promoteImage {
        public String image;
        // Where tapping the banner leads.
        public String url;
    }

    public static class GiftListItem {
        public int id;
        public String name;
        public String mainPicture;
        // The draw's deadline in epoch seconds, kept as text as the server sends it.
        @SerializedName(value = "deadline", alternate = {"endTime"})
        public String endTime;
        // Entries the user has put into this draw.
        public int myEntries;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMainPicture() {
            return mainPicture;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
