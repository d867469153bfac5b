/*
 * Gson holder for the account summary read from the JSON key "data". The field starts as an empty
 * summary, so getAccount returns an object even when that key is absent.
 */
package app.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @Expose
    @SerializedName("data")
    private AccountSummary data = new AccountSummary();

    public AccountSummary getAccount() {
        return data;
    }
}
