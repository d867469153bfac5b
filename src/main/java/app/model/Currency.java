/*
 * Maps a currency's id and symbol. getCode returns the symbol, which is stored in the field called
 * name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Currency {

    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("symbol")
    private String name = "";

    public String getCode() {
        return name;
    }
}
