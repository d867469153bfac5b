package app.order.model;

import app.model.product.ProductPackage;
import j.a.b.x.a;
import j.a.b.x.c;
import java.util.HashMap;
import java.util.Map;

/**
 * One line of an order being built; the same product can appear in different packages with their
 * own prices.
 */
public class ProductLine {
    @c("product_code")
    @a
    private String productCode;
    @c("product_id")
    @a
    private String productId;
    @c("total_discount")
    @a
    private double totalDiscount;
    @c("promo_code")
    @a
    private String promo_code;
    @c("product_package_id")
    @a
    private String packageId;
    /**
     * Counts packs of the chosen package, not single units.
     */
    @c("pack_quantity")
    @a
    private int quantity;

    @c("product_package")
    @a
    private ProductPackage productPackage;
    @c("pack_price")
    @a
    private double unitPrice;
    @c("soh")
    @a
    private int soh;
    @c("department_name")
    @a
    private String departmentName;

    /**
     * Category and product name have no annotation, so they are never sent or read; they are kept
     * only for local display.
     */
    private  String category;

    private String productName;

    @c("supplier_name")
    @a
    private String supplierName;

    /**
     * Not annotated and never read or written in this class; it starts empty.
     */
    private final Map<String, Integer> quantityMap;

    /**
     * Price, discount and stock start at zero, so a line with nothing set adds nothing to totals.
     */
    public ProductLine() {
        quantityMap = new HashMap<>();
        unitPrice = 0.0;
        totalDiscount = 0.0;
        soh = 0;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setTotalDiscount(final double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setQuantity(final int quantity) {
        this.quantity = quantity;
    }

    public void setProductPackage(final ProductPackage productPackage) {
        this.productPackage = productPackage;
    }
    public void setDepartmentName(final String departmentName) {
        this.departmentName = departmentName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setUnitPrice(final double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setSoh(final int soh) {
        this.soh = soh;
    }

    public void setPackageId(final String packageId) {
        this.packageId = packageId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductCode(final String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setPromoCode(final String promo_code) {
        this.promo_code = promo_code;
    }

    public int getSoh() {
        return soh;
    }

    public void setSupplierName(final String supplierName) {
        this.supplierName = supplierName;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public double getUnitPrice() {
        return unitPrice;
    }
}
