/*
 * Request body written as JSON with the seven keys shown. The username, password and verify flag
 * are set through the constructors, and the other flags through setters afterwards. Each boolean
 * not set stays false and is still sent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("username")
    private String userName;

    /**
     * This field is named verifyPassword but is sent under the verify_phone key.
     */
    @Expose
    @SerializedName("verify_phone")
    private final boolean verifyPassword;

    /**
     * Final, so it can only be set by a constructor, and it is an empty string when none is given.
     */
    @Expose
    @SerializedName("password")
    private final String password;

    @Expose
    @SerializedName("phone_number_verified")
    private boolean phoneNumberVerified;

    @Expose
    @SerializedName("set_password")
    private boolean setPassWord;

    @Expose
    @SerializedName("verification_success")
    private boolean verificationSuccess;

    @Expose
    @SerializedName("is_pass_code_login")
    private boolean isPassCodeLogin;


    /**
     * Leaves every flag false and both strings empty, never null.
     */
    public LoginRequest() {
        userName = "";
        verifyPassword = false;
        password = "";
    }

    /**
     * For requests without a password: a name with true sends an empty password and verify_phone
     * true.
     */
    public  LoginRequest(String userName, boolean verifyPassword) {
        this.userName = userName;
        this.password = "";
        this.verifyPassword = verifyPassword;
    }

    public LoginRequest(String userName, String password,boolean verifyPassword){
        this.userName = userName;
        this.verifyPassword = verifyPassword;
        this.password = password;

    }

    /**
     * The only constructor that sets is_pass_code_login; the others leave it false.
     */
    public LoginRequest(String userName, String password,boolean verifyPassword, boolean isPassCodeLogin){
        this.userName = userName;
        this.verifyPassword = verifyPassword;
        this.password = password;
        this.isPassCodeLogin = isPassCodeLogin;

    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSetPassWord(boolean setPassWord) {
        this.setPassWord = setPassWord;
    }

    public void setPhoneNumberVerified(boolean phoneNumberVerified) {
        this.phoneNumberVerified = phoneNumberVerified;
    }

    public boolean isSetPassWord() {
        return setPassWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setVerificationSuccess(boolean verificationSuccess) {
        this.verificationSuccess = verificationSuccess;
    }

    public boolean isPhoneNumberVerified() {
        return phoneNumberVerified;
    }

    public boolean isVerificationSuccess() {
        return verificationSuccess;
    }

    public boolean isVerifyPassword() {
        return verifyPassword;
    }
}
