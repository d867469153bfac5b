/*
 * Binds the alternate info row layout to InfoRowAltBaseBinding and declares no layout variables.
 * Four ids map to slots 1 to 4, and mapBindings fills a five-slot array whose slot 0 is the
 * LinearLayout root. That root becomes the base's container field, with no separate root field.
 * invalidateAll schedules a rebind that only clears the pending flag.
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

public class InfoRowAltBinding extends InfoRowAltBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// The title takes slot 1, and label_1 to label_3 take slots 2 to 4.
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
		// Is true from construction until executeBindings first runs, because the flag starts at
		// -1.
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

    public InfoRowAltBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is the highest slot, 4, plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private InfoRowAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes in as container, in the fourth view position of the base parameters, while
        // title in slot 1 goes last.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[0], (TextView) bindings[1]);
        // container is the root itself, so clearing its tag and calling setRootTag act on the same
        // view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id, since the layout has none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
