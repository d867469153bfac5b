/*
 * Gson-read customer profile. It holds identity fields and credit terms: a threshold, fee per
 * threshold, limit, days, an unallocated amount, and available and opening balances. Getters
 * expose only the credit figures, each returned as read.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CustomerProfile {

    @Expose
    @SerializedName("id")
    private String Id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("employee_id")
    private String employeeId;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("functional_role")
    private String functionalRole;

    @Expose
    @SerializedName("loading_feature")
    private String loadingFeature;

    @Expose
    @SerializedName("from_nairobi_region")
    private String fromNairobiRegion;

    /**
     * The credit figures start at zero, so a key missing from the JSON reads back as 0.
     */
    @Expose
    @SerializedName("amountThreshold")
    private double amountThreshHold = 0.00D;

    @Expose
    @SerializedName("creditFeePerThreshold")
    private double creditFeePerThreshHold = 0.00D;

    @Expose
    @SerializedName("creditLimit")
    private double creditLimit = 0.00D;

    /**
     * Whole days. Gson rejects a fractional JSON value for this int.
     */
    @Expose
    @SerializedName("creditDays")
    private int creditDays = 0;

    /**
     * Also an int, so a fractional JSON value fails parsing rather than being rounded. It is 0
     * when absent.
     */
    @Expose
    @SerializedName("unallocatedAmount")
    private int unallocatedAmount;

    /**
     * Read from "availableBalance" and returned by getAvailableCredit.
     */
    @Expose
    @SerializedName("availableBalance")
    private double available_balance = 0.0D;

    /**
     * Read from "openingBalance". No getter exposes it.
     */
    @Expose
    @SerializedName("openingBalance")
    private double opening_balance = 0.0D;

    public double getAmountThreshHold() {
        return amountThreshHold;
    }

    public double getAvailableCredit() {
        return available_balance;
    }

    public int getCreditDays() {
        return creditDays;
    }

    public double getCreditFeePerThreshHold() {
        return creditFeePerThreshHold;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public int getUnallocatedAmount() {
        return unallocatedAmount;
    }

}
