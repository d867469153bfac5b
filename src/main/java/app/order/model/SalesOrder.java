package app.order.model;

import androidx.databinding.i_2;
import j.a.b.x.a;
import j.a.b.x.c;

/**
 * Order sent when booking or editing; defaults are set per constructor, so which constructor is
 * used decides what the body carries.
 */
public class SalesOrder {
    @c("sale_order_id")
    @a
    private String saleOrderId;

    @c("id")
    @a
    private String id;

    @c("customer_id")
    @a
    private String customerId;

    @c("status")
    @a
    private boolean status;
    @c("booked_through")
    @a
    private String bookedThrough;
    @c("booked_by")
    @a
    private String bookedBy;
    @c("total_discount")
    @a
    private int totalDiscount;
    @c("gross_amount")
    @a
    private double grossAmount;
    @c("scheduled_delivery_time")
    @a
    private String scheduledDeliveryTime;

    @c("lat")
    @a
    private double lat;

    @c("lon")
    @a
    private double lon;
    @c("edit_order")
    @a
    private boolean editOrder;
    /**
     * Transient, so it is never written to or read from the order body; it only carries local
     * state.
     */
    private transient boolean deliverToday;

    @c("wallet_pay")
    @a
    private boolean walletPay;
    @c("wallet_pay_amount")
    @a
    private double walletPayAmount;

    @c("wants_credit")
    @a
    private boolean wantsCredit;

    @c("paid_credit_fee")
    @a
    private boolean creditFeePaid;

    @c("credit_fee")
    @a
    private int creditFee;

    /**
     * Starts empty and is final; callers add lines through the getter instead of replacing the
     * collection.
     */
    @c("sales_order_items_attributes")
    @a
    private final i_2<ProductLine> orderItemsAttributes = new i_2<>();

    @c("promo_code")
    @a
    private String promo_code;

    /**
     * New customer booking with no customer yet: booked through "customer" and status true.
     */
    public SalesOrder() {
        bookedThrough = "customer";
        status = true;
    }

    /**
     * The customer books for themselves, so the booker is the same id as the customer.
     */
    public SalesOrder(final String customerId) {
        this.customerId = customerId;
        this.bookedBy = customerId;
        bookedThrough = "customer";
        status = true;
    }

    /**
     * Refers to an existing order: id and sale order id share one value, and bookedThrough is left
     * null.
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

    public String getId() {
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

    public i_2<ProductLine> getOrderItemsAttributes() {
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
}
