/*
 * Holds static state shared across the app: an application Context, an ActionHandler, and mutable
 * promotion data (a code map, a promotion list and a selected-promotion string) that any caller
 * can read and change. Alongside it sit stateless helpers for title-casing text, opening the app's
 * store listing, showing or hiding the soft keyboard and testing whether a string is a JSON
 * object.
 */
package com.garderio.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.model.promotion.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppUtils {

	private static Context appContext;
	private static ActionHandler handler;

	public static Map<String, Integer> codes = new HashMap<>();
	public static List<Promotion> entries = new ArrayList<>();
	public static String selectedPromo = "";

	public static void init(Context app) {
		appContext = app;
	}

	public static void logError(Exception exception) {
	}

	public static String capitalizeWords(String name) {
		// Lowercases, splits on single spaces and upper-cases the first letter of each piece,
		// always adding a trailing space; an empty piece from doubled spaces throws in
		// substring(0, 1) and is caught as "". For "hELLO  world" the pieces "hello", "", "world"
		// give "Hello  World ".
		if (name == null) return "";
		String[] wds = name.toLowerCase().split(" ");
		StringBuilder capitalized = new StringBuilder();
		for (String n : wds) {
			String nn;
			try {
				nn = n.substring(0, 1).toUpperCase() + n.substring(1);
			}
			catch (Exception e) {
				e.printStackTrace();
				nn = "";
			}
			capitalized.append(nn).append(" ");
		}
		return capitalized.toString();
	}

	public static void openPlayStore(Context context) {
		try {
			final String appPackageName = context.getPackageName();
			// Any failure from startActivity, such as no app able to open the link, is printed and
			// swallowed.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showKeyboard(Context context, View view) {
		if (context != null && view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(view, 0);
			}
		}
	}

	public static void hideKeyboard(Context context, View view) {
		if (context != null && view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The view's window token is used, so the view needs to be attached to a window
				// for this to close the keyboard.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public static boolean isValidJson(String json) {
		try {
			// Only a JSON object parses; a top-level array such as "[1]" or malformed text returns
			// false.
			new JSONObject(json);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public static void setHandler(ActionHandler handler) {
		AppUtils.handler = handler;
	}

	public static ActionHandler getHandler() {
		return handler;
	}

	public static void setAppContext(Context appContext) {
		AppUtils.appContext = appContext;
	}

	public static Context getAppContext() {
		return appContext;
	}
}
