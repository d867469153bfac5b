/*
 * One order line sent in a beneficiary's "products" list. Setters fill the pack price, pack
 * quantity, unit quantity, cost price, package id, description and product id. Getters read back
 * the cost price, pack price, quantity and the two ids.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")

public class OrderItem {

    /**
     * Prices and quantities are doubles, so fractional values are allowed. Any left unset are
     * written as 0.0.
     */
    @Expose
    @SerializedName("pack_price")
    private double packPrice;

    @Expose
    @SerializedName("pack_quantity")
    private double packQuantity;

    @Expose
    @SerializedName("quantity")
    private double quantity;

    @Expose
    @SerializedName("cost_price")
    private double costPrice;

    @Expose
    @SerializedName("package_id")
    private String packageId;

    /**
     * Set through setDescription but never read back here.
     */
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The product id is written under the JSON key "id".
     */
    @Expose
    @SerializedName("id")
    private String productId;


    public double getCostPrice() {
        return costPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(double packPrice) {
        this.packPrice = packPrice;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackQuantity(double packQuantity) {
        this.packQuantity = packQuantity;
    }

    public String getProductId() {
        return productId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }
}
