package app.model.response;

import j.a.b.x.Expose;
import j.a.b.x.SerializedName;

/**
 * Request body with a single countryCode field.
 */
public class CountryCodeRequest {

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
