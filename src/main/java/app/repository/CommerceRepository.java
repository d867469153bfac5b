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
    ApiError fetchCart(PaymentRequest request) throws IOException;

    ApiError fetchProduct(TransferRequest request) throws IOException;

    ApiError fetchOrder(SalesOrder order) throws IOException;

    ApiError fetchProducts(CancelRequest request) throws IOException;

    ApiError searchProducts(String query, StateUpdateRequest customerRequest) throws IOException;

    OperationResult getDeliveryInfo(OtpRequest orderDeliveryRequest) throws IOException;

    SelectionReasons getSummary() throws IOException;

    List<Promotion> searchStores(String query) throws IOException;

    void saveCart(TokenRequest request) throws IOException;

    ApiError updateOrder(SalesOrder order) throws IOException;

    List<OrderSummary> getCategories() throws IOException;

    List<Product> getBanners() throws IOException;

    CustomerSupportContacts getSettings() throws IOException;

    List<Contract> getAddresses() throws IOException;

    List<OrderSummary> getFavourites() throws IOException;
}
