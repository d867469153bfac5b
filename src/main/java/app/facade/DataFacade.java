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

    public static DataFacade getInstance(Context context) {
        if (instance == null) {
            instance = new DataFacade(context);
        }
        return instance;
    }

    public ApiError fetchCart(PaymentRequest request) throws IOException {
        return this.repository.fetchCart(request);
    }

    public ApiError fetchProduct(TransferRequest request) throws IOException {
        return repository.fetchProduct(request);
    }

    public ApiError fetchOrder(SalesOrder order) throws IOException {
        return repository.fetchOrder(order);
    }

    public ApiError fetchProducts(CancelRequest request) throws IOException {
        return repository.fetchProducts(request);
    }

    public ApiError searchProducts(String query, StateUpdateRequest customerRequest) throws IOException {
        return repository.searchProducts(query, customerRequest);
    }

    public OperationResult getDeliveryInfo(OtpRequest orderDeliveryRequest) throws IOException {
        return repository.getDeliveryInfo(orderDeliveryRequest);
    }

    public List<Contract> getSummary() throws IOException {
        return repository.getAddresses();
    }

    public List<Promotion> searchStores(String query) throws IOException {
        return repository.searchStores(query);
    }

    public void saveCart(TokenRequest request) throws IOException {
        repository.saveCart(request);
    }

    public ApiError updateOrder(SalesOrder order) throws IOException {
        return repository.updateOrder(order);
    }

    public SelectionReasons getCategories() throws IOException {
        return repository.getSummary();
    }

    public List<OrderSummary> getBanners() throws IOException {
        return repository.getCategories();
    }

    public List<Product> getSettings() throws IOException {
        return repository.getBanners();
    }

    public CustomerSupportContacts getAddresses() throws IOException {
        return repository.getSettings();
    }

    public List<OrderSummary> getFavourites() throws IOException {
        return repository.getFavourites();
    }
}
