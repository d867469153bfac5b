/*
 * Gson-read support contacts for a customer. It holds care, supervisor, growth representative and
 * delivery agent manager contacts, plus a credit balance and a delinquency count, each with a
 * getter.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerSupportContacts {

    @Expose
    @SerializedName("customer_care")
    private String custCare;

    @Expose
    @SerializedName("customer_care_supervisor")
    private String custCareSupervisor;

    @Expose
    @SerializedName("customer_growth_representative")
    private String custGrowthRep;

    /**
     * Filled from the key "delivery_agent_manager" and returned by getCustAgentManager.
     */
    @Expose
    @SerializedName("delivery_agent_manager")
    private String custAgentManager;

    /**
     * Stays 0.0 when the key is absent. getCreditBalance returns it.
     */
    @Expose
    @SerializedName("credit_balance")
    private double credit_balance;

    /**
     * An int, so the JSON must hold a whole number. It is 0 when the key is absent.
     */
    @Expose
    @SerializedName("delinquency")
    private int delinquency;

    public double getCreditBalance() {
        return credit_balance;
    }

    public String getCustAgentManager() {
        return custAgentManager;
    }

    public String getCustCare() {
        return custCare;
    }

    public String getCustCareSupervisor() {
        return custCareSupervisor;
    }

    public String getCustGrowthRep() {
        return custGrowthRep;
    }

    public int getDelinquency() {
        return delinquency;
    }
}
