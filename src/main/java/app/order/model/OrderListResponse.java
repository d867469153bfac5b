package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;
import java.util.ArrayList;
import java.util.List;

/**
 * The "data" list of an order list response; empty instead of null when absent.
 */
public class OrderListResponse {
    @c("data")
    @a
    private final List<OrderSummary> data;

    public OrderListResponse() {
        data = new ArrayList<>();
    }

    public List<OrderSummary> getData() {
        return data;
    }
}
