/*
 * Gson-mapped holder for a single password under the JSON key "password".
 */
package app.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credentials {
    @Expose
    @SerializedName("password")
    private String password;
}
