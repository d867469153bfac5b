/*
 * One transaction from an account summary's "transactions" list. It holds an amount, previous
 * balance, profit, number, type, reference type and date. The id and number have no getters; the
 * other fields are returned as read.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")

public class Voucher {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("amount")
    private double amount;

    @Expose
    @SerializedName("prev_balance")
    private double prevBalance;

    /**
     * Like amount and prevBalance, it stays 0.0 when the key is missing.
     */
    @Expose
    @SerializedName("profit")
    private double profit;


    @Expose
    @SerializedName("number")
    private String number;


    @Expose
    @SerializedName("type")
    private String type;

    /**
     * getTransactionType returns this value from "ref_type". getType returns the separate "type"
     * key.
     */
    @Expose
    @SerializedName("ref_type")
    private String transactionType;

    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @Expose
    @SerializedName("trans_date")
    private String transactionDate;


    public double getAmount() {
        return amount;
    }

    public double getPrevBalance() {
        return prevBalance;
    }

    public double getProfit() {
        return profit;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }
}
