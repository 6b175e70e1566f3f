package app.draritra.vlive.protocol.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to login (request 3): the user and the token that later requests carry.
 */
public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String userId;
        @SerializedName("name")
        public String userName;
        public String avatar;
        public String userToken;
        // Absent keys read as false.
        public boolean enableCreateRoom;
        public boolean isPowerUser;
    }
}
