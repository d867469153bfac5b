package app.model.response;

import j.a.b.x.Expose;
import j.a.b.x.SerializedName;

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
