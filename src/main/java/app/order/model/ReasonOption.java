/*
 * A selectable reason, parsed by Gson from the "reasons" list and toggled through setChecked.
 */
package app.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReasonOption {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("checked")
    @Expose
    private boolean checked;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Sets only value and checked; id stays null for options built this way.
     */
    public ReasonOption( final String value, final boolean checked) {
        this.value = value;
        this.checked = checked;
    }

    public String getValue() {
        return value;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
