/*
 * Implements the voucher operations of the location repository with blocking calls to the
 * secondary API client, using the stored user's bearer token. Each method reads the signed-in user
 * from secure preferences on every call instead of caching it. ApiError results follow one
 * pattern: 403 when no user is stored, the server body or a fixed success message on success, the
 * error body decoded by Gson on failure, and 500 when a failed response has no error body. The
 * wallet lookup instead returns an empty AccountResponse when the user is missing or the call
 * fails.
 */
package app.order.remote;

import static app.config.ConfigKey.CURRENT_USER;
import static app.storage.SecurePrefs.getObject;
import static app.storage.StoreName.USER;

import android.content.Context;

import com.garderio.R;
import app.api.ApiService;
import app.api.client.ApiClient;
import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.Beneficiary;
import app.beneficiary.model.BeneficiaryDetails;
import app.beneficiary.model.PaymentRequest;
import app.customer.model.LoginResponse;
import app.model.response.ApiError;
import app.repository.LocationRepository;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Response;

public class VoucherRemoteRepository implements LocationRepository {
    private final Context context;
    /**
     * One Gson instance is made in the constructor and reused to decode error bodies in every
     * method.
     */
    private final Gson jsonParser;

    public VoucherRemoteRepository(Context context) {
        this.context = context;
        jsonParser = new Gson();
    }

    @Override
    public ApiError payVoucher(double amount, double lat, double lon) throws IOException {
        // Reads the user fresh on each call, so a sign-in or sign-out is picked up right away.
        LoginResponse currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        if (currentUser != null) {
            // The amount and coordinates are passed straight into the request, with no range checks.
            PaymentRequest request = new PaymentRequest(amount, lat, lon);
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            Response<ApiError> operationResult = service.payVoucher("Bearer " + currentUser.getToken(), request).execute();
            if (operationResult.isSuccessful()) {
                return operationResult.body();
            } else if (operationResult.errorBody() != null) {
                // A failed response's error body is decoded as ApiError, so the server's own code
                // and message reach the caller.
                return jsonParser.fromJson(operationResult.errorBody().string(), ApiError.class);
            }
            // Reached only when the response failed and carried no error body.
            return new ApiError(500, context.getString(R.string.server_error), context.getString(R.string.no_server_response));
        }
        // The 403 result means no user is stored, so no request was sent.
        return new ApiError(403, context.getString(R.string.not_authorized), context.getString(R.string.null_token));
    }

    @Override
    public ApiError redeemVoucher(Beneficiary beneficiary) throws IOException {
        LoginResponse currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        if (currentUser != null) {
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            Response<ApiError> operationResult = service.redeemVoucher("Bearer " + currentUser.getToken(), beneficiary).execute();
            if (operationResult.isSuccessful()) {
                // The server body is ignored on success, and the caller gets a fixed localized
                // success message.
                return new ApiError(200, context.getString(R.string.success), context.getString(R.string.voucher_redeem_success));
            } else if (operationResult.errorBody() != null) {
                return jsonParser.fromJson(operationResult.errorBody().string(), ApiError.class);
            }
            return new ApiError(500, context.getString(R.string.server_error), context.getString(R.string.no_server_response));
        }
        return new ApiError(403, context.getString(R.string.not_authorized), context.getString(R.string.null_token));
    }

    @Override
    public ApiError verifyBeneficiary(String voucherCode) throws IOException {
        LoginResponse currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        if (currentUser != null) {
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            Response<BeneficiaryDetails> response = service.verifyBeneficiary("Bearer " + currentUser.getToken(), voucherCode).execute();
            if (response.isSuccessful()) {
                // Success reuses the redeem-success text and attaches the beneficiary details with
                // setVoucherItem, so the caller reads them from the returned ApiError.
                ApiError apiError = new ApiError(200, context.getString(R.string.success), context.getString(R.string.voucher_redeem_success));
                apiError.setVoucherItem(response.body());
                return apiError;
            } else if (response.errorBody() != null) {
                return jsonParser.fromJson(response.errorBody().string(), ApiError.class);
            }
            return new ApiError(500, context.getString(R.string.server_error), context.getString(R.string.no_server_response));
        }
        return new ApiError(403, context.getString(R.string.not_authorized), context.getString(R.string.null_token));
    }

    @Override
    public AccountResponse getVoucherWallet() throws IOException {
        LoginResponse currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        if (currentUser != null) {
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            // The wallet is looked up by the user's id. A failed response gives an empty
            // AccountResponse, and a successful one may return a null body.
            Response<AccountResponse> response = service.getVoucherWallet("Bearer " + currentUser.getToken(), currentUser.getId()).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        }
        return new AccountResponse();
    }

    @Override
    public ApiError verifySms(Beneficiary beneficiary) throws IOException {
        LoginResponse currentUser = getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
        if (currentUser != null) {
            ApiService service = ApiClient.getInstance().getSecondaryClient().create(ApiService.class);
            Response<ApiError> response = service.verifySms("Bearer " + currentUser.getToken(), beneficiary).execute();
            if (response.isSuccessful()) {
                // Success passes the server's body through unchanged.
                return response.body();
            } else if (response.errorBody() != null) {
                return jsonParser.fromJson(response.errorBody().string(), ApiError.class);
            }
            return new ApiError(500, context.getString(R.string.server_error), context.getString(R.string.no_server_response));
        }
        return new ApiError(403, context.getString(R.string.not_authorized), context.getString(R.string.null_token));
    }
}
