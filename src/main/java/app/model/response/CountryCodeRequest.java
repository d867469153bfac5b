/*
 * Body for verifyPhone, holding the code that Gson writes under countryCode.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCodeRequest {

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
