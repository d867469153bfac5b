/*
 * Names the SharedPreferences files that SecurePrefs reads and writes; getValue gives the file
 * name behind each store.
 */
package app.storage;

public enum StoreName {
    CONFIG("soko_config"),
    USER("soko_user"),
    PRODUCTS("soko_products"),
    ORDERS("soko_orders"),
    CART("soko_cart");

    private final String value;
    StoreName(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
