/*
 * Shows a user's profile page: a header with avatar, name, points and level, three tabs of paged
 * posts in a swipe-to-delete list, and, for the signed-in user's own page, buttons that open
 * fragments into rl_container. The intent extras isMyself and friendId decide whose data is loaded
 * and which widgets are wired. Each tab switch, pull-down refresh or scroll to the bottom sets
 * type and page and then calls volleyMethod. Its callback posts messages to handler, which builds
 * or refreshes the adapter on the main thread. Deletes reuse the controller that volleyMethod last
 * created, so its respCode callback removes the deleted row.
 */
package news.cnr.cn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.UserSendAdapter;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.entity.PersonInfoById;
import news.cnr.cn.entity.UserGradeEntity;
import news.cnr.cn.entity.User_sendjoinconcerned_entity;
import news.cnr.cn.fragment.UserCollectionFragment;
import news.cnr.cn.fragment.UserCommentFragment;
import news.cnr.cn.fragment.UserFriendFragment;
import news.cnr.cn.fragment.UserInfoFragment;
import news.cnr.cn.fragment.UserMessageFragment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.servers.NetWorkController.NetWorkCallBack;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.CircleImageView;
import news.cnr.cn.widget.Creater;

/**
 * 个人中心页面
 */
public class UserActivity extends BaseActivity implements OnClickListener, OnScrollListener, OnItemClickListener {

	/**
	 * Container that the fragments opened from the header buttons replace into.
	 */
	public RelativeLayout rl_container;
	private RelativeLayout ll_head_tools;
	private RadioGroup ll_func;
	private RadioButton btn_send, btn_join, btn_concerned;
	private CircleImageView iv_photo;
	private ImageView iv_jipai;
	private TextView point, needPoint, tv_name, level;

	private HiveViewCNRApplication app;
	private RelativeLayout user_container;

	private NetWorkController mController;
	private PersonInfoById friendEntity;
	/**
	 * Points parsed from the person-detail response; passed to the grade lookup.
	 */
	private int integral;
	private String grade = "";

	private ProgressDialog showDialog;
	private SwipeMenuListView userListView;
	private UserSendAdapter adapter;// 分享
	/**
	 * Backing list shared by every tab; it is cleared on each tab switch and on each page-1 load,
	 * then refilled from the server.
	 */
	private ArrayList<User_sendjoinconcerned_entity> Mylist = new ArrayList<User_sendjoinconcerned_entity>();
	/**
	 * 1-based page number; reset to 1 by tab switches and refresh, and incremented when the list
	 * is scrolled to the bottom.
	 */
	private int page = 1;
	private int size = 10;

	private PtrClassicFrameLayout ptrFrame;
	private View listPromitView;
	private boolean isbottom = false;

	/**
	 * Active tab: 1 for posts sent, 2 for reports joined, 3 for followed items; chooses the
	 * request in volleyMethod and is passed to the adapter.
	 */
	private int type = 1;
	/**
	 * True only between a swipe-menu delete and its response, so respCode removes a row only for
	 * deletes; every load resets it to false.
	 */
	private boolean isdel = false;
	private ImageView btnMessageImg;
	private ImageView btn_comment;
	private ImageView btn_conllection;
	private ImageView btnfriendImg;
	private TextView messageTv, friendTv;
	private RelativeLayout rl_user_head;
	private int friendId;
	private FragmentManager manager;
	private ResolutionUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
		manager = getSupportFragmentManager();
		app = HiveViewCNRApplication.getInstances();
		util = app.getResolution();

