/*
 * Gives the app one shared entry point for commerce calls: airtime, buy-goods payments, orders,
 * contracts, promotions, products, push tokens, order history and support contacts. Each method
 * hands its arguments straight to an OrderRemoteRepository, held through the CommerceRepository
 * interface, and returns that result unchanged. IOExceptions pass through to the caller. The
 * facade keeps no state beyond the repository, which is built from the Context of the first
 * getInstance call.
 */
package app.facade;

import android.content.Context;

import app.customer.model.Contract;
import app.customer.model.CustomerSupportContacts;
import app.customer.model.StateUpdateRequest;
import app.model.product.Product;
import app.model.promotion.Promotion;
import app.model.response.ApiError;
import app.model.response.OperationResult;
import app.model.response.TokenRequest;
import app.order.model.CancelRequest;
import app.order.model.OrderSummary;
import app.order.model.OtpRequest;
import app.order.model.PaymentRequest;
import app.order.model.SalesOrder;
import app.order.model.SelectionReasons;
import app.order.model.TransferRequest;
import app.order.remote.OrderRemoteRepository;
import app.repository.CommerceRepository;

import java.io.IOException;
import java.util.List;

public class DataFacade {
    private static DataFacade instance = null;
    private final CommerceRepository repository;

    DataFacade(Context context) {
        repository = new OrderRemoteRepository(context);
    }

    /**
     * Lazy singleton: the first Context wins and later arguments are ignored, so every caller
     * shares one repository.
     */
    public static DataFacade getInstance(Context context) {
        if (instance == null) {
            instance = new DataFacade(context);
        }
        return instance;
    }

    /**
     * The write operations here report their outcome as an ApiError object rather than through
     * exceptions, apart from I/O failures.
     */
    public ApiError sellAirtime(PaymentRequest request) throws IOException {
        return this.repository.sellAirtime(request);
    }

    public ApiError payBuyGoods(TransferRequest request) throws IOException {
        return repository.payBuyGoods(request);
    }

    public ApiError createOrder(SalesOrder order) throws IOException {
        return repository.createOrder(order);
    }

    public ApiError cancelOrders(CancelRequest request) throws IOException {
        return repository.cancelOrders(request);
    }

    /**
     * The contract is addressed by id, separately from the state change it receives.
     */
    public ApiError updateContractState(String contractId, StateUpdateRequest stateUpdate) throws IOException {
        return repository.updateContractState(contractId, stateUpdate);
    }

    /**
     * Delivery marking is the one write here that returns an OperationResult instead of an
     * ApiError.
     */
    public OperationResult markSale(OtpRequest orderDeliveryRequest) throws IOException {
        return repository.markSale(orderDeliveryRequest);
    }

    public List<Contract> getPendingContracts() throws IOException {
        return repository.getPendingContracts();
    }

    /**
     * The query is passed through untouched; any filtering is up to the repository.
     */
    public List<Promotion> getPromotions(String query) throws IOException {
        return repository.getPromotions(query);
    }

    /**
     * Returns nothing, so a failure shows only as a thrown IOException.
     */
    public void updatePushToken(TokenRequest request) throws IOException {
        repository.updatePushToken(request);
    }

    public ApiError updateOrder(SalesOrder order) throws IOException {
        return repository.updateOrder(order);
    }

    public SelectionReasons getCancellationReasons() throws IOException {
        return repository.getCancellationReasons();
    }

    public List<OrderSummary> getOrderHistory() throws IOException {
        return repository.getOrderHistory();
    }

    public List<Product> getProducts() throws IOException {
        return repository.getProducts();
    }

    public CustomerSupportContacts getSupportContacts() throws IOException {
        return repository.getSupportContacts();
    }

    public List<OrderSummary> getActiveOrders() throws IOException {
        return repository.getActiveOrders();
    }
}
