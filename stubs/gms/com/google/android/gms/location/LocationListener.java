/*
 * Stand-in, not Google Play services (see common/ConnectionResult): receives location updates.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