		// Defaults are -1 for friendId and true for isMyself, so an intent with neither extra
		// shows the signed-in user's own page.
		friendId = getIntent().getIntExtra("friendId", -1);
		isMyself = getIntent().getBooleanExtra("isMyself", true);
		Log.d("UserActivity", "isMyself :: " + isMyself + " friendId :: " + friendId);
		// isMyself must be set before initView, since nearly every view lookup and listener there
		// branches on it.
		initView();
		MySendData();
		String name = getIntent().getStringExtra("name");
		servicename = name;
		Log.e("TAG", "onCreate:" + name);
		// After a login the badge counts are read from stored user info under keys "8" and "9"
		// instead of being fetched; a value that fails to parse is ignored and its badge stays
		// hidden.
		if (!"fromlogin".equals(getIntent().getStringExtra("fromlogin"))) {
			// 获取消息和验证
			getMessageAndVerify();
		} else {
			String messageStr = SharedPreferencesUtil.getUserInfo(this, "8");
			String verifyStr = SharedPreferencesUtil.getUserInfo(this, "9");
			if (!TextUtils.isEmpty(messageStr)) {
				try {
					messageCount = Integer.parseInt(messageStr);
					if (messageCount > 0) {
						messageTv.setVisibility(View.VISIBLE);
						messageTv.setText("" + messageCount);
					}
				} catch (Exception e) {
				}
			}
			if (!TextUtils.isEmpty(verifyStr)) {
				try {
					verifyCount = Integer.parseInt(verifyStr);
					if (verifyCount > 0) {
						hasNewverify = true;
						friendTv.setVisibility(View.VISIBLE);
						friendTv.setText(verifyCount + "");
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Loads the shown person's details, then chains a second request that turns their points into
	 * a grade name and the points still needed.
	 */
	private void initFriendData() {
		NetWorkController controller1 = new NetWorkController(app, new NetWorkCallBack() {
			@Override
			public <T> void loadDone(List<T> items) {

			}

			@Override
			public void respCode(String responseCode) {

			}

			@Override
			public <T> void loadDone(T item) {
				friendEntity = (PersonInfoById) item;
				Log.d("TAG", "PersonInfoById::" + friendEntity.toString());

				String head_pic = friendEntity.getHead_pic();
				if (!TextUtils.isEmpty(head_pic)) {
					bitmapUtil.display(iv_photo, head_pic);
				}

				String nick_name = friendEntity.getNick_name();
				if (!TextUtils.isEmpty(nick_name)) {
					tv_name.setText(nick_name);
				}

				String jifen = friendEntity.getIntegral();
				if (!TextUtils.isEmpty(jifen)) {
					// The points string is parsed to an int so it can be passed to getUserGrade;
					// the text view shows the raw string.
					integral = Integer.parseInt(jifen + "");
					point.setText(jifen + "");
					NetWorkController controller1 = new NetWorkController(app, new NetWorkCallBack() {
						@Override
						public <T> void loadDone(List<T> items) {

						}

						@Override
						public void respCode(String responseCode) {

						}

						@Override
						public <T> void loadDone(T item) {
							grade = ((UserGradeEntity) item).getGrade_name();
							level.setText(grade);
							needPoint.setText(((UserGradeEntity) item).getNeedScore() + "");
						}
					}, false);
					controller1.getUserGrade(integral);
				}

			}
		}, false);

		// A friend's page uses friendId from the intent; the own page parses the user id stored
		// under key "6".
		if (!isMyself) {
			controller1.getPersonDetailByUserId(friendId);
		} else {

			controller1.getPersonDetailByUserId(Integer.parseInt(SharedPreferencesUtil.getUserInfo(app, "6")));
		}
	}

	private String servicename;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras; servicename is replaced so
		// onBackPressed follows the latest caller.
		setIntent(intent);
		servicename = intent.getStringExtra("name");
		getMessageAndVerify();
		Log.e("TAG", "onNewIntent:" + servicename);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone, so any child activity that returns RESULT_OK reloads the
		// first page of the sent tab on the own page.
		switch (resultCode) {
		case RESULT_OK:
			// 更新adapter
			if (isMyself) {
				MySendData();
			}
			break;

		default:
			break;
		}
	}

	private void initView() {
		// On a friend's page the tool row is hidden and the badge views are never looked up, so
		// messageTv and friendTv stay null there.
		if (isMyself) {
			ll_head_tools = (RelativeLayout) findViewById(R.id.ll_user_head_tools);
		} else {
			ll_head_tools = (RelativeLayout) findViewById(R.id.ll_user_head_tools);
			ll_head_tools.setVisibility(View.GONE);
		}
		if (isMyself) {
			messageTv = (TextView) findViewById(R.id.btn_message_promittv);
			messageTv.setTextSize(resUtil.px2sp2px(14f));
			friendTv = (TextView) findViewById(R.id.btn_friend_promittv);
			friendTv.setTextSize(resUtil.px2sp2px(14f));
		}

		user_container = (RelativeLayout) findViewById(R.id.user_container);

		listPromitView = LayoutInflater.from(this).inflate(R.layout.listview_prompt_progressdialog, null);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.activity_mf);
		setRefreshConfig();
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);

		rl_user_head = (RelativeLayout) findViewById(R.id.rl_user_head);
		RelativeLayout.LayoutParams userAttr = (android.widget.RelativeLayout.LayoutParams) rl_user_head.getLayoutParams();
		// The own header is taller (430 scaled units against 330) to leave room for the tool row.
		if (isMyself) {
			userAttr.height = resUtil.px2dp2px(430f, false);
		} else {
			userAttr.height = resUtil.px2dp2px(330f, false);
		}

		ImageView iv_back = (ImageView) findViewById(R.id.iv_user_head_back);
		RelativeLayout.LayoutParams backAttr = (android.widget.RelativeLayout.LayoutParams) iv_back.getLayoutParams();
		backAttr.topMargin = resUtil.px2dp2px(23f, false);

		iv_jipai = (ImageView) findViewById(R.id.iv_user_head_immtake);
		if (isMyself) {
			// The quick-shoot button is shown only when the stored flag under key "7" is exactly
			// "1".
			if ("1".equals(SharedPreferencesUtil.getUserInfo(this, "7"))) {
				iv_jipai.setVisibility(View.VISIBLE);
			}
		}

		iv_photo = (CircleImageView) findViewById(R.id.iv_user_head_pic);
		tv_name = (TextView) findViewById(R.id.tv_user_head_name);
		if (isMyself) {
			String head_pic = SharedPreferencesUtil.getUserInfo(this, "0");
			if (!TextUtils.isEmpty(head_pic)) {
				bitmapUtil.display(iv_photo, head_pic);
			}

			String nick_name = SharedPreferencesUtil.getUserInfo(this, "1");
			if (!TextUtils.isEmpty(nick_name)) {
				tv_name.setText(nick_name);
			}
		}

		userListView = (SwipeMenuListView) findViewById(R.id.lv_mlistview);

		// An empty header view is added to the list before any adapter is set, so the list's
		// header and footer handling is in place for the footer added while paging.
		View view = new View(this);
		userListView.addHeaderView(view);
		userListView.setOnItemClickListener(this);
		userListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtil, true, true, this));
		if (isMyself) {
			// Swipe-to-delete menus exist only on the own page.
			setListviewMenuItemClick();
		}
		getScroll();

