/*
 * Contract for account work: phone checks, customer creation, sign-in, user lookup and refresh,
 * device status and cache clearing. Only the two phone methods and the cache and status methods
 * declare no IOException, so implementations must report failures through their return values.
 */
package app.repository;

import app.customer.model.CustomerRequest;
import app.customer.model.LoginResponse;
import app.model.AccessFlags;
import app.model.LoginRequest;
import app.model.response.ApiResponse;
import app.model.response.StatusResponse;

import java.io.IOException;

public interface AccountRepository {
    ApiResponse getPhoneVerification(String customerPhone);

    StatusResponse createCustomer(CustomerRequest customerRequest) throws IOException;

    LoginResponse refreshUser(AccessFlags updateRequest) throws IOException;

    LoginResponse signIn(LoginRequest loginRequest) throws IOException;

    LoginResponse getUser(boolean forceLogin) throws IOException;

    void clearCache();

    ApiResponse verifyPhone(String phoneNumber);

    app.customer.model.LoginRequest loadStatus(String deviceId);
}
