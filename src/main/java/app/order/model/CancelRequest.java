/*
 * Request body for cancelling orders: callers add ids to the list returned by getIds() and set a
 * reason, which Gson writes as "ids" and "cancellation_reason".
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class CancelRequest {
    @SerializedName("ids")
    @Expose
    private final List<String> ids;

    @SerializedName("cancellation_reason")
    @Expose
    private String reason;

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
