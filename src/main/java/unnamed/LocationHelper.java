/*
 * Reads the device's last known position into a LocationInfo. It tries GPS, then network, then the
 * passive provider, and falls back to 0.0 for both coordinates when nothing is found.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

	private static final String logTag = LocationHelper.class.getSimpleName();

	/**
	 * Never returns null. When context is null or location is disabled in Analytics, the
	 * coordinates are left at their defaults.
	 */
	public static LocationInfo getLocation(Context context) {
		LocationInfo locationInfo = new LocationInfo();

		if (context != null && Analytics.getInstance().isLocationEnabled()) {
			Location location = null;
			LocationManager locationManager = null;
			try {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				// GPS is used only with the fine location permission and an enabled provider.
				if (LogUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && locationManager.isProviderEnabled("gps")) {
					LogUtil.logDebug(logTag, "SDK get location by GPS.");
					location = locationManager.getLastKnownLocation("gps");
				}
				if (location == null) {
					// The coarse location permission gates the network provider.
					if (LogUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && locationManager.isProviderEnabled("network")) {
						LogUtil.logDebug(logTag, "SDK get location by Network.");
						location = locationManager.getLastKnownLocation("network");
					}
					// The passive provider is checked without a permission test; any exception it
					// throws is caught below.
					if (location == null && locationManager.isProviderEnabled("passive")) {
						LogUtil.logDebug(logTag, "SDK get location by Passive.");
						location = locationManager.getLastKnownLocation("passive");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If an exception interrupted the lookup, a position found by an earlier provider is
			// still used.
			locationInfo.latitude = location != null ? location.getLatitude() : 0.0D;
			locationInfo.longitude = location != null ? location.getLongitude() : 0.0D;

		} else {
			LogUtil.logDebug(logTag, "SDK isn't allow to get location.");
		}

		return locationInfo;
	}
}
