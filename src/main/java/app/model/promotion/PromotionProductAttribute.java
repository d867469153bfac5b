/*
 * Gson model of one line of a promotion, linking a product and package with a quantity and a flag
 * marking the main item. Only the product, the quantity and the main flag have getters.
 */
package app.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.product.Product;
import app.model.product.ProductPackage;

public class PromotionProductAttribute {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("product_package")
    private ProductPackage productPackage;

    @Expose
    @SerializedName("product")
    private Product product;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("max_quantity")
    private final int maxQuantity  = 0;

    @Expose
    @SerializedName("main")
    private boolean main;

    /**
     * Read as an int, so Gson throws on a fractional "pack_price" in the JSON.
     */
    @Expose
    @SerializedName("pack_price")
    private int packPrice;

    // Always 0; max_quantity is not taken into account.
    public int getBaseQuantity() {
        return 0;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Returns the quantity from "quantity", or 0 if the key is absent.
     */
    public int getQuantity() {
        return quantity;
    }

    public boolean isMain() {
        return main;
    }
}
