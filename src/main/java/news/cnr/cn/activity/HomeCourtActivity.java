/*
 * Lists questions in one of two sort orders, time or heat, in a list with pull-to-refresh and
 * paging. VolleyMethod requests page `page` of `size` items for curType. Its callback appends the
 * results to zhuchangList, then posts message 1 for page 1, which builds a new adapter, or message
 * 2 for later pages, which notifies the existing one. Scrolling to the end while idle increments
 * page and loads more. Refreshing and switching sort go through request, which resets to page 1
 * with a new list. Tapping an item opens HomeCourtcontentActivity with its inquire id.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.adapter.HomeCourtAdapter;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.servers.NetWorkController;

/**
 * 社区我的主场.
 * 
 */
public class HomeCourtActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PtrClassicFrameLayout mF;

	private ListView askListview;

	private HomeCourtAdapter adapter;

	private ImageView backImg;

	private ImageView timeSortImg;

	private ImageView hotSortImg;

	private NetWorkController mController;

	private List<HomeCourtEntity> zhuchangList = new ArrayList<HomeCourtEntity>();

	/**
	 * 1-based page number; it is incremented before a load-more request and decremented again if
	 * that request fails.
	 */
	private int page = 1;

	private int size = 10;

	private ProgressBar pBr;
	// 是否到底
	private boolean isBottom;

	private View rootView;

	private TextView titleTv;
	// 当前类型,0表示时间排序，1表示热度排序
	private int curType = 0;

	/** 维护的id. */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_court);
		rootView = this.findViewById(R.id.homecourtormyconcern);
		initView();
		setListener();
		initdata();
	}

	/**
	 * initdata:获取网络数据. <br/>
	 * 
	 */
	private void initdata() {
		getDialog("获取数据");
		VolleyMethod();
	}

	/** 提交请求 */
	private void VolleyMethod() {
		// Only the first page starts from an empty list; later pages append to what is already
		// shown.
		if (page == 1) {
			zhuchangList.clear();
		}
		// Captures the list this request belongs to. request() swaps in a new list, so a response
		// whose list has since been replaced is dropped in loadDone.
		final List<HomeCourtEntity> target = zhuchangList;
		mController = new NetWorkController(HomeCourtActivity.this,
				new NetWorkController.NetWorkCallBack() {

					@Override
					public void respCode(String code) {
						// 返回码不是成功时提示
						if (!code.equals("N00000")) {
							// Any code other than "N00000" counts as failure. The user is told, a
							// failed load-more page is rolled back so the next bottom scroll
							// retries it, and the refresh header and bottom progress bar are
							// closed.
							Toast.makeText(HomeCourtActivity.this,
									"获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
							if (page > 1) {
								page--;
							}
							mF.refreshComplete();
							pBr.setVisibility(View.GONE);
						}
						// The dialog closes whatever the code was.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public <T> void loadDone(List<T> list) {
						List<HomeCourtEntity> data = (List<HomeCourtEntity>) list;
						// The response belongs to a list that a newer request replaced, so its
						// items must not reach the current list.
						if (target != zhuchangList) {
							return;
						}
						zhuchangList.addAll(data);
						// page is read when the response arrives, and page 1 needs a fresh adapter
						// because request() may have replaced the list object the old adapter
						// holds.
						if (page == 1) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
						// Reset so the next load is triggered only after a new onScroll call
						// reports the end again.
						isBottom = false;
					}

					@Override
					public <T> void loadDone(T entity) {
					}

					
				}, true);
		mController.getInquireListByType(curType, page, size);
	}

	/**
	 * setListener:设置各种监听. <br/>
	 * 
	 */
	private void setListener() {
		backImg.setOnClickListener(this);
		hotSortImg.setOnClickListener(this);
		// 条目的点击
		askListview.setOnItemClickListener(this);
		// 设置滚动监听
		askListview.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtil, true, true, new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0,
							int arg1) {
						// 滑动到底部自动加载
						if (isBottom && arg1 == SCROLL_STATE_IDLE) {
							Log.e("TAG", "到底了");
							pBr.setVisibility(View.VISIBLE);
							// Advance before the request; respCode rolls this back on failure.
							page++;
							VolleyMethod();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// True when the last item is visible; for example, first 12 plus 8 visible
						// equals 20 of 20 items. An empty list also matches, since 0+0==0.
						if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
							isBottom = true;
						} else {
							isBottom = false;
						}
					}
				}));
	}

	/**
	 * 初始化控件.
	 * 
	 */
	private void initView() {
		pBr = (ProgressBar) rootView.findViewById(R.id.progressbar);
		mF = (PtrClassicFrameLayout) rootView.findViewById(R.id.ask_ptr);

		// 设置刷新
		setRefreshConfig();

		askListview = (ListView) rootView.findViewById(R.id.ask_listview);
		View topView = this.findViewById(R.id.homecourtormyconcernInclude);
		topView.setOnClickListener(this);
		backImg = (ImageView) topView.findViewById(R.id.center_back);
		timeSortImg = (ImageView) topView.findViewById(R.id.time_sorting);
		timeSortImg.setVisibility(View.VISIBLE);
		// Time order is the starting order, so its button starts disabled; setDrawable picks icons
		// from clickability.
		timeSortImg.setClickable(false);
		hotSortImg = (ImageView) topView.findViewById(R.id.hot_sorting);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hotSortImg.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(30, true);
		params.rightMargin=resUtil.px2dp2px(20, false);
		hotSortImg.setVisibility(View.VISIBLE);
		titleTv=(TextView) topView.findViewById(R.id.center_title);
		titleTv.setTextSize(resUtil.px2sp2px(40));
	}

	// 条目点击事件：进入详情页面
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// 跳转到详情页面
		Intent intent = new Intent(HomeCourtActivity.this, HomeCourtcontentActivity.class);
		// The inquire id arrives as a string and must be numeric to be parsed into the int extra
		// "Id".
		int id = Integer.parseInt(((HomeCourtEntity) adapter.getItem(position)).getInquireId());
		
		intent.putExtra("Id", id);
		startActivity(intent);
	}

	/**
	 * 设置刷新.
	 * 
	 */
	private void setRefreshConfig() {
		mF.setLastUpdateTimeRelateObject(this);
		mF.setResistance(1.7f);
		mF.setRatioOfHeaderHeightToRefresh(1.2f);
		mF.setDurationToClose(2000);
		mF.setDurationToCloseHeader(1000);
		// Refresh starts on release rather than while pulling. The header stays shown until
		// refreshComplete is called from the handler or respCode.
		mF.setPullToRefresh(false);
		mF.setKeepHeaderWhenRefresh(true);
		mF.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Starts a new page-1 request with its own controller.
				request();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissed so the dialog does not stay up while the screen is paused.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
		Log.e("TAG", "askfragment——ondestroy");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 初次进入显示
			case 1:
				// The adapter wraps the current list object, which request() may have just
				// replaced, so it is rebuilt on every page-1 load.
				adapter = new HomeCourtAdapter(zhuchangList,
						HomeCourtActivity.this, bitmapUtil);
				askListview.setAdapter(adapter);
				mF.refreshComplete();
				break;
			// 加载更多显示
			case 2:
				askListview.requestLayout();
				adapter.notifyDataSetChanged();
				pBr.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击顶部标签栏，到达顶部
		case R.id.homecourtormyconcernInclude:
			askListview.post(new Runnable() {
				@Override
				public void run() {
					askListview.smoothScrollToPositionFromTop(0, 0, 0);
				}
			});
			break;
		case R.id.center_back:
			finish();
			break;
		// 时间排序
		case R.id.time_sorting:
			Log.e("TAG", "时间排序");
			curType = 0;
			getDialog("获取数据");
			request();
			timeSortImg.setClickable(false);
			hotSortImg.setClickable(true);
			break;
		// 热度排序
		case R.id.hot_sorting:
			Log.e("TAG", "热度排序");
			curType = 1;
			getDialog("获取数据");
			request();

			// The time button receives its listener only here, so it responds only after heat
			// order has been chosen once.
			timeSortImg.setOnClickListener(this);
			timeSortImg.setClickable(true);
			hotSortImg.setClickable(false);
			break;
		default:
			break;
		}
		// Runs after every click, including back and the header bar, and refreshes both icons from
		// their current clickability.
		setDrawable();
	}

	/**
	 * setDrawable:设置图标不可用. <br/>
	 * 
	 */
	private void setDrawable() {
		// A clickable button is the inactive order and gets the _huise icon; the non-clickable one
		// is the active order.
		if (timeSortImg.isClickable()) {
			timeSortImg.setImageResource(R.drawable.zhuchang_time_huise);
		} else {
			timeSortImg.setImageResource(R.drawable.zhuchang_time);
		}
		if (hotSortImg.isClickable()) {
			hotSortImg.setImageResource(R.drawable.zhuchang_hot_huise);
		} else {
			hotSortImg.setImageResource(R.drawable.zhuchang_hot);
		}
	}

	/**
	 * request:再次请求网络数据. <br/>
	 * 
	 */
	private void request() {
		// Resets to page 1 and starts a new list before the response arrives. The answer then goes
		// through the page-1 path and builds a new adapter.
		page = 1;
		zhuchangList = new ArrayList<HomeCourtEntity>();
		VolleyMethod();
	}
}
