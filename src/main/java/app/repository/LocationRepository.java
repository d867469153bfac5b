package app.repository;

import app.beneficiary.model.AccountResponse;
import app.beneficiary.model.Beneficiary;
import app.model.response.ApiError;

import java.io.IOException;

public interface LocationRepository {
    ApiError resolveLocation(double radius, double longitude, double latitude) throws IOException;

    ApiError findLocation(Beneficiary beneficiary) throws IOException;

    ApiError searchLocation(String query) throws IOException;

    AccountResponse getCurrentLocation() throws IOException;

    ApiError updateLocation(Beneficiary beneficiary) throws IOException;
}
