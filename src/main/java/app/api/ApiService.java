/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that does nothing until it is executed or
 * enqueued. Most methods take the Authorization header value as a plain string and send it
 * unchanged, so any scheme prefix must already be in it. Paths start with a slash, so Retrofit
 * resolves them against the host of the base URL the service was built with and drops any path
 * that base URL has. With the Retrofit instances from ApiClient, bodies and replies go through a
 * Gson that writes and reads only @Expose fields.
 */
package app.api;

import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.Beneficiary;
import app.beneficiary.model.BeneficiaryDetails;
import app.customer.model.Contract;
import app.customer.model.ContractResponse;
import app.customer.model.CustomerRequest;
import app.customer.model.CustomerSupportContacts;
import app.customer.model.LoginResponse;
import app.customer.model.StateUpdateRequest;
import app.order.model.CancelRequest;
import app.order.model.OrderListResponse;
import app.order.model.OtpRequest;
import app.order.model.PaymentRequest;
import app.order.model.SalesOrder;
import app.order.model.TransferRequest;
import app.model.organization.OrganizationListResponse;
import app.model.product.ProductListResponse;
import app.model.promotion.PromotionListResponse;
import app.model.response.ApiError;
import app.model.response.ApiResponse;
import app.model.response.CountryCodeRequest;
import app.model.response.CountryInfo;
import app.model.response.OperationResult;
import app.model.response.StkPushResponse;
import app.model.response.TokenRequest;
import app.model.response2.FlagResponse;
import app.model.response2.StatusResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;

public interface ApiService {

    @POST("/security/auth/token")
    Call<FlagResponse> requestAuthToken(@Body Object loginRequest);

    /**
     * Retrofit URL-encodes the phone number as one path segment, and this call sends no
     * Authorization header.
     */
    @GET("/security/verify/{phone_number}")
    Call<ApiResponse> getPhoneVerification(@Path("phone_number") String phone_number);

    /**
     * page_size and status are primitives, so they are always sent. A null country_code is left
     * out of the query string.
     */
    @GET("/common/v1/region")
    Call<OrganizationListResponse> getRegions(@Header("Authorization") String authToken, @Query("page_size") int size,
                                              @Query("status") boolean status, @Query("country_code") String code);

    /**
     * Uses the same path variable as getPhoneVerification, but as a POST that carries the country
     * code in a JSON body.
     */
    @POST("/security/verify_phone/{phone_number}")
    Call<ApiResponse> verifyPhone(@Path("phone_number") String phone_number, @Body CountryCodeRequest code);

    /**
     * The reply is parsed as ApiError even when the sale succeeds, so success or failure has to be
     * read from its fields, such as isSuccess and getStatusCode.
     */
    @POST("/api/v3/sell_airtime")
    Call<ApiError> sellAirtime(@Header("Authorization") String authToken, @Body PaymentRequest paymentRequest);

    /**
     * Unlike the other order calls, the reply is parsed as StkPushResponse.
     */
    @POST("/oms/push_payment/buy_goods")
    Call<StkPushResponse> payBuyGoods(@Header("Authorization") String authToken, @Body TransferRequest transferRequest);

    /**
     * Uses PUT rather than POST on the same path as createSalesOrder, so the
     * two must not be swapped.
     */
    @PUT("/oms/sales_orders")
    Call<ApiError> updateSalesOrders(@Header("Authorization") String authToken,
                                     @Body SalesOrder salesOrder, @Query("hierarchy_id") String hierarchy_id,
                                     @Query("source") String source);

    /**
     * Deactivation is a PATCH on a sub-path with a CancelRequest body, and hierarchy_id goes in
     * the query as it does for create and update.
     */
    @PATCH("/oms/sales_orders/deactivate")
    Call<ApiError> deactivateSalesOrder(@Header("Authorization") String authToken, @Body CancelRequest cancelRequest,
                                        @Query("hierarchy_id") String hierarchy_id);

    /**
     * The OtpRequest travels as a JSON body, and the reply is parsed into OperationResult.
     */
    @POST("/oms/mark_sale")
    Call<OperationResult> markSale(@Header("Authorization") String authToken, @Body OtpRequest otpRequest);

    /**
     * Call<Void> discards any reply body, so only the HTTP status shows whether the customer was
     * created.
     */
    @POST("/crm/v1/customers")
    Call<Void> createCustomer(@Header("Authorization") String authToken, @Body CustomerRequest customerRequest);

    /**
     * Sends neither a token nor parameters; the countryCode and country keys of the reply fill
     * CountryInfo.
     */
    @GET("/json")
    Call<CountryInfo> getJson();

    @POST("/api/v3/verify_sms")
    Call<ApiError> verifySms(@Header("Authorization") String authToken, @Body Beneficiary beneficiary);

