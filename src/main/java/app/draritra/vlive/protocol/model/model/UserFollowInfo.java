package app.draritra.vlive.protocol.model.model;

import com.google.gson.annotations.SerializedName;

/**
 * A listed user together with whether the current user follows them.
 */
public class UserFollowInfo {
    public String userId;
    @SerializedName("name")
    public String userName;
    public String avatar;
    public boolean following;
}
