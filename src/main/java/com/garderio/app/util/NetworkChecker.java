/*
 * Answers whether the device has an active Wi-Fi or cellular network, returning false for a null
 * context, a missing ConnectivityManager or no active network. Before API 23 it reads the active
 * NetworkInfo; from API 23 it inspects the active network's transport capabilities.
 */
package com.garderio.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}


	public Boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}

		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// Other transports, such as Ethernet, give false on both paths; on this older path the
			// network must also report itself connected.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null) {
					return (networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE));
				}
			}
			else {
				final Network network = connectivityManager.getActiveNetwork();
				if (network != null) {
					NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
					if (networkCapabilities != null) {
						return (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
					}
				}
			}
		}

		return false;
	}

}
