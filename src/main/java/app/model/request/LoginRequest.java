/*
 * Gson body for a customer login by phone number and password. Callers set the grant type,
 * password, phone number and the reset, customer and login-token flags. User type, version,
 * application id and the mobile-login flag are fixed in the class. Country code has a default that
 * setCountryCode can replace.
 */
package app.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("grant_type")
    private String grantType;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("reset_password")
    private boolean resetPassWord;

    @Expose
    @SerializedName("customer")
    private boolean customer;

    @Expose
    @SerializedName("login_token")
    private boolean loginToken;

    /**
     * These final fields hold constant initializers, so every request carries the same values and
     * no setter can change them.
     */
    @Expose
    @SerializedName("user_type")
    private final String user_type = "customer";

    /**
     * Defaults to "KE"; setCountryCode replaces it for this one request object.
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode = "KE";

    @Expose
    @SerializedName("version")
    private final String app_version = "8.1.1";

    @Expose
    @SerializedName("applicationId")
    private final String applicationId = "<APPLICATION_ID>";

    @Expose
    @SerializedName("mobile_login")
    private final boolean mobile_login = true;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomer(boolean customer) {
        this.customer = customer;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setLoginToken(boolean loginToken) {
        this.loginToken = loginToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The method name differs from both the field, resetPassWord, and the JSON key
     * "reset_password".
     */
    public void setResetPassword(boolean resetPassWord) {
        this.resetPassWord = resetPassWord;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
