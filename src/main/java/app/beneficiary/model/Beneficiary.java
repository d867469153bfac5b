/*
 * Beneficiary body that callers fill through setters for id, phone, verification code and customer
 * before Gson writes it. The product list is final and has no setter, so order lines go into the
 * list that getBeneficiaryProductsList returns.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class Beneficiary {

    /**
     * Each string field starts as an empty string instead of null. An unset value is therefore
     * written as an empty string rather than left out.
     */
    @Expose
    @SerializedName("id")
    private String beneficiaryId = "";

    @Expose
    @SerializedName("phone")
    private String phoneNumber = "";

    @Expose
    @SerializedName("verify_code")
    private String code = "";

    @Expose
    @SerializedName("customer")
    private String customer = "";

    @Expose
    @SerializedName("products")
    private final List<OrderItem> beneficiaryProductsList = new ArrayList<>();

    public Beneficiary() {

    }

    /**
     * Returns the live list, not a copy. Items added through it are what gets written under
     * "products".
     */
    public List<OrderItem> getBeneficiaryProductsList() {
        return beneficiaryProductsList;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
