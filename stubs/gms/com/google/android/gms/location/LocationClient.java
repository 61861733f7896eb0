/*
 * Stand-in, not Google Play services (see common/ConnectionResult): a location client that hands
 * on to Android's own LocationManager for the last fix and for updates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final List<android.location.LocationListener> updates = new ArrayList<android.location.LocationListener>();
	private LocationManager locationManager;
	private boolean connecting;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Connects on the main thread's next turn, as the real client reports later, not at once. */
	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager == null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
				} else {
					callbacks.onConnected(new Bundle());
				}
			}
		});
	}

	/** Also cancels a connect that has not been reported yet. */
	public void disconnect() {
		connecting = false;
		if (locationManager != null) {
			for (android.location.LocationListener listener : updates) {
				locationManager.removeUpdates(listener);
			}
		}
		updates.clear();
		locationManager = null;
	}

	public boolean isConnected() {
		return locationManager != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/** The newest last known fix of all providers, or null. */
	public Location getLastLocation() {
		Location best = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		android.location.LocationListener update = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		updates.add(update);
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, update,
					Looper.getMainLooper());
		}
	}
}
