/*
 * Wraps one CustomerDetails under the JSON key "customer". The field stays null until setCustomer
 * is called.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRequest {

    @Expose
    @SerializedName("customer")
    private CustomerDetails customer;


    public void setCustomer(CustomerDetails customer) {
        this.customer = customer;
    }
}
