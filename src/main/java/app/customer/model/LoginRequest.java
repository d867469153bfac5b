/*
 * Login body for Gson. It holds an id, device id, success flag, access token, coordinates and
 * request country. Only the country, token and success flag have accessors, so the other fields
 * keep their defaults unless Gson fills them.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    /**
     * Starts false, and only setSuccess changes it.
     */
    @Expose
    @SerializedName("login_success")
    private boolean success = false;

    /**
     * Written as "access_token". setToken and getToken use it.
     */
    @Expose
    @SerializedName("access_token")
    private String token;

    /**
     * The coordinates have no setters here. They are written as 0.0 under "lat" and "lon" when
     * nothing assigns them.
     */
    @Expose
    @SerializedName("lat")
    private double latitude;

    @Expose
    @SerializedName("lon")
    private double longitude;

    @Expose
    @SerializedName("request_country")
    private String requestCountry;

    public String getRequestCountry() {
        return requestCountry;
    }

    public void setRequestCountry(String requestCountry) {
        this.requestCountry = requestCountry;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSuccess() {
        return success;
    }
}
