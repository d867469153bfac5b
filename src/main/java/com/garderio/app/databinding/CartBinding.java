/*
 * Holds references to the views of the cart screen so callers can reach them without looking them
 * up. The constructor receives views already found by CartBindingImpl and stores them in final,
 * non-null fields. Most fields are renamed from their parameter, for example btnCheckout becomes
 * checkoutButton and viewPager becomes productPager. The nested order-actions binding is
 * registered as a child of this one.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Abstract: CartBindingImpl walks the inflated layout, supplies the views and keeps the dirty-flag
 * state, while this class only holds the references.
 */
public abstract class CartBinding extends ViewDataBinding {
    @NonNull
    public final com.garderio.app.databinding.OrderActionsBinding fabLayout;
    @NonNull
    public final android.widget.TextView creditAlertText;
    @NonNull
    public final android.widget.RelativeLayout creditAlertLayout;
    @NonNull
    public final android.widget.Button checkoutButton;
    @NonNull
    public final android.widget.ImageButton cancelPromo;
    @NonNull
    public final android.widget.RelativeLayout promoHeader;
    @NonNull
    public final android.widget.TextView cartCount;
    @NonNull
    public final android.widget.LinearLayout cartSummaryLayout;
    @NonNull
    public final android.widget.TextView cartTotal;
    @NonNull
    public final android.widget.RelativeLayout progressLayout;
    @NonNull
    public final android.widget.RelativeLayout noItem;
    /**
     * promoPager and productPager are both ViewPager, taken from the pager and viewPager
     * parameters, so swapping those two arguments would still compile.
     */
    @NonNull
    public final ViewPager promoPager;
    @NonNull
    public final com.google.android.material.card.MaterialCardView promoLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView promoRecycler;
    @NonNull
    public final com.google.android.material.tabs.TabLayout categoryTabs;
    @NonNull
    public final android.widget.TextView discountText;
    @NonNull
    public final androidx.cardview.widget.CardView cartBar;
    @NonNull
    public final ViewPager productPager;
    /** Bind to a layout pre-inflated in the hierarchy. */
    protected CartBinding(Object bindingComponent, View root, int localFieldCount
        , com.garderio.app.databinding.OrderActionsBinding orderActions
        , android.widget.TextView activeCreditOrderAlert
        , android.widget.RelativeLayout activeCreditOrderAlertParent
        , android.widget.Button btnCheckout
        , android.widget.ImageButton cancelPromo
        , android.widget.RelativeLayout cancelPromoView
        , android.widget.TextView cartCount
        , android.widget.LinearLayout cartItemsSummary
        , android.widget.TextView cartTotal
        , android.widget.RelativeLayout checkoutBtnLayout
        , android.widget.RelativeLayout inProgress
        , android.widget.RelativeLayout noItem
        , ViewPager pager
        , com.google.android.material.card.MaterialCardView promoCv
        , androidx.recyclerview.widget.RecyclerView promotionsView
        , com.google.android.material.tabs.TabLayout tabLayout
        , android.widget.TextView totalDiscount
        , androidx.cardview.widget.CardView viewCart
        , ViewPager viewPager
    ) {
        // ViewDataBinding sizes its table of observed-field listeners from localFieldCount, and
        // root becomes the binding's root view.
        super(bindingComponent, root, localFieldCount);
        this.fabLayout = orderActions;
        // Makes this binding the parent of the included one, so rebind requests raised by the
        // included binding are passed up through this binding.
        setContainedBinding(this.fabLayout);
        this.creditAlertText = activeCreditOrderAlert;
        this.creditAlertLayout = activeCreditOrderAlertParent;
        this.checkoutButton = btnCheckout;
        this.cancelPromo = cancelPromo;
        this.promoHeader = cancelPromoView;
        this.cartCount = cartCount;
        this.cartSummaryLayout = cartItemsSummary;
        this.cartTotal = cartTotal;
        this.progressLayout = inProgress;
        this.noItem = noItem;
        this.promoPager = pager;
        this.promoLayout = promoCv;
        this.promoRecycler = promotionsView;
        this.categoryTabs = tabLayout;
        this.discountText = totalDiscount;
        this.cartBar = viewCart;
        this.productPager = viewPager;
    }
}
