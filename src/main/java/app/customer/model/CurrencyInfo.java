/*
 * Gson-read currency with a symbol and a name. Only the symbol has a getter.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrencyInfo {

    @Expose
    @SerializedName("symbol")
    private String symbol;

    @Expose
    @SerializedName("name")
    private String name;

    public String getSymbol() {
        return symbol;
    }
}
