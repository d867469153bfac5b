/*
 * Cart line that SalesOrder holds in its item list and sends with the order. Setters fill the
 * product, package, price, stock, quantity and discount fields, several of them under names unlike
 * the field they write. Gson writes the annotated fields under keys such as "pack_price" and
 * "pack_quantity". The category, the product name and the quantity map have no annotations and
 * stay local when Gson is limited to @Expose fields.
 */
package app.order.model;

import app.model.product.ProductPackage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.HashMap;
import java.util.Map;

public class ProductLine {
    @SerializedName("product_code")
    @Expose
    private String productCode;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("total_discount")
    @Expose
    private double totalDiscount;
    @SerializedName("promo_code")
    @Expose
    private String promo_code;
    @SerializedName("product_package_id")
    @Expose
    private String packageId;
    @SerializedName("pack_quantity")
    @Expose
    private int quantity;

    @SerializedName("product_package")
    @Expose
    private ProductPackage productPackage;
    @SerializedName("pack_price")
    @Expose
    private double unitPrice;
    @SerializedName("soh")
    @Expose
    private int soh;
    @SerializedName("department_name")
    @Expose
    private String departmentName;

    private  String category;

    private String productName;

    @SerializedName("supplier_name")
    @Expose
    private String supplierName;

    /**
     * Not annotated; it starts empty and prepare() empties it again.
     */
    private final Map<String, Integer> quantityMap;

    /**
     * Price, discount and stock are set to 0 explicitly, the same values Java gives these fields
     * by default; quantity starts at 0 and the string fields at null.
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
    /**
     * Writes departmentName, the value sent as "department_name" and read back by
     * getDepartmentName; the separate category field is not touched.
     */
    public void setCategoryName(final String departmentName) {
        this.departmentName = departmentName;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Sets the per-pack price sent as "pack_price" and returned by getUnitPrice.
     */
    public void setPrice(final double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Sets the stock figure sent as "soh" and returned by getSoh.
     */
    public void setStock(final int soh) {
        this.soh = soh;
    }

    public void setPackageId(final String packageId) {
        this.packageId = packageId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Stores its argument as the product code, sent as "product_code" and returned by
     * getProductCode.
     */
    public void setImage(final String productCode) {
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

    public void setName(final String productName) {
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

    /**
     * Readies the line for a new pass of offer calculation.
     */
    public void prepare() {
        quantityMap.clear();
    }
}
