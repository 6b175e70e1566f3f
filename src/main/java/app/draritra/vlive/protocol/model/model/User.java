package app.draritra.vlive.protocol.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live-room user as the server lists it.
 */
public class User {
    public String userId;
    @SerializedName("name")
    public String userName;
    public String avatar;
}
