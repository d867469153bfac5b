/*
 * Read-only line of a fetched order, filled by Gson from JSON; OrderSummary keeps these in both
 * its sales-order and delivery-note item lists. Quantities and stock are ints and the price a
 * double, and each stays 0 when its key is absent from the JSON.
 */
package app.order.model;

import app.model.product.Product;
import app.model.product.ProductPackage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItem {
    @SerializedName("pack_price")
    @Expose
    private double packPrice;

    @SerializedName("product_package")
    @Expose
    private ProductPackage productPackage;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("pack_quantity")
    @Expose
    private int packQuantity;

    @SerializedName("current_stock")
    @Expose
    private int currentStock;


    public int getCurrentStock() {
        return currentStock;
    }

    public double getPackPrice() {
        return packPrice;
    }

    public int getPackQuantity() {
        return packQuantity;
    }

    public Product getProduct() {
        return product;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }
}
