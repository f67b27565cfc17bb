/*
 * Shows a broadcast program page. onCreate reads the launching intent's extras and, when a
 * "resource" extra is present, restarts the application's audio service on that URL. When a
 * "proid" program id is present, it also loads the program's anchors and a paged comment list.
 * Three NetWorkController callbacks feed the UI: the anchor list fills the header widget and a
 * horizontal strip through bawHandler, the first anchor's detail sets its follow state, and
 * comment pages merge into the shared comments list according to the isFirstOpen, isRefresh and
 * isLoadMore flags. Swipe-to-refresh, scroll-to-bottom paging and a successful post reset or
 * advance page and then request comments again.
 */
package news.cnr.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.CommentAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.AnchorDetailEntity;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.entity.CommentEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.widget.AnchorInterActionWidget;
import news.cnr.cn.widget.BroadcastAncorWidget;

/**
 * 手机电台内页
 *
 */
public class BroadcastDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.broadcastAncorWidget_broadcast_detail)
	private BroadcastAncorWidget baw;
	@ViewInject(R.id.textView_broadcast_detail_name)
	private TextView name;
	@ViewInject(R.id.anchorInterActionWidget__broadcast_detail)
	private AnchorInterActionWidget aiaw;
	@ViewInject(R.id.imageView_broadcast_detail_back)
	private ImageView back;
	@ViewInject(R.id.imageView_broadcast_detail_play)
	private ImageView play;
	@ViewInject(R.id.imageView_broadcast_detail_circle)
	private ImageView circle;
	@ViewInject(R.id.imageView_broadcast_detail_share)
	private ImageView share;
	@ViewInject(R.id.editText_brodet_edit)
	private EditText commentContant;
	@ViewInject(R.id.imageView_brodet_sendbutton)
	private ImageView commentSend;
	@ViewInject(R.id.textView_boradcast_detail_title)
	private TextView title;
	
	@ViewInject(R.id.CommentWidget_broadcast_detail)
	private RelativeLayout commentLayout;
	@ViewInject(R.id.listView_broadcast_detail_commentlist)
	private ListView commentList;
	
	private AnchorDetailEntity anchorInfo;
	private NetWorkController aeController;
	/**
	 * Anchors returned for programId. Index 0 drives the header widget, commenting and the
	 * interaction panel, so anything reading listAe.get(0) needs a non-empty list already loaded.
	 */
	private ArrayList<AnchorEntity> listAe;
	private NetWorkController sendCommentController;
	private NetWorkController infoController;
	private String liveId;
	private String programId;
	private TextView countTv;
	
	/**
	 * Program type from the extras; "1" or null makes sendInterActive refuse to post.
	 */
	private String type;
	private CommentAdapter adapter;
	/**是否在播放**/
	private boolean isplay=true;
	private NetWorkController getCommentsController;
	/**
	 * Passed to CommentAdapter; first-open and refresh responses clear and refill this same list,
	 * then notify the adapter.
	 */
	private ArrayList<CommentEntity> comments=new ArrayList<CommentEntity>();
	private LinearLayout anchorListLl;
	private HorizontalScrollView anchorScrollView;
	
	/**
	 * Message code for refreshHandler; bawHandler also uses what 0, but on a separate Handler, so
	 * the two never meet.
	 */
	private final int REFRESH_COMPLETEED=0;
	private SwipeRefreshLayout refreshLayout;

	private  int page=1;//当前页数
	private  int size=20;//每页多少条数据
    private View listPromitView;//加载中布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_broadcast_detail);
		// Injection must precede initView, which dereferences injected views such as share and
		// title.
		ViewUtils.inject(this);
		initView();
		initData();
		setListener();
		// getExtras() must be non-null here and in initData. A "resource" extra means playback of
		// that URL starts on entry.
		if(getIntent().getExtras().getString("resource")!=null)
		{
			// A running service is stopped first so that startService below creates it anew after
			// the URL has been changed.
			if(HiveViewCNRApplication.getInstances().isMediaServiceStart())
			{
			stopService(HiveViewCNRApplication.getInstances().getIntentService());	
			}
			HiveViewCNRApplication.getInstances().setBroadCastUrl(getIntent().getExtras().getString("resource"));
			startService(HiveViewCNRApplication.getInstances().getIntentService());
			play.setImageResource(R.drawable.broadcast_detail_stop);
			RelativeLayout.LayoutParams playP=(RelativeLayout.LayoutParams) play.getLayoutParams();
			playP.topMargin=resUtil.px2dp2px(0, false);
			playP.leftMargin=resUtil.px2dp2px(0, true);
			isplay=true;
		}
		else
		{
			// Must come after initView, whose setOnClickListener marks play clickable again; here
			// it is switched off because no stream URL was supplied.
			play.setClickable(false);
		}
		

	}

	private void initView()
	{
		anchorScrollView=(HorizontalScrollView) this.findViewById(R.id.broadcast_detail_anchor_hs);
		anchorListLl=(LinearLayout) this.findViewById(R.id.broadcast_detail_anchor_ll);
		
		share.setFocusable(true);
		share.setFocusableInTouchMode(true);
		
		countTv=(TextView) this.findViewById(R.id.count);
		RelativeLayout.LayoutParams countTvLP = (RelativeLayout.LayoutParams) countTv.getLayoutParams();
		countTvLP.leftMargin=resUtil.px2dp2px(20, true);
		baw=(BroadcastAncorWidget) this.findViewById(R.id.broadcastAncorWidget_broadcast_detail);
		baw.setVisibility(View.GONE);
		aiaw=(AnchorInterActionWidget) this.findViewById(R.id.anchorInterActionWidget__broadcast_detail);
		
		RelativeLayout.LayoutParams backP=(RelativeLayout.LayoutParams) back.getLayoutParams();
		backP.topMargin=resUtil.px2dp2px(20, false);
		RelativeLayout.LayoutParams shareP=(RelativeLayout.LayoutParams) share.getLayoutParams();
		shareP.topMargin=resUtil.px2dp2px(20, false);
		
		RelativeLayout.LayoutParams titleP=(RelativeLayout.LayoutParams) title.getLayoutParams();
		titleP.topMargin=resUtil.px2dp2px(100, false);
		titleP.bottomMargin=resUtil.px2dp2px(48, false);
		title.setTextSize(resUtil.px2sp2px(30));
		RelativeLayout.LayoutParams circleP=(RelativeLayout.LayoutParams) circle.getLayoutParams();
		circleP.bottomMargin=resUtil.px2dp2px(48, false);
		
		RelativeLayout.LayoutParams playP=(RelativeLayout.LayoutParams) play.getLayoutParams();
		playP.topMargin=resUtil.px2dp2px(0, false);
		playP.leftMargin=resUtil.px2dp2px(0, true);
		play.setOnClickListener(this);
		
		// When the service isn't running the play icon is shown; otherwise the icon is left as the
		// layout declares it, and onCreate may swap in the stop icon.
		if (!HiveViewCNRApplication.getInstances().isMediaServiceStart())
		{
			play.setImageResource(R.drawable.broadcast_detail_play);
		}
		
		RelativeLayout.LayoutParams params=( RelativeLayout.LayoutParams) commentContant.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(38, true);
		params.topMargin=resUtil.px2dp2px(17, false);
		params.bottomMargin=resUtil.px2dp2px(17, false);
		
		commentContant.setPadding(resUtil.px2dp2px(8, true), resUtil.px2dp2px(12, false), resUtil.px2dp2px(8, true), resUtil.px2dp2px(12, false));
		commentContant.setTextSize(resUtil.px2sp2px(27));
		// The length filter caps input at ApiConstant.INPUTCOUNT. The second filter drops an
		// entire inserted chunk (returns "") if any character is neither a letter or digit nor in
		// the allowed punctuation string; returning null keeps the insertion. Example: pasting "hi
		// there" is rejected whole, with a toast, because the space is not allowed.
		commentContant.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ApiConstant.INPUTCOUNT),new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i=start;i<end;i++) {
					char c = source.charAt(i);
					String input=Character.toString(c);
					if (!Character.isLetterOrDigit(c)&&!",.!@#?^&*_-()*%$\u00a5\uffe5:;<>/[]{}~`'\u3001\uff0c\u3002\uff01\uff1f\uff1a\u201c\u201d\u2018\u2026\u2026\uff08\uff09".contains(input)) {
						Toast.makeText(BroadcastDetailActivity.this, R.string.particuliarsign, Toast.LENGTH_SHORT).show();
						return "";
					}
				}
				return null;
			}
		}});
		commentContant.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter appears only once the text wraps to a second line and shows 144
				// minus the length, e.g. 100 characters gives "44/144"; it uses 144 regardless of
				// ApiConstant.INPUTCOUNT.
				if(commentContant.getLineCount()>1)
					{
					 countTv.setVisibility(View.VISIBLE);
					 countTv.setText(new StringBuilder().append(144-s.length()).append("/144").toString());
				    }else{
				    	 countTv.setVisibility(View.INVISIBLE);
				     }
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		RelativeLayout.LayoutParams params1=( RelativeLayout.LayoutParams) commentSend.getLayoutParams();
		params1.leftMargin=resUtil.px2dp2px(10, true);
		params1.rightMargin=resUtil.px2dp2px(38, true);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.broadcast_detail_mf);
		
		setRefreshConfig();
		listPromitView = LayoutInflater.from(this).inflate(R.layout.listview_prompt_progressdialog, null);

		/*上拉加载*/
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the end of the list in view
				// and no load is pending. The footer spinner added here is removed when the
				// comment response arrives.
				if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
					if (!isLoadMore) {
						commentList.addFooterView(listPromitView);
						page++;
						isLoadMore=true;
					    if(null!=programId){
						getCommentsController.getAnchorInterActiveList(programId,page,size);
					    Log.d("TAG", "page::"+page+" size::"+size);
					}
				}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the final or next-to-final item. With 21
				// items, first 15 plus 5 visible gives 20 ≥ 20. Footer views count toward
				// totalItemCount.
				mLastItemVisible=(totalItemCount>0&&(firstVisibleItem+visibleItemCount>=totalItemCount-1));
				
			}
		});
		
		
	}


	private void setRefreshConfig(){
		refreshLayout.setColorSchemeColors(Color.RED, Color.RED,
				Color.RED, Color.RED);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d("TAG", "is Refreshing");
				// The swipe only schedules a reload 500 ms later; the handler hides the spinner
				// before the comments actually return.
				refreshHandler.sendEmptyMessageDelayed(REFRESH_COMPLETEED, 500);
			}
		});
	}

	private  Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_COMPLETEED:
					if(null!=refreshLayout){
					refreshLayout.setRefreshing(false);}
                    // isRefresh makes the next comment response replace the list instead of
                    // appending to it; page goes back to 1 so scroll paging continues from 2.
                    isRefresh=true;
                 	page=1;
                    if (null!=programId) {
						getCommentsController.getAnchorInterActiveList(programId,page,size);
						Log.d("TAG", "page::"+page+" size::"+size);
					}
                    break;

			default:
				break;
			}
		};
	};
	private boolean mLastItemVisible=false;
	private void initData() {
		Bundle bundle=getIntent().getExtras();
		title.setText(bundle.getString("title"));
		name.setText(bundle.getString("name"));
		programId=bundle.getString("proid");
		Log.d("TAG", "programId::"+programId);
		//回播评论 直播不显示
		if (programId==null) {
			commentLayout.setVisibility(View.GONE);
		}
		liveId=bundle.getString("liveId");
		type=bundle.getString("type");
		adapter=new CommentAdapter(comments, this);
		commentList.setAdapter(adapter);
		
		aeController=new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String respCode) {
				
			}

			@Override
			public <T> void loadDone(List<T> list) {
				Logger.e("==", "bd ye  anchor in page"+String.valueOf(list));
				listAe=(ArrayList<AnchorEntity>) list;
				// Anchor 0 fills the header widget and triggers the follow-state request. Each
				// further anchor is posted to bawHandler with its index in arg1, and the handler
				// appends a new widget to the horizontal strip.
				if (listAe.size()>0) {
					for (int i = 0; i < listAe.size(); i++) {
						if (i==0) {
							baw.setVisibility(View.VISIBLE);
							baw.setData(listAe.get(0));
							getFriendType(listAe.get(0).getAnchorId());
						}else {
							Message msg=new  Message();
							msg.arg1=i;
							msg.what=0;
							bawHandler.sendMessage(msg);
						}
					}
					
				}else {
					// An empty anchor list hides the comment area, since a post needs the first
					// anchor's id.
					commentLayout.setVisibility(View.GONE);
				}
				
			}
			@Override
			public <T> void loadDone(T entity) {
				Logger.e("==", "bd ye  anchor in page"+String.valueOf(entity));
			}
		}, false);
		if (null!=programId) {
			aeController.getBroadcastDetailAnchorInfo(programId);
		}
		
		getCommentsController=new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String respCode) {
				
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
				Logger.e("==", "commentlist:"+String.valueOf(list));
				Log.d("TAG", "isRefresh::"+isRefresh+" isFirstOpen::"+isFirstOpen+" isLoadMore::"+isLoadMore);
				// A first-open or refresh response replaces comments, and a load-more response is
				// appended through adapter.addData. With no flag set, nothing is merged and the
				// adapter is only notified. Each flag is cleared here, so it applies to one
				// response only.
				if (isRefresh||isFirstOpen) {
					isFirstOpen=false;
					comments.clear();
					comments.addAll((ArrayList<CommentEntity>)list);
					isRefresh=false;
				}
				if (isLoadMore) {
					isLoadMore=false;
					adapter.addData((ArrayList<CommentEntity>) list);
				}
				adapter.notifyDataSetChanged();
				//移除加载栏
                if (null!=listPromitView) {
                	// Any exception from removing the footer is printed and reported through
                	// CrashReport instead of propagating.
                	try {
                		commentList.removeFooterView(listPromitView);					
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
				}
			}
			
			@Override
			public <T> void loadDone(T entity) {
			}
		}, false);
		
		// Comments are requested only when a program id exists. page starts at 1 and isFirstOpen
		// at true, so the first response replaces the list.
		if (programId==null) {
			commentLayout.setVisibility(View.GONE);
		}else {
			getCommentsController.getAnchorInterActiveList(programId,page,size);
			Log.d("TAG", "page::"+page+" size::"+size);
		}
		
	}
	private boolean  isRefresh=false;
	private boolean isFirstOpen=true;
	private boolean isLoadMore=false;
	/**
	 * Builds one BroadcastAncorWidget per additional anchor. The local baw shadows the header
	 * field, and msg.arg1 indexes listAe, which must still hold the same list when the queued
	 * message runs.
	 */
	private Handler bawHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BroadcastAncorWidget baw=new BroadcastAncorWidget(BroadcastDetailActivity.this);
				baw.setData(listAe.get(msg.arg1));
				anchorListLl.addView(baw);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Fetches the given anchor's detail and sets the header widget's follow state: attent_type "1"
	 * gives "1", and any other value gives "0".
	 */
	private void getFriendType(int id) {
		
		infoController=new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String respCode) {
				
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
				
			}
			
			@Override
			public <T> void loadDone(T entity) {
				BroadcastDetailActivity.this.anchorInfo=(AnchorDetailEntity) entity;
				Logger.e("==", "anchor detial :"+String.valueOf(anchorInfo));
				if ("1".equals(anchorInfo.getAttent_type())) {
					baw.setFocusState("1");
				}else {
					baw.setFocusState("0");
				}
			}
		}, false);
		infoController.getAnchorDetail(id);
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		commentSend.setOnClickListener(this);
	}
	
	/**
	 * Throws if listAe is still null or empty, i.e. before anchors load or for a program without
	 * anchors.
	 */
	public AnchorEntity getAnchorEntity(){
		return listAe.get(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_broadcast_detail_back:
			// The on-screen back button always stops a running audio service before finishing. The
			// system back key instead first closes the interaction panel.
			try {
				/**关闭音频服务**/
				if(HiveViewCNRApplication.getInstances().isMediaServiceStart())
				{
					stopService(HiveViewCNRApplication.getInstances().getIntentService());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "关闭音频服务出错！");
			}
			finish();
			break;
		case R.id.imageView_broadcast_detail_play:
			
			// Toggles playback by stopping or restarting the shared service intent; the stop icon
			// means playing. isplay starts true, matching the onCreate path that starts playback.
			if (isplay) {
				stopService(HiveViewCNRApplication.getInstances().getIntentService());	
				play.setImageResource(R.drawable.broadcast_detail_play);
				RelativeLayout.LayoutParams playP=(RelativeLayout.LayoutParams) play.getLayoutParams();
				playP.topMargin=resUtil.px2dp2px(0, false);
				playP.leftMargin=resUtil.px2dp2px(0, true);
				isplay=false;
			}else
				{
				startService(HiveViewCNRApplication.getInstances().getIntentService());
				/**更改图标显示为停止**/
				play.setImageResource(R.drawable.broadcast_detail_stop);
				RelativeLayout.LayoutParams playP=(RelativeLayout.LayoutParams) play.getLayoutParams();
				playP.topMargin=resUtil.px2dp2px(0, false);
				playP.leftMargin=resUtil.px2dp2px(0, true);
				isplay=true;
			}
			
			break;
			
		case R.id.imageView_brodet_sendbutton:
			sendInterActive();
			break;

		default:
			break;
		}
		
	}
	
	private void sendInterActive(){
		
		//如果没登陆 转到登陆页面
		if (!SharedPreferencesUtil.getLogininfo(this)) {
			IntentUtil.thisToLoginActivity(this, 0, 0);
			return;
		}
		
		sendCommentController=new NetWorkController(BroadcastDetailActivity.this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String respCode) {
				
				// N00000 表示发送成功
				if ("N00000".equals(respCode)) {
                // After a successful post, the input and list are cleared, and isFirstOpen with
                // page 1 makes the reloaded first page replace the list.
                SysUtils.closeKeyBoard(BroadcastDetailActivity.this);
				Toast.makeText(BroadcastDetailActivity.this, "发送成功", Toast.LENGTH_LONG).show();
				commentContant.setText("");
				comments.clear();
				adapter.notifyDataSetChanged();
				isFirstOpen=true;
				page=1;
				if (null!=programId) {
				getCommentsController.getAnchorInterActiveList(programId, page, size);
				}
				}
				
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
				
			}
			
			@Override
			public <T> void loadDone(T entity) {
				
			}
		}, false);
		
		HashMap<String, String> map=new HashMap<String, String>();
		String str=commentContant.getText().toString().trim();
		// Checks run in order: empty text, then fewer than 3 characters after trimming, then
		// whether the program accepts comments (type neither "1" nor null, and at least one
		// anchor). Only then is the content posted under the first anchor's id. Example: "  ab "
		// trims to "ab" and is rejected as too short.
		if (!TextUtils.isEmpty(str)) {
			if (str.length()<3) {
				Toast.makeText(this, R.string.commentcount, Toast.LENGTH_SHORT).show();
			}else {
				map.put("content", str);
				if ("1".equals(type)||type==null||listAe==null||listAe.size()==0) {
					Toast.makeText(this, "对不起，当前节目不可评论", Toast.LENGTH_LONG).show();
				}else {
					sendCommentController.sendMessageInLive(""+listAe.get(0).getAnchorId(), programId, map);
				}
			}
		}else {
			Toast.makeText(this, "发送的内容不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void setAiawVisiable() {
			Logger.e("==", "is the aiaw null?:"+aiaw);
			// The panel is initialised only when it opens from GONE. Back hides it again, so each
			// reopen runs initData again with the first anchor.
			if (aiaw.getVisibility()==View.GONE) {
				aiaw.setVisibility(View.VISIBLE);
				aiaw.initData(programId, String.valueOf(listAe.get(0).getAnchorId()),listAe.get(0));
			}
	}
	
	@Override
	public void onBackPressed() {
		// The audio service stops only on a back press that closes the activity, not on one that
		// only closes the interaction panel.
		try {
			/**关闭音频服务**/
			if(aiaw.getVisibility()!=View.VISIBLE&&HiveViewCNRApplication.getInstances().isMediaServiceStart())
			{
				stopService(HiveViewCNRApplication.getInstances().getIntentService());	
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "关闭音频服务出错！");
		}
		// The keyboard is closed on every back press, whether it hides the panel or leaves the
		// page.
		SysUtils.closeKeyBoard(this);
		if (aiaw.getVisibility()==View.VISIBLE) {
			aiaw.setVisibility(View.GONE);
		}else {
			super.onBackPressed();
		}
	}
}
