/*
 * Reads, stores and applies the app's language from the CONFIG secure preferences under the
 * LOCALE_NAME key. applyLocale() saves a name such as "en_us", sets it as the JVM default locale
 * and pushes it into the activity's base resources; restoreLocale() replays the stored name
 * through applyLocale(), and getLocale() rebuilds a Locale from it for callers.
 */
package com.garderio.app.util;

import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ConfigKey;
import app.storage.PrefsEntry;
import app.storage.SecurePrefs;
import app.storage.StoreName;

import java.util.Locale;

public class LocaleUtils {

	public static Locale getLocale() {
		String locale = SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName());
		// Stored value looks like "en_us"; a value with no underscore gives a locale with no
		// country.
		if (!locale.equalsIgnoreCase("")) {
			String[] locale_form =  locale.split("_");
			return new Locale(locale_form[0].toLowerCase(), locale_form.length > 1 ? locale_form[1].toUpperCase() : "");
		}
        // An empty stored name falls back to US English.
        return Locale.US;
	}

	public static void restoreLocale(AppCompatActivity context) {
		String locale = SecurePrefs.getString(StoreName.CONFIG, ConfigKey.LOCALE_NAME.getConfName());
		// Nothing happens when no name was saved; otherwise applyLocale() writes the same value
		// back unchanged.
		if (!locale.equalsIgnoreCase("")) {
			applyLocale(locale, context);
		}
	}

	public static void applyLocale(String locale, AppCompatActivity context) {
		if (locale != null && !locale.equalsIgnoreCase("")) {
			// Saved before parsing; a value with no country part, such as "fr", gives a locale
			// with no country.
			SecurePrefs.putValues(StoreName.CONFIG, new PrefsEntry(ConfigKey.LOCALE_NAME.getConfName(), locale));
			String[] locale_form =  locale.split("_");
			Locale locale_new = new Locale(locale_form[0].toLowerCase(), locale_form.length > 1 ? locale_form[1].toUpperCase() : "");
			Locale.setDefault(locale_new);
			Configuration config_new = new Configuration();
			// setLocale() exists only from API 17, so older devices pass a blank configuration to
			// updateConfiguration() and only the default locale changes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				config_new.setLocale(locale_new);
			}
			context.getBaseContext().getResources().updateConfiguration(config_new, context.getBaseContext().getResources().getDisplayMetrics());
		}
	}
}
