package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

/**
 * Invoice data nested in an order summary; both fields are only read.
 */
public class Invoice {
    @c("esd_signature")
    @a
    private String esdSignature;

    @c("invoice_number")
    @a
    private String invoiceNumber;

    public String getEsdSignature() {
        return esdSignature;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }
}
