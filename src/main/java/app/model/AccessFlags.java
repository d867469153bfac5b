/*
 * Gson fills six boolean flags from JSON keys such as branch, region and warehouse. Any key
 * missing from the JSON leaves its flag false.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessFlags {

    @Expose
    @SerializedName("branch")
    private boolean branch;


    @Expose
    @SerializedName("region")
    private boolean region;


    @Expose
    @SerializedName("profile")
    private boolean profile;


    @Expose
    @SerializedName("currency")
    private boolean currency;


    @Expose
    @SerializedName("warehouse")
    private boolean warehouse;


    @Expose
    @SerializedName("regional_main_warehouse")
    private boolean regional_main_warehouse;


}
