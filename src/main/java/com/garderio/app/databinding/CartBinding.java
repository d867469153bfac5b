package com.garderio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Typed view references for the cart layout, including the included order_actions layout as its
 * own binding.
 */
public abstract class CartBinding extends ViewDataBinding {
    @NonNull
    public final com.garderio.app.databinding.OrderActionsBinding orderActions;
    @NonNull
    public final android.widget.TextView activeCreditOrderAlert;
    @NonNull
    public final android.widget.RelativeLayout activeCreditOrderAlertParent;
    @NonNull
    public final android.widget.Button btnCheckout;
    @NonNull
    public final android.widget.ImageButton cancelPromo;
    @NonNull
    public final android.widget.RelativeLayout cancelPromoView;
    @NonNull
    public final android.widget.TextView cartCount;
    @NonNull
    public final android.widget.LinearLayout cartItemsSummary;
    @NonNull
    public final android.widget.TextView cartTotal;
    @NonNull
    public final android.widget.RelativeLayout inProgress;
    @NonNull
    public final android.widget.RelativeLayout noItem;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final com.google.android.material.card.MaterialCardView promoCv;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView promotionsView;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.TextView totalDiscount;
    @NonNull
    public final androidx.cardview.widget.CardView viewCart;
    @NonNull
    public final ViewPager viewPager;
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
        // The fields must not be read before this call returns, because the base class owns the
        // root and the local field count.
        super(bindingComponent, root, localFieldCount);
        this.orderActions = orderActions;
        // Registers the child binding so its lifecycle follows this one.
        setContainedBinding(this.orderActions);
        this.activeCreditOrderAlert = activeCreditOrderAlert;
        this.activeCreditOrderAlertParent = activeCreditOrderAlertParent;
        this.btnCheckout = btnCheckout;
        this.cancelPromo = cancelPromo;
        this.cancelPromoView = cancelPromoView;
        this.cartCount = cartCount;
        this.cartItemsSummary = cartItemsSummary;
        this.cartTotal = cartTotal;
        this.inProgress = inProgress;
        this.noItem = noItem;
        this.pager = pager;
        this.promoCv = promoCv;
        this.promotionsView = promotionsView;
        this.tabLayout = tabLayout;
        this.totalDiscount = totalDiscount;
        this.viewCart = viewCart;
        this.viewPager = viewPager;
    }
}
