/*
 * Gson model for the email verification reply: access and refresh tokens, an expiry value, a
 * server message and a nested user with uuid and email. VerifyEmailCallback reads only message and
 * user.uuid.
 */
package live.free.tv.login.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VerifyEmailResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("expired")
    public long expired;
    @SerializedName("message")
    public String message;
    @SerializedName("user")
    public User user;

    @Keep
    public static class User {
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("email")
        public String email;
    }

}
