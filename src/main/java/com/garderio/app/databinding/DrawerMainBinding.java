/*
 * Exposes the views of the main navigation drawer. These are a header with store, manager, phone
 * and location texts, LinearLayout menu rows with ImageView dots, login and logout controls, a
 * version text, and the nested app bar binding. No variables are declared, so texts, visibility
 * and click handling are set by whoever holds the binding. The constructor registers the app bar
 * as a contained binding, so the two rebind together. DrawerMainBindingImpl supplies the views
 * from the inflated tree.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class  DrawerMainBinding extends ViewDataBinding {
    
    /**
     * The ImageViews whose names end in Dot accompany the menu rows. Nothing in this class changes
     * them, so the caller decides when each one shows.
     */
    public final ImageView contactDot;
    
    public final LinearLayout contacts;
    
    public final DrawerLayout drawerLayout;
    
    public final LinearLayout languageSettings;
    
    public final ImageView languageSettingsDot;
    
    public final ImageView loanHistoryMenuDot;
    
    public final LinearLayout loanMenu;
    
    public final ImageView loanMenuDot;
    
    public final TextView locationName;
    
    public final ImageView logInIcon;
    
    public final ImageView logOutIcon;
    
    public final TextView logOutText;
    
    public final LinearLayout logoutMenu;
    
    /**
     * This holds the binding of the included app bar layout, not a plain View. Because it is a
     * child binding, invalidating or executing the drawer binding also reaches it.
     */
    public final AppBarToolbarBinding appBarMain;
    
    public final TextView managerName;
    
    public final LinearLayout ordersMenu;
    
    public final ImageView ordersMenuDot;
    
    public final TextView phoneNumber;
    
    public final LinearLayout productsMenu;
    
    public final ImageView productsMenuDot;
    
    public final LinearLayout sellAirtimeMenu;
    
    public final ImageView sellAirtimeMenuDot;
    
    /**
     * Typed as a plain View. The constructor fills it from the separatorOne argument, which
     * DrawerMainBindingImpl takes from the separator_one ID.
     */
    public final View loggedInSection;
    
    public final TextView storeName;
    
    public final LinearLayout termsMenu;
    
    public final ImageView termsMenuDot;
    
    public final TextView versionMenu;
    
    public final LinearLayout vouchersMenu;
    
    public final ImageView vouchersMenuDot;
    
    public final LinearLayout walletHistory;
    
    /**
     * Arguments must arrive in exactly this order, because DrawerMainBindingImpl passes them
     * positionally from its bindings array. Swapping two views of the same type would still
     * compile but would wire the wrong view to a field.
     */
    protected DrawerMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout bottomView, ImageView contactDot, LinearLayout contacts
        , DrawerLayout drawerLayout, ImageView image, LinearLayout languageSettings
        , ImageView languageSettingsDot, ImageView loanHistoryMenuDot, LinearLayout loanMenu
        , ImageView loanMenuDot, TextView locationName, ImageView logInIcon
        , ImageView logOutIcon, TextView logOutText, LinearLayout logoutMenu
        , AppBarToolbarBinding appBarMain, TextView managerName, NavigationView navView
        , LinearLayout ordersMenu, ImageView ordersMenuDot, TextView phoneNumber
        , LinearLayout productsMenu, ImageView productsMenuDot, LinearLayout sellAirtimeMenu
        , ImageView sellAirtimeMenuDot, View separatorOne, TextView storeName
        , LinearLayout termsMenu, ImageView termsMenuDot, TextView versionMenu
        , LinearLayout vouchersMenu, ImageView vouchersMenuDot, LinearLayout walletHistory
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactDot = contactDot;
        this.contacts = contacts;
        this.drawerLayout = drawerLayout;
        this.languageSettings = languageSettings;
        this.languageSettingsDot = languageSettingsDot;
        this.loanHistoryMenuDot = loanHistoryMenuDot;
        this.loanMenu = loanMenu;
        this.loanMenuDot = loanMenuDot;
        this.locationName = locationName;
        this.logInIcon = logInIcon;
        this.logOutIcon = logOutIcon;
        this.logOutText = logOutText;
        this.logoutMenu = logoutMenu;
        this.appBarMain = appBarMain;
        // This must follow the assignment above. setContainedBinding links the app bar binding to
        // this one, so a rebind that the app bar requests is routed through the drawer binding
        // instead of being scheduled on its own.
        setContainedBinding(this.appBarMain);
        this.managerName = managerName;
        this.ordersMenu = ordersMenu;
        this.ordersMenuDot = ordersMenuDot;
        this.phoneNumber = phoneNumber;
        this.productsMenu = productsMenu;
        this.productsMenuDot = productsMenuDot;
        this.sellAirtimeMenu = sellAirtimeMenu;
        this.sellAirtimeMenuDot = sellAirtimeMenuDot;
        this.loggedInSection = separatorOne;
        this.storeName = storeName;
        this.termsMenu = termsMenu;
        this.termsMenuDot = termsMenuDot;
        this.versionMenu = versionMenu;
        this.vouchersMenu = vouchersMenu;
        this.vouchersMenuDot = vouchersMenuDot;
        this.walletHistory = walletHistory;
    }
    
    
    
}
