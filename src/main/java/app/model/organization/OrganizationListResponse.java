/*
 * Gson target for a reply whose "data" array holds organization locations.
 */
package app.model.organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationListResponse {
    @Expose
    @SerializedName("data")
    private List<OrganizationLocation> data;

    /**
     * Null when the reply has no "data" key.
     */
    public List<OrganizationLocation> getData() {
        return data;
    }
}
