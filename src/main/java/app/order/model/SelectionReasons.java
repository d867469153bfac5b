/*
 * Holder for reason options parsed from "reasons"; the list starts empty, so getReasons returns an
 * empty list rather than null when the key is absent.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class SelectionReasons {
    @SerializedName("reasons")
    @Expose
    private final List<ReasonOption> reasons = new ArrayList<>();

    public List<ReasonOption> getReasons() {
        return reasons;
    }
}
