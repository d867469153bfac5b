/*
 * Gson target for a reply whose "data" array holds products.
 */
package app.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductListResponse {
    /**
     * Initialized to an empty list, so a reply without "data" leaves it empty rather than null.
     */
    @Expose
    @SerializedName("data")
    private final List<Product> data = new ArrayList<>();

    public List<Product> getData() { return data; }
}
