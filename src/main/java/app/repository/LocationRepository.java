/*
 * Contract for the voucher work used by GeoFacade: paying a voucher amount at a location,
 * redeeming, checking a beneficiary code or SMS, and reading the voucher wallet. Every method can
 * throw IOException.
 */
package app.repository;

import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.Beneficiary;
import app.model.response.ApiError;

import java.io.IOException;

public interface LocationRepository {
    ApiError payVoucher(double amount, double latitude, double longitude) throws IOException;

    ApiError redeemVoucher(Beneficiary beneficiary) throws IOException;

    ApiError verifyBeneficiary(String voucherCode) throws IOException;

    AccountResponse getVoucherWallet() throws IOException;

    ApiError verifySms(Beneficiary beneficiary) throws IOException;
}
