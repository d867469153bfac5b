/*
 * Gson holder for the contract list under "data". The list starts empty, so a response without
 * that key yields an empty list instead of null.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class ContractResponse {

    @Expose
    @SerializedName("data")
    private List<Contract> contractList = new ArrayList<>();

    public List<Contract> getContractList() {
        return contractList;
    }

}
