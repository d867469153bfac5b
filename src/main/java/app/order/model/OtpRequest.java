/*
 * Body for an OTP call: callers set the id, the coordinates and the resend flag, and every
 * instance sends the fixed origin "cust_app" set in the constructor.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpRequest {

    /**
     * Coordinates are floats here, while SalesOrder sends its lat and lon as doubles.
     */
    @SerializedName("lat")
    @Expose
    private float lat;

    @SerializedName("lon")
    @Expose
    private float lon;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("resend")
    @Expose
    private boolean resend;

    @SerializedName("otp")
    @Expose
    private String otp;

    @SerializedName("origin")
    @Expose
    private final String origin;

    public OtpRequest() {
        this.origin = "cust_app";
    }

    public void setLat(final float lat) {
        this.lat = lat;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setResend(final boolean resend) {
        this.resend = resend;
    }

    public void setLon(final float lon) {
        this.lon = lon;
    }
}
