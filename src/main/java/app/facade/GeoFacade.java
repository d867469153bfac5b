/*
 * Shares one VoucherRemoteRepository, seen through LocationRepository, for voucher payment and
 * redemption, beneficiary and SMS checks, and the voucher wallet. Each method delegates directly
 * and lets IOException propagate.
 */
package app.facade;

import android.content.Context;

import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.Beneficiary;
import app.model.response.ApiError;
import app.order.remote.VoucherRemoteRepository;
import app.repository.LocationRepository;

import java.io.IOException;

public class GeoFacade {
    private static GeoFacade instance = null;
    private final LocationRepository repository;

    /**
     * Public, unlike the other facades' constructors, so code can build instances apart from the
     * shared one that getInstance returns.
     */
    public GeoFacade(Context context) {
        repository = new VoucherRemoteRepository(context);
    }

    public static GeoFacade getInstance(Context context) {
        if (instance == null) {
            instance = new GeoFacade(context);
        }
        return instance;
    }

    /**
     * Amount and coordinates are forwarded as raw doubles; no range check happens here.
     */
    public ApiError payVoucher(double amount, double latitude, double longitude) throws IOException {
        return repository.payVoucher(amount, latitude, longitude);
    }

    public ApiError verifySms(Beneficiary beneficiary) throws IOException {
        return repository.verifySms(beneficiary);
    }

    public ApiError verifyBeneficiary(String voucherCode) throws IOException {
        return repository.verifyBeneficiary(voucherCode);
    }

    public AccountResponse getVoucherWallet() throws IOException {
        return repository.getVoucherWallet();
    }

    public ApiError redeemVoucher(Beneficiary beneficiary) throws IOException {
        return repository.redeemVoucher(beneficiary);
    }
}
