// Stand-in for Baidu location's fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addr;

	BDLocation(double latitude, double longitude, String addr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addr = addr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address, or null when none was asked for or none is known. */
	public String getAddrStr() {
		return addr;
	}
}
