package app.order.model;

import j.a.b.x.a;
import j.a.b.x.c;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list of reason options; the list starts empty rather than null.
 */
public class SelectionReasons {
    @c("reasons")
    @a
    private final List<ReasonOption> reasons = new ArrayList<>();

    public List<ReasonOption> getReasons() {
        return reasons;
    }
}
