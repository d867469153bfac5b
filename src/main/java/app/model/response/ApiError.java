/*
 * Error-or-result body parsed from many order and voucher calls. Several JSON keys can carry the
 * same kind of value, and the getters return whichever one is filled. The constructor builds one
 * in code and puts the same text in all three description fields. Fields without @Expose are never
 * read from JSON and are set only in code.
 */
package app.model.response;

import android.text.TextUtils;

import app.beneficiary.model.BeneficiaryDetails;
import app.beneficiary.model.Voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiError {

    @Expose
    @SerializedName("errorCode")
    private int errorCode;

    @Expose
    @SerializedName("error_description")
    private final String errorDescription;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status_code")
    private int status_code;

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("successCode")
    private int successCode;

    @Expose
    @SerializedName("server_message")
    private String error;

    @Expose
    @SerializedName("otp_count")
    private final int otp_count;

    @Expose
    @SerializedName("error_message")
    private final String error_message;

    @Expose
    @SerializedName("errorDescription")
    private final String newErrorDescription;



    private BeneficiaryDetails voucherItem;
    /**
     * Set only by the constructor, so a parsed response leaves it 0 and getStatusCode falls back
     * to the JSON status_code.
     */
    private int statusCode;
    private Voucher voucher;

    /**
     * Puts errorDescription into all three description fields, so getErrorDescription returns it
     * whichever branch runs.
     */
    public  ApiError(int statusCode, String error,String errorDescription){
        this.otp_count = 0;
        this.statusCode = statusCode;
        this.error = error;
        this.errorDescription = errorDescription;
        this.error_message = errorDescription;
        this.newErrorDescription = errorDescription;
    }


    public String getError() {
        return error;
    }


    public void setVoucherItem(BeneficiaryDetails voucherItem) {
        this.voucherItem = voucherItem;
    }

    public String getErrorDescription() {

        // Checks error_description, then errorDescription, then error_message, treating null and
        // empty alike. For example, if the first is empty and the second is "expired", it returns
        // "expired".
        if (!TextUtils.isEmpty(errorDescription))
            return errorDescription;
        else if (!TextUtils.isEmpty(newErrorDescription))
            return newErrorDescription;
        else
            return error_message;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        // A statusCode set in code wins over the JSON status_code, and 0 counts as unset.
        if (statusCode!=0)
            return statusCode;
        else
            return status_code;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public BeneficiaryDetails getVoucherItem() {
        return voucherItem;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isWrongAppVersion(){
        // Looks only at error_description, not at the other two description keys, and ignores
        // case.
        if (!TextUtils.isEmpty(errorDescription)){
            return errorDescription.equalsIgnoreCase("wrong_app_version");
        }else {
            return false;
        }
    }
}
