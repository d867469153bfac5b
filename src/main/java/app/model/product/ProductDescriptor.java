/*
 * Gson model of a name and description pair, which ProductPackage uses for its pack description;
 * each getter returns null for a missing key.
 */
package app.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDescriptor {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("name")
    private String name;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
