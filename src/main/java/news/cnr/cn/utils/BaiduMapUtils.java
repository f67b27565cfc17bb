/*
 * Static helpers for a BaiduMap: one moves the camera to a point at a given zoom, the other
 * replaces everything drawn on the map with one marker icon taken from a drawable resource.
 */
package news.cnr.cn.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {

	public static void setCenter(LatLng latlng,int zoomSize,BaiduMap baidumap){
		MapStatus ms = new MapStatus.Builder().target(latlng).zoom(zoomSize).build();
		MapStatusUpdate msp = MapStatusUpdateFactory.newMapStatus(ms);
		baidumap.setMapStatus(msp);
	}
	
	public static void setMarker(LatLng latlng,int resource,BaiduMap baidumap){
		// Clearing first removes all earlier overlays, so after this call only the new marker is
		// shown.
		baidumap.clear();
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resource);
		OverlayOptions ops = new MarkerOptions().position(latlng).icon(bitmap);
		baidumap.addOverlay(ops);
	}
}
