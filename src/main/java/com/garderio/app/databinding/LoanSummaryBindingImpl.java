/*
 * Loan summary binding built on DashboardBaseBinding. It has a relative-layout root with a top
 * card, a bottom card and three more card containers, each holding one included layout, plus id'd
 * views for the outstanding amount, credit limit and unallocated amount. Static tables describe
 * five includes and nine id'd views, and mapBindings fills a twenty-slot array. The constructor
 * routes some slots to the parent and keeps the rest here. executeBindings, hasPendingBindings and
 * invalidateAll each fan out to the four includes held here and to the inherited tariffBinding.
 */
package com.garderio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garderio.R;

public class LoanSummaryBindingImpl extends DashboardBaseBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * cardTop and cardBottom are slots 1 and 5, the parents of the how-to-use and tariff includes.
     */
    private final androidx.cardview.widget.CardView cardTop;
    /**
     * These four include bindings are typed by the base classes used in the constructor casts. For
     * example, InfoRowBaseBinding holds how_to_use_soko_loan.
     */
    private final com.garderio.app.databinding.InfoRowBaseBinding howToUseBinding;
    private final com.garderio.app.databinding.PayLoanPopupBinding payLoanPopupBinding;
    private final com.garderio.app.databinding.PayLoanPopBankBinding payLoanPopBankBinding;
    private final com.garderio.app.databinding.InfoRowAltBaseBinding payLoanMtnBinding;
    private final androidx.cardview.widget.CardView cardBottom;

    static {
        // Twenty slots: slot 0 is the root, 1 to 5 are the include parents, 6 to 10 are the
        // includes, and 11 to 19 are the id'd views.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // Each call names a parent slot plus the slot and layout of what it includes. Here parent
        // 1 gets how_to_use_soko_loan in slot 6.
        sIncludes.setIncludes(
            1, new String[]{"how_to_use_soko_loan"},
            new int[]{6}, new int[]{com.garderio.R.layout.how_to_use_soko_loan});
        sIncludes.setIncludes(
            2, new String[]{"pay_loan_popup"},
            new int[]{7}, new int[]{com.garderio.R.layout.pay_loan_popup});
        sIncludes.setIncludes(
            3, new String[]{"pay_loan_pop_bank"},
            new int[]{8}, new int[]{com.garderio.R.layout.pay_loan_pop_bank});
        sIncludes.setIncludes(
            4, new String[]{"pay_loan_mtn"},
            new int[]{9}, new int[]{com.garderio.R.layout.pay_loan_mtn});
        sIncludes.setIncludes(
            5, new String[]{"loan_tariff"},
            new int[]{10}, new int[]{com.garderio.R.layout.loan_tariff});
        // Slots 11 to 19 are found by view id; for example, R.id.credit_limit is slot 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nested_scroll_view, 11);
        sViewsWithIds.put(R.id.view_loan, 12);
        sViewsWithIds.put(R.id.lyt_progress, 13);
        sViewsWithIds.put(R.id.outstanding_loan_view, 14);
        sViewsWithIds.put(R.id.credit_outstanding, 15);
        sViewsWithIds.put(R.id.loan_limit_view, 16);
        sViewsWithIds.put(R.id.credit_limit, 17);
        sViewsWithIds.put(R.id.unallocated_amount_view, 18);
        sViewsWithIds.put(R.id.unallocated_amount, 19);
    }
    private long mDirtyFlags = -1L;

    public LoanSummaryBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LoanSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1, which puts the invalidate flag at bit 1, value 2. The cards in
        // slots 2, 3 and 4, the tariff include in slot 10 and the id'd views all go to the parent.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (com.garderio.app.databinding.TariffBinding) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the card that hosts the how-to-use include. Its tag is cleared like every
        // other view found by tag.
        this.cardTop = (androidx.cardview.widget.CardView) bindings[1];
        this.cardTop.setTag(null);
        // Each include is registered as a child right after its cast, which attaches it to this
        // binding as its parent.
        this.howToUseBinding = (com.garderio.app.databinding.InfoRowBaseBinding) bindings[6];
        this.setContainedBinding(howToUseBinding);
        this.payLoanPopupBinding = (com.garderio.app.databinding.PayLoanPopupBinding) bindings[7];
        this.setContainedBinding(payLoanPopupBinding);
        this.payLoanPopBankBinding = (com.garderio.app.databinding.PayLoanPopBankBinding) bindings[8];
        this.setContainedBinding(payLoanPopBankBinding);
        this.payLoanMtnBinding = (com.garderio.app.databinding.InfoRowAltBaseBinding) bindings[9];
        this.setContainedBinding(payLoanMtnBinding);
        this.cardBottom = (androidx.cardview.widget.CardView) bindings[5];
        this.cardBottom.setTag(null);
        // cardFirst, cardSecond and cardThird are not declared in this class, so they are
        // inherited fields already set by super. Their tags are cleared here as well.
        this.cardFirst.setTag(null);
        this.cardSecond.setTag(null);
        this.cardThird.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The includes run in a fixed order after the flags are cleared.
        ViewDataBinding.executeBindingsOn(this.howToUseBinding);
        ViewDataBinding.executeBindingsOn(this.payLoanPopupBinding);
        ViewDataBinding.executeBindingsOn(this.payLoanPopBankBinding);
        ViewDataBinding.executeBindingsOn(this.payLoanMtnBinding);
        // tariffBinding is inherited and is executed, checked and invalidated along with the
        // includes.
        ViewDataBinding.executeBindingsOn(this.tariffBinding);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is pending if it or any of the five includes is pending. The first dirty one
        // found ends the check.
        if (howToUseBinding.hasPendingBindings()) {
            return true;
        }
        if (payLoanPopupBinding.hasPendingBindings()) {
            return true;
        }
        if (payLoanPopBankBinding.hasPendingBindings()) {
            return true;
        }
        if (payLoanMtnBinding.hasPendingBindings()) {
            return true;
        }
        if (tariffBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is bit 1, one past the single local field.
            this.mDirtyFlags = 2;
        }
        howToUseBinding.invalidateAll();
        payLoanPopupBinding.invalidateAll();
        payLoanPopBankBinding.invalidateAll();
        payLoanMtnBinding.invalidateAll();
        tariffBinding.invalidateAll();
        // requestRebind comes after every include is invalidated, so the scheduled pass finds them
        // all dirty.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
