package app.model;

import j.a.b.x.Expose;
import j.a.b.x.SerializedName;

/**
 * The "symbol" JSON key is mapped to the name field.
 */
public class Currency {

    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("symbol")
    private String name = "";

    public String getName() {
        return name;
    }
}
