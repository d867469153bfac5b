/*
 * Gson-read login result. It holds manager and store names, phone, id, an OTP code, a login
 * attempts value, a nested credit profile, location, region, credit limit, token and expiry,
 * verification and balance figures, and currency. Most getters return fields as read; getCurrency
 * and getPhoneNumber never return null. Setters for success, token, verification, error text and
 * OTP code let callers adjust a response locally.
 */
package app.customer.model;

import android.text.TextUtils;
import app.model.Currency;
import app.model.Option;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @Expose
    @SerializedName("managerFirstName")
    private String managerFirstName;

    @Expose
    @SerializedName("managerLastName")
    private String managerLastName;

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * Starts false when "login_success" is absent. It is changed only by setSuccess or by parsing.
     */
    @Expose
    @SerializedName("login_success")
    private boolean success = false;

    @Expose
    @SerializedName("walletEnabled")
    private boolean walletEnabled;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Read from "otp_code". getVerificationCode and setVerificationCode share it.
     */
    @Expose
    @SerializedName("otp_code")
    private String verificationCode;

    /**
     * Read from "login_attempts". getErrorResponse and setErrorResponse both use this field.
     */
    @Expose
    @SerializedName("login_attempts")
    private String errorResponse;

    /**
     * getCreditInfo returns this profile, which is null when the key is absent.
     */
    @Expose
    @SerializedName("customerProfile")
    private CustomerProfile customerProfile;

    @Expose
    @SerializedName("location_name")
    private String locationName;

    @Expose
    @SerializedName("storeName")
    private String storeName;

    @Expose
    @SerializedName("location")
    private Option location;

    @Expose
    @SerializedName("region")
    private Region region;

    @Expose
    @SerializedName("credit_limit")
    private double creditLimit;

    /**
     * Read from "token_expires_in" as a long. No getter exposes it here.
     */
    @Expose
    @SerializedName("token_expires_in")
    private long expiresIn;

    @Expose
    @SerializedName("user_verified")
    private boolean verified;

    /**
     * An int, so a fractional JSON value fails parsing. It is 0 when absent.
     */
    @Expose
    @SerializedName("unallocatedAmount")
    private int unallocatedAmount;

    @Expose
    @SerializedName("available_balance")
    private double availableBalance;

    @Expose
    @SerializedName("access_token")
    private String token;

    @Expose
    @SerializedName("currency")
    private Currency currency;

    /**
     * When no currency was read, each call returns a new empty Currency. Callers never get null,
     * but changes to that substitute are not kept.
     */
    public Currency getCurrency() {
        return currency == null ? new Currency() : currency;
    }

    public void setErrorResponse(String errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the nested profile from "customerProfile".
     */
    public CustomerProfile getCreditInfo() {
        return customerProfile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getId() {
        return id;
    }

    public Option getLocation() {
        return location;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getManagerFirstName() {
        return managerFirstName;
    }

    public String getManagerLastName() {
        return managerLastName;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing or empty number always comes
     * back as "".
     */
    public String getPhoneNumber() {
        return !TextUtils.isEmpty(phoneNumber) ? phoneNumber : "";
    }

    public Region getRegion() {
        return region;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getToken() {
        return token;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isWalletEnabled() {
        return walletEnabled;
    }
}
