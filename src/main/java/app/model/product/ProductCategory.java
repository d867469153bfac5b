/*
 * Client-side grouping of a category name with its products. It has no Gson annotations, so code
 * fills it through the setters; both getters return null until set, and toString prints the name.
 */
package app.model.product;

import java.util.List;

public class ProductCategory {
    private String catName;
    private List<Product> catProducts;

    public String getName() {
        return catName;
    }

    public void setName(String catName) {
        this.catName = catName;
    }

    public void setProducts(List<Product> catProducts) {
        this.catProducts = catProducts;
    }

    public List<Product> getProducts() {
        return catProducts;
    }

    @Override
    public String toString() {
        return catName;
    }
}
