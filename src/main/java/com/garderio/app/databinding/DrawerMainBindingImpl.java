/*
 * Fills DrawerMainBinding from an inflated drawer layout and tracks its rebind state. The static
 * tables map each view ID, and the included app_bar_main layout, to a slot in a 33-entry array.
 * The public constructor has mapBindings fill that array, and the private one casts each slot to
 * its field type. Since setVariable accepts nothing, executeBindings only clears the dirty flag
 * and runs the app bar binding. hasPendingBindings and invalidateAll act on both this binding's
 * flag and the app bar's.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class DrawerMainBindingImpl extends DrawerMainBinding  {

    /**
     * Shared by every instance. It describes the one included layout, so mapBindings creates a
     * child binding for it instead of returning a raw View.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        // Sized 33 to match the bindings array. setIncludes(0, ...) says the include lives inside
        // the view at slot 0, the DrawerLayout root, and its binding goes to slot 1, which the
        // constructor casts to AppBarToolbarBinding.
        includes = new ViewDataBinding.IncludedLayouts(33);
        includes.setIncludes(0, new String[] {"app_bar_main"}, new int[] {1}, new int[] {R.layout.app_bar_main});
        viewIds = new SparseIntArray();
        // Slots 2 to 32 hold views found by ID. For example, R.id.store_name maps to 4, so
        // bindings[4] becomes storeName, and R.id.separator_one maps to 12, which ends up in
        // loggedInSection.
        viewIds.put(R.id.nav_view, 2);
        viewIds.put(R.id.image, 3);
        viewIds.put(R.id.store_name, 4);
        viewIds.put(R.id.manager_name, 5);
        viewIds.put(R.id.phone_number, 6);
        viewIds.put(R.id.location_name, 7);
        viewIds.put(R.id.products_menu, 8);
        viewIds.put(R.id.products_menu_dot, 9);
        viewIds.put(R.id.orders_menu, 10);
        viewIds.put(R.id.orders_menu_dot, 11);
        viewIds.put(R.id.separator_one, 12);
        viewIds.put(R.id.loan_menu, 13);
        viewIds.put(R.id.loan_menu_dot, 14);
        viewIds.put(R.id.wallet_history, 15);
        viewIds.put(R.id.loan_history_menu_dot, 16);
        viewIds.put(R.id.vouchers_menu, 17);
        viewIds.put(R.id.vouchers_menu_dot, 18);
        viewIds.put(R.id.sell_airtime_menu, 19);
        viewIds.put(R.id.sell_airtime_menu_dot, 20);
        viewIds.put(R.id.terms_menu, 21);
        viewIds.put(R.id.terms_menu_dot, 22);
        viewIds.put(R.id.contacts, 23);
        viewIds.put(R.id.contact_dot, 24);
        viewIds.put(R.id.languageSettings, 25);
        viewIds.put(R.id.languagesetting_dot, 26);
        viewIds.put(R.id.bottomView, 27);
        viewIds.put(R.id.logout_menu, 28);
        viewIds.put(R.id.log_out_icon, 29);
        viewIds.put(R.id.log_in_icon, 30);
        viewIds.put(R.id.log_out_text, 31);
        viewIds.put(R.id.version_menu, 32);
    }

    public DrawerMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root's view tree and returns an Object array of length 33 with
        // each view at its mapped slot. A mapped ID that is absent from the layout leaves its slot
        // null, and so the matching field is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, includes, viewIds));
    }
    /**
     * Casts are positional and must match DrawerMainBinding's parameter order. A view of another
     * type at a mapped ID throws ClassCastException here, during construction.
     */
    private DrawerMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (com.garderio.app.databinding.AppBarToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
        );
        // Clears the layout tag that mapBindings used to place the root at slot 0.
        this.drawerLayout.setTag(null);
        // Stores this binding as the root's tag, so the binding can later be looked up from the
        // view itself.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so the next frame runs executeBindings once.
        // It comes last because it touches appBarMain, which the super call assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the same lock that invalidateAll and hasPendingBindings use.
        synchronized(this) {
                mDirtyFlags = 0L;
        }
        // With no variables there are no views to update here. The only work is running the app
        // bar binding's pending bindings now, instead of waiting for a pass of its own.
        androidx.databinding.ViewDataBinding.executeBindingsOn(appBarMain);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. After invalidateAll the flag is 0x2, so this returns
            // true until executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock. A drawer with nothing pending of its own still reports true
        // while the app bar has pending work.
        if (appBarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set under the lock before the child is touched, so hasPendingBindings already sees
            // pending work when requestRebind schedules the pass.
            mDirtyFlags = 0x2L;
        }
        // Marks the app bar dirty as well, so invalidating the drawer also forces the included
        // layout to rebind.
        appBarMain.invalidateAll();
        // Schedules executeBindings for a later frame rather than running it now.
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns false for every variableId, so setting a variable on this binding has no effect.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so no change can mark this binding dirty, and false is
     * returned for every field.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
