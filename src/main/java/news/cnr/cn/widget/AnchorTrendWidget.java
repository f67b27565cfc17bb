/*
 * Shows one anchor trend entry and lets the user like, share and comment on it. Construction
 * inflates a fixed layout and scales its text sizes and margins through the base class's
 * resolution helper. setInfo then picks one AnchorTrendEntity from a list shared with an
 * AnchorTrendAdapter and fills the labels and picture grid. setInfo must run before any click
 * handler fires, because the handlers read ate, aid, position and adapter, which it sets. Likes
 * and shares go through NetWorkController. Comments use Volley POSTs whose replies refill a
 * SimpleAdapter on the comment list.
 */
package news.cnr.cn.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.adapter.AnchorTrendAdapter;
import news.cnr.cn.adapter.CNRBaseAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.AnchorTrendCommentEntity;
import news.cnr.cn.entity.AnchorTrendEntity;
import news.cnr.cn.entity.ZanEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.utils.ThirdPartyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**点击主播趋势信息被选中时 的现实的主界面*/
@SuppressLint("NewApi") 
public class AnchorTrendWidget extends BaseWidget{
	

	private RelativeLayout container;
	private View rootView;
	private TextView time,loaction,content,zan;
	/**
	 * Scratch reference reused for each child. getLayoutParams hands back the params object the
	 * child already holds, so the margin and width edits below take effect without calling
	 * setLayoutParams.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private CosGridView picGridView;
	/**
	 * Rebuilt on every setInfo from up to three picture fields, keeping only those ListAddString
	 * accepts.
	 */
	private ArrayList<String>imgUrl;//里面包含多少url
	private LinearLayout llComment,llLike,llShare;
	private TextView tvCommentSum,tvLikeSum,tvShareSum;
	/**
	 * Entity on screen. The share and comment handlers read its id and share count, so it must be
	 * set by setInfo first.
	 */
	private AnchorTrendEntity ate;
	private ArrayList<AnchorTrendEntity> list;
	private AnchorTrendAdapter adapter;
	private RelativeLayout rlComment;
	private EditText edtCommnet;
	private ListView listviewComment;
	/**
	 * Entity id as text, the key sent with the like request.
	 */
	private String aid;
	private Gson gson = new Gson();
	private SimpleAdapter commentAdapter;
	private ArrayList<AnchorTrendCommentEntity> commentData;
	/**
	 * Index of ate in list; zan uses it to update the matching adapter row.
	 */
	private int position;
	/**
	 * Paging values for comment loads. After a successful post the reload asks for size+1, that is
	 * 101.
	 */
	private int page = 1;
	private int size = 100;
	public UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * True while the comment panel is open. The comment row toggles it, and getFlag and setFlag
	 * expose it.
	 */
	private boolean isCommentOpened = false;
	private Context context;
	private boolean isbottom = false;
	private boolean isoncePulldown = true;
	/**
	 * Stays 0 unless the two-argument constructor is used; it is sent as zhuboid in both comment
	 * requests.
	 */
	private int anchorId;
	
	public boolean getFlag() {
		return isCommentOpened;
	}

	/**
	 * Changes only the flag, not any view's visibility.
	 */
	public void setFlag(boolean flag) {
		this.isCommentOpened = flag;
	}

	public AnchorTrendWidget(Context context) {
		super(context);
		this.context = context;
		addWidget();
	}

	/**
	 * Sets anchorId before addWidget; the other constructors leave it at 0.
	 */
	public AnchorTrendWidget(Context context, int anchorId) {
		super(context);
		this.context = context;
		this.anchorId = anchorId;
		addWidget();
	}


