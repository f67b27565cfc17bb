// Stand-in for Baidu map's view: a plain frame that shows its map's markers and info window at its
// centre (no tiles, no projection, no zoom controls).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	void showContent() {
		removeAllViews();
		for (MarkerOptions marker : map.markers) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(marker.icon.resId);
			addView(image, centred());
		}
		if (map.infoWindow != null) {
			map.infoWindow.view.setTranslationY(map.infoWindow.yOffset);
			addView(map.infoWindow.view, centred());
		}
	}

	private static LayoutParams centred() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}
}
