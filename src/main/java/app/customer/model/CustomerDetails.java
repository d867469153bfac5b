/*
 * Customer sign-up and profile body that callers fill through setters before Gson writes it. It
 * covers manager names, a password, store name, location id and name, status, landmark, language,
 * phone, coordinates and gender. The sign-up mode is fixed. The exists and phoneVerified flags
 * carry no @Expose, so a Gson built to require that annotation leaves them out of the JSON.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")

public class CustomerDetails {

    @Expose
    @SerializedName("manager_first_name")
    private String shopKeeperFirstName;

    @Expose
    @SerializedName("manager_last_name")
    private String shopKeeperLastName;

    /**
     * Written as "self_password". getSignUpPassword reads it back.
     */
    @Expose
    @SerializedName("self_password")
    private String signUpPassword;

    /**
     * Final with no setter, so every serialized body carries "sign_up_mode" as "mobile".
     */
    @Expose
    @SerializedName("sign_up_mode")
    private final String signUpMode = "mobile";

    @Expose
    @SerializedName("store_name")
    private String shopName;

    /**
     * The location id is written as "organization_location_id". setLocationName fills
     * "location_name" separately.
     */
    @Expose
    @SerializedName("organization_location_id")
    private String locationId;

    @Expose
    @SerializedName("location_name")
    private String locationName;

    /**
     * This status and the two coordinates are primitives. They default to false or 0.0 and are
     * written even when their setters were never called.
     */
    @Expose
    @SerializedName("status")
    private boolean customerStatus;

    @Expose
    @SerializedName("land_mark")
    private String landMark;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    /**
     * Like the other string fields, gender stays null until setGender is called.
     */
    @Expose
    @SerializedName("gender")
    private String gender;

    private boolean exists;

    /**
     * Starts false. Only setPhoneVerified changes it, and isPhoneVerified reads it.
     */
    private boolean phoneVerified = false;

    /**
     * No-argument constructor; every value arrives afterwards through the setters.
     */
    public CustomerDetails() {
        // Nothing to do here
    }

    /**
     * Returns the value given to setPhoneNumber, or null if it was never set.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCustomerStatus(boolean customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getSignUpPassword() {
        return signUpPassword;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isExists() {
        return exists;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setShopKeeperFirstName(String shopKeeperFirstName) {
        this.shopKeeperFirstName = shopKeeperFirstName;
    }

    public void setShopKeeperLastName(String shopKeeperLastName) {
        this.shopKeeperLastName = shopKeeperLastName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSignUpPassword(String signUpPassword) {
        this.signUpPassword = signUpPassword;
    }
}