	public AnchorTrendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addWidget();
	}

	public AnchorTrendWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addWidget();
	}

	/**
	 * Inflates widget_anchor_trend with no parent and adds it to this widget. For every px2dp2px
	 * call here, the boolean is true for horizontal measures (left, right, width) and false for
	 * vertical ones (top, bottom).
	 */
	private void addWidget() {
		//动点items
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_anchor_trend, null);
		addView(rootView);
		container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
		layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		time = (TextView) rootView.findViewById(R.id.tv_trend_time);
		time.setTextSize(resolution.px2sp2px(20));
		layoutParams = (RelativeLayout.LayoutParams) time.getLayoutParams();
		layoutParams.topMargin = resolution.px2dp2px(20, false);
		layoutParams.bottomMargin = resolution.px2dp2px(20, false);
		layoutParams.leftMargin = resolution.px2dp2px(22, true);
		layoutParams.rightMargin = resolution.px2dp2px(30, true);
		
		loaction = (TextView) rootView.findViewById(R.id.tv_trend_loaction);
		loaction.setTextSize(resolution.px2sp2px(20));
		layoutParams = (RelativeLayout.LayoutParams) loaction.getLayoutParams();
		layoutParams.rightMargin = resolution.px2dp2px(20, true);
		layoutParams.width = resolution.px2dp2px(400, true);
		
		content = (TextView) rootView.findViewById(R.id.tv_trend_content);
		content.setTextSize(resolution.px2sp2px(34));
		layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		layoutParams.topMargin = resolution.px2dp2px(20, false);
		layoutParams.bottomMargin = resolution.px2dp2px(20, false);
		layoutParams.leftMargin = resolution.px2dp2px(22, true);
		layoutParams.rightMargin = resolution.px2dp2px(22, true);
		
		picGridView = (CosGridView) rootView.findViewById(R.id.cosGd_trend_image);
		layoutParams = (RelativeLayout.LayoutParams) picGridView.getLayoutParams();
		layoutParams.width = resolution.px2dp2px(400, true);
		layoutParams.leftMargin = resolution.px2dp2px(22, true);
		
		zan = (TextView) rootView.findViewById(R.id.tv_trend_zan);
		zan.setTextSize(resolution.px2sp2px(24));
		layoutParams = (RelativeLayout.LayoutParams) zan.getLayoutParams();
		layoutParams.rightMargin = resolution.px2dp2px(40, true);
		
		// These lookups run on the widget itself rather than rootView. They work only because
		// rootView was added as a child above, so the search reaches its views.
		llComment = (LinearLayout) findViewById(R.id.ll_item_anchor_trend_comment);
		llLike = (LinearLayout) findViewById(R.id.ll_item_anchor_trend_like);
		llShare = (LinearLayout) findViewById(R.id.ll_item_anchor_trend_share);
		tvCommentSum = (TextView) findViewById(R.id.tv_anchor_trend_comment_sum);
		tvLikeSum = (TextView) findViewById(R.id.tv_anchor_trend_like_sum);
		tvShareSum = (TextView) findViewById(R.id.tv_anchor_trend_share_sum);
		edtCommnet = (EditText) rootView.findViewById(R.id.edt_anchor_trend_comment);
		rlComment = (RelativeLayout) rootView.findViewById(R.id.rl_anchor_trend_comment);
		listviewComment = (ListView) rootView.findViewById(R.id.listView_anchor_detail_trend_comment);
		
		initData();
		// Listeners are attached last because they refer to every view found above.
		setListener();
	}
	
	/**
	 * Hides the comment list, editor and panel only. isCommentOpened keeps its current value.
	 */
	public void clearState(){
		listviewComment.setVisibility(View.GONE);
		edtCommnet.setVisibility(View.GONE);
		rlComment.setVisibility(View.GONE);
	}
	
	/**
	 * Builds one map per comment. The keys must match the from-array below exactly, including
	 * "cotent", or that column stays blank. The L in 1000L makes the product long, so a dateline
	 * of 1500000000 gives 1500000000000 rather than wrapping as int arithmetic would.
	 */
	private void setCommentAdapter() {
		List<Map<String, String>> data =  new ArrayList<Map<String, String>>();
		for (int i = 0; i < commentData.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", commentData.get(i).getUsername());
			map.put("time", StringUtils.getTime(commentData.get(i).getDateline()*1000L) + "");
			map.put("cotent",commentData.get(i).getMessage());
			data.add(map );
		}
		Log.d("TAG", "CommentAdapter data is::"+data.toString());
		commentAdapter = new SimpleAdapter
				(context, data,
						R.layout.item_anchror_trend_comment, 
						new String[]{"name","time","cotent"},
						new int[] {R.id.tv_anchor_trend_comment_name,R.id.tv_anchor_trend_comment_time,R.id.tv_anchor_trend_comment_content});
		listviewComment.setAdapter(commentAdapter);
		// The placeholder is created once. Later calls find an empty view already set and skip
		// this, so "暂无评论" is never added to rlComment twice. The ListView shows it whenever the
		// adapter holds no rows.
		if (listviewComment.getEmptyView() == null) {
			TextView tv= new TextView(context);
			tv.setText("暂无评论");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.edt_anchor_trend_comment);
			rlComment.addView(tv, params);
			listviewComment.setEmptyView(tv);
		}
		AnchorDetailActivity.trendList.setLl(listviewComment);
		
	}

	private void setListener() {
		// A press on the comment list turns off the host's pull-to-refresh, and lifting the finger
		// turns it back on. If the context is not an AnchorDetailActivity, the cast throws and the
		// exception is only logged. Returning false lets the ListView still scroll.
		listviewComment.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					try {
						((AnchorDetailActivity)context).setCanRefresh(false);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("TAG", "配置下拉刷新失败！  E："+e.getMessage());
					}
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					try {
						((AnchorDetailActivity)context).setCanRefresh(true);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("TAG", "配置下拉刷新失败！  E："+e.getMessage());
					}
				}
			return false;
			}
		});
		
		llShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Users who are not logged in are sent to login instead of the share panel.
				if(SharedPreferencesUtil.getLogininfo(context)){
					ThirdPartyUtils.configShare((Activity)getContext(), "", String.format("http://report.example/zhubojiaodt/zhub_%S.html",ate.getId()), umShareService);
					Log.e("==", "share url::"+String.format("http://report.example/zhubojiaodt/zhub_%S.html",ate.getId()));
					Log.d("TAG", "configShare IS finished");	
					// The platform list is set on the shared service before openShare, so the
					// panel shows these targets.
					umShareService.getConfig().setPlatforms(SHARE_MEDIA.QQ,SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
					umShareService.openShare((Activity)getContext(), new SocializeListeners.SnsPostListener() {
						
						@Override
						public void onStart() {
							Log.d("TAG", "SnsPostListener::onStart()");
						}
						
						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
							Log.d("TAG", "SnsPostListener::onComplete() arg1::"+arg1);
							// Only result code 200 counts as a completed share. The label shows
							// the entity's count plus one (7 becomes 8), and the id is then
							// reported to the server. Only a reply of "N00000" is logged; other
							// codes are ignored.
							if (arg1 == 200) {
								tvShareSum.setText((ate.getShare_count()+1)+"");
								NetWorkController controller = new NetWorkController(context, new NetWorkController.NetWorkCallBack() {
									
									@Override
									public <T> void loadDone(List<T> l) {}
									
									@Override
									public void respCode(String code) {
										if ("N00000".equals(code)) {
											Log.e("==", "分享记数成功");
										}
										
									}
									
									@Override
									public <T> void loadDone(T entity) {}
								},false);
								controller.updateAnchorTrendCount(ate.getId());//发送动点id
							}
						}
					});
				}else {
					IntentUtil.thisToLoginActivity(context,0,0);
				}
			}
		});
		
		llComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening shows the panel and editor, sets up the send key, then loads the first
				// comment page. Closing hides rlComment and clears the flag.
				if (!isCommentOpened) {
					
					rlComment.setVisibility(View.VISIBLE);
					edtCommnet.setVisibility(View.VISIBLE);
					isCommentOpened = true;
					//软件盘有 Send 键   
					edtCommnet.setImeOptions(EditorInfo.IME_ACTION_SEND );  
					//设置成单行 多行时不会走  OnEditorActionListener 的 onEditorAction回调方法
					edtCommnet.setInputType( InputType.TYPE_CLASS_TEXT);  
					// setOnEditorActionListener replaces any earlier listener, so reopening the
					// panel does not stack handlers.
					edtCommnet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							boolean isEnter = false; 
							// Fires on the IME send action or a hardware Enter. In that case it
							// returns true to consume the event, whether the comment is sent,
							// rejected as empty or redirected to login. Other actions return false
							// and keep default handling.
							if (actionId== EditorInfo.IME_ACTION_SEND
									|| (event != null && event
									.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								if (SharedPreferencesUtil.getLogininfo(context)) {
									//投动态评论
									if (edtCommnet.getText()!=null && !"".equals(edtCommnet.getText().toString())) {
										Toast.makeText(context,"正在评论", Toast.LENGTH_SHORT).show();
										sendComment(anchorId,ate.getId(), edtCommnet.getText().toString());
										
									}else {
										Toast.makeText(context,"请输入评论内容", Toast.LENGTH_SHORT).show();
									}
								}else {
									IntentUtil.thisToLoginActivity(context,0,0);
								}
								isEnter = true; 
							}
							return isEnter;
							}
					});
					getComment(anchorId, ate.getId(), page, size);//anchorid 是主播的ID  artid 是 动态的 id
				}else {
					rlComment.setVisibility(View.GONE);
					isCommentOpened = false;
				}
			}

		});
		llLike.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Liking also needs a login; otherwise the user goes to the login screen.
			if (SharedPreferencesUtil.getLogininfo(context)) {
				zan();
			}else {
				IntentUtil.thisToLoginActivity(context, 0, 0);
			}
			}

		});
	}

	/**
	 * Posts a like for aid. respCode maps three codes to toasts through separate if statements.
	 * loadDone copies the returned praise count into the label and into the adapter row at
	 * position, so the list matches this view. Integer.parseInt throws NumberFormatException on a
	 * non-numeric count, and nothing here catches it.
	 */
	private void zan() {
		NetWorkController con = new NetWorkController(getContext(), new NetWorkController.NetWorkCallBack() {
			
			@Override
			public <T> void loadDone(List<T> l) {}
			
			@Override
			public void respCode(String code) {
				if ("N00000".equals(code)) {
					Toast.makeText(getContext(),"点赞成功", Toast.LENGTH_SHORT).show();
				}if ("E00001".equals(code)) {
					Toast.makeText(getContext(),"点赞失败", Toast.LENGTH_SHORT).show();
				}if ("N00021".equals(code)) {
					Toast.makeText(getContext(),"已经赞过啦", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public <T> void loadDone(T entity) {
				ZanEntity ze = (ZanEntity) entity;
				if(ze!=null){
					tvLikeSum.setText(ze.getPraise_count()+"");
					adapter.setListChanged(position, Integer.parseInt(ze.getPraise_count()));
					adapter.notifyDataSetChanged();
				}
				
			}
		},false);
		con.CilckZan(aid);
	}

	public GridView getGridView(){
		return picGridView;
	}
	

	private void initData() {
	}

	/**
	 * Posts a comment as form fields supplied by getParams, which Volley sends as the POST body.
	 * On status "1" it raises the comment label by one, clears the editor, closes the keyboard and
	 * reloads the comments. On status "0" it shows the server's message. A reply that is not JSON,
	 * or has no status, only logs the JSONException.
	 */
	private void sendComment(final int zhuboid,final int zhbmessageid,final String content) {
		RequestQueue queue = HiveViewCNRApplication.getInstances().getQueue();
		StringRequest request = new StringRequest(Request.Method.POST, 
				"http://comments.example/jk_comment_zhubo.html", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							Log.d("TAG", "response::"+response);
							if ("1".equals(obj.getString("status"))) {
								Toast.makeText(getContext(),"评论成功", Toast.LENGTH_LONG).show();
								try {
									// If the label text is not a number, the exception is
									// swallowed and the label stays as it was.
									tvCommentSum.setText((Integer.parseInt(tvCommentSum.getText().toString().trim())+1)+"");
								} catch (Exception e) {
									e.printStackTrace();
								}
								edtCommnet.setText("");
								SysUtils.closeKeyBoard(context);
								// 刷新获取评论
								getComment(zhuboid, zhbmessageid, page, size+1);
							}
							if ("0".equals(obj.getString("status"))) {
								Toast.makeText(getContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(getContext(), "评论失败", Toast.LENGTH_LONG).show();
					}
				}
				){
			/** 重写这个 可以加请求参数实体 这样就不用在 url 后面大量的 拼接参数了*/
			protected java.util.Map<String,String> getParams() throws com.android.volley.AuthFailureError {  
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("message", content);
				map.put("c_status", "1");
				map.put("c_zhuboid", zhuboid+"");
				map.put("c_zhbmessageid", zhbmessageid+"");
				// User fields are read from stored preferences under the keys "6", "1" and "0".
				map.put("uid", SharedPreferencesUtil.getUserInfo(context,"6"));
				map.put("username", SharedPreferencesUtil.getUserInfo(context,"1"));
				map.put("head_url", SharedPreferencesUtil.getUserInfo(context,"0"));
				// The hash covers only zhuboid joined with ApiConstant.RANDSTR. For zhuboid 12 it
				// digests "12" followed by that constant; the message and trend id are not part of
				// it.
				map.put("hashcode", Md5Utils.MD5Encode(zhuboid+ApiConstant.RANDSTR));
				Log.d("TAG", "发送主播动态评论参数::"+map.toString());
				return map;
			};  
		};
		queue.add(request);
		
	}
	

	/**
	 * Loads a page of comments for one trend. The page and size parameters shadow the fields, and
	 * getParams sends these arguments. Status "0" shows the server message but parsing continues.
	 * commentData is replaced, and the adapter rebuilt, only when "data" parses as a JSON array.
	 * Each array element is decoded by Gson into AnchorTrendCommentEntity. Any other value leaves
	 * the current list on screen.
	 */
	private void getComment(final int zhuboid,final int zhbmessageid,final int page,final int size) {
		RequestQueue queue = HiveViewCNRApplication.getInstances().getQueue();
		StringRequest request = new StringRequest(Request.Method.POST, 
				"http://comments.example/jk_comment_getzhubo.html", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("TAG", "获取动态评论列表返回 response::"+response);
						
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							"1".equals(obj.getString("status"));
							if ("0".equals(obj.getString("status"))) {
								Toast.makeText(getContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
							}
							Object json = new JSONTokener(obj.getString("data")).nextValue();
				             if (json instanceof JSONArray) {
				                    JSONArray ja = (JSONArray) json;
									ArrayList<AnchorTrendCommentEntity> list = new ArrayList<AnchorTrendCommentEntity>();
									for (int i = 0; i < ja.length(); i++) {
										 list.add(gson.fromJson(ja.get(i).toString(),AnchorTrendCommentEntity.class));
										Log.d("TAG", "获取主播动态评论列表List::"+list.get(i).toString());
									}
									commentData = list;
									setCommentAdapter();
				            }
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(getContext(), "获取评论失败", Toast.LENGTH_LONG).show();
					}
				}
				){
			/** 重写这个 可以加请求参数实体 这样就不用在 url 后面大量的 拼接参数了*/
			protected java.util.Map<String,String> getParams() throws com.android.volley.AuthFailureError {  
				Map<String, String> map = new HashMap<String, String>();
				map.put("zhuboid", zhuboid+"");
				map.put("zhbmessageid", zhbmessageid+"");
				map.put("page", page+"");
				map.put("size", size+"");
				map.put("hashcode", Md5Utils.MD5Encode(zhuboid+ApiConstant.RANDSTR));
				Log.d("TAG", "获取主播动态评论列表参数::"+map.toString());
				return map;
			};  
		};
		queue.add(request);
		
	}
	
	/**
	 * Stores list, adapter and position for zan, then fills every label from the chosen entry.
	 * Each call builds a fresh url list and a new grid adapter, so nothing from the previous entry
	 * carries over.
	 */
	public void setInfo(ArrayList<AnchorTrendEntity> list ,final int position,AnchorTrendAdapter adapter) {
		
		ate = list.get(position);
		this.list = list;
		this.adapter =adapter;
		this.position = position;
		AnchorTrendEntity ate = list.get(position);
		Log.d("TAG", "AnchorTrend::"+ate.toString());
		time.setText(StringUtils.getTime(ate.getSend_time()));
		Log.d("time", "ate.getSend_time():"+(ate.getSend_time())+" alter:"+StringUtils.getTime(ate.getSend_time()));
		String address = ate.getSite();
		
		// TextUtils.isEmpty treats both null and "" as empty, so either falls back to the address
		// field.
		if (TextUtils.isEmpty(address)) {
			address = ate.getAddress();//site 为空时取 address
		}
		
		loaction.setText(address);
		
		content.setText(ate.getContent());
		aid = ate.getId()+"";
		tvLikeSum.setText(ate.getPraise_count()+"");
		tvCommentSum.setText(ate.getComment_count()+"");
		tvShareSum.setText(ate.getShare_count()+"");
		
		imgUrl = new ArrayList<String>();//没有图片的 url 可能为空或以 null 结尾  加入前判断
		String pic1 = ate.getPic_url1();
		String pic2 = ate.getPic_url2();
		String pic3 = ate.getPic_url3();
		ListAddString(imgUrl, pic1);
		ListAddString(imgUrl, pic2);
		ListAddString(imgUrl, pic3);
		picGridView.setAdapter(new gdAdapter(imgUrl,getContext()));
	}
	
	/**
	 * Rejects null, empty and any url ending in "null". For example, "a.jpg" is added, while null
	 * and "" are not.
	 */
	private void ListAddString(ArrayList<String> picurlList, String pic1) {
		/**url 是null 字符 或者 拼接字符时， url为 NULL不判断 就会变成 字符 pic_urlnull */
		if (!TextUtils.isEmpty(pic1) && !pic1.endsWith("null")) {
			picurlList.add(pic1);//这个就是宫格里的 所有图片了
		}
	}

	
	/**
	 * Grid adapter over picture urls using the view holder pattern. A new cell is inflated only
	 * when no recycled view is passed in. Otherwise the holder stored in the view's tag is reused,
	 * which avoids repeated findViewById calls.
	 */
	class gdAdapter extends CNRBaseAdapter<String>{
		/** url 载入图片*/
		public gdAdapter(ArrayList<String> list, Context context) {
			super(list, context);
		}


		@Override
		public View getView(int position, View view, ViewGroup parent) {
			holder h = null;
			if (view==null) {
				h =  new holder();
				view = LayoutInflater.from(context).inflate(R.layout.item_img_list, null);
				h.img = (ImageView) view.findViewById(R.id.iv_img_list);
				view.setTag(h);
				
			}else {
				h = (holder) view.getTag();
			}
			
			// Size and margin are set on every bind, recycled cells included, giving each image a
			// scaled 120 by 120 box with a 20 right margin.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.img.getLayoutParams();
			params.width = resUtil.px2dp2px(120, true);
			params.height = resUtil.px2dp2px(120, false);
			params.rightMargin =resUtil.px2dp2px(20, true);
			
			// Loads the url at this position into the cell through the base class's bitmapUtils.
			bitmapUtils.display(h.img, list.get(position));
			
			return view;
		}
		
		
		class holder{
			private ImageView img;
		}
		
		
	}
}
