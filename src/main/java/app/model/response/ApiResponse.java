/*
 * Reply to the phone verification calls, read by Gson. isPasswordSet reads set_password from the
 * nested data object.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    /**
     * Read from the JSON key exactly as it is spelled here, because Gson matches names
     * case-sensitively.
     */
    @Expose
    @SerializedName("statuS")
    private int status;

    @Expose
    @SerializedName("errorDescription")
    private String errorDescription;

    @Expose
    @SerializedName("request_country")
    private String requestCountry;

    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("successCode")
    private int successCode;


    public String getRequestCountry() {
        return requestCountry;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setRequestCountry(String requestCountry) {
        this.requestCountry = requestCountry;
    }

    /**
     * If the reply has no data key, this default keeps isPasswordSet returning false.
     */
    @Expose
    @SerializedName("data")
    private final Data data = new Data();

    class Data {

        @Expose
        @SerializedName("set_password")
        private boolean setPassword;


    }

    public boolean isPasswordSet(){
        return data.setPassword;
    }

    public int getSuccessCode() {
        return successCode;
    }
}
