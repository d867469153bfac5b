/*
 * Holds the session state for the whole process, created eagerly: the logged-in user, the login
 * request, and the chosen region and location. Region and location are read from SecurePrefs on
 * first access when they are not set, then cached. The current user is reloaded from SecurePrefs
 * on every getCurrentUser call, which replaces the cached field.
 */
package com.garderio.app.util;

import app.storage.StoreName;
import app.storage.SecurePrefs;
import app.config.ConfigKey;
import app.model.organization.OrganizationLocation;
import app.customer.model.LoginRequest;
import app.customer.model.LoginResponse;

public class SessionHolder {
    private static final SessionHolder instance = new SessionHolder();

    public static SessionHolder getInstance() {
        return instance;
    }

    /**
     * getCurrencyCode reads this field directly, so it sees only what setCurrentUser or the last
     * getCurrentUser call stored, not SecurePrefs itself.
     */
    private LoginResponse currentUser = null;

    private OrganizationLocation selectedRegion;
    private LoginRequest userAccount;
    private OrganizationLocation selectedLocation;

    private SessionHolder() {}

    public LoginRequest getUserAccount() {
        return userAccount;
    }

    public void setSelectedLocation(OrganizationLocation organizationLocation) {
        this.selectedLocation = organizationLocation;
    }

    public void setUserAccount(LoginRequest userAccount) {
        this.userAccount = userAccount;
    }

    public void setCurrentUser(LoginResponse user) {
        this.currentUser = user;
    }

    /**
     * Returns a currency code: the logged-in user's first, then the selected
     * region's, else "".
     */
    public String getCurrencyCode() {
        if (currentUser != null)
            return currentUser.getCurrency().getCode();

        if (getSelectedRegion() == null || getSelectedRegion().getCurrency() == null)
            return "";

        return getSelectedRegion().getCurrency().getSymbol();
    }

    public void setSelectedRegion(OrganizationLocation selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    public LoginResponse getCurrentUser() {
        // Each call reads SecurePrefs again and overwrites the field, so a value set through
        // setCurrentUser lasts only until the next call here.
        return currentUser = SecurePrefs.getObject(StoreName.USER, ConfigKey.CURRENT_USER.getConfName(), LoginResponse.class);
    }

    public OrganizationLocation getSelectedLocation() {
        // A null from SecurePrefs leaves the field null, so the store is read again on the next
        // call; the same holds for the region below.
        if(selectedLocation == null)
            selectedLocation = SecurePrefs.getObject(StoreName.USER, ConfigKey.SELECTED_LOCATION.getConfName(), OrganizationLocation.class);

        return selectedLocation;
    }

    public OrganizationLocation getSelectedRegion() {
        if(selectedRegion == null)
            selectedRegion = SecurePrefs.getObject(StoreName.USER, ConfigKey.SELECTED_REGION.getConfName(), OrganizationLocation.class);

        return selectedRegion;
    }
}
