/*
 * Gives the app one shared handle for account work, forwarding each call to an
 * AccountRepositoryImpl built from the Context passed to the first getInstance call. It holds no
 * other state. The signed-in user and the device status are cached by the repository and
 * SecurePrefs, not here.
 */
package app.facade;

import android.content.Context;

import app.customer.model.CustomerRequest;
import app.customer.model.LoginResponse;
import app.model.LoginRequest;
import app.model.response.ApiResponse;
import app.model.response.StatusResponse;
import app.order.remote.AccountRepositoryImpl;
import app.repository.AccountRepository;

import java.io.IOException;

public class AppFacade {
    /**
     * Created lazily on the first getInstance call; later calls ignore their Context argument and
     * return this same instance.
     */
    private static AppFacade instance = null;
    private final AccountRepository repository;

    AppFacade(Context context) {
        repository = new AccountRepositoryImpl(context);
    }

    public static AppFacade getInstance(Context context) {
        if (instance == null) {
            instance = new AppFacade(context);
        }
        return instance;
    }

    public ApiResponse getPhoneVerification(String phoneNumber) {
        return repository.getPhoneVerification(phoneNumber);
    }

    public StatusResponse createCustomer(CustomerRequest request) throws IOException {
        return repository.createCustomer(request);
    }

    /**
     * Refreshes the profile with no access flags; the result is null when no user is cached or the
     * server lookup does not succeed.
     */
    public LoginResponse getCurrentUser() throws IOException {
        return repository.refreshUser(null);
    }

    public LoginResponse signIn(LoginRequest loginRequest) throws IOException {
        return repository.signIn(loginRequest);
    }

    /**
     * With forceLogin false this returns the repository's cached user without a network call.
     */
    public LoginResponse getUser(boolean forceLogin) throws IOException {
        return repository.getUser(forceLogin);
    }

    public app.customer.model.LoginRequest loadStatus(String deviceId) {
        return repository.loadStatus(deviceId);
    }

    public void clearCache() {
        repository.clearCache();
    }

    public ApiResponse verifyPhone(String phoneNumber) {
        return repository.verifyPhone(phoneNumber);
    }
}
