package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.TestBackend;
import app.beneficiary.model.Beneficiary;
import app.beneficiary.model.BeneficiaryDetails;
import app.beneficiary.model.OrderItem;
import app.customer.model.CustomerDetails;
import app.customer.model.CustomerRequest;
import app.customer.model.LoginResponse;
import app.customer.model.StateUpdateRequest;
import app.model.LoginRequest;
import app.model.product.Product;
import app.model.response.ApiError;
import app.model.response.ApiResponse;
import app.order.model.CancelRequest;
import app.order.model.OrderSummary;
import app.order.model.OtpRequest;
import app.order.model.PaymentRequest;
import app.order.model.ProductLine;
import app.order.model.SalesOrder;
import app.order.model.TransferRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    private LoginResponse signIn(String phone, String pin) throws Exception {
        return AppFacade.getInstance(context).signIn(new LoginRequest(phone, pin, true));
    }

    @Test
    public void orderIsPlacedEditedListedAndCancelled() throws Exception {
        LoginResponse user = signIn("0712345678", "1234");
        DataFacade data = DataFacade.getInstance(context);
        Product product = null;
        for (Product inStock : data.getSettings()) {
            if (inStock.getStock() > 10) product = inStock;
        }
        SalesOrder order = new SalesOrder(user.getId());
        ProductLine line = new ProductLine();
        line.setProductId(product.getId());
        line.setProductPackage(product.getPackages().get(0));
        line.setPackageId(product.getPackages().get(0).getId());
        line.setQuantity(2);
        order.getLines().add(line);
        order.setScheduledDeliveryTime("2026-12-14");
        assertEquals(200, data.fetchOrder(order).getStatusCode());

        List<OrderSummary> active = data.getFavourites();
        OrderSummary placed = active.get(active.size() - 1);
        for (OrderSummary summary : active) {
            if (summary.getScheduledDeliveryTime() != null && summary.getScheduledDeliveryTime().startsWith("2026-12-14")) placed = summary;
        }
        SalesOrder edit = new SalesOrder(placed.getId(), user.getId());
        edit.setEditOrder(true);
        line.setQuantity(3);
        edit.getLines().add(line);
        assertEquals(200, data.updateOrder(edit).getStatusCode());

        assertFalse(data.getCategories().getReasons().isEmpty());
        assertFalse(data.getBanners().isEmpty());
        CancelRequest cancel = new CancelRequest();
        cancel.getIds().add(placed.getId());
        cancel.setReason("Ordered by mistake");
        assertEquals(200, data.fetchProducts(cancel).getStatusCode());
        for (OrderSummary summary : data.getFavourites()) {
            assertFalse(summary.getId().equals(placed.getId()));
        }
    }

    @Test
    public void pendingCreditContractIsSignedAndSupportContactsLoad() throws Exception {
        signIn("0733444555", "5678");
        DataFacade data = DataFacade.getInstance(context);
        String contract = data.getSummary().get(0).getId();
        StateUpdateRequest signed = new StateUpdateRequest();
        signed.setStatus("signed");
        assertEquals(200, data.searchProducts(contract, signed).getStatusCode());
        assertTrue(data.getSummary().isEmpty());
        assertNotNull(data.getAddresses().getCustCare());
    }

    @Test
    public void deliveryCodeIsResent() throws Exception {
        signIn("0712345678", "1234");
        DataFacade data = DataFacade.getInstance(context);
        OtpRequest resend = new OtpRequest();
        resend.setId(data.getFavourites().get(0).getId());
        resend.setResend(true);
        data.getDeliveryInfo(resend);
        assertNotNull(backend.server.lastSms("0712345678"));
    }

    @Test
    public void walletPaymentsTopUpAndAirtime() throws Exception {
        LoginResponse user = signIn("0712345678", "1234");
        GeoFacade geo = GeoFacade.getInstance(context);
        double balance = geo.getCurrentLocation().getAccount().getBalance();

        assertEquals(200, geo.resolveLocation(500, 0, 0).getStatusCode());
        assertEquals(balance - 500, geo.getCurrentLocation().getAccount().getBalance(), 0.01);

        TransferRequest topUp = new TransferRequest();
        topUp.setPhone("254712345678");
        topUp.setAmount("1000");
        topUp.setPurpose("customer_wallet_topup");
        topUp.setCustomerId(user.getId());
        assertEquals(200, DataFacade.getInstance(context).fetchProduct(topUp).getStatusCode());
        assertEquals(balance + 500, geo.getCurrentLocation().getAccount().getBalance(), 0.01);

        PaymentRequest airtime = new PaymentRequest();
        airtime.setPhoneNumber("0712345678");
        airtime.setAmount("100");
        airtime.setPayMode("wallet");
        airtime.setCustomerId(user.getId());
        assertEquals(200, DataFacade.getInstance(context).fetchCart(airtime).getStatusCode());
        assertEquals(balance + 400, geo.getCurrentLocation().getAccount().getBalance(), 0.01);
    }

    @Test
    public void voucherIsLookedUpVerifiedBySmsAndRedeemed() throws Exception {
        LoginResponse user = signIn("0712345678", "1234");
        GeoFacade geo = GeoFacade.getInstance(context);
        ApiError found = geo.searchLocation("0700111222");
        BeneficiaryDetails details = found.getVoucherItem();
        Beneficiary cart = new Beneficiary();
        cart.setBeneficiaryId(details.getBeneficiaryId());
        cart.setPhoneNumber("0700111222");
        OrderItem item = new OrderItem();
        item.setProductId(details.getProducts().get(0).getId());
        item.setQuantity(1);
        item.setPackQuantity(1);
        item.setPackPrice(details.getProducts().get(0).getPrice());
        cart.getBeneficiaryProductsList().add(item);
        assertEquals(200, geo.updateLocation(cart).getStatusCode());

        cart.setCustomer(user.getId());
        cart.setCode("0000");
        assertFalse(geo.findLocation(cart).getStatusCode() == 200);
        cart.setCode(backend.server.lastSms("0700111222").replaceAll("\\D", ""));
        assertEquals(200, geo.findLocation(cart).getStatusCode());
    }
}
