package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

/**
 * Request body for the one-time code; origin is fixed to "cust_app" for every instance.
 */
public class OtpRequest {

    @c("lat")
    @a
    private float lat;

    @c("lon")
    @a
    private float lon;

    @c("id")
    @a
    private String id;

    /**
     * Set true to ask for the code to be sent again instead of a first send.
     */
    @c("resend")
    @a
    private boolean resend;

    @c("otp")
    @a
    private String otp;

    @c("origin")
    @a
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
