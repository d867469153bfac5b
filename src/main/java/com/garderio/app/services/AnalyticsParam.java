/*
 * Names analytics parameter keys and a few values, such as SWIPE and BUTTON, that go into event
 * bundles.
 */
package com.garderio.app.services;

import java.util.Locale;

public enum AnalyticsParam {

      LANGUAGE
    , SCREEN_NAME
    , FROM_INDEX
    , METHOD
    , DESTINATION_INDEX
    , CUSTOMER_ID
    , PRODUCT_COUNT
    , AVAILABLE_QUANTITY
    , PRICE
    , CURRENCY
    , ITEM_CATEGORY
    , INDEX
    , DISCOUNT
    , BRANCH
    , LOCATION
    , SEARCH_KEYWORD
    , VERIFICATION_STEP
    , OUTCOME
    , ITEM_ID
    , ITEM_NAME
    , NUMBER_OF_ITEMS
    , CART_VALUE
    , QUANTITY
    , ACTION
    , ADD
    , REMOVE
    , DELIVERY_DAY
    , PAYMENT_METHOD
    , ITEMS
    , SWIPE
    , BUTTON
    , DELIVERY_DATE
    ;

    /**
     * Lowercased with Locale.ROOT, so DESTINATION_INDEX becomes destination_index on every device
     * locale.
     */
    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
