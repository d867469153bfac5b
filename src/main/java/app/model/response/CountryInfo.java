/*
 * Filled from the /json reply. online has no @Expose, so Gson never touches it, and it stays false
 * as the constructor sets it.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryInfo {

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Expose
    @SerializedName("country")
    private String requestCountry;

    private final boolean online;

    public CountryInfo() {
        online = false;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
