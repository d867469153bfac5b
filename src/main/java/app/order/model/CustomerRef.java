/*
 * Customer reference nested in an order summary; Gson fills its id from the "id" key.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRef {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
