/*
 * Gson model of an access token and its "ttl"; only the token has a getter, so the ttl value is
 * stored in expiresIn but never read.
 */
package app.model.response2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenDetails {

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("ttl")
    private int expiresIn;

    public String getAccessToken() {
        return access_token;
    }
}
