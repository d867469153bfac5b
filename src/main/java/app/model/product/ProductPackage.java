/*
 * Gson model of one way a product is packaged: the pack description, its inner, outer and case
 * counts, and flags for whether the pack sells and whether it is the default. Getter names differ
 * from the JSON keys they expose, so map each getter by the field it reads.
 */
package app.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductPackage {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("product_pack_description")
    private ProductDescriptor productPackDescription;

    @Expose
    @SerializedName("default_pack")
    private boolean defaultPack;

    @Expose
    @SerializedName("inner_count")
    private int innerCount;

    @Expose
    @SerializedName("case_count")
    private int caseCount;

    @Expose
    @SerializedName("sellable")
    private boolean sellable;

    @Expose
    @SerializedName("outer_count")
    private int outerCount;

    @Expose
    @SerializedName("default_sellable")
    private boolean defaultSellable;

    public int getCaseCount() {
        return caseCount;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the inner count from "inner_count".
     */
    public int getUnitCount() {
        return innerCount;
    }

    /**
     * Returns the outer count from "outer_count".
     */
    public int getPackCount() {
        return outerCount;
    }

    public ProductDescriptor getUnit() {
        return productPackDescription;
    }

    /**
     * Reads "default_sellable", not "default_pack"; the latter has no getter.
     */
    public boolean isDefault() {
        return defaultSellable;
    }

    public boolean isSellable() {
        return sellable;
    }
}
