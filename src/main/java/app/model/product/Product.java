/*
 * Holds one product as Gson reads it from JSON, plus cart state that lives only on the client.
 * Several accessors touch fields whose names differ from their own: getName and toString return
 * description, getTitle returns the label description, getCategoryId and getCategoryName return
 * the department fields, and setImage and getImage use code. Available stock comes from getStock,
 * which subtracts reserved stock from stock on hand.
 */
package app.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Product {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("label_description")
    private String labelDescription;

    @Expose
    @SerializedName("department_id")
    private String departmentId;

    @Expose
    @SerializedName("soh")
    private int soh;

    @Expose
    @SerializedName("reserved_stock")
    private int reserved_stock;

    @Expose
    @SerializedName("department_name")
    private String departmentName;

    @Expose
    @SerializedName("sell_price")
    private double sellPrice;

    @Expose
    @SerializedName("branch_sell_price")
    private double branch_sell_price;

    @Expose
    @SerializedName("supplier_name")
    private String supplierName;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * Starts as an empty list, so a reply without "product_packages" gives an empty list, not
     * null, because Gson runs this initializer through the implicit no-argument constructor.
     */
    @Expose
    @SerializedName("product_packages")
    private List<ProductPackage> productPackages = new ArrayList<>();

    @Expose
    @SerializedName("promo_code")
    private String promoCode;

    @Expose
    @SerializedName("promo_code_list")
    private List<String> promoCodeList = new ArrayList<>();

    private int quantity = 0;

    private boolean removedFromList;

    private int promoQuantity = 0;

    private boolean everAdded = false;

    /**
     * Returns "branch_sell_price", not sellPrice, so setPrice does not change it.
     */
    public double getPromoPrice() {
        return branch_sell_price;
    }

    public void setPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setCartQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setImage(String code) {
        this.code = code;
    }

    public void setPackages(List<ProductPackage> productPackages) {
        this.productPackages = productPackages;
    }

    public void setRemoved(boolean removedFromList) {
        this.removedFromList = removedFromList;
    }

    public String getImage() {
        return code;
    }

    /**
     * Sets only soh; getStock still subtracts reserved_stock, so setStock(5) with 2 reserved gives
     * 3.
     */
    public void setStock(int soh) {
        this.soh = soh;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getCategoryId() {
        return departmentId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getCategoryName() {
        return departmentName;
    }

    public String getName() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return labelDescription;
    }

    public List<ProductPackage> getPackages() {
        return productPackages;
    }

    public int getCartQuantity() {
        return quantity;
    }

    public double getPrice() {
        return sellPrice;
    }

    /**
     * soh 10 with reserved_stock 3 gives 7, and the result is negative when more is reserved than
     * on hand.
     */
    public int getStock() {
        return soh - reserved_stock;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public boolean isRemoved() {
        return removedFromList;
    }

    @Override
    public String toString() {
        return description;
    }
}
