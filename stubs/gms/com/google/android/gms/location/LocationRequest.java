/*
 * Stand-in, not Google Play services (see common/ConnectionResult): how often and how finely
 * updates are wanted.
 */
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval = 3600000L;
	float smallestDisplacement = 0F;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/** Android's LocationManager has no fastest interval; updates come at the interval. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setSmallestDisplacement(float meters) {
		smallestDisplacement = meters;
		return this;
	}

	/** Every enabled provider is asked, whatever the priority. */
	public LocationRequest setPriority(int priority) {
		return this;
	}
}
