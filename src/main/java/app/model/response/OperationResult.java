/*
 * Reply of markSale. Unlike ApiError, success is a String and status an int. The constructor
 * builds a result in code, copies errorDescription into both description fields and starts
 * otp_count at 0.
 */
package app.model.response;

import app.beneficiary.model.BeneficiaryDetails;
import app.beneficiary.model.Voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperationResult {


    @Expose
    @SerializedName("error_description")
    private final String errorDescription;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status_code")
    private int status_code;

    /**
     * Gson reads a JSON boolean or number here as its text.
     */
    @Expose
    @SerializedName("success")
    private String success;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("server_message")
    private String error;

    @Expose
    @SerializedName("otp_count")
    private final int otp_count;

    @Expose
    @SerializedName("error_message")
    private final String error_message;


    private BeneficiaryDetails voucherItem;

    private Voucher voucher;

    public OperationResult(int status, String error, String errorDescription) {
        this.otp_count = 0;
        this.status = status;
        this.error = error;
        this.errorDescription = errorDescription;
        this.error_message = errorDescription;
    }
}
