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
     * Starts as an empty list but Gson replaces it with whatever the payload holds, so it can
     * still become null if the server sends null.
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

    /**
     * Local cart count, starting at 0 for every newly parsed product.
     */
    private int quantity = 0;

    private boolean removedFromList;

    private int promoQuantity = 0;

    private boolean everAdded = false;

    public double getBranchSellPrice() {
        return branch_sell_price;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProductPackages(List<ProductPackage> productPackages) {
        this.productPackages = productPackages;
    }

    public void setRemovedFromList(boolean removedFromList) {
        this.removedFromList = removedFromList;
    }

    public String getCode() {
        return code;
    }

    public void setSoh(int soh) {
        this.soh = soh;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLabelDescription() {
        return labelDescription;
    }

    public List<ProductPackage> getProductPackages() {
        return productPackages;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    /**
     * Stock on hand minus reserved stock; e.g. soh 10 and reserved_stock 3 give 7. Can go negative
     * if more is reserved than on hand.
     */
    public int getAvailableStock() {
        return soh - reserved_stock;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public boolean isRemovedFromList() {
        return removedFromList;
    }

    /**
     * Returns the description for display; may be null.
     */
    @Override
    public String toString() {
        return description;
    }
}
