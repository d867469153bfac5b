/*
 * Gson model of a reply envelope with a boolean status. Only the token payload has a getter,
 * reached as getData().getTokenDetails().getAccessToken(), and any step in that chain can be null.
 */
package app.model.response2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlagResponse {
    @Expose
    @SerializedName("data")
    private TokenResponse data;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Read as a boolean here, while StatusResponse reads the same key as a String, so a reply must
     * match the class it is parsed into.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("successCode")
    private String successCode;

    @Expose
    @SerializedName("successDescription")
    private String successDescription;

    public TokenResponse getData() {
        return data;
    }
}
