/*
 * Gson model for the reply to an email verification request: an expiry value, a verify token and a
 * server message.
 */
package live.free.tv.login.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RequestEmailVerifyResponse {
    @SerializedName("expired")
    public long expired;
    @SerializedName("verifyToken")
    public String verifyToken;
    @SerializedName("message")
    public String message;

}
