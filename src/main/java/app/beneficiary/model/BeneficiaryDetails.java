/*
 * Gson-read beneficiary record holding an id, a customer id, products, a balance and an error
 * object from the "error" key. Getters expose only the balance, the id and the product list.
 */
package app.beneficiary.model;

import app.model.response.ApiError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@SuppressWarnings("unused")

public class BeneficiaryDetails {

    @Expose
    @SerializedName("id")
    private String beneficiaryId;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("products")
    private List<Product> products;

    @Expose
    @SerializedName("balance")
    private double balance;

    /**
     * Parsed from "error". No getter reads it in this class.
     */
    @Expose
    @SerializedName("error")
    private ApiError errorResponse;

    public double getBalance() {
        return balance;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    /**
     * Null when the response has no "products" key.
     */
    public List<Product> getProducts() {
        return products;
    }
}
