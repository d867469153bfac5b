/*
 * Holds one order as returned by the server, parsed by Gson from keys such as "sales_order_number"
 * and "gross_amount". It carries amounts, delivery and loading details, payment and credit flags,
 * a nested customer and invoice, and two item lists: the ordered lines and the delivery-note
 * lines. Apart from setActive, the class offers only getters, so after parsing it is read rather
 * than built by hand.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class OrderSummary {
    @SerializedName("customer_invoice")
    @Expose
    private Invoice customerInvoice;

    @SerializedName("delivery_note_number")
    @Expose
    private String deliveryNoteNumber;

    @SerializedName("sales_order_number")
    @Expose
    private String salesOrderNumber;

    @SerializedName("customer")
    @Expose
    private CustomerRef customer;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("gross_amount")
    @Expose
    private double grossAmount;
    @SerializedName("net_amount")
    @Expose
    private double netAmount;
    @SerializedName("tax_amount")
    @Expose
    private double taxAmount;
    private boolean active;
    @SerializedName("loading_status")
    @Expose
    private String loadingStatus;
    /**
     * Discount arrives as a whole number, unlike the double amounts above.
     */
    @SerializedName("total_discount")
    @Expose
    private int totalDiscount;
    @SerializedName("scheduled_delivery_time")
    @Expose
    private String scheduledDeliveryTime;
    @SerializedName("wallet_pay_amount")
    @Expose
    private double walletPayAmount;
    @SerializedName("delivered_at")
    @Expose
    private String deliveredAt;

    /**
     * Both item lists are created empty here, so their getters return an empty list rather than
     * null when the server omits the key.
     */
    @SerializedName("sales_order_items_attributes")
    @Expose
    private final List<OrderItem> salesOrderAttributes = new ArrayList<>();
    @SerializedName("delivery_note_items_attributes")
    @Expose
    private final List<OrderItem> deliveryNoteAttributes = new ArrayList<>();

    @SerializedName("wallet_pay")
    @Expose
    private boolean walletPay;
    @SerializedName("wants_credit")
    @Expose
    private boolean wantsCredit;

    @SerializedName("paid_credit_fee")
    @Expose
    private boolean creditFeePaid;

    @SerializedName("credit_fee")
    @Expose
    private int credit_fee;

    @SerializedName("otp_count")
    @Expose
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

    /**
     * Reads the "credit_fee" value; isCreditFeePaid reports "paid_credit_fee" separately.
     */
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

    /**
     * Returns the live list from "sales_order_items_attributes", the ordered lines, while
     * getDeliveryNoteAttributes gives the lines from "delivery_note_items_attributes"; changes
     * made to either list change this object.
     */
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
