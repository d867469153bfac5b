package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

public class CustomerRef {
    @c("id")
    @a
    private String id;

    public String getId() {
        return id;
    }
}
