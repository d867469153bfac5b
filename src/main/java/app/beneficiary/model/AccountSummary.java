/*
 * Gson-mapped account summary with an id, a name, balance, debit and credit totals, an unallocated
 * amount and a list of transactions. Only the numeric totals and the transaction list have
 * getters, and each returns its field as read.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountSummary {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("balance")
    private double balance;

    @Expose
    @SerializedName("debit")
    private double debit;

    @Expose
    @SerializedName("credit")
    private double credit;

    @Expose
    @SerializedName("unallocated_amount")
    private double outStandingBalance;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("transactions")
    private List<Voucher> vouchers;

    public double getBalance() {
        return balance;
    }

    public double getCredit() {
        return credit;
    }

    public double getDebit() {
        return debit;
    }

    public double getOutStandingBalance() {
        return outStandingBalance;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
