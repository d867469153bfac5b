/*
 * Runs one test per layout and binding-class pair from layouts(). Each run looks up the layout id
 * on R.layout by reflection, inflates it with the app theme through DataBindingUtil, compares the
 * binding's simple class name to the expected one, then walks the binding's class chain and
 * asserts every non-static field of View or ViewDataBinding type was filled.
 */
package com.garderio.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.TestBackend;

import com.garderio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

/**
 * Each layout that AppDataBinderMapper registers inflates through DataBindingUtil into its binding
 * class, with every view that the binding stores present.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutBindingTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The name pattern labels each run with its layout; each entry is the R.layout field name
     * followed by the expected binding's simple class name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        return Arrays.asList(new Object[][]{
                {"activity_main", "DrawerMainBindingImpl"}, {"airtime_fragment", "WalletTabsBindingImpl"}, {"app_bar_main", "SearchToolbarBinding"},
                {"contacts", "ContactsListBinding"}, {"contacts_view", "SupplierContactBinding"}, {"fragment_check_out", "CheckoutBinding"},
                {"fragment_credit_info", "LoanSummaryBindingImpl"}, {"fragment_language", "LanguageSelectionBindingImpl"}, {"fragment_login", "AuthContainerBindingImpl"},
                {"fragment_no_connectivity", "NoConnectionBindingImpl"}, {"fragment_order", "CartBindingImpl"}, {"fragment_order_history", "HomeBindingImpl"},
                {"fragment_permissions", "PermissionsBinding"}, {"fragment_policy", "WebViewBindingImpl"}, {"fragment_redemption", "VoucherFlowBinding"},
                {"fragment_reset_pass_code", "PinEntryBinding"}, {"fragment_splash", "BorderImageBinding"}, {"fragment_wallet", "WalletBinding"},
                {"fragment_welcome", "OnboardingBinding"}, {"how_to_use_soko_loan", "InfoRowBinding"}, {"item_stepper_wizard_color", "OnboardingItemBindingImpl"},
                {"loan_tariff", "TariffBindingImpl"}, {"login_view", "LoginBindingImpl"}, {"new_pin_login", "ResetPinBindingImpl"},
                {"order_actions", "OrderActionsBindingImpl"}, {"order_cancellation_reason", "CheckableReasonBinding"}, {"order_history_details", "OrderDetailsBindingImpl"},
                {"order_history_item", "OrderItemBinding"}, {"order_history_items_cell", "ProductLineBinding"}, {"order_item_cell", "ProductDetailsBinding"},
                {"order_summary", "CartItemBinding"}, {"order_summary_item", "CartItemAltBinding"}, {"pay_loan_mtn", "InfoRowAltBinding"},
                {"pay_loan_pop_bank", "PayLoanPopBankBindingImpl"}, {"pay_loan_popup", "PayLoanPopupBindingImpl"}, {"promotion_cell_layout", "PromotionsBindingImpl"},
                {"qty_line", "PromotionItemBindingImpl"}, {"signup_view", "SignupBindingImpl"}, {"view_page_product_grid", "RecyclerBinding"},
                {"voucher_product_cell", "ProductItemBindingImpl"}, {"wallet_history_item", "TransactionRowBinding"},
        });
    }

    private final String layout;
    private final String bindingClass;

    public LayoutBindingTest(String layout, String bindingClass) {
        this.layout = layout;
        this.bindingClass = bindingClass;
    }

    @Test
    public void inflatesIntoItsBindingWithEveryStoredView() throws Exception {
        // A layout name missing from R.layout throws NoSuchFieldException and fails that run.
        int id = R.layout.class.getField(layout).getInt(null);
        // The theme wrapper lets theme attributes in the layout resolve; a null parent with attach
        // false leaves the root unattached.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), id, null, false);
        // Only the simple name is compared, so an Impl class and its base are told apart here.
        assertEquals(bindingClass, binding.getClass().getSimpleName());
        // Walks from the concrete class up to but not including ViewDataBinding, so fields
        // declared in base binding classes are checked too and ViewDataBinding's own fields are
        // not.
        for (Class<?> type = binding.getClass(); type != ViewDataBinding.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Nested bindings count alongside views; static fields are skipped because they
                // belong to no instance.
                boolean view = View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType());
                if (view && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // The message names the declaring class and field, so a failure says which
                    // stored view was null.
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
