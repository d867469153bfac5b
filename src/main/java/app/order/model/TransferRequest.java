/*
 * Transfer request body set through setters and written by Gson as "customer_id", "amount",
 * "purpose" and "phone". Unlike PaymentRequest, it sends the phone under "phone" and carries a
 * purpose instead of a pay mode.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("purpose")
    @Expose
    private String purpose;

    @SerializedName("phone")
    @Expose
    private String phone;

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPurpose(final String purpose) {
        this.purpose = purpose;
    }
}
