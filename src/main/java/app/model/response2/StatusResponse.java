/*
 * Same envelope as FlagResponse, except that "status" is a string; getData gives the token
 * payload, or null when "data" is absent.
 */
package app.model.response2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @Expose
    @SerializedName("data")
    private TokenResponse data;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Gson's String adapter turns a JSON true into the text "true".
     */
    @Expose
    @SerializedName("status")
    private String status;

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
