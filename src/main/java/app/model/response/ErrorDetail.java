package app.model.response;

import j.a.b.x.Expose;
import j.a.b.x.SerializedName;

/**
 * Holds only an error_description.
 */
public class ErrorDetail {

    @Expose
    @SerializedName("error_description")
    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }
}
