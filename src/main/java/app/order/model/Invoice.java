/*
 * Invoice details parsed by Gson from an order's "customer_invoice" object.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {
    @SerializedName("esd_signature")
    @Expose
    private String esdSignature;

    @SerializedName("invoice_number")
    @Expose
    private String invoiceNumber;

    /**
     * Returns the value read from "esd_signature".
     */
    public String getEsdCode() {
        return esdSignature;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }
}
