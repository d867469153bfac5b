/*
 * Lists the setting names the app stores values under; each constant carries the string key that
 * getConfName returns for reading or writing that setting.
 */
package app.config;

public enum ConfigKey {
    LOCALE_NAME("System.Selected.Language"),
    SHOW_WELCOME("System.Show.Welcome.Screen"),
    CURRENT_USER("System.Current.User"),
    FIREBASE_TOKEN("System.User.FireBase.Token"),
    STORED_STATUS("System.Stored.Status"),
    REGIONS_DATA("System.Regions.Data"),
    SELECTED_LOCATION("System.Selected.Location"),
    SELECTED_REGION("System.Selected.Region"),
    PENDING_ORDER("System.OnGoing.Order"),
    CART("System.OnGoing.Cart");

    /**
     * Fixed per constant when the enum is declared; two constants given the same string would
     * address the same stored value.
     */
    private final String confName;

    private ConfigKey(String confName) {
        this.confName = confName;
    }

    public String getConfName() {
        return confName;
    }
}