    /**
     * Takes the PaymentRequest from the beneficiary package, written fully qualified because the
     * imported PaymentRequest is the order one.
     */
    @POST("/api/v1/voucher/pay")
    Call<ApiError> payVoucher(@Header("Authorization") String authToken, @Body app.beneficiary.model.PaymentRequest paymentRequest);

    /**
     * The customer id goes into the path, not the query.
     */
    @GET("/crm/v1/customers/get_sw_representatives/{customer_id}")
    Call<CustomerSupportContacts> getSwRepresentatives(@Header("Authorization") String authToken,
                                                       @Path("customer_id") String customerId);

    /**
     * Accepting a contract uses PATCH and needs the contract id in the path.
     */
    @PATCH("/crm/v1/credit_customer_contracts/accept/{id}")
    Call<Contract> acceptCreditContract(@Header("Authorization") String authToken, @Path("id") String id,
                                        @Body StateUpdateRequest stateUpdateRequest);

    /**
     * Both filters are strings, and passing null drops that filter from the query.
     */
    @GET("/crm/v1/credit_customer_contracts")
    Call<ContractResponse> getCreditContracts(@Header("Authorization") String authToken,
                                              @Query("status") String status,
                                              @Query("customer_id") String customer);

    /**
     * user_id and user_type go in the query, while the token travels in the body under
     * firebase_token.
     */
    @POST("/security/v1/update_token")
    Call<Void> updateToken(@Header("Authorization") String authToken,@Query("user_id") String userId,
                           @Query("user_type") String userType,@Body TokenRequest tokenRequest);

    /**
     * The boolean flags and page_size are primitives and always appear in the query. Only the
     * String filters can be left out, by passing null.
     */
    @GET("/scm-ib/v1/products")
    Call<ProductListResponse> getProducts(@Header("Authorization") String authToken,
                                          @Query("hierarchy_id") String hierarchyId,
                                          @Query("location_id") String locationId,
                                          @Query("sellable") boolean sellable,
                                          @Query("page_size") int pageSize,
                                          @Query("compact") boolean compact,
                                          @Query("status") boolean status,
                                          @Query("customer_id") String customer_id,
                                          @Query("nairobi") boolean nairobi);

    /**
     * status, approved and active are separate booleans, each always present in the query.
     */
    @GET("/api/v1/promotions")
    Call<PromotionListResponse> getPromotions(@Header("Authorization") String authToken,
                                              @Query("hierarchy_id") String hierarchyId,
                                              @Query("status") boolean status,
                                              @Query("approved") boolean approved,
                                              @Query("active") boolean active);
    /**
     * GET on the same path that createSalesOrder posts to, filtering by delivery state, hierarchy,
     * status, customer, source and page size.
     */
    @GET("/oms/sales_orders")
    Call<OrderListResponse> getSalesOrders(@Header("Authorization") String authToken,
                                           @Query("delivered") boolean delivered,
                                           @Query("hierarchy_id") String hierarchyId,
                                           @Query("status") boolean status,
                                           @Query("customer_id") String customerId,
                                           @Query("source") String source,
                                           @Query("page_size") int pageSize);

    /**
     * Same untyped body as requestAuthToken, but the reply is read as a StatusResponse.
     */
    @POST("/security/auth/login")
    Call<StatusResponse> login(@Body Object loginRequest);

    /**
     * Sends only the Authorization header, with no customer id.
     */
    @GET("/common/v1/customer/token-based")
    Call<LoginResponse> getCustomerByToken(@Header("Authorization") String accessToken);

    /**
     * Takes the same body and query parameters as updateSalesOrders.
     */
    @POST("/oms/sales_orders")
    Call<ApiError> createSalesOrder(@Header("Authorization") String authToken, @Body SalesOrder salesOrder,
                                    @Query("hierarchy_id") String hierarchy_id, @Query("source") String source);

    @POST("/api/v3/redeem")
    Call<ApiError> redeemVoucher(@Header("Authorization") String authToken, @Body Beneficiary beneficiary);

    @GET("/oms/customer_order_history")
    Call<OrderListResponse> getCustomerOrderHistory(@Header("Authorization") String authToken,
                                                    @Query("customer_id") String cusId);

    /**
     * The reply is a bare JSON array of strings, read straight into a List.
     */
    @GET("/oms/sales_orders/cancellation_reasons")
    Call<List<String>> getCancellationReasons(@Header("Authorization") String authToken);

    /**
     * The customer id goes in the path, and the reply is parsed as AccountResponse.
     */
    @GET("/api/v1/voucher/wallet/{customer_id}")
    Call<AccountResponse> getVoucherWallet(@Header("Authorization") String authToken,
                                           @Path("customer_id") String customerId);

    /**
     * The beneficiary phone travels as a query parameter on a GET.
     */
    @GET("/api/v3/verify_ben")
    Call<BeneficiaryDetails> verifyBeneficiary(@Header("Authorization") String authToken,
                                               @Query("phone") String beneficiaryPhone);

}
