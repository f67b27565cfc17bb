// Stand-in for Baidu geocoding. No search service can be had: it knows one place, the location in
// the system properties baidu.location.addr, baidu.location.lat and baidu.location.lng (as Baidu
// location's stand-in), and finds it for a query whose city and address are in that address; any
// other query has no result (null). The answer comes later, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(final GeoCodeOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				String addr = System.getProperty("baidu.location.addr", "北京市西城区复兴门外大街2号");
				GeoCodeResult result = null;
				if (addr.startsWith(option.city) && addr.contains(option.address)) {
					result = new GeoCodeResult(new LatLng(
							Double.parseDouble(System.getProperty("baidu.location.lat", "39.9075")),
							Double.parseDouble(System.getProperty("baidu.location.lng", "116.3535"))));
				}
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
