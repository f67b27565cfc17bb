/*
 * Shows one anchor's profile page: it reads the anchor id from the launching intent, fetches the
 * profile and a paged trend list through separate NetWorkController instances, and binds the
 * results to the header views and a list. Trend paging is driven by the page and size fields. The
 * scroll listener asks for the next page, the trend callback appends rows and posts a Handler
 * message, and the message refreshes the adapter and clears the in-flight flag. Pull-to-refresh
 * and a successful photo result both reset paging to page 1. Taps on the banner tabs and header
 * icons go through onClick, which checks the stored login state before sending friend or follow
 * requests, opening the album widget or starting the photo screen.
 */
package news.cnr.cn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.AnchorTrendAdapter;
import news.cnr.cn.entity.AnchorDetailEntity;
import news.cnr.cn.entity.AnchorTrendEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.AlbumDetailWidget;
import news.cnr.cn.widget.CNRListView;
import news.cnr.cn.widget.CircleImageView;

/**
 * Holds the views and paging state for one anchor, whose id is set once in initData from the
 * "anchorId" intent extra.
 */
@SuppressLint("HandlerLeak")
public class AnchorDetailActivity extends BaseActivity implements OnClickListener{

	private ImageView back,addFriend,focus,takePhoto;
	private ImageView sex,micro;
	private ImageView imgAddFocusLine,imgAddFriendLine,imgTrendLine,imgOtherLine;
	private TextView name,album1,album2,album3;
	private TextView anchorResume;
	private CircleImageView headPic;
	private TextView tvAddFocus,tvAddFriend,tvTrend,tvOther;
	private AlbumDetailWidget adw;
	/**
	 * Backs the trend adapter; it is cleared only when page 1 arrives, so later pages are appended
	 * and shown through notifyDataSetChanged on the same list instance.
	 */
	private ArrayList<AnchorTrendEntity> trendData = new ArrayList<AnchorTrendEntity>();
	/**
	 * Static, so each new instance of this activity replaces the shared reference when initView
	 * runs.
	 */
	public static CNRListView trendList;
	private AnchorTrendAdapter adapter;
	/**
	 * The profile and trend controllers live for the whole activity; the follow and friend
	 * controllers are created anew on every tap.
	 */
	private NetWorkController infoController,trendC,fC,addFc;
	private AnchorDetailEntity anchorInfo;
	/**
	 * page is 1-based and size is the page length; onActivityResult passes the literals 1 and 20,
	 * which match these starting values.
	 */
	private int id,page=1,size=20;
	private PtrClassicFrameLayout mF;
	
	private int albumId;
	private LinearLayout llBanner;
	private RelativeLayout titleContianer;
	private RelativeLayout container;
	
	private final int BANNER_TEXT_SIZE=30;
	
