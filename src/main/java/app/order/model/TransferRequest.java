package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

/**
 * Request body for a transfer; amount is a string, and the phone key here is "phone", unlike
 * "phone_number" in the payment request.
 */
public class TransferRequest {

    @c("customer_id")
    @a
    private String customerId;
    @c("amount")
    @a
    private String amount;

    @c("purpose")
    @a
    private String purpose;

    @c("phone")
    @a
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
