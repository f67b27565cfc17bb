// Stand-in for Baidu reverse geocoding's answer; the app asks for no reverse geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
