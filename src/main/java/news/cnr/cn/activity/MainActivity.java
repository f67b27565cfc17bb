/*
 * Main screen that swaps three tab fragments into one container and sets up background work at
 * launch. onCreate clears the app cache when it is too large, registers the MediaService intent
 * with the application object, and sets the push agent from saved preferences. It then restarts
 * the friend and message service and runs the Umeng update check. Tab clicks replace the shown
 * fragment, restyle all three tabs, and may stop audio playback or refresh headlines. Back must be
 * pressed twice within 2000 ms to exit.
 */
package news.cnr.cn.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.fragment.AnchorsFragment;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.fragment.HomeFragment;
import news.cnr.cn.fragment.NewsFragment;
import news.cnr.cn.fragment.news.TopLineFragment;
import news.cnr.cn.servers.MediaService;
import news.cnr.cn.servers.NetWorkUtils;
import news.cnr.cn.servers.getFriendAndMessageService;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;

/*
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView[] attr_tabText;
	private TextView[] attr_tabBar;


	// 退出标志
	private boolean isExit;

	private ArrayList<Fragment> viewPagerList;
	private FragmentTransaction transaction;

	// 首页布局
	public RelativeLayout top;

	// 加载中按钮
	private ImageView loadingImg;

	// 设置按钮
	private ImageView moreImg;
	private ScheduledExecutorService ses;//定时的线程池

	private DbUtils dbUtils;

	/**
	 * Stays 0 when reading the cache size fails, so the cleanup check in onCreate is then skipped.
	 */
	private float cacheSize = 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initTextView();
		getCachesize();
		// Deletes the cache only when the size is above 4.096E07; for example, 5.0E07 / 4.096E07 ≈
		// 1.22 > 1 deletes, while 3.0E07 gives ≈ 0.73 and keeps it.
		if (cacheSize / 4.096E07F > 1) {
			try {
				SysUtils.deleteCnrCache(this);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "初始化删除缓存失败！");
			}
			Log.e("TAG", "初始化删除缓存");
		}

		HiveViewCNRApplication.getInstances().setIntentService(new Intent(this, MediaService.class));
		dbUtils = DbUtils.create(this);
		initTabView();
		initViewPager();
		if (SharedPreferencesUtil.getPushState(this)) {
			mAgent.enable();
		} else {
			mAgent.disable();
		}
		Log.e("TAG", "push is open?-->" + mAgent.isEnabled());

		//用于获取好友及消息
		Intent serIntent = new Intent(this, getFriendAndMessageService.class);
		// If the service is already running it is stopped first, so the following startService
		// starts it again.
		boolean isStartSer = thisServiceIsRunning(this, "news.cnr.cn.servers.getFriendAndMessageService");
		if (isStartSer)
			stopService(serIntent);
		startService(serIntent);
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(this);
	}

	/**
	 * Stores the size in cacheSize as well as returning it; onCreate reads the field, not the
	 * return value.
	 */
	private float getCachesize() {
		// 获取应用的缓存大小
		try {
			cacheSize = SysUtils.getCnrCache(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "初始化获取cache错误！");
		}

		return cacheSize;
	}

	/**
	 * The list order matches the tab index (0 home, 1 news, 2 anchors), which the tab listeners
	 * use through viewPagerList.get(j). Only the home fragment is shown at first.
	 */
	private void initViewPager() {
		viewPagerList = new ArrayList<Fragment>();
		AnchorsFragment ancFt = new AnchorsFragment();
		HomeFragment homeFt = new HomeFragment();
		NewsFragment newFt = new NewsFragment();
		viewPagerList.add(homeFt);
		viewPagerList.add(newFt);
		viewPagerList.add(ancFt);
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, homeFt).commit();
	}

	private void initTabView() {
		LinearLayout tabTextList = (LinearLayout) findViewById(R.id.linearLayout_main_tablist);
		LinearLayout tabBarList = (LinearLayout) findViewById(R.id.linearLayout_main_indicateBar);
		attr_tabBar = new TextView[3];
		attr_tabText = new TextView[3];

		// Needs both layouts to hold at least three TextView children in tab order; getChildAt
		// returns null past the last child.
		for (int i = 0; i < 3; i++) {
			// Final copy of the loop index, so each listener keeps its own tab number.
			final int j = i;
			TextView text = (TextView) tabTextList.getChildAt(i);
			TextView bar = (TextView) tabBarList.getChildAt(i);
			attr_tabText[i] = text;
			attr_tabBar[i] = bar;
			attr_tabText[i].setEnabled(true);
			attr_tabText[i].setTextSize(resUtil.px2sp2px(40));
			attr_tabText[i].setTextColor(Color.parseColor("#ffffff"));
			attr_tabText[i].setTag(i);
			attr_tabText[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.container, viewPagerList.get(j)).commit();
					attr_tabText[j].setTextColor(Color.parseColor("#ffffff"));
					attr_tabText[j].getPaint().setFakeBoldText(true);
					// Disabling the selected tab keeps a second tap on it from replacing the
					// fragment again; setTextColorAndEnabled turns the other tabs back on.
					attr_tabText[j].setEnabled(false);
					switch (j) {
						case 0:
							attr_tabBar[0].setBackgroundColor(Color.parseColor("#ffffff"));
							setTextColorAndEnabled(1);
							setTextColorAndEnabled(2);
							break;
						case 1:
							HiveViewCNRApplication.getInstances().setType_rdzw(0);
							setTextColorAndEnabled(2);
							setTextColorAndEnabled(0);
							attr_tabBar[1].setBackgroundColor(Color.parseColor("#ffffff"));
							break;
						case 2:
							setTextColorAndEnabled(0);
							setTextColorAndEnabled(1);
							attr_tabBar[2].setBackgroundColor(Color.parseColor("#ffffff"));
							break;
					}

					//关闭播放
					if (j != 2) {
						if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
							stopMediaService();
						}
					}
					// With no network on the news tab, the fragment held by the application is
					// reloaded through initData, but only if it is a TopLineFragment and
					// getFgType() is 1.
					if (j == 1 && !NetWorkUtils.isNetworkConnected(MainActivity.this)) {
						CNRBaseFragment cnrfg = HiveViewCNRApplication.getInstances().getFragment();
						if (cnrfg instanceof TopLineFragment && HiveViewCNRApplication.getInstances().getFgType() == 1) {
							((TopLineFragment) cnrfg).initData();
							Logger.e("==", "topline is refresh ");
						}
					}
				}
			});
		}
		// Sets the starting state to tab 0 selected, matching the fragment committed by
		// initViewPager.
		attr_tabText[0].setEnabled(false);
		attr_tabText[0].getPaint().setFakeBoldText(true);
		attr_tabText[0].setTextColor(Color.parseColor("#ffffff"));
		attr_tabBar[0].setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Puts one tab in the unselected state: clickable, normal weight, red bar, the reverse of what
	 * a click sets.
	 */
	private void setTextColorAndEnabled(int i) {
		attr_tabText[i].setTextColor(Color.parseColor("#ffffff"));
		attr_tabText[i].setEnabled(true);
		attr_tabText[i].getPaint().setFakeBoldText(false);
		attr_tabBar[i].setBackgroundColor(Color.parseColor("#d33a32"));
	}

	/*
	 * 停止音频服务
	 */
	public void stopMediaService() {
		// Clears the application's started flag after stopping, so later tab clicks do not stop
		// the service again.
		Intent intentServicePlay = new Intent(this, MediaService.class);
		stopService(intentServicePlay);
		HiveViewCNRApplication.getInstances().setMediaServiceStart(false); // 音视频服务关闭
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.e("==", "mainactivity pause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.e("==", "mainactivity stop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Waits up to 3 seconds for queued tasks after shutdown; this runs on the calling thread
		// while onDestroy runs.
		if (ses != null) {
			ses.shutdown();
			try {
				ses.awaitTermination(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.e("TAG", "MainActivity--destroy");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	long firstTime;
	long secondTime;

	@Override
	public void onBackPressed() {
		// isExit is never reset, so after the first press every later press is timed against
		// firstTime. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms show the toast again
		// and restart the window from 2500.
		if (!isExit) {
			firstTime = System.currentTimeMillis();
			isExit = true;
			Toast.makeText(MainActivity.this, "再次点击返回键退出程序", Toast.LENGTH_LONG).show();
		} else {
			secondTime = System.currentTimeMillis();
			if (Math.abs(secondTime - firstTime) > 2000) {
				firstTime = System.currentTimeMillis();
				Toast.makeText(MainActivity.this, "再次点击返回键退出程序", Toast.LENGTH_LONG).show();
			} else {
				// Stops audio before the process ends, so playback does not go on in the service.
				stopMediaService();
				System.exit(0);
				super.onBackPressed();
			}
		}
	}

	private void initTextView() {
		// Looks up the header views; only the settings button gets a listener, which is the
		// activity's own onClick.
		top = (RelativeLayout) findViewById(R.id.main_top);
		loadingImg = (ImageView) findViewById(R.id.activity_main_loading);
		moreImg = (ImageView) findViewById(R.id.mainActivity_more);
		moreImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mainActivity_more:
				// Any other view id routed here does nothing.
				IntentUtil.HomeToSettingActivity(this);
				break;

			default:
				break;
		}

	}

	/**
	 * Compares each running service's class name with sName and stops at the first match;
	 * Integer.MAX_VALUE asks for all running services.
	 */
	private boolean thisServiceIsRunning(Context context, String sName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() < 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			Log.e("TAG", "size:" + serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(sName) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Turns push on or off from the boolean extra "openpush", which defaults to true when missing.
	 * It saves the choice so onCreate applies it on the next launch.
	 */
	public static class MyPushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean ison = intent.getBooleanExtra("openpush", true);
			if (ison) {
				mAgent.enable();
			} else {
				mAgent.disable();
			}
			SharedPreferencesUtil.savePushState(context, ison);
			Log.e("TAG", "openpush?-->" + ison + "push is open?-->" + mAgent.isEnabled());
		}
	}
}
