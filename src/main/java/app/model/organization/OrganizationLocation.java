/*
 * Gson model of an organization location with its currency, id, name and child locations of the
 * same type, so one reply can describe a tree of any depth.
 */
package app.model.organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.customer.model.CurrencyInfo;

import java.util.List;

public class OrganizationLocation {
    @Expose
    @SerializedName("currency")
    private CurrencyInfo currency;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Each child may carry its own "organization_locations"; the getter returns null where the key
     * is absent, so tree walks must check for it.
     */
    @Expose
    @SerializedName("organization_locations")
    private List<OrganizationLocation> locations;

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public List<OrganizationLocation> getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    /**
     * Shows the name when the object is printed or concatenated, and null if the name was missing.
     */
    @Override
    public String toString() {
        return name;
    }
}
