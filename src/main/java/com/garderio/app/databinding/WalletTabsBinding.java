/*
 * Exposes the views of a wallet screen. These are a balance card, a row of service provider icons
 * with three indicator views, a TabLayout and a ViewPager, an in-progress container and an
 * indeterminate ProgressBar. Linking the tabs to the pager, filling in the balance and switching
 * indicators all happen in the code that holds the binding.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class  WalletTabsBinding extends ViewDataBinding {
    
    public final TextView balance;
    
    public final RelativeLayout inProgress;
    
    /**
     * ind1 to ind3 are typed as plain View, and there are exactly three of them, filled from ind_1
     * to ind_3.
     */
    public final View ind1;
    
    public final View ind2;
    
    public final View ind3;
    
    public final ProgressBar progressIndeterminate;
    
    public final LinearLayout serviceProvidersIcons;
    
    public final LinearLayout serviceProvidersIndicators;
    
    /**
     * The TabLayout and ViewPager are not linked here. Until the caller connects them, for
     * instance with setupWithViewPager, selecting a tab does not change the page.
     */
    public final TabLayout tabLayout;
    
    public final LinearLayout tabLayoutParent;
    
    public final CardView topUpWallet;
    
    public final View upperLine;
    
    public final ViewPager viewPager;
    
    protected WalletTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView balance, TextView balanceInfo, RelativeLayout inProgress
        , View ind1, View ind2, View ind3
        , ProgressBar progressIndeterminate, LinearLayout serviceProvidersIcons
        , LinearLayout serviceProvidersIndicators, TabLayout tabLayout, LinearLayout tabLayoutParent
        , CardView topUpWallet, View upperLine, ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balance = balance;
        this.inProgress = inProgress;
        this.ind1 = ind1;
        this.ind2 = ind2;
        this.ind3 = ind3;
        this.progressIndeterminate = progressIndeterminate;
        this.serviceProvidersIcons = serviceProvidersIcons;
        this.serviceProvidersIndicators = serviceProvidersIndicators;
        this.tabLayout = tabLayout;
        this.tabLayoutParent = tabLayoutParent;
        this.topUpWallet = topUpWallet;
        this.upperLine = upperLine;
        this.viewPager = viewPager;
    }
    
    
    
}
