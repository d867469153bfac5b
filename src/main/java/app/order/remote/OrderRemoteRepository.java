/*
 * Implements the commerce repository with blocking Retrofit calls to two API clients, each
 * authorised by a bearer token. The token comes from the signed-in user stored in secure
 * preferences, or, for products and promotions only, from stored guest selections. The user is
 * loaded once into a cached field: every method first calls getCurrentUser and then reads the
 * token from that field. Write calls return ApiError or OperationResult, built from one of three
 * sources: the success body or a fixed localized message, a JSON error body parsed with Gson, or a
 * local 500 fallback. List calls fall back to an empty list on failure, and IOException from the
 * network reaches the caller.
 */
package app.order.remote;

import static app.config.ConfigKey.CURRENT_USER;
import static app.config.ConfigKey.FIREBASE_TOKEN;
import static app.config.ConfigKey.SELECTED_LOCATION;
import static app.config.ConfigKey.SELECTED_REGION;
import static app.config.ConfigKey.STORED_STATUS;
import static app.storage.SecurePrefs.getObject;
import static app.storage.SecurePrefs.getString;
import static app.storage.StoreName.CONFIG;
import static app.storage.StoreName.USER;
import static com.garderio.app.util.AppUtils.isValidJson;

import android.content.Context;
import android.text.TextUtils;

