package news.cnr.cn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.entity.User_Message;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 设置界面
 * @function 实现基本设置的功能
 * **/
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView backTv, orderbyTv, settingTv, nightmodeTv, offlineTv,bidTv,helpTv;
	private TextView userTv;//个人信息
	private TextView zhiboTv;//直播
	private boolean isday;
	private View line1, line2, line3,line4,line5,line6,line7,line8;
	private LinearLayout.LayoutParams params;
	private LinearLayout llMyClick;
	private User_Message message;
	//创建遮罩层层次
	private TextView t;
	private RelativeLayout rl;
	private ResolutionUtil rUtils;
	private TextView unreadMessage;
	private NetWorkController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置状态栏和导航栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		rUtils = new ResolutionUtil(getApplicationContext());
		init();
	}
	
	@Override
	protected void onResume() {
		rl.removeView(t);
		super.onResume();
		//判断是否需要遮罩
		if (!SharedPreferencesUtil.getTheme(SettingActivity.this)) {
			rl.addView(t);
		} else {
			rl.removeView(t);
		} 
		refreshUnreadMessage();
	}
	private void refreshUnreadMessage() {
		controller = new NetWorkController(getApplicationContext(), new NetWorkController.NetWorkCallBack() {
			@Override
			public void respCode(String code) {
				
			}
			@Override
			public <T> void loadDone(List<T> list) {
				
			} 
			@Override
			public <T> void loadDone(T entity) {
				int messageSum = Integer.parseInt(((LoginEntity)entity).getSxtotal()) + Integer.parseInt(((LoginEntity)entity).getYztotal()) ;
				if(messageSum != 0){
					unreadMessage.setVisibility(View.VISIBLE);
					unreadMessage.setText(messageSum + "");
				}else{
					unreadMessage.setVisibility(View.INVISIBLE);
				}
			} 
		}, false);
		try {
			if (SharedPreferencesUtil.getLogininfo(getApplicationContext())) {
				controller.getPersonDetailByDevice();
			}else{
				unreadMessage.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		rl = (RelativeLayout)findViewById(R.id.setting_activity_rl);
		t = new TextView(this);
		t.setBackgroundColor(Color.parseColor("#86222222"));
		t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		orderbyTv = (TextView) findViewById(R.id.setting_activity_orderbyId);
		settingTv = (TextView) findViewById(R.id.setting_activity_settingId);
		settingTv.setOnClickListener(this);
		//帮助
		helpTv = (TextView) findViewById(R.id.setting_activity_helpTv);
		helpTv.setOnClickListener(this);
		//离线模式
		offlineTv = (TextView) findViewById(R.id.setting_activity_offlineId);
		offlineTv.setOnClickListener(this);
		//夜间模式
		nightmodeTv = (TextView) findViewById(R.id.setting_activity_nightmodeId);
		nightmodeTv.setOnClickListener(this);
		//直播
		zhiboTv = (TextView) findViewById(R.id.setting_activity_zhibo);
		userTv = (TextView) findViewById(R.id.setting_activity_userinfo);
		llMyClick = (LinearLayout) findViewById(R.id.setting_activity_userinfo_click);
		llMyClick.setClickable(true);
		llMyClick.setOnClickListener(this);
		zhiboTv.setOnClickListener(this);

		isday = SharedPreferencesUtil.getTheme(getApplicationContext());
		if (isday) {
			nightmodeTv.setText("夜间模式");
		} else {
			nightmodeTv.setText("白天模式");
		}
		backTv = (TextView) findViewById(R.id.setting_activity_backId);
		backTv.setOnClickListener(this);
		bidTv = (TextView) findViewById(R.id.setting_activity_wangyoubid);
		bidTv.setOnClickListener(this);
		findViewById(R.id.setting_activity_backimg).setOnClickListener(this);
		
		line1 = findViewById(R.id.setting_activity_line1Id);
		line2 = findViewById(R.id.setting_activity_line2Id);
		line3 = findViewById(R.id.setting_activity_line3Id);
		line4 = findViewById(R.id.setting_activity_line4Id);
		line5 = findViewById(R.id.setting_activity_line5Id);
		line6 = findViewById(R.id.setting_activity_line6Id);
		line7 = findViewById(R.id.setting_activity_line7Id);
		line8 = findViewById(R.id.setting_activity_line8Id);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//orderbyTv
		orderbyTv.setTextSize(rUtils.px2sp2px(40f));
		params.leftMargin = rUtils.px2dp2px(54f, true);
		params.topMargin = rUtils.px2dp2px(280f, false);
		orderbyTv.setLayoutParams(params);
		//settingTv
		settingTv.setTextSize(rUtils.px2sp2px(32f));
		settingTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//helpTv
		helpTv.setTextSize(rUtils.px2sp2px(32f));
		helpTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//zhiboTv
		params = (LinearLayout.LayoutParams) zhiboTv.getLayoutParams();
		zhiboTv.setTextSize(rUtils.px2sp2px(32f));
		zhiboTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//userTv
		userTv.setTextSize(rUtils.px2sp2px(32f));
		userTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//离线offlineTv
		offlineTv.setTextSize(rUtils.px2sp2px(32f));
		offlineTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//线
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,rUtils.px2dp2px(2f, true) );
		params.leftMargin = rUtils.px2dp2px(10f, true);
		params.rightMargin = rUtils.px2dp2px(10f, true);
		line1.setLayoutParams(params);
		line2.setLayoutParams(params);
		line3.setLayoutParams(params);
		line4.setLayoutParams(params);
		line5.setLayoutParams(params);
		line6.setLayoutParams(params);
		line7.setLayoutParams(params);
		line8.setLayoutParams(params);
		//nightmodeTv
		nightmodeTv.setTextSize(rUtils.px2sp2px(32f));
		nightmodeTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		//bidTv
		bidTv.setTextSize(rUtils.px2sp2px(32f));
		bidTv.setPadding(rUtils.px2dp2px(2f, true), rUtils.px2dp2px(29f, false), 0, rUtils.px2dp2px(29f, false));
		
		//backTv
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backTv.setTextSize(rUtils.px2sp2px(32f));
		params.topMargin = rUtils.px2dp2px(65f, false);
		params.bottomMargin = rUtils.px2dp2px(18f, false);
		backTv.setPadding(rUtils.px2dp2px(327f, true), rUtils.px2dp2px(29f, false), rUtils.px2dp2px(327f, true), rUtils.px2dp2px(29f, false));
		backTv.setLayoutParams(params);
		unreadMessage = (TextView) findViewById(R.id.more_unread);
		unreadMessage.setTextSize(rUtils.px2sp2px(14f));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5: {
			switch (resultCode) {
			case 5: {
				// 登录成功后继续进入竞牌页面
				IntentUtil.ToJiPaiActivity(this, "1", 0);
			}
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if (SharedPreferencesUtil.getLogininfo(this)) {
			refreshUnreadMessage();
		}else{
			unreadMessage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_activity_backimg: {
			finish();
		}
			break;
		case R.id.setting_activity_wangyoubid: {
			if (SharedPreferencesUtil.getLogininfo(this)) {
				IntentUtil.ToJiPaiActivity(this, "1", 0);
			}else{
				Toast.makeText(this, "没有登录，请先登录!", Toast.LENGTH_SHORT).show();
				IntentUtil.thisToLoginActivity(this, 5, 5);
			}
		}
			break;
		case R.id.setting_activity_zhibo: {//ToBroadcastLiveAvtivity
			//直播Activity
			IntentUtil.ToBroadcastLiveAvtivity(this);
		}
			break;
		case R.id.setting_activity_userinfo_click: {//userTv
			boolean islogin = SharedPreferencesUtil.getLogininfo(SettingActivity.this);
			Log.v("TAG", ""+islogin);
			if(islogin){
				IntentUtil.thisToUserActivity(SettingActivity.this);
			} else {
				IntentUtil.thisToLoginActivity(SettingActivity.this, 1, 1);
			}
		}
			break;
		case R.id.setting_activity_offlineId: {
			Toast.makeText(getApplicationContext(), "离线模式", Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.setting_activity_nightmodeId: {
			if (isday) {
				nightmodeTv.setText("白天模式");
				Toast.makeText(getApplicationContext(), "当前处于夜间模式", Toast.LENGTH_SHORT).show();
				isday = false;
				rl.addView(t);
			} else {
				nightmodeTv.setText("夜间模式");
				Toast.makeText(getApplicationContext(), "当前处于白天模式", Toast.LENGTH_SHORT).show();
				isday = true;
				rl.removeView(t);
			}
			SharedPreferencesUtil.saveTheme(getApplicationContext(), isday);
		}
			break;
		case R.id.setting_activity_helpTv: {
			//实现跳转帮助H5页面
			IntentUtil.ToHelpH5Activity(SettingActivity.this);
		}break;

		case R.id.setting_activity_settingId: {
			Intent SystemSettingIntent = new Intent(SettingActivity.this,SystemSettingActivity.class);
			startActivity(SystemSettingIntent);
		}
			break;
		case R.id.setting_activity_backId: {
			finish();
		}
			break;
		default:
			break;
		}
	}
}
