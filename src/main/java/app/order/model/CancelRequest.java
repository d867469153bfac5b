package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;
import java.util.ArrayList;
import java.util.List;

/**
 * Body for cancelling orders; several ids share one reason.
 */
public class CancelRequest {
    @c("ids")
    @a
    private final List<String> ids;

    @c("cancellation_reason")
    @a
    private String reason;

    /**
     * Ids start empty and are added through the getter.
     */
    public CancelRequest() {
        this.ids = new ArrayList<>();
    }

    public List<String> getIds() {
        return ids;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }
}