import com.garderio.R;
import app.api.ApiService;
import app.api.client.ApiClient;
import app.customer.model.Contract;
import app.customer.model.ContractResponse;
import app.customer.model.CustomerSupportContacts;
import app.customer.model.LoginRequest;
import app.customer.model.LoginResponse;
import app.customer.model.StateUpdateRequest;
import app.model.organization.OrganizationLocation;
import app.model.product.Product;
import app.model.product.ProductListResponse;
import app.model.product.ProductPackage;
import app.model.promotion.Promotion;
import app.model.promotion.PromotionListResponse;
import app.model.response.ApiError;
import app.model.response.OperationResult;
import app.model.response.StkPushResponse;
import app.model.response.TokenRequest;
import app.order.model.CancelRequest;
import app.order.model.OrderListResponse;
import app.order.model.OrderSummary;
import app.order.model.OtpRequest;
import app.order.model.PaymentRequest;
import app.order.model.ReasonOption;
import app.order.model.SalesOrder;
import app.order.model.SelectionReasons;
import app.order.model.TransferRequest;
import app.repository.CommerceRepository;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class OrderRemoteRepository implements CommerceRepository {
    /**
     * Cached signed-in user. It stays null until a stored user exists, so each call repeats the
     * preference lookup until one is found. Nothing in this class clears it, so the instance keeps
     * the first user it loaded.
     */
    private LoginResponse currentUser;
    private final Context context;

    public OrderRemoteRepository(Context context) {
        this.context = context;
        // Loads the user eagerly so the cached field is set before the first request when a user
        // is already stored.
        currentUser = getCurrentUser();
    }

    /**
     * Lazily fills the cache from the USER store. Because it assigns the field, the methods below
     * can read currentUser directly once this returns non-null.
     */
    private LoginResponse getCurrentUser() {
        if (currentUser == null) {
            currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        }
        return currentUser;
    }

    @Override
    public ApiError sellAirtime(PaymentRequest request) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            // Airtime sales go to the secondary client, while most other calls here use the
            // primary one.
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            Response<ApiError> telcoResponse = service.sellAirtime("Bearer " + currentUser.getToken(), request).execute();
            // A successful response returns the server body as is, so the caller may get null if
            // the body is empty.
            if (telcoResponse.isSuccessful()) {
                return telcoResponse.body();
            } else if (telcoResponse.errorBody() != null) {
                //if we fail then maybe its a message
                String message = telcoResponse.errorBody().string();
                // The error body is parsed only when it is non-empty valid JSON. Plain text or an
                // empty body falls through to the generic 500 result.
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message, ApiError.class);
                }
            }
        }
        return new ApiError(500, context.getString(R.string.error), context.getString(R.string.internal_server_error));
    }

    @Override
    public ApiError payBuyGoods(TransferRequest transferRequest) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            Response<StkPushResponse> mpesaResponse = service.payBuyGoods("Bearer " + currentUser.getToken(), transferRequest).execute();
            // Success needs both a 2xx code and a body. A 2xx with no body has no error body
            // either, so it ends at the 500 fallback below.
            if (mpesaResponse.isSuccessful() && mpesaResponse.body() != null) {
                // Converts the push response into a 200 ApiError that carries the server's
                // customer message for display.
                return new ApiError(200, "Success", mpesaResponse.body().getCustomerMessage());
            } else if (mpesaResponse.errorBody() != null) {
                String message = mpesaResponse.errorBody().string();
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message, ApiError.class);
                }
            }
        }
        return new ApiError(500, context.getString(R.string.error), context.getString(R.string.internal_server_error));
    }

    @Override
    public ApiError createOrder(SalesOrder saleOrder) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Sends the user's region id and a fixed channel tag with the order. The user must
            // have a region, or the call fails before any request is made.
            Response<ApiError> response = service.createSalesOrder("Bearer " + currentUser.getToken(), saleOrder, user.getRegion().getId(), "mobile_app").execute();
            if (response.isSuccessful()) {
                // The response body is ignored on success, and the caller gets a fixed localized
                // confirmation instead.
                return new ApiError(200, context.getString(R.string.success), context.getString(R.string.order_place_success));
            } else if (response.errorBody() != null) {
                String message = response.errorBody().string();
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message,ApiError.class);
                }
            }
        }
        return new ApiError(500, context.getString(R.string.error), context.getString(R.string.internal_server_error));
    }

    @Override
    public ApiError cancelOrders(CancelRequest cancelRequest) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Cancellation reads no error body. Any failed response, or a missing user, gives the
            // same error_cancelling_order message.
            Response<ApiError> response = service.deactivateSalesOrder("Bearer " + currentUser.getToken(), cancelRequest, user.getRegion().getId()).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        }
        return new ApiError(500, context.getString(R.string.error), context.getString(R.string.error_cancelling_order));
    }

    @Override
    public ApiError updateContractState(String contractId, StateUpdateRequest state) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // The contract id goes to the service together with the new state. The returned
            // Contract is only used to check for success.
            Response<Contract> response = service.acceptCreditContract("Bearer " + currentUser.getToken(), contractId, state).execute();
            if (response.isSuccessful()) {
                // Success is reported with status 200 and the feedback_received text.
                return new ApiError(200, context.getString(R.string.error), context.getString(R.string.feedback_received));
            } else if (response.errorBody() != null) {
                String message = response.errorBody().string();
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message, ApiError.class);
                }
            }
        }
        return new ApiError(500, context.getString(R.string.error), context.getString(R.string.feedback_not_received));
    }

    @Override
    public OperationResult markSale(OtpRequest orderRequest) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            Response<OperationResult> response = service.markSale("Bearer " + currentUser.getToken(), orderRequest).execute();
            if (response.isSuccessful()) {
                return response.body();
            } else if (response.errorBody() != null) {
                String message = response.errorBody().string();
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message, OperationResult.class);
                }
            }
        }
        return new OperationResult(500, context.getString(R.string.error), context.getString(R.string.internal_server_error));
    }

    @Override
    public SelectionReasons getCancellationReasons() throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // The server returns plain reason strings.
            Response<List<String>> reasonsResponse = service.getCancellationReasons("Bearer " + currentUser.getToken()).execute();
            if (reasonsResponse.isSuccessful() && reasonsResponse.body() != null) {
                SelectionReasons selectionReasons = new SelectionReasons();
                for (String option : reasonsResponse.body()) {
                    // Each string becomes an unselected option, so a list of 3 strings yields 3
                    // ReasonOption entries, all with false.
                    selectionReasons.getReasons().add(new ReasonOption(option, false));
                }
                return selectionReasons;
            }
        }
        // With no user or a failed call, the caller gets an empty SelectionReasons object rather
        // than null.
        return new SelectionReasons();
    }

    @Override
    public List<Promotion> getPromotions(String storeName) throws IOException {

        LoginResponse loggedUser = getCurrentUser();
        Response<PromotionListResponse> response = null;
        // A signed-in user with no region skips this branch and takes the guest path below.
        if (loggedUser != null && loggedUser.getRegion() != null) {
            ApiService apiService = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            response = apiService.getPromotions("Bearer " + loggedUser.getToken(),
                    loggedUser.getRegion().getId(), true, true, true).execute();
        } else {
            // Guest path: the token comes from the stored login status in the CONFIG store, and
            // the region from the selection in the USER store. Both must exist, or no request is
            // made.
            LoginRequest storedUser = getObject(CONFIG, STORED_STATUS.getConfName(), LoginRequest.class);
            OrganizationLocation region = getObject(USER, SELECTED_REGION.getConfName(), OrganizationLocation.class);
            if (storedUser != null && region != null) {
                ApiService apiService = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
                response = apiService.getPromotions("Bearer " + storedUser.getToken(),
                        region.getId(), true, true, true).execute();
            }
        }

        // The response stays null when neither branch could build a request, which gives the empty
        // list.
        if (response != null && response.isSuccessful() && response.body() != null) {
            PromotionListResponse promotionResponse = response.body();
            return promotionResponse.getPromotionList();
        }
        return new ArrayList<>();
    }

    @Override
    public void updatePushToken(TokenRequest request) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            // Reads the last token that was successfully sent, kept in the USER store.
            String token = getString(USER, FIREBASE_TOKEN.getConfName());
            // Skips the network call when the new token matches the stored one, ignoring case. If
            // nothing is stored, equalsIgnoreCase(null) is false and the update goes ahead.
            if (request.getToken().equalsIgnoreCase(token))
                return;

            if (currentUser != null) {
                // Sends the user id and a fixed "customer" role along with the token request.
                Response<Void> response = ApiClient.getInstance().getPrimaryClient().create(ApiService.class)
                        .updateToken("Bearer " + currentUser.getToken(), currentUser.getId(), "customer", request).execute();
                if (response.isSuccessful()) {
                    // The token is stored only after the server accepts it, so a failed update is
                    // tried again on the next call.
                    PrefsEntry putToken = new PrefsEntry(FIREBASE_TOKEN.getConfName(), request.getToken());
                    SecurePrefs.putValues(USER, putToken);
                }
            }
        }
    }

    @Override
    public ApiError updateOrder(SalesOrder saleOrder) throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Uses the same region and channel arguments as createOrder, so the user must have a
            // region here too.
            Response<ApiError> response = service.updateSalesOrders("Bearer " + currentUser.getToken(), saleOrder, user.getRegion().getId(), "mobile_app").execute();
            if (response.isSuccessful()) {
                // Success and failure results here use a single space as the title, not a
                // localized one.
                return new ApiError(200, " ", context.getString(R.string.order_edit_success));
            } else if (response.errorBody() != null) {
                String message = response.errorBody().string();
                if (!TextUtils.isEmpty(message) && isValidJson(message)) {
                    return new Gson().fromJson(message,ApiError.class);
                }
            }
        }
        return new ApiError(500, " ",context.getString(R.string.error_editing_order));
    }

    @Override
    public List<OrderSummary> getOrderHistory() throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // History is fetched by the user's id. The list from getData is returned as is.
            Response<OrderListResponse> response = service.getCustomerOrderHistory("Bearer " + currentUser.getToken(), user.getId()).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getData();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<Product> getProducts() throws IOException {
        ApiService apiService = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
        LoginResponse user = getCurrentUser();
        retrofit2.Call<ProductListResponse> listApiCall = null;
        if (user != null) {
            // true when the user's region is one of these ids
            String CONTRACT_REGIONS = "857d78b6-3384-3d2b-166c-44f245e1dcd6 f8d25dee-19df-1c2b-f12a-03550d6a567b";
            // The flag is true when the region id occurs as a substring of the space-joined list.
            // It is sent as the last argument, and the guest branch always sends false.
            boolean isValueAdded = CONTRACT_REGIONS.contains(user.getRegion().getId());
            // Needs both a region and a location on the user. The 300 and boolean arguments are
            // passed to the service unchanged.
            listApiCall = apiService.getProducts("Bearer " + currentUser.getToken(), user.getRegion().getId(), user.getLocation().getId(),
                    true, 300, true, true,
                    user.getId(), isValueAdded);
        } else {
            // The guest branch uses stored selections by id and sends no user id. It runs only
            // when a stored login, region and location exist.
            LoginRequest loggedUser = getObject(CONFIG, STORED_STATUS.getConfName(), LoginRequest.class);
            OrganizationLocation region = getObject(USER, SELECTED_REGION.getConfName(), OrganizationLocation.class);
            OrganizationLocation location = getObject(USER, SELECTED_LOCATION.getConfName(), OrganizationLocation.class);
            if (loggedUser != null && region != null && location != null) {
                listApiCall = apiService.getProducts("Bearer " + loggedUser.getToken(), region.getId(), location.getId(),
                        true, 300, true, true,
                        null, false);
            }
        }

        // A null call means no user and incomplete guest selections, which returns an empty list.
        if (listApiCall != null) {
            Response<ProductListResponse> response = listApiCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                List<Product> products = response.body().getData();
                // Collecting into a set adds each product at most once, as judged by Product
                // equality. The result order follows the HashSet, not the server response.
                Set<Product> uniqueProducts = new HashSet<>();
                for (Product product : products) {
                    List<ProductPackage> packages = product.getPackages();
                    // A product is kept if any package is sellable. Example: A has one sellable
                    // and one unsellable package, and B has none, so the result is [A].
                    for (ProductPackage content : packages) {
                        if (content.isSellable()) {
                            uniqueProducts.add(product);
                        }
                    }
                }
                return new ArrayList<>(uniqueProducts);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public CustomerSupportContacts getSupportContacts() throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Success returns the body as is. No user or a failed call gives an empty
            // CustomerSupportContacts.
            Response<CustomerSupportContacts> response = service.getSwRepresentatives("Bearer " + currentUser.getToken(), user.getId()).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        }
        return new CustomerSupportContacts();
    }

    @Override
    public List<Contract> getPendingContracts() throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Asks only for contracts with the "pending" status for this user.
            Response<ContractResponse> response = service.getCreditContracts("Bearer " + currentUser.getToken(), "pending", user.getId()).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getContractList();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<OrderSummary> getActiveOrders() throws IOException {
        LoginResponse user = getCurrentUser();
        if (user != null) {
            ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            // Active orders are filtered by the user's region and id. The other fixed arguments
            // are sent as they stand.
            Response<OrderListResponse> response = service.getSalesOrders("Bearer " + currentUser.getToken(), false,
                    user.getRegion().getId(), true, user.getId(), "mobile", 100).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getData();
            }
        }
        return new ArrayList<>();
    }
}
