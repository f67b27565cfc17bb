/*
 * Shows a paged list of headline entries fetched through NetWorkController, with pull-to-refresh
 * and load-more when the list is scrolled to its end. onCreate builds the views, wires the
 * listeners, then initData shows a dialog and requests page 1. The controller callback appends
 * results to topheadlinesList and posts message 1 (first page: build the adapter) or 2 (later
 * page: refresh the adapter) to the handler. page, size, isBottom and isadapter are shared by the
 * scroll listener, the refresh handler and request(), and the latter two reuse the mController
 * that VolleyMethod creates.
 */
package news.cnr.cn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import news.cnr.cn.adapter.HomeHeadLinesAdapter;
import news.cnr.cn.entity.HomeHeadLinesEntity;
import news.cnr.cn.servers.NetWorkController;

public class HomeHeadLinesActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private TextView titleTv;
	private ImageView backImg;
	private NetWorkController mController;
	private ProgressBar pBr;
	private PtrClassicFrameLayout mF;
	private ListView askListview;
	private List<HomeHeadLinesEntity> topheadlinesList = new ArrayList<HomeHeadLinesEntity>();
	private HomeHeadLinesAdapter adapter;
	/**
	 * 1-based page number; load-more increments it, and a failed later page decrements it again in
	 * respCode.
	 */
	private int page = 1;
	private int size = 10;
	private int position;
	//翻页标志
	private boolean isBottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_headlines);
		rootView = findViewById(R.id.homecourtormyconcern);
		initView();
		setListener();
		initData();
	}

	private void initData() {
		//加载动画
		getDialog("获取数据");
		VolleyMethod();
	}

	/**
	 * Clearing on page 1 lets the callback's addAll start from an empty list; the controller built
	 * here is reused by every later load-more and refresh request.
	 */
	private void VolleyMethod() {
		if(page == 1){
			topheadlinesList.clear();
		}
		mController = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {
				// Any code other than "N00000" is treated as failure: for a later page, page is
				// rolled back (e.g. 3 to 2) so the next scroll to the bottom retries the same
				// page, and both the refresh header and the footer progress bar are stopped. The
				// dialog is dismissed on success or failure.
				if(!code.equals("N00000")){
					Toast.makeText(HomeHeadLinesActivity.this, "获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
					if (page > 1) {
						page--;
					}
					mF.refreshComplete();
					pBr.setVisibility(View.GONE);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> list) {
				// Unchecked cast: the controller's list must hold HomeHeadLinesEntity items.
				List<HomeHeadLinesEntity> lista = (List<HomeHeadLinesEntity>) list;
				topheadlinesList.addAll(lista);
				// Page 1 rebuilds the adapter via message 1; any later page only notifies the
				// existing adapter via message 2.
				if(page == 1){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
				// Reset so an idle scroll event before the next onScroll cannot request another
				// page.
				isBottom=false;
			}

			@Override
			public <T> void loadDone(T entity) {

			}
		}, true);
		
		mController.getTopHeadLinesList(page,size);
	}

	private void setListener() {
		backImg.setOnClickListener(this);
		// The listener is wrapped so bitmapUtil pauses image loading during scroll and fling while
		// the events below are still forwarded.
		askListview.setOnScrollListener(new PauseOnScrollListener(bitmapUtil, true, true, new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more runs only once scrolling stops at the bottom; e.g. page 1 becomes 2
				// and page 2 is requested with the current size.
				if (isBottom && scrollState == SCROLL_STATE_IDLE) {
					Log.e("TAG", "到底了");
					pBr.setVisibility(View.VISIBLE);
					page++;
					isadapter = false;
					mController.getTopHeadLinesList(page,size);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the text header, e.g. first 5 + visible 6 == total 11
				// means the last row is on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {

					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		}));
	}

	private void initView() {
		pBr = (ProgressBar) rootView.findViewById(R.id.progressbar);
		mF = (PtrClassicFrameLayout) rootView.findViewById(R.id.ask_ptr);
		setRefreshConfig();
		
		askListview = (ListView) rootView.findViewById(R.id.ask_listview);
		
		//添加标头布局
		View title = findViewById(R.id.homecourtormyconcernInclude);
		title.setOnClickListener(this);
		backImg = (ImageView) title.findViewById(R.id.center_back);
		titleTv = (TextView) title.findViewById(R.id.center_title);
		titleTv.setText(R.string.dingnishangzhuchang);
		titleTv.setTextSize(resUtil.px2sp2px(40f));
		
		//添加列表头部说明文字
		TextView tv = new TextView(this);
		tv.setText(R.string.nidiantiwobaodao);
		tv.setPadding(resUtil.px2dp2px(20f, true), 0, resUtil.px2dp2px(20f, true), 0);
		tv.setTextSize(resUtil.px2sp2px(30f));
		// The header is added here, before the handler first calls setAdapter.
		askListview.addHeaderView(tv);
	}

	// 刷新的配置
	private void setRefreshConfig() {
		mF.setLastUpdateTimeRelateObject(this);
		mF.setResistance(1.7f);
		mF.setRatioOfHeaderHeightToRefresh(1.2f);
		mF.setDurationToClose(2000);
		mF.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts on release rather than while still pulling.
		mF.setPullToRefresh(false);
		mF.setKeepHeaderWhenRefresh(true);

		mF.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh restarts from page 1 with size 10.
				request(false, 0);
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is only allowed when the list content is already at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}

	/**
	 * Created on the main thread, so both cases run on the UI thread: case 1 wraps the shared list
	 * in a new adapter and ends the refresh, case 2 notifies the existing adapter and hides the
	 * footer progress bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//初始化第一页数据
				adapter = new HomeHeadLinesAdapter(topheadlinesList,HomeHeadLinesActivity.this,bitmapUtil);
				askListview.setAdapter(adapter);
				mF.refreshComplete();
				break;
			case 2:
				askListview.requestLayout();
				adapter.notifyDataSetChanged();
				//翻页加载完数据就隐藏
				pBr.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.center_back:
			finish();
			break;
		//动态标头listview的点击
		case R.id.homecourtormyconcernInclude:
			// Posted so the jump to the top runs after any pending layout; duration 0 makes it
			// immediate.
			askListview.post(new Runnable() {

				@Override
				public void run() {
					askListview.smoothScrollToPositionFromTop(0, 0, 0);
				}
			});
			break;
		default:
			break;
		}
	}
	
	//adapter请求标致
	private boolean isadapter = false;
	
	/**
	 * Reloads from page 1; the list is emptied and shown empty at once, and the response later
	 * arrives as page 1 and rebuilds the adapter. For an adapter request, size grows by page*10
	 * before page is reset, e.g. page 3 and size 10 give size 40; otherwise size returns to 10.
	 */
	public void request(boolean isadapterrequest, int position){
		this.position = position;
		isadapter = isadapterrequest;
		if(!isadapter){
			size = 10;
		}else{
			size += page * 10;
		}
		page = 1;
		topheadlinesList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		mController.getTopHeadLinesList(page,size);
	}
}
