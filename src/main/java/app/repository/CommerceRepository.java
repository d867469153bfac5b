/*
 * Contract for the commerce calls behind DataFacade. It covers selling airtime, buy-goods
 * transfers, creating, updating and cancelling orders, contract state changes and delivery
 * marking. It also covers reading cancellation reasons, promotions, order history, active orders,
 * products, support contacts and pending contracts. Every method may throw IOException, leaving
 * network failures to the caller.
 */
package app.repository;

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

import java.io.IOException;
import java.util.List;

public interface CommerceRepository {
    ApiError sellAirtime(PaymentRequest request) throws IOException;

    ApiError payBuyGoods(TransferRequest request) throws IOException;

    ApiError createOrder(SalesOrder order) throws IOException;

    ApiError cancelOrders(CancelRequest request) throws IOException;

    ApiError updateContractState(String contractId, StateUpdateRequest stateUpdate) throws IOException;

    /**
     * Takes an OtpRequest and returns an OperationResult, unlike the order writes around it that
     * return ApiError.
     */
    OperationResult markSale(OtpRequest orderDeliveryRequest) throws IOException;

    SelectionReasons getCancellationReasons() throws IOException;

    List<Promotion> getPromotions(String query) throws IOException;

    /**
     * Returns nothing, so success is silent and failure shows only as an exception.
     */
    void updatePushToken(TokenRequest request) throws IOException;

    ApiError updateOrder(SalesOrder order) throws IOException;

    List<OrderSummary> getOrderHistory() throws IOException;

    List<Product> getProducts() throws IOException;

    CustomerSupportContacts getSupportContacts() throws IOException;

    List<Contract> getPendingContracts() throws IOException;

    List<OrderSummary> getActiveOrders() throws IOException;
}
