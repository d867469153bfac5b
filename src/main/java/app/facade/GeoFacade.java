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

    public GeoFacade(Context context) {
        repository = new VoucherRemoteRepository(context);
    }

    public static GeoFacade getInstance(Context context) {
        if (instance == null) {
            instance = new GeoFacade(context);
        }
        return instance;
    }

    public ApiError resolveLocation(double radius, double longitude, double latitude) throws IOException {
        return repository.resolveLocation(radius, longitude, latitude);
    }

    public ApiError updateLocation(Beneficiary beneficiary) throws IOException {
        return repository.updateLocation(beneficiary);
    }

    public ApiError searchLocation(String query) throws IOException {
        return repository.searchLocation(query);
    }

    public AccountResponse getCurrentLocation() throws IOException {
        return repository.getCurrentLocation();
    }

    public ApiError findLocation(Beneficiary beneficiary) throws IOException {
        return repository.findLocation(beneficiary);
    }
}
