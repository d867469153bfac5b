/*
 * Implements account work against the primary API: device login, phone verification, customer
 * creation, password or token sign-in, and refreshing the stored user profile. Signed-in state
 * lives in the currentUser field and in an encrypted JSON copy in the USER store. A password
 * sign-in sets both; refreshUser rewrites only the stored copy and returns it read back.
 * createCustomer depends on the device token that loadStatus saves under STORED_STATUS in the
 * CONFIG store. Failures in the two phone methods become a synthetic 500 ApiResponse instead of an
 * exception.
 */
package app.order.remote;

import static app.config.ConfigKey.CURRENT_USER;
import static app.config.ConfigKey.STORED_STATUS;
import static app.storage.StoreName.USER;

import android.content.Context;
import android.text.TextUtils;

import com.garderio.R;
import com.garderio.app.util.AppUtils;
import com.garderio.app.util.LocaleUtils;

import app.api.ApiService;
import app.api.client.ApiClient;
import app.config.ConfigKey;
import app.customer.model.CustomerRequest;
import app.customer.model.LoginResponse;
import app.model.AccessFlags;
import app.model.LoginRequest;
import app.model.organization.OrganizationListResponse;
import app.model.request.DeviceLoginRequest;
import app.model.response.ApiResponse;
import app.model.response.CountryCodeRequest;
import app.model.response.CountryInfo;
import app.model.response.ErrorDetail;
import app.model.response.StatusResponse;
import app.model.response2.FlagResponse;
import app.repository.AccountRepository;
import app.storage.AesCipher;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountRepositoryImpl implements AccountRepository {
    private final Context context;
    private final Gson gson;
    private final SimpleDateFormat dateFormat;
    /**
     * Loaded from the USER store at construction and replaced only by a successful password
     * sign-in; refreshUser and clearCache leave it as it is.
     */
    private LoginResponse currentUser;

    public AccountRepositoryImpl(Context context) {
        this.context = context;
        gson = new Gson();
        // Millisecond timestamp with underscores and dashes as separators, so the encrypted device
        // password in loadStatus changes from call to call.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS", LocaleUtils.getLocale());
        // Null when nothing is stored or the stored value cannot be decrypted or parsed, because
        // getObject logs and swallows those errors.
        currentUser = SecurePrefs.getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
    }

    // Looks up the country code of the device's public IP
    private String lookUpCountryCode() {
        try {
            // The base URL comes from a system property, with a built-in default; the call runs
            // synchronously on the calling thread.
            retrofit2.Response<CountryInfo> response = ApiClient.getInstance().createRetrofit(System.getProperty("garderio.geoip.url", "http://ip-api.com/")).create(ApiService.class).getJson().execute();
            // Any failure, including a network error, ends in null. signIn and verifyPhone send
            // that null on as the country code; only loadStatus stops on it.
            if (response.body() != null) {
                return response.body().getCountryCode();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Fallback for the failure paths of the two phone methods: status 500, the localized
     * cannot-reach-server text and a fixed request country. This lets the caller get a response
     * object instead of an exception.
     */
    private ApiResponse buildErrorResponse() {

        ApiResponse response = new ApiResponse();
        response.setStatus(500);
        response.setErrorDescription(context.getString(R.string.cannot_reach_server));
        response.setRequestCountry("KE");
        return response;
    }

    @Override
    public ApiResponse getPhoneVerification(String customerPhone) {

        try {
            CountryCodeRequest codeRequest = new CountryCodeRequest();
            codeRequest.setCountryCode(lookUpCountryCode());
            ApiService api = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            retrofit2.Response<ApiResponse> response = api.getPhoneVerification(customerPhone).execute();
            if (response.body() != null) {
                return response.body();
            } else if (response.errorBody() != null) {
                // An error body that parses as JSON is mapped onto ApiResponse, so the server's
                // own error fields reach the caller. Empty or non-JSON bodies fall back to the
                // generic error.
                String errorJson = response.errorBody().string();
                if (!TextUtils.isEmpty(errorJson) && AppUtils.isValidJson(errorJson)) {
                    return new Gson().fromJson(errorJson, ApiResponse.class);
                } else {
                    return buildErrorResponse();
                }
            } else {
                return buildErrorResponse();
            }
        } catch (Exception ex) {
            // Any exception, including an IOException from execute, is absorbed here rather than
            // thrown.
            return buildErrorResponse();
        }
    }

    @Override
    public StatusResponse createCustomer(CustomerRequest customerRequest) throws IOException {
        // Needs the device status saved by loadStatus, because its token authorizes the request.
        // Without it the method returns a StatusResponse with neither status nor error description
        // set.
        app.customer.model.LoginRequest loginRequest = SecurePrefs.getObject(StoreName.CONFIG, STORED_STATUS.getConfName(), app.customer.model.LoginRequest.class);
        StatusResponse statusResponse = new StatusResponse();
        if (loginRequest != null) {
            ApiService api = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            retrofit2.Response<?> response = api.createCustomer("Bearer " + loginRequest.getToken(), customerRequest).execute();
            // Success only sets the status flag; the response body itself is not read.
            if (response.isSuccessful()) {
                statusResponse.setStatus(true);
            } else if (response.errorBody() != null) {
                // The server's error description is copied when present, and an empty one becomes
                // null. When there is no error body at all, nothing is set.
                ErrorDetail errorDetail = new Gson().fromJson(response.errorBody().string(), ErrorDetail.class);
                statusResponse.setErrorDescription(errorDetail == null || TextUtils.isEmpty(errorDetail.getErrorDescription()) ? null : errorDetail.getErrorDescription());
            }
        }
        return statusResponse;
    }

    @Override
    public LoginResponse refreshUser(AccessFlags updateRequest) throws IOException {
        // Needs a cached user; the method returns null when there is none or when the profile
        // request is unsuccessful or has no body.
        if (currentUser != null) {
            ApiService api = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            retrofit2.Response<LoginResponse> response = api.getCustomerByToken("Bearer " + currentUser.getToken()).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The cached verification code and token are copied onto the fetched profile,
                // which is marked verified and successful. This keeps the session data in the
                // stored copy.
                LoginResponse human = response.body();
                human.setVerificationCode(currentUser.getVerificationCode());
                human.setVerified(true);
                human.setSuccess(true);
                human.setToken(currentUser.getToken());
                SecurePrefs.putValues(USER, new PrefsEntry(CURRENT_USER.getConfName(), gson.toJson(human)));
                // Returns what the store now holds rather than the object built above. If the
                // write failed, that is the previously stored user.
                return SecurePrefs.getObject(USER, CURRENT_USER.getConfName(), LoginResponse.class);
            }
        }
        return null;
    }

    @Override
    public LoginResponse signIn(LoginRequest loginRequest) throws IOException {
        String isoCode = lookUpCountryCode();
        app.model.request.LoginRequest request = new app.model.request.LoginRequest();
        // The caller's verifyPassword flag picks the flow. With it, the user name and password go
        // as a password login with loginToken false. Without it, only the phone number goes, with
        // loginToken true.
        request.setResetPassword(loginRequest.isSetPassWord());
        boolean verifyPassword = loginRequest.isVerifyPassword();
        request.setCustomer(true);
        request.setGrantType("password");
        if (verifyPassword) {
            request.setPassword(loginRequest.getPassword());
            request.setPhoneNumber(loginRequest.getUserName());
            request.setLoginToken(false);
        } else {
            request.setPhoneNumber(loginRequest.getUserName());
            request.setLoginToken(true);
        }
        // May be null when the country lookup failed.
        request.setCountryCode(isoCode);
        ApiService api = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
        retrofit2.Response<app.model.response2.StatusResponse> response = api.login(request).execute();
        if (response.isSuccessful() && response.body() != null) {
            app.model.response2.StatusResponse statusResponse = response.body();
            LoginResponse human = new LoginResponse();
            human.setVerificationCode(loginRequest.getPassword());
            // In the token flow nothing from the reply is kept: a bare success object is returned
            // and currentUser is left unchanged.
            if (!verifyPassword) {
                human = new LoginResponse();
                human.setSuccess(true);
                return human;
            } else {
                human.setVerificationCode(loginRequest.getPassword());
            }
            human.setVerified(true);
            human.setSuccess(true);
            // Only the access token is taken from the reply. It is saved as currentUser together
            // with the password, kept as the verification code, so the following refreshUser call
            // can fetch the full profile with that token.
            human.setToken(statusResponse.getData().getTokenDetails().getAccessToken());
            currentUser = human;
            SecurePrefs.putValues(USER, new PrefsEntry(CURRENT_USER.getConfName(), gson.toJson(currentUser)));
            return refreshUser(null);
        } else {
            // A failed token request still reports success to the caller. A failed password login
            // returns the raw error body text as the error response.
            if (!verifyPassword) {
                LoginResponse human = new LoginResponse();
                human.setSuccess(true);
                return human;
            } else {
                LoginResponse human = new LoginResponse();
                human.setErrorResponse(response.errorBody().string());
                return human;
            }
        }
    }

    @Override
    public LoginResponse getUser(boolean forceLogin) throws IOException {
        if (currentUser != null) {
            // With forceLogin, the cached phone number and verification code are replayed through
            // signIn to get a fresh token and profile. Otherwise the cached object is returned
            // without any network call.
            if (forceLogin) {
                return signIn(new LoginRequest(currentUser.getPhoneNumber(), currentUser.getVerificationCode(), true));
            } else {
                return currentUser;
            }
        }
        // Null means no user has signed in, or the stored user could not be read at construction.
        return null;
    }

    @Override
    public void clearCache() {
        // Clears the products, user and orders stores but leaves CONFIG (device status, regions)
        // and CART. The in-memory currentUser field is not reset here.
        SecurePrefs.clearStore(StoreName.PRODUCTS);
        SecurePrefs.clearStore(StoreName.USER);
        SecurePrefs.clearStore(StoreName.ORDERS);
    }

    @Override
    public ApiResponse verifyPhone(String phone) {
        try {
            CountryCodeRequest codeRequest = new CountryCodeRequest();
            // Here the looked-up country code is sent along with the phone number in the request.
            codeRequest.setCountryCode(lookUpCountryCode());
            ApiService api = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
            retrofit2.Response<ApiResponse> response = api.verifyPhone(phone, codeRequest).execute();
            if (response.body() != null) {
                return response.body();
            } else if (response.errorBody() != null) {
                String errorJson = response.errorBody().string();
                if (!TextUtils.isEmpty(errorJson) && AppUtils.isValidJson(errorJson)) {
                    return new Gson().fromJson(errorJson, ApiResponse.class);
                } else {
                    return buildErrorResponse();
                }
            } else {
                return buildErrorResponse();
            }
        } catch (Exception ex) {
            return buildErrorResponse();
        }
    }

    // Logs the device in, then caches the regions and the obtained token
    @Override
    public app.customer.model.LoginRequest loadStatus(String deviceId) {
        // A new empty LoginRequest is the failure result on most paths. The success path returns
        // what getObject reads back, which can be null if the store cannot be read.
        ApiService service = ApiClient.getInstance().getPrimaryClient().create(ApiService.class);
        try {
            String isoCode = lookUpCountryCode();
            // Without a country code the device login is not attempted, since the region request
            // below needs it.
            if (isoCode == null) return new app.customer.model.LoginRequest();
            DeviceLoginRequest deviceLoginRequest = new DeviceLoginRequest();
            deviceLoginRequest.setDevice(true);
            deviceLoginRequest.setDeviceId(deviceId);
            deviceLoginRequest.setGrantType("password");
            // No location is sent; both coordinates are fixed at zero.
            deviceLoginRequest.setLatitude(0.0d);
            deviceLoginRequest.setLongitude(0.0d);
            // The password is the device id, a semicolon and the formatted time, encrypted by
            // AesCipher. For an id abc the plain text is abc; followed by the timestamp. If
            // encryption fails the password is null.
            deviceLoginRequest.setPassword(AesCipher.encrypt(deviceId + ";" + dateFormat.format(new Date())));
            try {
                retrofit2.Response<FlagResponse> response = service.requestAuthToken(deviceLoginRequest).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    return new app.customer.model.LoginRequest();
                } else {
                    FlagResponse tokenResponse = response.body();
                    String authToken = tokenResponse.getData().getTokenDetails().getAccessToken();
                    app.customer.model.LoginRequest status = new app.customer.model.LoginRequest();
                    status.setSuccess(true);
                    status.setRequestCountry(isoCode);
                    status.setToken(authToken);
                    // The new token is used straight away to fetch regions for the same country.
                    // Regions and status are saved only if this call succeeds, so an unsuccessful
                    // attempt leaves any earlier stored status in place.
                    retrofit2.Response<OrganizationListResponse> regionsResponse = service.getRegions("Bearer " + authToken, 500, true, isoCode).execute();
                    if (regionsResponse.isSuccessful()) {
                        SecurePrefs.putValues(StoreName.CONFIG, new PrefsEntry(ConfigKey.REGIONS_DATA.getConfName(), gson.toJson(regionsResponse.body())));
                        SecurePrefs.putValues(StoreName.CONFIG, new PrefsEntry(ConfigKey.STORED_STATUS.getConfName(), gson.toJson(status)));
                        // Read back from the same CONFIG key that createCustomer uses to find its
                        // bearer token.
                        return SecurePrefs.getObject(StoreName.CONFIG, ConfigKey.STORED_STATUS.getConfName(), app.customer.model.LoginRequest.class);
                    } else {
                        return new app.customer.model.LoginRequest();
                    }
                }
            } catch (Exception err) {
                AppUtils.logError(err);
                return new app.customer.model.LoginRequest();
            }
        } catch (Exception err) {
            // The outer handler covers failures before the token request, such as the country
            // lookup or building the request; like the inner one, it logs and returns an empty
            // result.
            AppUtils.logError(err);
            return new app.customer.model.LoginRequest();
        }
    }
}
