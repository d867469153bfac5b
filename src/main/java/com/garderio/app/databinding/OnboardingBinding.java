/*
 * Binds the onboarding layout, with its RelativeLayout root, to OnboardingBaseBinding, and
 * declares no layout variables. Five ids map to slots 1 to 5, and mapBindings fills a six-slot
 * array from the inflated tree. The private constructor casts the slots and passes them in the
 * base's parameter order. invalidateAll schedules a rebind, and executeBindings only clears the
 * pending flag.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garderio.R;

public class OnboardingBinding extends OnboardingBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
private static final SparseIntArray viewsWithIds;
static {
// global_pattern takes slot 1, view_pager slot 2 and the three buttons slots 3 to 5. The private
// constructor relies on these exact pairings.
viewsWithIds = new SparseIntArray();
viewsWithIds.put(R.id.global_pattern, 1);
viewsWithIds.put(R.id.view_pager, 2);
viewsWithIds.put(R.id.btn_got_it, 3);
viewsWithIds.put(R.id.btn_next, 4);
viewsWithIds.put(R.id.btn_skip, 5);
}
// views
@NonNull
	private final RelativeLayout rootLayout;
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
		// Reports a pending rebind from construction, since dirtyFlags starts at -1, until
		// executeBindings clears it.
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

    public OnboardingBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 covers root slot 0 plus the five mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private OnboardingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in base parameter order, not slot order: slot 3 (btn_got_it) goes first and
        // slot 2 (view_pager) last. btn_skip must be a Button and the pager a ViewPager, or the
        // cast throws ClassCastException.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[3], (AppCompatButton) bindings[4], (Button) bindings[5], (ImageView) bindings[1], (ViewPager) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag after mapping, and setRootTag then records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind once every field has been set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change marks the binding dirty.
        return false;
    }
}
