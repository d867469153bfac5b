package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;
import java.util.ArrayList;
import java.util.List;

/**
 * One order as returned in a list, including invoice, delivery note and both item lists.
 */
public class OrderSummary {
    @c("customer_invoice")
    @a
    private Invoice customerInvoice;

    @c("delivery_note_number")
    @a
    private String deliveryNoteNumber;

    @c("sales_order_number")
    @a
    private String salesOrderNumber;

    @c("customer")
    @a
    private CustomerRef customer;
    @c("id")
    @a
    private String id;
    @c("created_at")
    @a
    private String createdAt;

    @c("gross_amount")
    @a
    private double grossAmount;
    @c("net_amount")
    @a
    private double netAmount;
    @c("tax_amount")
    @a
    private double taxAmount;
    /**
     * Has no annotation, so it is never filled from the response; it is set locally through the
     * setter.
     */
    private boolean active;
    @c("loading_status")
    @a
    private String loadingStatus;
    @c("total_discount")
    @a
    private int totalDiscount;
    @c("scheduled_delivery_time")
    @a
    private String scheduledDeliveryTime;
    @c("wallet_pay_amount")
    @a
    private double walletPayAmount;
    @c("delivered_at")
    @a
    private String deliveredAt;

    /**
     * Both item lists start empty, so an absent key yields an empty list rather than null.
     */
    @c("sales_order_items_attributes")
    @a
    private final List<OrderItem> salesOrderAttributes = new ArrayList<>();
    @c("delivery_note_items_attributes")
    @a
    private final List<OrderItem> deliveryNoteAttributes = new ArrayList<>();

    @c("wallet_pay")
    @a
    private boolean walletPay;
    @c("wants_credit")
    @a
    private boolean wantsCredit;

    @c("paid_credit_fee")
    @a
    private boolean creditFeePaid;

    /**
     * Read through getCreditFee, despite the field's name.
     */
    @c("credit_fee")
    @a
    private int credit_fee;

    /**
     * Final and set to 0 here; there is no setter, so any other value can only come from
     * deserialization.
     */
    @c("otp_count")
    @a
    private final int otpCount;

    public OrderSummary() {
        this.otpCount = 0;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public int getCreditFee() {
        return credit_fee;
    }

    public CustomerRef getCustomer() {
        return customer;
    }

    public Invoice getCustomerInvoice() {
        return customerInvoice;
    }

    public String getDeliveredAt() {
        return deliveredAt;
    }

    public List<OrderItem> getDeliveryNoteAttributes() {
        return deliveryNoteAttributes;
    }

    public String getDeliveryNoteNumber() {
        return deliveryNoteNumber;
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public String getId() {
        return id;
    }

    public String getLoadingStatus() {
        return loadingStatus;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public List<OrderItem> getSalesOrderAttributes() {
        return salesOrderAttributes;
    }

    public String getSalesOrderNumber() {
        return salesOrderNumber;
    }

    public String getScheduledDeliveryTime() {
        return scheduledDeliveryTime;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public double getWalletPayAmount() {
        return walletPayAmount;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCreditFeePaid() {
        return creditFeePaid;
    }

    public boolean isWalletPay() {
        return walletPay;
    }

    public boolean isWantsCredit() {
        return wantsCredit;
    }
}
