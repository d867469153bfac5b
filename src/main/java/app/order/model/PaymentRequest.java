package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

/**
 * Request body for a payment; each field is written under the name in its annotation, and amount
 * travels as a string, not a number.
 */
public class PaymentRequest {

    @c("customer_id")
    @a
    private String customerId;
    @c("amount")
    @a
    private String amount;

    @c("pay_mode")
    @a
    private String payMode;
    @c("phone_number")
    @a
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
