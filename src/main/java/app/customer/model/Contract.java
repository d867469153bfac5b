/*
 * Gson-read contract that holds only the id from the JSON key "id", returned by getId.
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contract {

    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