	//控制是否支持刷新
	private boolean canRefresh = true;
	private ProgressBar pbr;
	/**
	 * isbottom is recomputed on every scroll callback; isoncePulldown is true when no next-page
	 * request is in flight, and stays false from the request until the handler or a failure code
	 * clears it.
	 */
	private boolean isbottom=false,isoncePulldown=true;
	
	
	/**
	 * Read by checkCanDoRefresh, so setting it to false blocks pull-to-refresh without touching
	 * paging.
	 */
	public boolean isCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_anchor_detail);
		initView();
		initData();
		setListener();
	}

	private void setListener() {
		setBannerListener();
		back.setOnClickListener(this);
		focus.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		addFriend.setOnClickListener(this);
		trendList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.e("11","if this display means the trendlist is click and look position :"+position+"--id"+AnchorDetailActivity.this.id);
				// The position counts the blank header view, so the first trend row arrives as
				// position 1.
				trendList.setSelection(position);
			}
		});
		
		
		// 添加内容为空时的提示语
		trendList.setEmptyView(this.findViewById(R.id.emptyText_anchorDetail));
		// 给listview添加滚动监听，滑到底部时加载更多
		trendList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//上一页还在加载时不再发起请求，避免重复的网络请求
				if(!isoncePulldown){
	            	return;
	            }
				//这里判断ListView是否已经滑到最后一条
	            if(scrollState ==SCROLL_STATE_IDLE && isbottom && trendData!=null && trendData.size()>(page*size)-1){
	               	//如果拉到最后一条,则自动加载下一页的内容.
	                page++;
	                trendC.getAnchorTrend(id+"", page,size);
	                // The footer spinner stays until handler case 1 or a failure code in respCode
	                // removes it.
	                pbr = new ProgressBar(AnchorDetailActivity.this);
	                trendList.addFooterView(pbr);
	                isoncePulldown = false;
	            }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// totalItemCount includes the header and any footer, so the flag turns true once
				// the last adapter view, header or footer included, is on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isbottom = true;
				} else {
					isbottom = false;
				}
			}
		});
		
	}

	private void initData() {
		// Bundle.getInt returns 0 when the "anchorId" key is absent.
		id = getIntent().getExtras().getInt("anchorId");
		infoController = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public <T> void loadDone(T object) {
				
				// The cast assumes the detail request delivers an AnchorDetailEntity; until this
				// runs, anchorInfo is null, which the friend, follow and other-programs branches
				// of onClick check for.
				anchorInfo = (AnchorDetailEntity) object;
				Logger.e("==","anchor detial :"+anchorInfo);
				
				 //仅当用户信息"7"为"1"且当前用户就是该主播时显示拍照按钮
				 if("1".equals(SharedPreferencesUtil.getUserInfo(AnchorDetailActivity.this, "7"))
						 && (anchorInfo.getAnchorId()+"").equals(SharedPreferencesUtil.getUserInfo(AnchorDetailActivity.this, "6"))){
					 
					 takePhoto.setVisibility(View.VISIBLE);
					 
				} else {
					takePhoto.setVisibility(View.INVISIBLE);
				}
				 
				 bitmapUtil.display(headPic, anchorInfo.getHead_pic());
				 // Any value other than "0", null included, gets the male drawable.
				 if("0".equals(anchorInfo.getSex())){
					sex.setImageResource(R.drawable.anchor_detail_famale);
				}else{
					sex.setImageResource(R.drawable.anchor_detail_male);
				}
				 
				 
				 
               //如果是好友 ，描述为私信，frindtype为1
				 if("0".equals(anchorInfo.getFriend_type()) && SharedPreferencesUtil.getLogininfo(getApplicationContext())){
					tvAddFriend.setText("+好友");
				}
				 if("1".equals(anchorInfo.getFriend_type()) && SharedPreferencesUtil.getLogininfo(getApplicationContext())){
					 tvAddFriend.setText("私信");
				 }
				 //frindtype为2时显示关系确认中
				if("2".equals(anchorInfo.getFriend_type()) && SharedPreferencesUtil.getLogininfo(getApplicationContext())){
					tvAddFriend.setText("关系确认中");
				} 
				 
				 // No branch handles values other than "1", so the icon and label keep their
				 // layout defaults. The label changes only for a logged-in user.
				 if("1".equals(anchorInfo.getAttent_type())){
					 focus.setImageResource(R.drawable.anchor_detail_focus);
					 if(SharedPreferencesUtil.getLogininfo(getApplicationContext())){
					   tvAddFocus.setText("已关注");
					 }
				 }
				 name.setText(anchorInfo.getAnchor_name());
				 anchorResume.setText(anchorInfo.getInfo());
				 // Each album label shows the title of the album at its place and opens it; labels
				 // beyond the list are hidden.
				 TextView[] albums = {album1, album2, album3};
				 for (int i = 0; i < albums.length; i++) {
					 if (i < anchorInfo.getList().size()) {
						 albums[i].setText(anchorInfo.getList().get(i).getTitle());
						 albums[i].setOnClickListener(AnchorDetailActivity.this);
					 } else {
						 // INVISIBLE keeps the hidden label's space, so the remaining labels do
						 // not shift. Only labels with a matching list entry get a click listener,
						 // which keeps the fixed indices in onClick within range.
						 albums[i].setVisibility(View.INVISIBLE);
					 }
				 }
			}

			@Override
			public void respCode(String code) {
				
			}

			@Override
			public <T> void loadDone(List<T> list) {
				
			}
		}, true);
		// Runs asynchronously; the profile views stay at their layout defaults until loadDone
		// fires.
		infoController.getAnchorDetail(id);
		
		//主播趋势
		trendC = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> list) {
				
				// Page 1 means a fresh load or a refresh, so old rows are dropped before the new
				// ones are added.
				if(page==1){
					trendData.clear();
				}
				trendData.addAll((ArrayList<AnchorTrendEntity>)list);
				Logger.e("==","look the anchor trend list :"+list);
				// Message 0 builds a new adapter over trendData, and message 1 only notifies the
				// existing one.
				if(page==1){
					//当初始化adapter时需要把id也传下去作为判断身份的依据
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public <T> void loadDone(T object) {
				
			}

			@Override
			public void respCode(String code) {
				// "N00000" is treated as success; list data and completion then come through
				// loadDone and the handler.
				if("N00000".equals(code)){
					return;
				}
				if(!isoncePulldown){
					// This rolls back the increment made by the scroll listener, so the same page
					// is retried next time. For example, a failed page 2 sets page back to 1.
					if(page>1){
						page--;
					}
					trendList.removeFooterView(pbr);
					isoncePulldown = true;
				}
				// Ends the refresh header on every non-success code, whether or not a pull was
				// active.
				mF.refreshComplete();
			}
		}, false);
		// The first trend load is page 1, so it goes through handler case 0 and creates the
		// adapter.
		trendC.getAnchorTrend(id+"", page, size);
	}

	private void initView() {
		container=(RelativeLayout)findViewById(R.id.anchor_detail_container);
		titleContianer=(RelativeLayout)findViewById(R.id.relativeLayout_anchor_detail_titlecontainer);
		RelativeLayout.LayoutParams containerP=(RelativeLayout.LayoutParams) titleContianer.getLayoutParams();
		// Every size below goes through resUtil.px2dp2px and edits the LayoutParams in place; the
		// values apply when the views are next laid out.
		containerP.height = resUtil.px2dp2px(450, false);
		containerP.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		back = (ImageView)findViewById(R.id.imageView_anchor_detail_back);
		RelativeLayout.LayoutParams backP = (RelativeLayout.LayoutParams) back.getLayoutParams();
		backP.topMargin = resUtil.px2dp2px(36, false);
		
		micro = (ImageView)findViewById(R.id.imageView_micro);
		RelativeLayout.LayoutParams microP = (RelativeLayout.LayoutParams) micro.getLayoutParams();
		microP.topMargin = resUtil.px2dp2px(48, false);
		microP.rightMargin = resUtil.px2dp2px(10, true);
		
		focus = (ImageView)findViewById(R.id.imageView_anchor_detail_focus);
		RelativeLayout.LayoutParams focusP = (RelativeLayout.LayoutParams) focus.getLayoutParams();
		focusP.topMargin = resUtil.px2dp2px(34, false);
		focusP.rightMargin = resUtil.px2dp2px(30, false);
		
		
		addFriend = (ImageView)findViewById(R.id.imageView_anchor_detail_addfriend);
		RelativeLayout.LayoutParams friP = (RelativeLayout.LayoutParams) addFriend.getLayoutParams();
		friP.rightMargin = resUtil.px2dp2px(18, true);
		
		
		sex = (ImageView)findViewById(R.id.imageView_anchor_detail_sex);
		RelativeLayout.LayoutParams sexP = (RelativeLayout.LayoutParams) sex.getLayoutParams();
		sexP.leftMargin = resUtil.px2dp2px(48, true);
		sexP.topMargin = resUtil.px2dp2px(136, false);
		
		name = (TextView)findViewById(R.id.textView_anchor_detail_name);
		RelativeLayout.LayoutParams nameP = (RelativeLayout.LayoutParams) name.getLayoutParams();
		nameP.leftMargin = resUtil.px2dp2px(10, true);
		nameP.topMargin = resUtil.px2dp2px(130, false);
		name.setTextSize(resUtil.px2sp2px(34));
		name.setTextColor(Color.parseColor("#ffffff"));
		album1 = (TextView)findViewById(R.id.textView_anchor_detail_album1);
		RelativeLayout.LayoutParams a1P = (RelativeLayout.LayoutParams) album1.getLayoutParams();
		a1P.rightMargin = resUtil.px2dp2px(10, true);
		album1.setTextSize(resUtil.px2sp2px(34));
		album1.setTextColor(Color.parseColor("#ffffff"));
		album2 = (TextView)findViewById(R.id.textView_anchor_detail_album2);
		RelativeLayout.LayoutParams a2P = (RelativeLayout.LayoutParams) album2.getLayoutParams();
		a2P.rightMargin = resUtil.px2dp2px(10, true);
		album2.setTextSize(resUtil.px2sp2px(34));
		album2.setTextColor(Color.parseColor("#ffffff"));
		album3 = (TextView)findViewById(R.id.textView_anchor_detail_album3);
		RelativeLayout.LayoutParams a3P = (RelativeLayout.LayoutParams) album3.getLayoutParams();
		a3P.rightMargin = resUtil.px2dp2px(190, true);
		album3.setTextSize(resUtil.px2sp2px(34));
		album3.setTextColor(Color.parseColor("#ffffff"));
		
		takePhoto = (ImageView)findViewById(R.id.imageView_anchor_detail_takephoto);
		headPic = (CircleImageView)findViewById(R.id.circleImageView_anchor_detail_headpic);
		RelativeLayout.LayoutParams headPicP = (RelativeLayout.LayoutParams) headPic.getLayoutParams();
		headPicP.leftMargin = resUtil.px2dp2px(92, false);
		headPicP.width = resUtil.px2dp2px(188, true);
		headPicP.height = resUtil.px2dp2px(188, false);
		adw = (AlbumDetailWidget)findViewById(R.id.albumDetailWidget_anchor_detail);
		trendList = (CNRListView)findViewById(R.id.listView_anchor_detail_activeList);
		trendList.setDivider(null);
		trendList.setDividerHeight(15);
		View headerView=new View(this);
		// The blank header is added before any setAdapter call, and it shifts every row position
		// by one.
		trendList.addHeaderView(headerView);
		trendList.setHeaderDividersEnabled(false);
		
		mF = (PtrClassicFrameLayout) findViewById(R.id.anchorrefresh);
		initBanner();
		setRefreshConfig();
		anchorResume = (TextView)findViewById(R.id.tv_anchor_detail_resume);
	}
	
	public void setListSFcroll(){
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// The id goes to the adapter along with the rows. Because a new adapter is built
				// on each page-1 load, any scroll position held by the old one is dropped.
				adapter = new AnchorTrendAdapter(trendData, AnchorDetailActivity.this,id);
				trendList.setAdapter(adapter);
				mF.refreshComplete();
				break;
			case 1:
			//解决Ptr加载底部的时候，ListView最后一个item被底部的进度条占用。
				trendList.requestLayout();
				adapter.notifyDataSetChanged();
				trendList.removeFooterView(pbr);
				// Resetting both flags lets the next idle scroll at the bottom request the
				// following page.
				isbottom = false;
				isoncePulldown = true;
				break;
			}
		}
	};
	
	private void initBanner() {
		llBanner = (LinearLayout)findViewById(R.id.ll_anchor_detail_banner);
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) llBanner.getLayoutParams();
		// The banner height and the four tab text sizes go through the same resUtil helpers as the
		// header.
		llp.height = resUtil.px2dp2px(100, false);
		
		tvAddFocus = (TextView)findViewById(R.id.tv_anchor_detail_add_focus);
		tvAddFocus.setTextSize(resUtil.px2sp2px(BANNER_TEXT_SIZE));
		tvAddFriend = (TextView)findViewById(R.id.tv_anchor_detail_add_friend);
		tvAddFriend.setTextSize(resUtil.px2sp2px(BANNER_TEXT_SIZE));
		tvTrend = (TextView)findViewById(R.id.tv_anchor_detail_trend);
		tvTrend.setTextSize(resUtil.px2sp2px(BANNER_TEXT_SIZE));
		tvOther = (TextView)findViewById(R.id.tv_anchor_detail_wangqijiemu);
		tvOther.setTextSize(resUtil.px2sp2px(BANNER_TEXT_SIZE));
		
		imgAddFocusLine = (ImageView)findViewById(R.id.img_anchor_detail_line_add_focus);
		imgAddFriendLine = (ImageView)findViewById(R.id.img_anchor_detail_line_add_friend);
		imgTrendLine = (ImageView)findViewById(R.id.img_anchor_detail_line_trend);
		imgOtherLine = (ImageView)findViewById(R.id.img_anchor_detail_line_wangqijiemu);
	}
	
	/**
	 * 备选,网奇节目
	 */
	private void setOtherState(){
		tvOther.setTextColor(Color.parseColor("#121212"));
		tvAddFocus.setTextColor(Color.parseColor("#656565"));
		tvAddFriend.setTextColor(Color.parseColor("#656565"));
		tvTrend.setTextColor(Color.parseColor("#656565"));
		
		imgOtherLine.setImageResource(R.drawable.anchor_detail_slide_red);
		imgAddFocusLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgAddFriendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgTrendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
	}
	
	/**
	 * 添加关注
	 */
	private void setAddFocusState(){
		tvAddFocus.setTextColor(Color.parseColor("#121212"));
		tvAddFriend.setTextColor(Color.parseColor("#656565"));
		tvTrend.setTextColor(Color.parseColor("#656565"));
		tvOther.setTextColor(Color.parseColor("#656565"));
	    
		imgAddFocusLine.setImageResource(R.drawable.anchor_detail_slide_red);
		imgAddFriendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgTrendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgOtherLine.setImageResource(R.drawable.anchor_detail_slide_gray);
	}
	
	/**
	 * 添加好友
	 */
	private void setAddFriendState(){
		tvAddFriend.setTextColor(Color.parseColor("#121212"));
		tvAddFocus.setTextColor(Color.parseColor("#656565"));
		tvTrend.setTextColor(Color.parseColor("#656565"));
		tvOther.setTextColor(Color.parseColor("#656565"));
		
		imgAddFriendLine.setImageResource(R.drawable.anchor_detail_slide_red);
		imgAddFocusLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgTrendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
		imgOtherLine.setImageResource(R.drawable.anchor_detail_slide_gray);
	}
	
	private void setBannerListener() {
		tvAddFocus.setOnClickListener(this);
		tvAddFriend.setOnClickListener(this);
		tvOther.setOnClickListener(this);
		// Only the trend tab has its own listener; it changes the highlight and sends no request.
		tvTrend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvTrend.setTextColor(Color.parseColor("#121212"));
				tvAddFocus.setTextColor(Color.parseColor("#656565"));
				tvAddFriend.setTextColor(Color.parseColor("#656565"));
				tvOther.setTextColor(Color.parseColor("#656565"));
		        
				imgTrendLine.setImageResource(R.drawable.anchor_detail_slide_red);
				imgAddFocusLine.setImageResource(R.drawable.anchor_detail_slide_gray);
				imgAddFriendLine.setImageResource(R.drawable.anchor_detail_slide_gray);
				imgOtherLine.setImageResource(R.drawable.anchor_detail_slide_gray);
				
			}
		});
		
	}

	private void setRefreshConfig() {
		//设置上次刷新时间关联的对象
		mF.setLastUpdateTimeRelateObject(this);
		//设置下拉的阻尼，值越大，手指下拉Header需要拉动的距离越大
		mF.setResistance(1.7f);
		//设置下拉超过Header高度的1.2倍时，才松手触发刷新
		mF.setRatioOfHeaderHeightToRefresh(1.2f);
		//设置松开手后回弹的时间
		mF.setDurationToClose(2000);
		//设置刷新完成后关闭Header的时间
		mF.setDurationToCloseHeader(1000);
		//false时松手后才刷新，而不是下拉到位即刷新
		mF.setPullToRefresh(false);
		//设置刷新时是否保持Header的顶部位置不变
		mF.setKeepHeaderWhenRefresh(true);
		// A pull resets page to 1, so loadDone clears trendData and handler case 0 rebuilds the
		// adapter.
		mF.setPtrHandler(new PtrHandler(){

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page=1;
				trendC.getAnchorTrend(id+"", page, size);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Both the library's check that the content can be pulled down and the canRefresh
				// flag must hold.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&canRefresh;
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		
		// Read on every click, but parsed only in the friend and follow branches, where
		// Integer.parseInt needs the stored value to be a decimal integer.
		String myId = SharedPreferencesUtil.getUserInfo(this, "6");
		
		switch (v.getId()) {
		case R.id.imageView_anchor_detail_back:
			finish();
			break;
		case R.id.textView_anchor_detail_album1:
			// The fixed indices 0, 1 and 2 follow the label order set in the profile callback.
			albumId = anchorInfo.getList().get(0).getAlbumId();
			displayAlbumWidget(albumId, 1);
			break;
		case R.id.textView_anchor_detail_album3:
			albumId = anchorInfo.getList().get(2).getAlbumId();
			
			displayAlbumWidget(albumId, 1);
			break;
		case R.id.textView_anchor_detail_album2:
			albumId = anchorInfo.getList().get(1).getAlbumId();
			displayAlbumWidget(albumId, 1);
			break;
		case R.id.imageView_anchor_detail_takephoto:
			  if(SharedPreferencesUtil.getLogininfo(this)){
					Intent intent = new Intent(this, JipaiActivity.class);
					intent.putExtra("address", "5");
					// Request code 1; onActivityResult reloads the trends on RESULT_OK whatever
					// the request code.
					startActivityForResult(intent, 1);
				}else{
					IntentUtil.thisToLoginActivity(this,0,0);
				}
			break;
		case R.id.tv_anchor_detail_wangqijiemu:
			setOtherState();
			
			if( anchorInfo!=null
					&& anchorInfo.getList().size()>0){
				albumId = anchorInfo.getList().get(0).getAlbumId();
				displayAlbumWidget(albumId, anchorInfo.getList().size());
			}else{
				Toast.makeText(getApplicationContext(), "没有节目", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_anchor_detail_addfriend:
		case R.id.tv_anchor_detail_add_friend:
			//添加好友
			setAddFriendState();
			if(SharedPreferencesUtil.getLogininfo(this)){
				if(anchorInfo==null){
					break;
				}
				// Comparing ids stops users from friending themselves. Any friend_type other than
				// "1", including "2", sends a new friend request.
				if(anchorInfo.getAnchorId()!=Integer.parseInt(myId)){
				  if("1".equals(anchorInfo.getFriend_type())){//已经是好友
					 //私信
					   Intent intent = new Intent( this, ReplyMessageActivity.class);
					   intent.putExtra("uid", anchorInfo.getAnchorId());
					   intent.putExtra("name", anchorInfo.getAnchor_name());
					   intent.putExtra("headpic", anchorInfo.getHead_pic());
					   startActivity(intent);
				  }
				  else{
					  addFriend();
				  }
				}else{
					Toast.makeText(this, "亲，不能添加自己为好友。", Toast.LENGTH_LONG).show();
				}
			}else{
				IntentUtil.thisToLoginActivity(this,0,0);
			}
			break;
		case R.id.imageView_anchor_detail_focus:
		case R.id.tv_anchor_detail_add_focus:
			//加关注
			setAddFocusState();
			if(SharedPreferencesUtil.getLogininfo(this)){
				if(anchorInfo==null){
					break;
				}
				if(anchorInfo.getAnchorId()!=Integer.parseInt(myId)){
					// attent_type picks the action: "1" sends an unfollow (type 2) and anything
					// else sends a follow (type 1).
					if("1".equals(anchorInfo.getAttent_type())){//已经关注
						focusAnchor(2);//取消关注
			  		}else{
			  			focusAnchor(1);//关注
			  		}
				}else{
					Toast.makeText(this, "您可以选择关注其它人！", Toast.LENGTH_LONG).show();
				}
			}else{
				IntentUtil.thisToLoginActivity(this,0,0);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			  // Page 1 clears and rebuilds the list through handler case 0.
			  page=1;
			  trendC.getAnchorTrend(id+"", 1, 20);
		}
	}

	/**
	 * 添加好友
	 */
	private void addFriend(){
		// The success branch changes only the label text and leaves anchorInfo's friend_type as it
		// was.
		addFc = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String code) {
			     if("N00000".equals(code)){
			    	tvAddFriend.setText("关系确认中");
					Toast.makeText(AnchorDetailActivity.this,"添加好友请求成功，请等待对方确认", Toast.LENGTH_LONG).show();
			      }
			}
			
			@Override
			public <T> void loadDone(T object) {
				
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
				
			}
		}, false);
		HashMap<String, String> map = new HashMap<String, String>();
		// The request carries this page's anchor id, not the logged-in user's id.
		map.put("friendId", id+"");
		addFc.addFriend(map);
	}
	
	/**
	 * 加关注 type=1 取消关注type=2
	 */
	private void focusAnchor(final int type){
		// The same type value chooses both the endpoint below and the success handling in
		// respCode; any other value sends nothing.
		fC = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String code) {
			  switch(type){
			  case 1:
				  if("N00000".equals(code)){
						Toast.makeText(AnchorDetailActivity.this, "关注成功", Toast.LENGTH_LONG).show();
						focus.setImageResource(R.drawable.anchor_detail_focus);
						// Updating attent_type makes the next tap on the follow controls send the
						// opposite action.
						anchorInfo.setAttent_type("1");
						tvAddFocus.setEnabled(true);
				    	tvAddFocus.setText("已关注");
					}
				  break;
			  case 2:
				  if("N00000".equals(code)){
						Toast.makeText(AnchorDetailActivity.this, "取消关注", Toast.LENGTH_LONG).show();
						focus.setImageResource(R.drawable.anchor_detail_focus_def);
						anchorInfo.setAttent_type("0");
						tvAddFocus.setEnabled(true);
				    	tvAddFocus.setText("+关注");
					}
					break;
			  }
			}
			
			@Override
			public <T> void loadDone(T object) {
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
				
			}
		}, false);
		switch(type){
		case 1:
			fC.focusAnchor(id+"");
			break;
		case 2:
			fC.cancleFocus(id+"");
			break;
		}
	}
	
	/**
	 * 展示专辑列表
	 */
	public void displayAlbumWidget(int albumid,int albumSize){
		// The widget reads the albumId field, which each caller in onClick assigns just before the
		// call.
		adw.setVisibility(View.VISIBLE);
		adw.setAnchorEntity(anchorInfo);
		adw.setListData(albumId);
		setContainerRed();
	}
	
	@Override
	public void onBackPressed() {
		// While the album widget is shown, back closes it, stops the media service if the
		// application reports it running, and restores the page background; only a back press with
		// the widget hidden finishes the activity.
		if(adw.getVisibility()==View.VISIBLE){
			adw.setVisibility(View.GONE);
			//关闭媒体服务
			if(HiveViewCNRApplication.getInstances().isMediaServiceStart()){
				stopService(HiveViewCNRApplication.getInstances().getIntentService());
			}
	        setContaiberImg();
		}else{
			super.onBackPressed();
		}
	}
	
	public void setContainerRed(){

		// Paired with setContaiberImg: this background is set when the album widget opens, and
		// that one when it closes.
		container.setBackgroundResource(R.drawable.cnr_main_tab_bg);
	}
	
	public void setContaiberImg(){
			
			container.setBackgroundResource(R.drawable.anchor_detail_bg);
	}
}
