/*
 * Immutable payment body. The constructor fixes the amount, latitude and longitude, which Gson
 * writes as "pay_amount", "lat" and "lon". Nothing here changes or reads them afterwards.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {


    @Expose
    @SerializedName("pay_amount")
    private final double amount;

    @Expose
    @SerializedName("lat")
    private final double lat;

    @Expose
    @SerializedName("lon")
    private final double lon;

    public PaymentRequest(double amount, double lat, double lon) {
        this.amount = amount;
        this.lat = lat;
        this.lon = lon;
    }
}
