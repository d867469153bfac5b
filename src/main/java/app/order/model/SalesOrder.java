/*
 * Holds an order the app builds and sends: the customer, booking source, amounts, discount,
 * schedule, location, wallet and credit choices, and the cart lines in an observable list. Gson
 * writes the annotated fields under their snake_case keys. The three constructors differ in which
 * ids they set and in whether bookedThrough gets a default.
 */
package app.order.model;

import androidx.databinding.ObservableArrayList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesOrder {
    @SerializedName("sale_order_id")
    @Expose
    private String saleOrderId;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Boolean sent as "status"; all three constructors set it true, and setStatus does not change
     * it, since that method writes orderStatus.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("booked_through")
    @Expose
    private String bookedThrough;
    @SerializedName("booked_by")
    @Expose
    private String bookedBy;
    @SerializedName("total_discount")
    @Expose
    private int totalDiscount;
    @SerializedName("gross_amount")
    @Expose
    private double grossAmount;
    @SerializedName("scheduled_delivery_time")
    @Expose
    private String scheduledDeliveryTime;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;
    @SerializedName("edit_order")
    @Expose
    private boolean editOrder;
    /**
     * Transient, so Gson skips it in both directions by default; it only holds what
     * setDeliverToday stores.
     */
    private transient boolean deliverToday;

    @SerializedName("wallet_pay")
    @Expose
    private boolean walletPay;
    @SerializedName("wallet_pay_amount")
    @Expose
    private double walletPayAmount;

    @SerializedName("wants_credit")
    @Expose
    private boolean wantsCredit;

    @SerializedName("paid_credit_fee")
    @Expose
    private boolean creditFeePaid;

    @SerializedName("credit_fee")
    @Expose
    private int creditFee;

    /**
     * Lines live in an ObservableArrayList, so data-binding listeners are told when items are
     * added or removed; getLines returns this same list, and callers change the order's cart by
     * editing it.
     */
    @SerializedName("sales_order_items_attributes")
    @Expose
    private final ObservableArrayList<ProductLine> orderItemsAttributes = new ObservableArrayList<>();

    @SerializedName("promo_code")
    @Expose
    private String promo_code;

    /**
     * Number, status and reference of an earlier order this cart was rebuilt from; kept locally,
     * not sent.
     */
    private String orderNumber;
    private String orderStatus;
    private String reference;

    /**
     * Gson calls this no-arg constructor when it parses a SalesOrder; it marks the order as booked
     * through "customer" with status true and leaves all ids unset.
     */
    public SalesOrder() {
        bookedThrough = "customer";
        status = true;
    }

    /**
     * New order for a customer: the same id fills both customerId and bookedBy, so an order made
     * with "c1" is sent with customer_id and booked_by both "c1".
     */
    public SalesOrder(final String customerId) {
        this.customerId = customerId;
        this.bookedBy = customerId;
        bookedThrough = "customer";
        status = true;
    }

    /**
     * Existing order: id and saleOrderId both take the order id. Unlike the other constructors it
     * leaves bookedThrough null, so the caller must use setBookedThrough to give it a value.
     */
    public SalesOrder(final String id, final String customerId) {
        this.id = id;
        this.saleOrderId = id;
        this.customerId = customerId;
        status = true;
    }

    public int getCreditFee() {
        return creditFee;
    }

    public void setGrossAmount(final double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setCreditFee(final int creditFee) {
        this.creditFee = creditFee;
    }

    public void setBookedBy(final String bookedBy) {
        this.bookedBy = bookedBy;
    }

    public void setCreditFeePaid(final boolean creditFeePaid) {
        this.creditFeePaid = creditFeePaid;
    }



    public String getCustomerId() {
        return this.customerId;
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setTotalDiscount(final int totalDiscount) {
        this.totalDiscount = totalDiscount;
    }
    public void setBookedThrough(final String bookedThrough) {
        this.bookedThrough = bookedThrough;
    }

    public void setDeliverToday(final boolean deliverToday) {
        this.deliverToday = deliverToday;
    }

    /**
     * Returns id, the value sent as "id", not saleOrderId.
     */
    public String getOrderId() {
        return id;
    }

    public void setLon(final double lon) {
        this.lon = lon;
    }


    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setEditOrder(final boolean editOrder) {
        this.editOrder = editOrder;
    }

    public ObservableArrayList<ProductLine> getLines() {
        return orderItemsAttributes;
    }

    public void setWalletPayAmount(final double walletPayAmount) {
        this.walletPayAmount = walletPayAmount;
    }

    public void setScheduledDeliveryTime(final String scheduledDeliveryTime) {
        this.scheduledDeliveryTime = scheduledDeliveryTime;
    }

    public void setWalletPay(final boolean walletPay) {
        this.walletPay = walletPay;
    }

    public String getScheduledDeliveryTime() {
        return scheduledDeliveryTime;
    }

    public void setWantsCredit(final boolean wantsCredit) {
        this.wantsCredit = wantsCredit;
    }

    public int getTotalDiscount() {
        return totalDiscount;
    }

    public boolean isCreditFeePaid() {
        return creditFeePaid;
    }

    public boolean isDeliverToday() {
        return deliverToday;
    }

    public boolean isEditOrder() {
        return editOrder;
    }


    public boolean isWalletPay() {
        return walletPay;
    }

    public boolean isWantsCredit() {
        return wantsCredit;
    }

    public void setOrderNumber(final String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setStatus(final String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }
}
