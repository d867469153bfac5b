/*
 * Wrapper for a list of orders parsed from the "data" key.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class OrderListResponse {
    @SerializedName("data")
    @Expose
    private final List<OrderSummary> data;

    /**
     * Gson uses this no-arg constructor when it parses the response, so getData() returns an empty
     * list rather than null when "data" is absent.
     */
    public OrderListResponse() {
        data = new ArrayList<>();
    }

    public List<OrderSummary> getData() {
        return data;
    }
}
