/*
 * Displays one location on a Baidu map as a marker with a popup of an avatar and an address, all
 * read from the launching intent's latitude, longitude, address and head_pic extras. onCreate
 * initializes the map SDK, sizes the window, binds views and the map in initview, and then builds
 * the popup in initdata, which needs the map that initview obtained. The popup is hidden while the
 * map is being moved and shown again when the movement ends. Tapping either arrow image closes the
 * activity.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import news.cnr.cn.R;
import news.cnr.cn.utils.BaiduMapUtils;
import news.cnr.cn.widget.CircleImageView;

public class BaidumapActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener {

	private MapView mapView;
	private BaiduMap mMap;
	private LatLng latlng;
	private String head_pic;
	private String address;

	private InfoWindow infowindow;
	private RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The Baidu SDK has to be initialized before setContentView inflates the layout that
		// contains the MapView.
		SDKInitializer.initialize(this.getApplicationContext());
		setContentView(R.layout.activity_baidumap);
		setWindowSize();
		// initview must run first because initdata draws on mMap, which initview assigns.
		initview();
		initdata();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.destroyDrawingCache();
		mMap.clear();
	}

	private void initdata() {

		Intent intent = getIntent();
		// Missing extras default to 0, which puts the map at latitude 0, longitude 0.
		latlng = new LatLng(intent.getDoubleExtra("latitude", 0),
				intent.getDoubleExtra("longitude", 0));
		Log.e("TAG", "经度：" + latlng.longitude);
		Log.e("TAG", "纬度：" + latlng.latitude);

		address = intent.getStringExtra("address");
		head_pic = intent.getStringExtra("head_pic");

		View view = LayoutInflater.from(this).inflate(R.layout.baidumao_pop,
				null);
		CircleImageView img = (CircleImageView) view
				.findViewById(R.id.pop_circleImg);
		TextView tv = (TextView) view.findViewById(R.id.pop_textview);

		tv.setText(address);
		tv.setTextSize(resUtil.px2sp2px(30));
		
		bitmapUtil.display(img, head_pic);

		// Zoom level 14 lies inside the 0 to 18 range set in initview.
		BaiduMapUtils.setCenter(latlng, 14, mMap);
		BaiduMapUtils.setMarker(latlng, R.drawable.bid_listview_item_locationimg_press2,
				mMap);

		// 50 doubled to 100 is scaled by resUtil and used for the text height, the text's left
		// padding and the avatar's width and height, so the padding matches the avatar's width.
		float height = 50;
		Log.e("TAG", ""+height+"地图head_pic");

		// params is reused, first for the text view and then for the avatar; the assignments
		// change each view's own layout parameters.
		params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		params.height = resUtil.px2dp2px(height*2, false);
		tv.setPadding(resUtil.px2dp2px(height*2, true), 0, resUtil.px2dp2px(20, true), 0);
		
		params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.height = resUtil.px2dp2px(height*2, false);
		params.width = resUtil.px2dp2px(height*2, true);
		
		// The negated, scaled 60 offsets the popup vertically from the marked point.
		infowindow = new InfoWindow(view, latlng, -resUtil.px2dp2px(60, false));
		mMap.showInfoWindow(infowindow);
		

	}

	private void initview() {
		ImageView upImg = (ImageView) findViewById(R.id.baidumap_activity_upimg);
		ImageView downImg = (ImageView) findViewById(R.id.baidumap_activity_downimg);

		upImg.setOnClickListener(this);
		downImg.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.publisher_location_img);
		mapView.showZoomControls(false);
		mMap = mapView.getMap();
		// Sets the zoom limits to 18 and 0.
		mMap.setMaxAndMinZoomLevel(18, 0);
		// Lets the callbacks below hide and reshow the popup around map movement.
		mMap.setOnMapStatusChangeListener(this);

	}

	/**
	 * Makes the window as large as the display, 80% opaque and without dimming behind it.
	 */
	private void setWindowSize() {
		WindowManager wm = BaidumapActivity.this.getWindowManager();

		Display display = wm.getDefaultDisplay();

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (display.getWidth());
		params.height = (int) (display.getHeight());
		params.alpha = 0.8f;
		params.dimAmount = 0f;
		this.getWindow().setAttributes(params);
		this.getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both arrow images have the same effect.
		case R.id.baidumap_activity_downimg:
		case R.id.baidumap_activity_upimg:

			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Shows the popup that initdata built again after the map stops moving.
		mMap.showInfoWindow(infowindow);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		mMap.hideInfoWindow();
	}

}
