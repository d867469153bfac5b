/*
 * Names the analytics events; getKey turns each name into lowercase, so SKIP_ONBOARDING becomes
 * skip_onboarding.
 */
package com.garderio.app.services;

import java.util.Locale;

 public  enum  AnalyticsEvent {

      CHOOSE_LANGUAGE
    , SKIP_ONBOARDING
    , PROCEED_ONBOARDING
    , VIEW_ITEM_LIST
    , SELECT_BRANCH
    , CHOOSE_BRANCH
    , SELECT_LOCATION
    , LOGIN
    , PIN_SETUP
    , PIN_RESET
    , PIN_LOGIN
    , PRODUCT_SEARCH
    , VIEW_ITEM
    , ADD_TO_CART
    , VIEW_CART
    , CHOOSE_DELIVERY_DAY
    , CHECKOUT_PAGE
    , PERMISSION_SETUP
    , ORDER_HISTORY
    , SIGN_UP
    , SIDE_MENU
    , REMOVE_FROM_CART
    , BEGIN_CHECKOUT;

    /**
     * Locale.ROOT gives the same lowercase key whatever the device locale.
     */
    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
