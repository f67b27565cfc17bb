// Stand-in for Baidu location's client. No positioning service can be had: the fix comes from the
// system properties baidu.location.lat, baidu.location.lng and baidu.location.addr (an empty
// address means the fix has none). start() and requestLocation() each report one fix, later on
// the main thread, to the listeners registered by then.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String addr = System.getProperty("baidu.location.addr", "北京市西城区复兴门外大街2号");
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("baidu.location.lat", "39.9075")),
						Double.parseDouble(System.getProperty("baidu.location.lng", "116.3535")),
						"all".equals(option.addrType) && !addr.isEmpty() ? addr : null);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
