/*
 * Body with a single state string written as "aasm_state". setStatus fills it, and it stays null
 * until then.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateUpdateRequest {

    @Expose
    @SerializedName("aasm_state")
    private String aasmState;

    public void setStatus(String aasmState) {
        this.aasmState = aasmState;
    }
}
