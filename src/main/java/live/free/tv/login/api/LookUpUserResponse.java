/*
 * Gson model for a user lookup reply that holds only whether the user was found.
 */
package live.free.tv.login.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LookUpUserResponse {
    @SerializedName("found")
    @Keep
    public boolean found;

}
