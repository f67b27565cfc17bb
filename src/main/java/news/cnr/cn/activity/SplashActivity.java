package news.cnr.cn.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.entity.ApiKeyEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.pagetransformer.RotateTransformer;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;

public class SplashActivity extends BaseActivity {
	private ViewPager vp_imgs;
	private ArrayList<ImageView> imgs = null;
	private ArrayList<NewsEntity> neList;
	private Thread thread;
	private Intent intent = null;
	private ImageView news_container;
	private LocationClient client;
	private NetWorkController controller;
	private ApiKeyEntity ake;
	private int[] imgIds = { R.drawable.loadingone, R.drawable.loadingtwo,
			R.drawable.loadingthree };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		HiveViewCNRApplication.getInstances().setQueue(
				Volley.newRequestQueue(this));
 
		getDevInfo();
		startTimer();
		initView();
		initData();
		setListener();
		getLocation();

	}

	private void setListener() {
		news_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.e("11", "look the splash news :" + neList);
				 
				thread.interrupt();
				Intent intent = new Intent(SplashActivity.this,
						HomeCourtcontentActivity.class);
				intent.putExtra("Id", neList.get(0).getInquireId());
				intent.putExtra("title1", neList.get(0).getTitle());
				intent.putExtra("title2", neList.get(0).getDigest());
				startActivity(intent);
			}
		});
	}

	private void initView() {
		news_container = (ImageView) findViewById(R.id.iv_splash_newscontainer);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) news_container.getLayoutParams();
		params.height = resUtil.px2dp2px(1010.0f, false);

		vp_imgs = (ViewPager) findViewById(R.id.vp_imageview_splash);
		vp_imgs.setPageTransformer(true, new RotateTransformer());
	}

	private void initData() {

		intent = new Intent(SplashActivity.this, MainActivity.class);

		NetWorkController newsC = new NetWorkController(SplashActivity.this,
				new NetWorkController.NetWorkCallBack() {

					@Override
					public void respCode(String code) {
					}

					@Override
					public <T> void loadDone(List<T> list) {

						if (list.size() > 0) {

							neList = (ArrayList<NewsEntity>) list;

							if (!"".equals(neList.get(0).getNavigation_img())
									&& neList.get(0).getNavigation_img() != null) {
								bitmapUtil
										.display(news_container, neList.get(0)
												.getNavigation_img());
								news_container.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public <T> void loadDone(T entity) {

					}
				}, false);

		// 1.准备数据
		imgs = new ArrayList<ImageView>();
		for (int i = 0; i < 3; i++) {
			ImageView view = new ImageView(this);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(imgIds[i]);
			view.setTag(i);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((Integer) v.getTag() == 2) {
						startActivity(intent);
						finish();
					}
				}
			});
			imgs.add(view);
		}
		// 2.设置viewpager的adapter
		vp_imgs.setAdapter(new MyPagerAdapter());
		// 第一次进入显示引导页，不是第一次显示广告页
		if (SharedPreferencesUtil.getString(this, "firstInstall", null) != null) {
			newsC.getSplahNews();
			thread.start();
		} else {
			SharedPreferencesUtil.saveString(this, "firstInstall", "1");
			vp_imgs.setVisibility(View.VISIBLE);
		}

	}

	private void startTimer() {
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						Thread.sleep(3000);
						intentTOSomeWhere();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void intentTOSomeWhere() {
		startActivity(intent);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause ends the timer, so once it has been started a resume runs a fresh one.
		if (thread.getState() != Thread.State.NEW) {
			thread.interrupt();
			startTimer();
			thread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		thread.interrupt();
		if (client != null && client.isStarted()) {
			client.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (client != null && !client.isStarted()) {
			client.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (client != null && client.isStarted()) {
			client.stop();
			client = null;

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		IntentUtil.toMainActivity(this);
		finish();
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imgs.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imgs.get(position));
			return imgs.get(position);
		}
	}

	@Override
	public void onBackPressed() {
		return;
	}

	private class BDListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String address = location.getAddrStr();
			if (address != null) {
				client.unRegisterLocationListener(this);
				LatLng lat = new LatLng(location.getLatitude(),
						location.getLongitude());
				HiveViewCNRApplication.getInstances().setLatlng(lat);
			} else {
				Toast.makeText(SplashActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void getLocation() {
		client = new LocationClient(this);
		LocationClientOption options = new LocationClientOption();
		options.setOpenGps(true);
		// 设置返回地址信息
		options.setAddrType("all");
		options.setCoorType("bd09ll");
		// 设置定位模式：低功耗模式
		options.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		options.setScanSpan(5000);
		options.setTimeOut(10000);
		client.setLocOption(options);
		client.start();
		client.requestLocation();
		client.registerLocationListener(new BDListener());

	}

	private void getDevInfo() {
		String dev_os = android.os.Build.DEVICE;
		String version = android.os.Build.VERSION.RELEASE;
		String apk_version = "";

		String mac = SysUtils.getWifiMAC(this);
		Logger.e("==", "mac :" + mac);

		String MODEL = "";
		MODEL = mac + "/" + android.os.Build.MODEL;

		byte[] bt = MODEL.getBytes();
		MODEL = Base64.encodeToString(bt, Base64.NO_WRAP);

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			apk_version = pi.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Logger.e("==", "device info :" + dev_os + " :" + version + ":"
				+ apk_version);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dev_os", dev_os);
		map.put("version", version);
		map.put("apk_version", apk_version);
		controller = new NetWorkController(SplashActivity.this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {
				Logger.e("==", "get api key code :" + code);
				
			}

			@Override
			public <T> void loadDone(List<T> list) {

			}

			@Override
			public <T> void loadDone(T entity) {
				ake = (ApiKeyEntity) entity;
				Logger.e("==", "get apikey");
				if(!TextUtils.isEmpty(ake.getApiKey())){
					SharedPreferencesUtil.SaveApikey(SplashActivity.this, ake.getApiKey());
				}
				HiveViewCNRApplication.getInstances().setApiKey(ake.getApiKey());
			}
		}, false);
		controller.getApiKey(MODEL, map);
	}
}
