// Stand-in for Baidu map's map object. There are no tiles and no gestures: it keeps its camera,
// markers and info window, and its MapView shows the markers' images and the info window's view.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	InfoWindow infoWindow;
	MapStatus status;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** Only gestures zoom, and the stand-in takes none. */
	public void setMaxAndMinZoomLevel(float max, float min) {
	}

	/** Only gestures move the camera by themselves, and the stand-in takes none. */
	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public void addOverlay(OverlayOptions options) {
		markers.add((MarkerOptions) options);
		view.showContent();
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		view.showContent();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.showContent();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.showContent();
	}
}
