/*
 * Shows one inquiry's items as a paged list that the user steps through one item per vertical
 * swipe, with pull-to-refresh, sorting, filtering, commenting, sharing and a reporting entry.
 * `VolleyMethod` creates the single `NetWorkController`, and every later request reuses it; its
 * `loadDone` callback fills `disList` and posts message 1 for a first page or 2 for a later page
 * to `handler`, which rebinds or refreshes the adapter. The fields `page`, `index`, `type`,
 * `conditions` and `hasmore` are shared by the touch listener, the refresh handler, the sort
 * methods and `onActivityResult`, and each new query resets `page` to 1 and `index` to 0. The
 * app-wide comment type is set to 1 while the activity lives and restored in `onDestroy`.
 */
package news.cnr.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.HomeCourtcontentAdapter;
import news.cnr.cn.entity.HotorNewEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.CNRUserTitleWidget;
import news.cnr.cn.widget.ContentActivityFloatWidget;
import news.cnr.cn.widget.SlideWidget;

public class HomeCourtcontentActivity extends BaseActivity implements
		View.OnClickListener {

	private PtrClassicFrameLayout mF;
	public CNRUserTitleWidget bidTitle;
	private ListView bidListView;
	private HomeCourtcontentAdapter adapter;
	private NetWorkController mController;
	/**
	 * Inquiry id read from the "Id" extra, -1 when absent; used in every request, in the filter
	 * preference keys, in the title widget and in the share URL.
	 */
	private int id = 0;
	/**
	 * 1-based page number sent with each request; `size` items are asked for per page.
	 */
	private int page = 1;
	private int size = 10;
	private ContentActivityFloatWidget contentWidget;
	private ImageView bidImg;
	private ImageView commentImg;
	private ImageView sharedImg;
	private ProgressBar pBr;
	/**
	 * Backing list handed to every adapter; it is cleared and refilled in place, so an existing
	 * adapter sees new data after `notifyDataSetChanged`.
	 */
	private List<HotorNewEntity> disList = new ArrayList<HotorNewEntity>();
	public SlideWidget slideWidget;
	/**
	 * Raw screen y of the last ACTION_DOWN, compared with the ACTION_UP position to measure a
	 * swipe.
	 */
	private float y;
	/**
	 * Position of the item the list is scrolled to; each swipe over 100 px moves it by one.
	 */
	private int index = 0;
	
	/**
	 * Created on the main thread, so messages posted from `TimerRun`'s timer thread are handled on
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built on every first-page load. Message 2 builds one if no
				// message 1 has set `adapter` yet.
				adapter = new HomeCourtcontentAdapter(disList, HomeCourtcontentActivity.this, bitmapUtil);
				bidListView.setAdapter(adapter);
				// Ends the pull-to-refresh animation. Refresh reloads page 1, so a successful
				// refresh ends up here and a failed one ends in `respCode`.
				mF.refreshComplete();
				// A first page shows item 0 again, so all three float-widget images revealed by
				// earlier swipes are hidden.
				contentWidget.setImg1Visible(false);
				contentWidget.setImg2Visible(false);
				contentWidget.setImg3Visible(false);
				break;
			case 2:
				bidListView.requestLayout();
				if (adapter == null) {
					adapter = new HomeCourtcontentAdapter(disList, HomeCourtcontentActivity.this, bitmapUtil);
					bidListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Hides the progress bar shown by the touch listener when it requested this page.
				pBr.setVisibility(View.GONE);
				break;
			// Messages 3 to 5 come from `TimerRun` and reveal one float-widget image each, when a
			// swipe up reaches index 1, 2 or 3.
			case 3:
				contentWidget.setImg1Visible(true);
				break;
			case 4:
				contentWidget.setImg2Visible(true);
				break;
			case 5:
				contentWidget.setImg3Visible(true);
			}
		};
	};

	/**
	 * Cleared when a request returns no items; set again by every first-page result.
	 */
	private boolean hasmore = true;

	/**
	 * Request type: 1 by heat, 2 by reverse time, 3 for the saved filter set in
	 * `onActivityResult`.
	 */
	private int type = 1;

	/**
	 * Filter string sent with the request; "0" for the two sort types, built by
	 * `getScreenConditionConfig` for type 3.
	 */
	private String conditions = "0";

	private HomeCourtcontentActivity mActivity = HomeCourtcontentActivity.this;

	// 列表项切换滚动时长（毫秒）
	private int listitemswitchTime = 500;
	private Timer myTimer;
	/**
	 * App-wide comment type saved in `onCreate` and put back in `onDestroy`.
	 */
	private int commentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		// Android requires window features to be requested before `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trackcontent);
		ThirdPartyUtils.configQQPlatform(this);
		ThirdPartyUtils.configWeiXinPlatform(this);
		commentType = HiveViewCNRApplication.getInstances().getCommentType();
		HiveViewCNRApplication.getInstances().setCommentType(1);
		myTimer = new Timer();
		Intent intent = getIntent();
		id = intent.getIntExtra("Id", -1);
		type = intent.getIntExtra("type", 1);
		Log.e("TAG", "type" + type);
		// `init` must run before `initdata`: the request callbacks and the handler use `mF`,
		// `bidListView` and `pBr`, which `init` looks up.
		init();
		HiveViewCNRApplication.getInstances().setTrackcontentActivity(this);
		initdata();
		bidTitle.setType(type);
	}

	/**
	 * 根据保存的筛选设置拼出筛选条件
	 */
	private String getScreenConditionConfig() {
		// Five flags stored per inquiry id, each read with a third argument of 1 or 0.
		Boolean[] b = new Boolean[] {
				SharedPreferencesUtil.getScreenConditionConfig(id + "zan", this, 1),
				SharedPreferencesUtil.getScreenConditionConfig(id + "cai", this, 1),
				SharedPreferencesUtil.getScreenConditionConfig(id + "neednetFri", this, 0),
				SharedPreferencesUtil.getScreenConditionConfig(id + "needreportor", this, 0),
				SharedPreferencesUtil.getScreenConditionConfig(id + "order", this, 1) };
		// Builds a comma-joined code list, e.g. flags true,false,false,true,true give "1,4,5"; the
		// string always ends with "5" or "6" depending on the fifth flag.
		StringBuilder stringBuilder = new StringBuilder();
		if(b[0])
			stringBuilder.append("1,");
		if(b[1])
			stringBuilder.append("2,");
		if(b[2])
			stringBuilder.append("3,");
		if(b[3])
			stringBuilder.append("4,");
		if(b[4])
			stringBuilder.append("5");
		else
			stringBuilder.append("6");
		return stringBuilder.toString();
	}

	/**
	 * Shows a loading dialog, then creates the controller and fetches the first page.
	 */
	private void initdata() {
		getDialog("获取数据");
		VolleyMethod();
	}

	private void VolleyMethod() {
		// The callback object is shared by every later call through `mController`, so `request`,
		// pull-to-refresh, the swipe handler and `onActivityResult` all depend on this method
		// having run first.
		mController = new NetWorkController(
				this,
				new NetWorkController.NetWorkCallBack() {

					@Override
					public <T> void loadDone(List<T> list) {
						List<HotorNewEntity> alist = (List<HotorNewEntity>) list;
						// An empty result on any page means no more data; for page 1 the next
						// check resets it to true.
						if (alist.size() == 0) {
							hasmore = false;
						}
						// Page 1 replaces the list, any other page appends to it. E.g. 10 items
						// loaded, page 2 returns 10 more, so `disList` holds 20 and message 2
						// notifies the adapter.
						if (page == 1) {
							hasmore = true;
							disList.clear();
							disList.addAll(alist);
							handler.sendEmptyMessage(1);
						} else {
							disList.addAll(alist);
							handler.sendEmptyMessage(2);
						}
					}

					@Override
					public <T> void loadDone(T entity) {

					}

					@Override
					public void respCode(String code) {
						// Any code other than "N00000" shows an error toast and ends a pending
						// pull-to-refresh.
						if(!code.equals("N00000")) {
							Toast.makeText(HomeCourtcontentActivity.this, "获取详情失败！", Toast.LENGTH_SHORT)
							.show();
							mF.refreshComplete();
						}
						// The loading dialog is dismissed whatever the code.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				}, true);
		mController.getInquireListByTypeDetail(id + "", type, conditions, page,
				size);
	}

	/**
	 * 按热度排序
	 */
	public void hotSort() {
		// Switches to heat order and reloads from the first item.
		type = 1;
		conditions = "0";
		request();
	}

	/**
	 * 按时间倒序
	 */
	public void timeReverseSort() {
		// Switches to reverse time order and reloads from the first item.
		type = 2;
		conditions = "0";
		request();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the media playback service if it is running whenever the activity leaves the
		// screen.
		if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
			stopService(HiveViewCNRApplication.getInstances()
					.getIntentService());
		}
	}

	private void request() {
		// Starts a new query at page 1 with `index` back at the first item; the result comes back
		// as message 1.
		page = 1;
		index = 0;
		getDialog("获取数据");
		mController.getInquireListByTypeDetail(id + "", type, conditions, page, size);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void init() {
		slideWidget = (SlideWidget) findViewById(R.id.slide_widget);
		slideWidget.getInquireId(id);
		// 设置滑动控件的高度和位置
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slideWidget
				.getLayoutParams();
		// Makes the slide widget tall and pulls it mostly above the screen through a negative top
		// margin, larger on SDK 20 and up.
		params.height = resUtil.px2dp2px(1080, false);
		int sdkVersion;
		try {
			// `Build.VERSION.SDK` is a string; when it cannot be parsed, SDK 19 is assumed.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			sdkVersion = 19;
		}
		Log.d("TAG", "sdkVersion:::::" + sdkVersion);
		if (sdkVersion >= 20) {
			params.topMargin = resUtil.px2dp2px(-940, false);
		} else {
			params.topMargin = resUtil.px2dp2px(-840, false);
		}

		contentWidget = (ContentActivityFloatWidget) findViewById(R.id.contentactivity_widget);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWidget
				.getLayoutParams();
		pBr = (ProgressBar) findViewById(R.id.progressbar);
		// 下拉刷新框架
		mF = (PtrClassicFrameLayout) findViewById(R.id.ask_ptr);
		setRefreshConfig();
		bidListView = (ListView) findViewById(R.id.bid_listview);
		// Pauses bitmap loading while the list is flung.
		bidListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtil, false, true, null));
		// Drives the one-item-per-swipe paging; returning true consumes every touch, so the list
		// moves only through `smoothScrollToPositionFromTop`.
		bidListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// Negative when the finger moved up. Only moves beyond 100 px change `index`;
					// shorter ones just re-scroll to the current item.
					final float disy = event.getRawY() - y;
					if (disy < -100) {
						index += 1;
					}
					if (disy > 100) {
						index -= 1;
					}
					if (index < 0) {
						index = 0;
					}
					Log.e("jf", disList.size() + "==" + index + "--" + hasmore);
					// Swiping past the last loaded item keeps `index` on the last item. E.g. 10
					// items, `index` 9, swipe up: `index` becomes 10, is set back to 9, and page 2
					// is requested if `hasmore` is set.
					if (index >= disList.size()) {
						if (y < 0) {
							index = disList.size() - 2;
						} else
							index = disList.size() - 1;
						// With nothing more to load, only a toast is shown and the `break` skips
						// the scroll below.
						if (!hasmore) {
							Toast.makeText(HomeCourtcontentActivity.this, "没有更多内容！", Toast.LENGTH_SHORT).show();
							break;
						} else {
							// The next page arrives as message 2, which appends the items and
							// hides the progress bar.
							page += 1;
                            pBr.setVisibility(View.VISIBLE);
							getDialog("获取更多数据");
							mController.getInquireListByTypeDetail(id + "", type,
									conditions, page, size);
						}
					}
					// Posted so the scroll and widget changes run after the current touch event
					// finishes.
					bidListView.post(new Runnable() {

						@Override
						public void run() {
							// Swiping up onto item 1, 2 or 3 reveals image 1, 2 or 3 after a
							// delay; swiping down off that item hides the same image at once.
							if (index == 1 && disy < 0) {
								TimerRun(3);
							}
							if (index == 0 && disy > 0) {
								Log.e("TAG", "false");
								contentWidget.setImg1Visible(false);
							}
							if (index == 2 && disy < 0) {
								TimerRun(4);
							}
							if (index == 1 && disy > 0) {
								contentWidget.setImg2Visible(false);
							}
							if (index == 3 && disy < 0) {
								TimerRun(5);
							}
							if (index == 2 && disy > 0) {
								contentWidget.setImg3Visible(false);
							}
							// Brings item `index` to 10 px below the list top over
							// `listitemswitchTime` milliseconds.
							bidListView.smoothScrollToPositionFromTop(index,
									10, listitemswitchTime);
						}
					});
				// ACTION_UP falls through to this `break`.
				default:
					break;
				}
				return true;
			}
		});
		
		// Gives the title widget the inquiry id and makes it visible; `onCreate` later passes it
		// `type`.
		bidTitle = (CNRUserTitleWidget) findViewById(R.id.bidtitle);
		bidTitle.setId(id);
		bidTitle.setVisible();
		bidImg = (ImageView) findViewById(R.id.bid_listview_iwantbid);
		params = (RelativeLayout.LayoutParams) bidImg.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(20, true);
		params.rightMargin = resUtil.px2dp2px(10, true);
		params.topMargin = resUtil.px2dp2px(10, false);
		params.bottomMargin = resUtil.px2dp2px(10, false);
		bidImg.setOnClickListener(this);

		commentImg = (ImageView) findViewById(R.id.bid_listview_conmmentImg);
		params = (RelativeLayout.LayoutParams) commentImg.getLayoutParams();
		params.rightMargin = resUtil.px2dp2px(10, true);
		params.topMargin = resUtil.px2dp2px(10, false);
		params.bottomMargin = resUtil.px2dp2px(10, false);
		commentImg.setOnClickListener(this);

		sharedImg = (ImageView) findViewById(R.id.bid_listview_sharedimg);
		params = (RelativeLayout.LayoutParams) sharedImg.getLayoutParams();
		params.rightMargin = resUtil.px2dp2px(20, true);
		params.topMargin = resUtil.px2dp2px(10, false);
		params.bottomMargin = resUtil.px2dp2px(10, false);
		sharedImg.setOnClickListener(this);
	}

	/**
	 * 下拉刷新配置
	 */
	private void setRefreshConfig() {

		// The refresh header's last-update time is tracked under this activity.
		mF.setLastUpdateTimeRelateObject(this);
		// 阻尼系数，越大，感觉下拉时越吃力。
		mF.setResistance(1.7f);
		// 距离与刷新高度比例
		mF.setRatioOfHeaderHeightToRefresh(1.2f);
		// 结束动画的持续时间
		mF.setDurationToClose(2000);
		mF.setDurationToCloseHeader(1000);
		// 松手时才触发刷新
		mF.setPullToRefresh(false);
		// 刷新时保持头部显示
		mF.setKeepHeaderWhenRefresh(true);
		// 设置下拉刷新
		mF.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 在这里请求更新
				index = 0;
				// Pull-to-refresh reloads page 1 with the current type and filter, without a
				// dialog; the result ends as message 1, which calls `refreshComplete`.
				page = 1;
				mController.getInquireListByTypeDetail(id + "", type,
						conditions, page, size);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh may start only when the list content is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so the dialog is not left showing while the activity is paused.
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null)
			dialog.dismiss();
		// Cancels scheduled image reveals so no message reaches `handler` after destruction.
		if (myTimer != null)
			myTimer.cancel();
		HiveViewCNRApplication.getInstances().setCommentType(commentType);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg0) {
		case 2:
			Log.e("TAG", "点击下方的'我要报道！'没有登陆，登陆完成关闭之后的回调");
			// Request code 2 comes from the login screen opened in `onClick`; result code 2
			// continues to the reporting screen.
			if (arg1 == 2) {
				IntentUtil.ToJiPaiActivity(this, "4", id);
			}
			break;
		case 7:
			if(arg1 == 7){
				// The filter screen returns result 7; its saved flags become the new conditions
				// with type 3, from page 1 and item 0.
				conditions = getScreenConditionConfig();
				Log.e("TAG", "筛选条件:" + conditions);
				index = 0;
				type = 3;
				page = 1;
				mController.getInquireListByTypeDetail(id + "", type, conditions, page, size);
				getDialog("获取数据");
			}
		// Case 7 falls through to this `break`.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bid_listview_iwantbid:
			// 判断是否登陆
			if (SharedPreferencesUtil.getLogininfo(this)) {
				// Logged in users go straight to the reporting screen for this inquiry.
				IntentUtil.ToJiPaiActivity(this, "4", id);
			} else {
				// Otherwise login opens with request code 2, and `onActivityResult` continues to
				// reporting after a successful login.
				IntentUtil.thisToLoginActivity(this, 2, 2);
			}
			break;
		case R.id.bid_listview_conmmentImg:
			Intent intent = new Intent(this, RealTimeNewsCommentActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("bidortrack", slideWidget.getTitle());
			startActivity(intent);
			break;
		case R.id.bid_listview_sharedimg:
			String title = slideWidget.getTitle();
			// A null or empty title is shared as an empty string.
			if(TextUtils.isEmpty(title))
					title = "";
			// Configures sharing with the title and a page URL built from `id`, then opens the
			// platform chooser.
			ThirdPartyUtils.configShare(this,title,String.format("http://report.cnr.cn/zc_%s.html",id), umShareService);
			ThirdPartyUtils.openSharePlatform(umShareService,this);
			break;
		case R.id.ask_check_order:
			Log.e("TAG", "slid down to get moredetail");
			break;
		default:
			break;
		}
	}

	/**
	 * 回到顶部不带动画
	 */
	public void gotoTop() {
		bidListView.post(new Runnable() {

			@Override
			public void run() {
				// A duration of 0 makes the scroll a jump; `index` keeps its value.
				bidListView.smoothScrollToPositionFromTop(0,0,0);
			}
		});
		contentWidget.setImg1Visible(false);
		contentWidget.setImg2Visible(false);
		contentWidget.setImg3Visible(false);
	}

	private void TimerRun(final int i) {
		// The shared `Timer` is reused for each call. Its task runs off the main thread, so it only
		// posts a message to `handler`, 300 ms later.
		if (myTimer == null)
			myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(i);
			}
		}, 300);
	}

	public void onBackPressed() {
		// While the slide widget is pulled down, Back animates it instead of closing the activity.
		if (slideWidget.isdown) {
			slideWidget.AnidDownOrUp();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 设置不可用
	 */
	public void setClickablefalse() {
		// Disables the three bottom action buttons: report, comment and share.
		bidImg.setClickable(false);
		commentImg.setClickable(false);
		sharedImg.setClickable(false);
	}

	/**
	 * 可用
	 */
	public void setCliclabletrue() {
		// Enables the same three action buttons again.
		bidImg.setClickable(true);
		commentImg.setClickable(true);
		sharedImg.setClickable(true);
	}
}