		ll_func = (RadioGroup) findViewById(R.id.ll_user_func);
		initRadioGroup();

		if (isMyself) {
			btn_conllection = (ImageView) findViewById(R.id.btn_collection);
			btn_comment = (ImageView) findViewById(R.id.btn_comment);
			btnfriendImg = (ImageView) findViewById(R.id.btn_friend);
			btnMessageImg = (ImageView) findViewById(R.id.btn_message);

			RelativeLayout.LayoutParams conllectionImgLayoutParams = (android.widget.RelativeLayout.LayoutParams) btn_conllection
					.getLayoutParams();

		}
		iv_back.setOnClickListener(this);
		if (isMyself) {
			iv_jipai.setOnClickListener(this);
			iv_photo.setOnClickListener(this);
			btn_conllection.setOnClickListener(this);
			btn_comment.setOnClickListener(this);
			btnfriendImg.setOnClickListener(this);
			btnMessageImg.setOnClickListener(this);
		}

		// Looks up the points views first, because initFriendData's callback writes into them.
		setPointSys();
	}

	private void initPointSysView() {
		point = ((TextView) findViewById(R.id.home_jifen));
		needPoint = ((TextView) findViewById(R.id.home_cha_jifen));
		level = ((TextView) findViewById(R.id.home_dengji));
	}

	private void setPointSys() {
		initPointSysView();
		getMessageAndVerify();
		initFriendData();

	}

	private void initRadioGroup() {

		RelativeLayout.LayoutParams radiomAttr = ((RelativeLayout.LayoutParams) ll_func.getLayoutParams());
		// The tab bar height is 85 units passed through the screen-resolution helper.
		radiomAttr.height = util.px2dp2px(85f, false);

		final TextView user_tv1 = (TextView) findViewById(R.id.user_tv1);
		final TextView user_tv2 = (TextView) findViewById(R.id.user_tv2);
		final TextView user_tv3 = (TextView) findViewById(R.id.user_tv3);

		btn_send = (RadioButton) findViewById(R.id.btn_my_send);
		btn_join = (RadioButton) findViewById(R.id.btn_my_join);
		btn_concerned = (RadioButton) findViewById(R.id.btn_my_concerned);

		btn_send.setTextSize(util.px2sp2px(24f));
		btn_join.setTextSize(util.px2sp2px(24f));
		btn_concerned.setTextSize(util.px2sp2px(24f));

		// On a friend's page the third tab and its underline are hidden and the first two tabs are
		// relabelled, so only types 1 and 2 are reachable there.
		if (!isMyself) {
			user_tv3.setVisibility(View.GONE);
			btn_concerned.setVisibility(View.GONE);
			btn_send.setText("他的爆料");
			btn_join.setText("他的报道");
		}

		ll_func.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case highlights the chosen tab's text and underline, resets the others,
				// then reloads that tab from page 1.
				switch (checkedId) {
				case R.id.btn_my_send:
					// 爆料
					btn_send.setTextColor(Color.parseColor("#000000"));
					btn_join.setTextColor(getResources().getColor(R.color.radio_normal));
					if (isMyself) {
						btn_concerned.setTextColor(getResources().getColor(R.color.radio_normal));
					}
					user_tv1.setBackgroundResource(R.drawable.user_belowradiogroup_linetextview);
					user_tv2.setBackgroundResource(R.drawable.user_belowradiogroup_line);
					if (isMyself) {
						user_tv3.setBackgroundResource(R.drawable.user_belowradiogroup_line);
					}
					MySendData();
					break;
				case R.id.btn_my_join:
					// 报道
					btn_send.setTextColor(getResources().getColor(R.color.radio_normal));
					btn_join.setTextColor(Color.parseColor("#000000"));
					btn_concerned.setTextColor(getResources().getColor(R.color.radio_normal));

					user_tv1.setBackgroundResource(R.drawable.user_belowradiogroup_line);
					user_tv2.setBackgroundResource(R.drawable.user_belowradiogroup_linetextview);
					user_tv3.setBackgroundResource(R.drawable.user_belowradiogroup_line);

					MyJoinData();
					break;
				case R.id.btn_my_concerned:
					// 关注
					btn_send.setTextColor(getResources().getColor(R.color.radio_normal));
					btn_join.setTextColor(getResources().getColor(R.color.radio_normal));
					btn_concerned.setTextColor(Color.parseColor("#000000"));
					user_tv1.setBackgroundResource(R.drawable.user_belowradiogroup_line);
					user_tv2.setBackgroundResource(R.drawable.user_belowradiogroup_line);
					user_tv3.setBackgroundResource(R.drawable.user_belowradiogroup_linetextview);
					MyConcernedData();
					break;
				}
			}
		});
	}

	/**
	 * Clears the list and refreshes any existing adapter before the request, so stale rows from
	 * another tab are not shown while loading.
	 */
	private void MyConcernedData() {
		isdel = false;
		Mylist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		type = 3;
		page = 1;
		volleyMethod();
	}

	private void MySendData() {
		isdel = false;
		Mylist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		type = 1;
		volleyMethod();
	}

	private void MyJoinData() {
		isdel = false;
		Mylist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		type = 2;
		page = 1;
		volleyMethod();
	}

	private int position = 0;

	private void volleyMethod() {
		// A new controller is made for each load and kept in mController; the delete menu calls
		// the same instance, so delete responses arrive in this callback.
		mController = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String responseCode) {
				// A response code of N00000 with isdel set means a delete succeeded; position is
				// the row recorded by onMenuItemClick.
				if (responseCode.equals("N00000")) {
					if (isdel) {
						getToast("删除成功！");
						Mylist.remove(position);
						adapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public <T> void loadDone(List<T> items) {

				ArrayList<User_sendjoinconcerned_entity> data = (ArrayList<User_sendjoinconcerned_entity>) items;
				// On page 1 the list is cleared again, so a refresh replaces rows rather than
				// appending to them.
				if (page == 1) {
					Mylist.clear();
					handler.sendEmptyMessage(6);
				}
				Mylist.addAll(data);

				// A non-empty first page posts message 5 to build a fresh adapter for the current
				// type; later pages post 6 to refresh the existing one. An empty result only ends
				// the refresh animation.
				if (Mylist.size() > 0) {

					if (page == 1) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}
				} else {
					ptrFrame.refreshComplete();
				}
				// Removes the loading footer that onScrollStateChanged added before requesting a
				// later page.
				if (page > 1) {
					userListView.removeFooterView(listPromitView);
				}

			}

			@Override
			public <T> void loadDone(T item) {
			}
		}, true);

		switch (type) {
		case 1:
			// 发送的信息
			if (isMyself) {
				mController.getMyStart(page, size);
			} else {
				mController.getFriendStart(friendId, page, size);
			}
			break;
		case 2:
			// 加入的信息
			if (isMyself) {
				mController.getMyAttend(page, size);
			} else {
				mController.getFriendReport(friendId, page, size);
			}
			break;
		case 3:
			// 关注的信息
			if (isMyself) {
				mController.GetMyAttent(page, size);
			}
			break;
		}
	}

	/**
	 * Runs on the main thread; loadDone sends messages 5 and 6 from volleyMethod.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新名字
			case 1:
				tv_name.setText((String) msg.obj);
				break;
			// 上传
			case 2:
				// Maps upload codes to toasts; showDialog must already have been created by
				// getAlertdialog before a message 2 or 4 arrives, since both dismiss it.
				String code = (String) msg.obj;
				if (code.equals("N00000")) {
					getToast("上传成功！");
				}
				if (code.equals("N00012")) {
					getToast("上传图片为空，请重新上传！");
				}
				if (code.equals("E00001")) {
					getToast("上传失败");
				}
				showDialog.dismiss();
				break;
			// 更新头像
			case 3:
				bitmapUtil.display(iv_photo, (String) msg.obj);
				break;
			// 上传图片失败
			case 4:
				getToast("上传失败！请检查网络！");
				showDialog.dismiss();
				break;
			// 初始化adapter
			case 5:
				// The adapter captures the current type and isMyself, which is why it is rebuilt
				// on each tab's first page rather than reused.
				adapter = new UserSendAdapter(Mylist, UserActivity.this, bitmapUtil, type, isMyself);
				userListView.setAdapter(adapter);
				ptrFrame.refreshComplete();
				break;
			case 6:
				if (adapter != null) {
					userListView.requestLayout();
					adapter.notifyDataSetChanged();
				}
				// Clearing isbottom after a refresh stops one idle scroll state from requesting
				// several pages.
				isbottom = false;
				break;
			}
		};
	};

	public boolean hasNewverify = false;
	private int verifyCount = 0;
	private int messageCount = 0;
	private boolean isMyself = true;

	@Override
	public void onClick(View v) {
		FragmentTransaction ft = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_user_head_back:// 返回
			finish();
			break;
		case R.id.iv_user_head_pic:// 个人信息
			if (isMyself) {
				ft.replace(R.id.rl_container, new UserInfoFragment());
				setContainerRed();
			}
			break;
		case R.id.iv_user_head_immtake:
			// The user id stored under key "6" is trimmed and parsed; if it is absent, 0 is
			// passed.
			if (isMyself) {// 即拍
				int uesrId = 0;
				if (SharedPreferencesUtil.getUserInfo(app, "6") != null) {
					uesrId = Integer.parseInt(SharedPreferencesUtil.getUserInfo(app, "6").trim());
				}
				new Intent(UserActivity.this, JipaiActivity.class).putExtra("address", "5");
				IntentUtil.ToJiPaiActivity(UserActivity.this, "5", uesrId);
			}
			break;
		case R.id.btn_collection:
			// 收藏
			ft.replace(R.id.rl_container, new UserCollectionFragment());
			setContainerRed();
			break;
		case R.id.btn_message:
			// 短消息
			ft.replace(R.id.rl_container, new UserMessageFragment());
			// Opening the messages or friends fragment hides its badge; the badge returns only
			// when a later count is above zero.
			messageTv.setVisibility(View.GONE);
			setContainerRed();
			break;
		case R.id.btn_friend:
			// 待验证
			ft.replace(R.id.rl_container, new UserFriendFragment());
			friendTv.setVisibility(View.GONE);
			setContainerRed();
			break;
		case R.id.btn_comment:
			// 评论
			ft.replace(R.id.rl_container, new UserCommentFragment());
			setContainerRed();
			break;
		}
		// Popping the whole back stack before adding this transaction keeps at most one fragment
		// entry. onBackPressed relies on this when it treats a count of 1 as "returning from a
		// fragment". A click that shows no fragment commits nothing.
		if (!ft.isEmpty()) {
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	public void backFragment() {

	}

	private void getToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void getAlertdialog() {
		showDialog = new ProgressDialog(this);
		showDialog.setTitle("正在上传图像");
		showDialog.setMessage("请稍等...");
		showDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		showDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (showDialog != null) {
			showDialog.dismiss();
		}
	}

	/**
	 * Cleared by the touch listener during a leftward swipe so that checkCanDoRefresh refuses
	 * pull-down refresh.
	 */
	private boolean canTopRefresh = true;

	private void setRefreshConfig() {
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// Pulling moves 1/1.7 of the finger distance, and a refresh needs a pull of 1.2 times the
		// header height; the durations are in milliseconds.
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(2000);
		ptrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts when the finger is released past the
		// threshold, not while pulling.
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Refresh reloads page 1 of whichever tab is active.
				page = 1;
				isdel = false;
				volleyMethod();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// 横向滑动列表项时不触发下拉刷新
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && canTopRefresh;
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Marks the bottom when the last row is visible; for example first 5 plus 6 visible equals
		// 11 total. The counts include the header view and any footer.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isbottom = true;
		} else {
			isbottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pages only when scrolling has stopped at the bottom and the list already has rows, so an
		// empty tab never requests page 2.
		if (isbottom && scrollState == SCROLL_STATE_IDLE) {
			if (Mylist != null && Mylist.size() > 0) {
				page = page + 1;
				isdel = false;
				userListView.addFooterView(listPromitView);
				volleyMethod();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("TAG", "用户中心ListView的item被点击了");

	}

	/**
	 * Switches the outer background while a fragment covers the page; onBackPressed switches it
	 * back.
	 */
	public void setContainerRed() {
		user_container.setBackgroundResource(R.drawable.cnr_main_tab_bg);
	}

	public void setContainerBlue() {
		user_container.setBackgroundColor(Color.parseColor("#004e62"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != showDialog) {
			showDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// A back-stack count of 1 means a fragment is showing: badges are refetched and super pops
		// it. Otherwise, a page opened with name "service" returns to MainActivity with CLEAR_TOP
		// instead of just finishing.
		setContainerBlue();
		int fragmentCount = manager.getBackStackEntryCount();
		Log.e("==", "fragmentCount" + fragmentCount);
		if (fragmentCount == 1) {
			getMessageAndVerify();
		} else if (servicename != null) {
			if (servicename.equals("service")) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return;
			}

		}
		super.onBackPressed();
	}

	// 获取消息和验证
	public void getMessageAndVerify() {
		NetWorkController controller = new NetWorkController(this, new NetWorkCallBack() {
			@Override
			public <T> void loadDone(List<T> items) {

			}

			@Override
			public void respCode(String responseCode) {

			}

			@Override
			public <T> void loadDone(T item) {
				// Both totals are parsed as ints; a count of 0 leaves that badge as it is.
				messageCount = Integer.parseInt(((LoginEntity) item).getSxtotal());
				verifyCount = Integer.parseInt(((LoginEntity) item).getYztotal());
				if (messageCount > 0 && isMyself) {
					messageTv.setVisibility(View.VISIBLE);
					messageTv.setText(messageCount + "");
				}
				if (verifyCount > 0 && isMyself) {
					hasNewverify = true;
					friendTv.setVisibility(View.VISIBLE);
					friendTv.setText(verifyCount + "");
				}
			}
		}, false);
		if (isMyself) {
			controller.getPersonDetailByDevice();
		}
	}

	private int downx;
	private int downy;

	private void setListviewMenuItemClick() {
		// The menu creator is given 0 as its second argument; menu index 0 is handled as delete.
		userListView.setMenuCreator(new Creater(this, 0));
		userListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Stores the row index in the activity's field so that respCode can remove the
				// same row after the server confirms.
				UserActivity.this.position = position;
				User_sendjoinconcerned_entity entity = Mylist.get(position);
				Log.e("==", "del:" + entity.getTitle());
				int id = entity.getId();
				switch (index) {
				case 0:
					isdel = true;
					// Only types 1 and 2 send a delete request; each calls mController, so
					// volleyMethod must have run at least once before.
					if (type == 1) {
						mController.delDiscloseInfo(id);
					} else if (type == 2) {
						mController.delReportInfo(entity.getFlag(), id);
					}

					break;
				}
				// Returning false lets SwipeMenuListView close the menu after the click.
				return false;
			}
		});
	}

	private void getScroll() {
		userListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Records where the touch began so that each move can be measured from it.
				case MotionEvent.ACTION_DOWN:
					downx = (int) event.getX();
					downy = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int scrollx = (int) (event.getX() - downx);
					int scrolly = (int) (event.getY() - downy);
					Log.e("==", "scrollx:" + scrollx + "scrolly:" + scrolly);

					// A move more than 50 pixels left with a vertical change under 10 disables
					// refresh; for example down at (300,200) and move to (230,205) gives -70 and
					// 5. Upward drags of any size also pass the vertical test.
					if (scrollx < -50 && scrolly < 10) {
						canTopRefresh = false;
					} else {
						canTopRefresh = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the event to the list, so scrolling and swiping still
				// work.
				return false;
			}
		});
	}
}
