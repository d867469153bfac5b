/*
 * Gson-read product as it appears in a beneficiary's product list. It carries prices, a maximum
 * allowed quantity, two codes, a supplier name, and nested pack and packaging objects. The getters
 * return the read values unchanged, except getSupplierName.
 */
package app.beneficiary.model;

import app.model.product.ProductDescriptor;
import app.model.product.ProductPackage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")

public class Product {

    @Expose
    @SerializedName("id")
    private String id;


    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("cost_price")
    private double costPrice;

    @Expose
    @SerializedName("price")
    private double price;

    /**
     * Read from "verify_code". No getter exposes it.
     */
    @Expose
    @SerializedName("verify_code")
    private String code;

    /**
     * Stays 0.0 when the key is absent, so a missing limit reads back as zero.
     */
    @Expose
    @SerializedName("max_allowed_quantity")
    private double maxAllowedQuantity;

    /**
     * The JSON key "code" fills this field. getProductCode returns it, not the verify_code value
     * above.
     */
    @Expose
    @SerializedName("code")
    private String productCode;

    @Expose
    @SerializedName("supplier_name")
    private final String supplier_name = "";

    /**
     * The nested pack and packaging objects are null when their keys are absent.
     * getPackDescription and getProductPackage return them unchanged.
     */
    @Expose
    @SerializedName("pack")
    private ProductDescriptor packDescription;

    @Expose
    @SerializedName("packaging")
    private ProductPackage productPackage;

    public Product() {
        // Nothing to do here
    }

    public double getCostPrice() {
        return costPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public double getMaxAllowedQuantity() {
        return maxAllowedQuantity;
    }

    public ProductDescriptor getPackDescription() {
        return packDescription;
    }

    public double getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    /**
     * Returns the empty string every time, whatever "supplier_name" held in the JSON.
     */
    public String getSupplierName() {
        return "";
    }
}
