/*
 * Holds one error description read from error_description, which is null when the key is absent.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorDetail {

    @Expose
    @SerializedName("error_description")
    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }
}
