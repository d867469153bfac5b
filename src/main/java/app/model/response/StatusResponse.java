/*
 * Holds a boolean status and an error description read from JSON, and the setters let one be
 * filled in code as well.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    /**
     * Stays false when the key is missing.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("error_description")
    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}
