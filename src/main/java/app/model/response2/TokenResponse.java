/*
 * Wraps the "token_details" object; getTokenDetails returns null when the reply lacks it.
 */
package app.model.response2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @Expose
    @SerializedName("token_details")
    private TokenDetails tokenDetails;

    public TokenDetails getTokenDetails() {
        return tokenDetails;
    }
}
