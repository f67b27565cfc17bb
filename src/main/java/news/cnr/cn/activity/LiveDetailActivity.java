/*
 * Live programme screen that plays a broadcast stream through a service from the application
 * object and lists an anchor's messages in pages of 20. Intent extras (pro_id, pro_name,
 * pro_source, anchor_id) set the title, the comment widget and the stream URL; the service starts
 * only when pro_source is non-empty and is stopped in onPause. listC is created once in
 * getInteractList and reused by scroll load-more and by swipe refresh. Its callback replaces the
 * rows (refresh or page 1) or appends them to actData, which the adapter shares, with isRefresh
 * and page deciding which.
 */
package news.cnr.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.CommentAdapter;
import news.cnr.cn.entity.CommentEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.widget.CNRCommentWidget;

public class LiveDetailActivity extends BaseActivity {

	private ImageView back;// 返回按钮
	private CNRCommentWidget wComment;// cnr评论小助手
	private ProgressBar loading;// 加载进度条
	private TextView tv_title;
	private ImageView stop_start;// 停止启动播放按钮
	private ListView commentList;// 评论列表
	//adapter
	private CommentAdapter adapter;

	// 页码
	private int page = 1;
	// 每页大小
	private int size = 20;
	// 直播详情所需资源id
	private String pro_id;
	private String pro_name;
	private String pro_source;
	private String anchor_id;

	private NetWorkController listC;
	/**
	 * True while the last row is visible; read when scrolling stops to trigger load-more.
	 */
	private boolean isBottom;
	// 展现数据集合
	private ArrayList<CommentEntity> actData = new ArrayList<CommentEntity>();
	//刷新
	private SwipeRefreshLayout srl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_livedetail);
		// intiData needs the views found by intiView, and setListener needs listC, which intiData
		// creates.
		intiView();
		intiData();
		setListener();
	}

	private void intiView() {
		// 播放停止按钮
		stop_start = (ImageView) findViewById(R.id.iv_stop_start);
		// 转化布局参数为相对布局类型
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) stop_start.getLayoutParams();
		// 重设播放停止按钮布局参数
		p.rightMargin = resUtil.px2dp2px(24f, true);
		// 评论列表
		commentList = (ListView) findViewById(R.id.lv_livedetail_comment);
		// 加载进度条
		loading = (ProgressBar) findViewById(R.id.pb_livedetail);
		// 评论控件
		wComment = (CNRCommentWidget) findViewById(R.id.cNRCommentWidget_livedetail);
		tv_title = (TextView) findViewById(R.id.textView_simple_title_content);
		back = (ImageView) findViewById(R.id.imageView_simple_title_back);
		srl = (SwipeRefreshLayout) findViewById(R.id.livedetail_srl);
		setSRL();
	}
	//刷新
	private void setSRL(){
		// The same red is given for all four spinner colors.
		srl.setColorSchemeColors(Color.RED, Color.RED, Color.RED, Color.RED);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Log.d("TAG","is Refreshing");
				// The reload runs 500 ms later through refreshHandler message 1.
				refreshHandler.sendEmptyMessageDelayed(1, 500);
			}
		});
	}

	private void intiData() {
		// 接受传过来的资源id
		Bundle bundle = getIntent().getExtras();
		// Extras must be present, and pro_id must parse as an integer or Integer.parseInt throws
		// below.
		pro_id = bundle.getString("pro_id");
		pro_name = bundle.getString("pro_name");
		tv_title.setBackgroundDrawable(null);
		tv_title.setText("正在播出：" + pro_name);
		pro_source = bundle.getString("pro_source");
		anchor_id = bundle.getString("anchor_id");

		// 设置Id
		wComment.setId(Integer.parseInt(pro_id));
		// 设置标题及途径
		wComment.setNewsTitle(pro_name, "liveActive");
		// 设置主播id
		wComment.setAnchorId(anchor_id);
		// 设置输入提示语
		wComment.setEditHint("我要说");
		// 展示列表
		getInteractList();

		// 广播链接
		HiveViewCNRApplication.getInstances().setBroadCastUrl(pro_source);
		if (pro_source != null && !"".equals(pro_source)) {
			startService();
		}
	}

	private void getInteractList() {

		listC = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {

			}

			@Override
			public <T> void loadDone(List<T> list) {
				// The refresh branch replaces all rows. It creates the adapter if no earlier
				// first-page load has done so.
				if(isRefresh){
					//刷新 清空原数据
					actData.clear();
					if(adapter != null){
						adapter.clearData();
					}
					// The controller's list must be an ArrayList of CommentEntity, or this cast
					// throws.
					actData.addAll((ArrayList<CommentEntity>) list);
					if (adapter == null) {
						adapter = new CommentAdapter(actData,LiveDetailActivity.this);
						commentList.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					// Cleared after one load so later scroll loads append instead of replacing.
					isRefresh = false;
					Log.d("TAG", "actData::" + actData.toString());
				}else{
					// A page-1 load that is not a refresh (the first load or Refresh()) also
					// replaces the rows; later pages append, e.g. page 3 adds up to 20 rows after
					// the first 40.
					if(page == 1){
						actData.clear();
						if(adapter != null){
							adapter.clearData();
						}
					}
					actData.addAll((ArrayList<CommentEntity>) list);
					if (adapter == null) {
						adapter = new CommentAdapter(actData,LiveDetailActivity.this);
						commentList.setAdapter(adapter);
					}
					
					adapter.notifyDataSetChanged();
					// 隐藏进度条
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public <T> void loadDone(T entity) {

			}
		}, false);

		listC.getAnchorLiveMessageList(anchor_id, page, size);
	}

	private void setListener() {
		
		// 播放停止按钮点击事件
		stop_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles playback by the application's service flag; the icon then shows the
				// action that the next tap will take.
				if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
					stopService(HiveViewCNRApplication.getInstances().getIntentService());
					stop_start.setImageResource(R.drawable.livedetail_start);
				} else {
					startService();
					stop_start.setImageResource(R.drawable.livedetail_stop);
				}
			}
		});

		// 列表滚动监听
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int ScrollStates) {
				switch (ScrollStates) {
				case SCROLL_STATE_IDLE:
					// page is advanced before the request, and the empty respCode leaves it there
					// whatever the response.
					if (isBottom) {
						//加载动画开始
						loading.setVisibility(View.VISIBLE);
						page++;
						listC.getAnchorLiveMessageList(anchor_id, page, size);
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// e.g. first 10 + visible 10 == total 20 means the last row is on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 开启服务方法
	private void startService() {
		startService(HiveViewCNRApplication.getInstances().getIntentService());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面暂停时
		if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
			stopService(HiveViewCNRApplication.getInstances().getIntentService());
		}
		loading.setVisibility(View.GONE);
	}
	/**
	 * Set by refreshHandler before its request, read and cleared by the list callback.
	 */
	private boolean isRefresh = false;
	/**
	 * Reloads page 1 without setting isRefresh, so the callback's page-1 branch replaces the rows.
	 */
	public void Refresh(){
		page=1;
		listC.getAnchorLiveMessageList(anchor_id, page, size);
	}
	private Handler refreshHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(srl != null){
					srl.setRefreshing(false);
				}
				// Set before the request so the callback takes the replace branch; the spinner is
				// hidden at once, not when the data arrives.
				isRefresh = true;
				page=1;
				listC.getAnchorLiveMessageList(anchor_id, page, size);
				break;

			default:
				break;
			}
		};
	};
	
}
