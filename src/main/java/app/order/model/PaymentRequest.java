/*
 * Payment request body built through setters and written by Gson as "customer_id", "amount",
 * "pay_mode" and "phone_number".
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Amount is sent as a string, so the caller chooses its formatting, for example "150.00" or
     * "150".
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("pay_mode")
    @Expose
    private String payMode;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public void setAmount(final String amount) {
        this.amount = amount;
    }


    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setPayMode(final String payMode) {
        this.payMode = payMode;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
