/*
 * Maps Android layout resource ids to the data binding objects built for them, so the androidx
 * data binding framework can turn an inflated view into its typed binding. A static SparseIntArray
 * turns each R.layout id into a private code from 1 to 41. getDataBinder(component, View, int)
 * switches on that code, checks the root view's tag against the one string expected for that
 * layout, and constructs the matching binding class. Ids missing from the table give null, while a
 * known id with a null or unexpected tag throws. The array overload, the tag lookup and the BR
 * lookup resolve nothing here, and collectDependencies gives the framework one further mapper from
 * the base adapters library.
 */
package com.garderio.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garderio.R;
import com.garderio.app.databinding.DrawerMainBindingImpl;
import com.garderio.app.databinding.WebViewBindingImpl;
import com.garderio.app.databinding.OrderDetailsBindingImpl;
import com.garderio.app.databinding.ProductItemBindingImpl;
import com.garderio.app.databinding.WalletTabsBindingImpl;
import com.garderio.app.databinding.VoucherFlowBinding;
import com.garderio.app.databinding.OrderItemBinding;
import com.garderio.app.databinding.SearchToolbarBinding;
import com.garderio.app.databinding.PinEntryBinding;
import com.garderio.app.databinding.ProductLineBinding;
import com.garderio.app.databinding.BorderImageBinding;
import com.garderio.app.databinding.ProductDetailsBinding;
import com.garderio.app.databinding.ContactsListBinding;
import com.garderio.app.databinding.WalletBinding;
import com.garderio.app.databinding.CartItemBinding;
import com.garderio.app.databinding.SupplierContactBinding;
import com.garderio.app.databinding.OnboardingBinding;
import com.garderio.app.databinding.CartItemAltBinding;
import com.garderio.app.databinding.CheckoutBinding;
import com.garderio.app.databinding.InfoRowBinding;
import com.garderio.app.databinding.InfoRowAltBinding;
import com.garderio.app.databinding.LoanSummaryBindingImpl;
import com.garderio.app.databinding.LanguageSelectionBindingImpl;
import com.garderio.app.databinding.OnboardingItemBindingImpl;
import com.garderio.app.databinding.PayLoanPopBankBindingImpl;
import com.garderio.app.databinding.AuthContainerBindingImpl;
import com.garderio.app.databinding.TariffBindingImpl;
import com.garderio.app.databinding.PayLoanPopupBindingImpl;
import com.garderio.app.databinding.NoConnectionBindingImpl;
import com.garderio.app.databinding.LoginBindingImpl;
import com.garderio.app.databinding.PromotionsBindingImpl;
import com.garderio.app.databinding.CartBindingImpl;
import com.garderio.app.databinding.ResetPinBindingImpl;
import com.garderio.app.databinding.PromotionItemBindingImpl;
import com.garderio.app.databinding.HomeBindingImpl;
import com.garderio.app.databinding.OrderActionsBindingImpl;
import com.garderio.app.databinding.SignupBindingImpl;
import com.garderio.app.databinding.PermissionsBinding;
import com.garderio.app.databinding.CheckableReasonBinding;
import com.garderio.app.databinding.RecyclerBinding;
import com.garderio.app.databinding.TransactionRowBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the static lookup table, filled once when the class is initialized. Instances
 * hold no fields of their own, and none of the overridden methods write to the table after that,
 * so every call sees the same 41 entries.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * Private codes run from 1 to 41 with no gaps, one per layout. They start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 must stay free to mean "layout not
     * handled here". A new layout needs an unused code, a put in the static block and a case in
     * the switch. Without the put, getDataBinder returns null for that layout; without the case,
     * it falls out of the switch and also returns null. Two constants with the same value would
     * not compile, because the switch would then have duplicate case labels.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_AIRTIMEFRAGMENT = 2;

    private static final int LAYOUT_APPBARMAIN = 3;

    private static final int LAYOUT_CONTACTS = 4;

    private static final int LAYOUT_CONTACTSVIEW = 5;

    private static final int LAYOUT_FRAGMENTCHECKOUT = 6;

    private static final int LAYOUT_FRAGMENTCREDITINFO = 7;

    private static final int LAYOUT_FRAGMENTLANGUAGE = 8;

    private static final int LAYOUT_FRAGMENTLOGIN = 9;

    private static final int LAYOUT_FRAGMENTNOCONNECTIVITY = 10;

    private static final int LAYOUT_FRAGMENTORDER = 11;

    private static final int LAYOUT_FRAGMENTORDERHISTORY = 12;

    private static final int LAYOUT_FRAGMENTPERMISSIONS = 13;

    private static final int LAYOUT_FRAGMENTPOLICY = 14;

    private static final int LAYOUT_FRAGMENTREDEMPTION = 15;

    private static final int LAYOUT_FRAGMENTRESETPASSCODE = 16;

    private static final int LAYOUT_FRAGMENTSPLASH = 17;

    private static final int LAYOUT_FRAGMENTWALLET = 18;

    private static final int LAYOUT_FRAGMENTWELCOME = 19;

    private static final int LAYOUT_HOWTOUSESOKOLOAN = 20;

    private static final int LAYOUT_ITEMSTEPPERWIZARDCOLOR = 21;

    private static final int LAYOUT_LOANTARIFF = 22;

    private static final int LAYOUT_LOGINVIEW = 23;

    private static final int LAYOUT_NEWPINLOGIN = 24;

    private static final int LAYOUT_ORDERACTIONS = 25;

    private static final int LAYOUT_ORDERCANCELLATIONREASON = 26;

    private static final int LAYOUT_ORDERHISTORYDETAILS = 27;

    private static final int LAYOUT_ORDERHISTORYITEM = 28;

    private static final int LAYOUT_ORDERHISTORYITEMSCELL = 29;

    private static final int LAYOUT_ORDERITEMCELL = 30;

    private static final int LAYOUT_ORDERSUMMARY = 31;

    private static final int LAYOUT_ORDERSUMMARYITEM = 32;

    private static final int LAYOUT_PAYLOANMTN = 33;

    private static final int LAYOUT_PAYLOANPOPBANK = 34;

    private static final int LAYOUT_PAYLOANPOPUP = 35;

    private static final int LAYOUT_PROMOTIONCELLLAYOUT = 36;

    private static final int LAYOUT_QTYLINE = 37;

    private static final int LAYOUT_SIGNUPVIEW = 38;

    private static final int LAYOUT_VIEWPAGEPRODUCTGRID = 39;

    private static final int LAYOUT_VOUCHERPRODUCTCELL = 40;

    /**
     * 41 is the largest code. It matches the capacity given to the table on the next line and the
     * number of put calls in the static block.
     */
    private static final int LAYOUT_WALLETHISTORYITEM = 41;

    /**
     * Keyed by R.layout resource id and valued by the private code. The 41 is only an initial
     * capacity, because SparseIntArray grows when more entries are put, so adding a layout does
     * not require changing this number. Keys are kept sorted and found by binary search, which
     * fits resource ids because they are scattered integers rather than a dense range starting at
     * 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

    static {
        // These puts run once at class initialization, before any getDataBinder call can read the
        // table. Each put pairs one layout with one code. Putting the same layout id twice would
        // keep only the later code, since SparseIntArray replaces the value of an existing key.
        // That layout would then be routed to the wrong case and fail its tag check.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.airtime_fragment, LAYOUT_AIRTIMEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contacts, LAYOUT_CONTACTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contacts_view, LAYOUT_CONTACTSVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_out, LAYOUT_FRAGMENTCHECKOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_info, LAYOUT_FRAGMENTCREDITINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language, LAYOUT_FRAGMENTLANGUAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_no_connectivity, LAYOUT_FRAGMENTNOCONNECTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_history, LAYOUT_FRAGMENTORDERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permissions, LAYOUT_FRAGMENTPERMISSIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_policy, LAYOUT_FRAGMENTPOLICY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_redemption, LAYOUT_FRAGMENTREDEMPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_pass_code, LAYOUT_FRAGMENTRESETPASSCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallet, LAYOUT_FRAGMENTWALLET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.how_to_use_soko_loan, LAYOUT_HOWTOUSESOKOLOAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stepper_wizard_color, LAYOUT_ITEMSTEPPERWIZARDCOLOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loan_tariff, LAYOUT_LOANTARIFF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_view, LAYOUT_LOGINVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_pin_login, LAYOUT_NEWPINLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_actions, LAYOUT_ORDERACTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_cancellation_reason, LAYOUT_ORDERCANCELLATIONREASON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_history_details, LAYOUT_ORDERHISTORYDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_history_item, LAYOUT_ORDERHISTORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_history_items_cell, LAYOUT_ORDERHISTORYITEMSCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item_cell, LAYOUT_ORDERITEMCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_summary, LAYOUT_ORDERSUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_summary_item, LAYOUT_ORDERSUMMARYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_loan_mtn, LAYOUT_PAYLOANMTN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_loan_pop_bank, LAYOUT_PAYLOANPOPBANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_loan_popup, LAYOUT_PAYLOANPOPUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promotion_cell_layout, LAYOUT_PROMOTIONCELLLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qty_line, LAYOUT_QTYLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signup_view, LAYOUT_SIGNUPVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_page_product_grid, LAYOUT_VIEWPAGEPRODUCTGRID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.voucher_product_cell, LAYOUT_VOUCHERPRODUCTCELL);
        // After this put the table holds exactly one entry for each code from 1 to 41, so every
        // case label in the switch below can be reached.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallet_history_item, LAYOUT_WALLETHISTORYITEM);
    }

    /**
     * Turns one inflated root view into its binding. The layout id is first mapped to a private
     * code. An unknown id returns null, which tells the caller this mapper has no binding for it.
     * A known id requires the view's tag to equal one fixed string for that layout. Example:
     * R.layout.fragment_order maps to 11, the tag "layout/fragment_order_0" matches, and a
     * CartBindingImpl is built from the given component and view. The same view tagged
     * "layout/fragment_order_1" throws IllegalArgumentException instead.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A missing key comes back as 0, which no code uses, so the test on the next line
        // separates known layouts from unknown ones without a separate contains call.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be mapped, so views of unmapped
            // layouts never reach the null-tag error and simply get null.
            final Object tag = view.getTag();
            if(tag == null) {
                // A mapped layout whose root has no tag cannot be matched to any binding, so this
                // throws rather than returning null. The caller gets an error instead of a binding
                // that is silently missing.
                throw new RuntimeException("view must have a tag");
            }
            // Every case below follows one pattern. It compares the tag with a single string
            // literal, constructs the binding on a match, and otherwise throws
            // IllegalArgumentException naming the layout and quoting the received tag. No case
            // falls through into the next, because each one either returns or throws.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMAIN: {
                    // equals is called on the literal, not on the tag, so a tag object that is not
                    // a String compares as unequal. It then leads to the exception below rather
                    // than a ClassCastException. Each literal copies the layout file name with its
                    // underscores, so renaming a layout means changing both its R.layout key in
                    // the static block and the literal in its case.
                    if ("layout/activity_main_0".equals(tag)) {
                        // The class built for activity_main is DrawerMainBindingImpl. Its name is
                        // not spelled from the layout name, so the link between layout and binding
                        // is recorded only in this case.
                        return new DrawerMainBindingImpl(component, view);
                    }
                    // Example: a root tagged "layout/activity_main_1" reaches this line. The
                    // message then reads "The tag for activity_main is invalid. Received:
                    // layout/activity_main_1".
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_AIRTIMEFRAGMENT: {
                    if ("layout/airtime_fragment_0".equals(tag)) {
                        // airtime_fragment, code 2, builds WalletTabsBindingImpl. Here, as in
                        // several other cases, the binding class name does not follow the layout
                        // name, so search by the tag string when tracing which class a layout
                        // gets.
                        return new WalletTabsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for airtime_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_APPBARMAIN: {
                    if ("layout/app_bar_main_0".equals(tag)) {
                        return new SearchToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTACTS: {
                    if ("layout/contacts_0".equals(tag)) {
                        return new ContactsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTACTSVIEW: {
                    if ("layout/contacts_view_0".equals(tag)) {
                        return new SupplierContactBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for contacts_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHECKOUT: {
                    if ("layout/fragment_check_out_0".equals(tag)) {
                        // Code 6 constructs CheckoutBinding directly. The switch returns whatever
                        // class each case names, and the caller receives it typed only as
                        // ViewDataBinding.
                        return new CheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_check_out is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCREDITINFO: {
                    if ("layout/fragment_credit_info_0".equals(tag)) {
                        return new LoanSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_credit_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLANGUAGE: {
                    if ("layout/fragment_language_0".equals(tag)) {
                        return new LanguageSelectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_language is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGIN: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        return new AuthContainerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNOCONNECTIVITY: {
                    if ("layout/fragment_no_connectivity_0".equals(tag)) {
                        return new NoConnectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_no_connectivity is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTORDER: {
                    if ("layout/fragment_order_0".equals(tag)) {
                        // fragment_order builds CartBindingImpl, and fragment_order_history, code
                        // 12 just below, builds HomeBindingImpl. Swapping either the codes or the
                        // classes between these neighbouring cases would hand a view a binding for
                        // the other layout, and the tag check would not catch it because the tags
                        // stay with their layouts.
                        return new CartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTORDERHISTORY: {
                    if ("layout/fragment_order_history_0".equals(tag)) {
                        return new HomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_history is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERMISSIONS: {
                    if ("layout/fragment_permissions_0".equals(tag)) {
                        return new PermissionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPOLICY: {
                    if ("layout/fragment_policy_0".equals(tag)) {
                        return new WebViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_policy is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREDEMPTION: {
                    if ("layout/fragment_redemption_0".equals(tag)) {
                        return new VoucherFlowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_redemption is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRESETPASSCODE: {
                    if ("layout/fragment_reset_pass_code_0".equals(tag)) {
                        return new PinEntryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reset_pass_code is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSPLASH: {
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new BorderImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLET: {
                    if ("layout/fragment_wallet_0".equals(tag)) {
                        return new WalletBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallet is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELCOME: {
                    if ("layout/fragment_welcome_0".equals(tag)) {
                        return new OnboardingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
                }
                case  LAYOUT_HOWTOUSESOKOLOAN: {
                    if ("layout/how_to_use_soko_loan_0".equals(tag)) {
                        return new InfoRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for how_to_use_soko_loan is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSTEPPERWIZARDCOLOR: {
                    if ("layout/item_stepper_wizard_color_0".equals(tag)) {
                        return new OnboardingItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_stepper_wizard_color is invalid. Received: " + tag);
                }
                case  LAYOUT_LOANTARIFF: {
                    if ("layout/loan_tariff_0".equals(tag)) {
                        return new TariffBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for loan_tariff is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGINVIEW: {
                    if ("layout/login_view_0".equals(tag)) {
                        return new LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_view is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWPINLOGIN: {
                    if ("layout/new_pin_login_0".equals(tag)) {
                        return new ResetPinBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for new_pin_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERACTIONS: {
                    if ("layout/order_actions_0".equals(tag)) {
                        return new OrderActionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_actions is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERCANCELLATIONREASON: {
                    if ("layout/order_cancellation_reason_0".equals(tag)) {
                        // Code 26, order_cancellation_reason, builds CheckableReasonBinding. Tag
                        // and class are checked in the same way as every other case.
                        return new CheckableReasonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_cancellation_reason is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERHISTORYDETAILS: {
                    if ("layout/order_history_details_0".equals(tag)) {
                        return new OrderDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_history_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERHISTORYITEM: {
                    if ("layout/order_history_item_0".equals(tag)) {
                        return new OrderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_history_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERHISTORYITEMSCELL: {
                    if ("layout/order_history_items_cell_0".equals(tag)) {
                        return new ProductLineBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_history_items_cell is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERITEMCELL: {
                    if ("layout/order_item_cell_0".equals(tag)) {
                        return new ProductDetailsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_item_cell is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERSUMMARY: {
                    if ("layout/order_summary_0".equals(tag)) {
                        return new CartItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_summary is invalid. Received: " + tag);
                }
                case  LAYOUT_ORDERSUMMARYITEM: {
                    if ("layout/order_summary_item_0".equals(tag)) {
                        // order_summary (code 31) and order_summary_item (code 32) build
                        // CartItemBinding and CartItemAltBinding in turn. Each case compares its
                        // tag with its own literal, so a view from one of these layouts cannot get
                        // the other's binding through a matching tag.
                        return new CartItemAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for order_summary_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYLOANMTN: {
                    if ("layout/pay_loan_mtn_0".equals(tag)) {
                        return new InfoRowAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_loan_mtn is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYLOANPOPBANK: {
                    if ("layout/pay_loan_pop_bank_0".equals(tag)) {
                        return new PayLoanPopBankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_loan_pop_bank is invalid. Received: " + tag);
                }
                case  LAYOUT_PAYLOANPOPUP: {
                    if ("layout/pay_loan_popup_0".equals(tag)) {
                        return new PayLoanPopupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pay_loan_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_PROMOTIONCELLLAYOUT: {
                    if ("layout/promotion_cell_layout_0".equals(tag)) {
                        return new PromotionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for promotion_cell_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_QTYLINE: {
                    if ("layout/qty_line_0".equals(tag)) {
                        return new PromotionItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for qty_line is invalid. Received: " + tag);
                }
                case  LAYOUT_SIGNUPVIEW: {
                    if ("layout/signup_view_0".equals(tag)) {
                        return new SignupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for signup_view is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWPAGEPRODUCTGRID: {
                    if ("layout/view_page_product_grid_0".equals(tag)) {
                        return new RecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_page_product_grid is invalid. Received: " + tag);
                }
                case  LAYOUT_VOUCHERPRODUCTCELL: {
                    if ("layout/voucher_product_cell_0".equals(tag)) {
                        return new ProductItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for voucher_product_cell is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLETHISTORYITEM: {
                    // Last case, code 41. A code present in the table but lacking a case would
                    // leave the switch without returning or throwing, and would reach the null
                    // return below.
                    if ("layout/wallet_history_item_0".equals(tag)) {
                        return new TransactionRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for wallet_history_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids absent from the table, or for a mapped code with no case. A
        // mapped layout that has a case either returns a binding or throws above.
        return null;
    }

    /**
     * Overload for bindings built from several root views. A null or empty array returns null
     * before any lookup. For a mapped layout it requires the first view to carry a tag and throws
     * if that tag is missing. No switch follows that check, so every path through this method ends
     * either in that exception or in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This guard comes first so that views[0] below cannot throw a NullPointerException or an
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as in the single-view overload, with 0 again meaning an unmapped layout id.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined. Any further views in the array are never
            // read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // This mapper resolves no layout tags.
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    // This mapper resolves no BR ids.
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Lists additional mappers for the framework to consult alongside this one. Each call creates
     * a new list and a new DataBinderMapperImpl, so a caller that changes the returned list does
     * not affect later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added on the next line.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Written with its fully qualified name from androidx.databinding.library.baseAdapters,
        // since that class is not imported here. Its class name differs from this mapper's, so no
        // import would clash.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The list always holds exactly one element, the base adapters mapper.
        return result;
    }
}
