package app.order.model;

import app.model.product.Product;
import app.model.product.ProductPackage;
import j.a.b.x.a;
import j.a.b.x.c;

/**
 * One line of a returned order, priced per pack; pack price times pack quantity gives the line
 * total, for example 2 packs at 150.0 is 300.0.
 */
public class OrderItem {
    @c("pack_price")
    @a
    private double packPrice;

    @c("product_package")
    @a
    private ProductPackage productPackage;
    @c("product")
    @a
    private Product product;
    @c("pack_quantity")
    @a
    private int packQuantity;

    @c("current_stock")
    @a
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
