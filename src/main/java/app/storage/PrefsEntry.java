/*
 * Carries one key and its string value into SecurePrefs.putValues; the Object constructor turns
 * any value into Gson JSON first.
 */
package app.storage;

import com.google.gson.Gson;

public class PrefsEntry {

    private final String key;
    private final String value;

    public PrefsEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Overload resolution picks this constructor only for non-String arguments, so a String value
     * is kept raw rather than quoted as JSON.
     */
    public PrefsEntry(String key, Object value) {
        this.key = key;
        this.value = new Gson().toJson(value);
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }
}
