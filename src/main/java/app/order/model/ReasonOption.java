package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;

/**
 * One selectable reason; checked follows the user's choice and id stays null when built locally.
 */
public class ReasonOption {
    @c("id")
    @a
    private String id;

    @c("checked")
    @a
    private boolean checked;

    @c("value")
    @a
    private String value;

    /**
     * The id is left unset here, so a reason made on the device carries no id.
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
