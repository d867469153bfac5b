/*
 * Binds the info row layout to InfoRowBaseBinding and declares no layout variables. mapBindings
 * fills a five-slot array: the LinearLayout root is in slot 0, and title and the three labels are
 * in slots 1 to 4. The root is passed as the base's container. Rebinding does nothing beyond
 * clearing the pending flag that invalidateAll sets.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class InfoRowBinding extends InfoRowBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// Uses the same id-to-slot table as the alternate row, but its constructor passes the slots to a
// base with a different parameter order.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.title, 1);
viewsWithIds.put(R.id.label_1, 2);
viewsWithIds.put(R.id.label_2, 3);
viewsWithIds.put(R.id.label_3, 4);
}
	// non-zero while a rebind is pending
	private long dirtyFlags = -1L;
@Override
	protected void executeBindings(){
		synchronized(this) {
			dirtyFlags = 0L;
		}
	}
@Override
public boolean hasPendingBindings(){
	synchronized(this){
		// Is true until the first executeBindings, because the flag starts at -1.
		return false || dirtyFlags != 0
		;
	}
}
@Override
public void invalidateAll(){
	synchronized (this) {
	dirtyFlags = 0x1L;}
	requestRebind();
}

    public InfoRowBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the root plus four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private InfoRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (title) comes before slot 0 (root as container) because this base takes title
        // fourth and container last.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (LinearLayout) bindings[0]);
        // The container is the root view, so its tag is cleared here, and setRootTag then stores
        // this binding on that same root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is refused, because the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
