/*
 * Builds the home screen header with logo, settings and user-center icons, all using one click
 * handler. Settings always opens the settings screen; user center opens the user page when
 * SharedPreferencesUtil reports a login and otherwise the login screen with the arguments 0, 1.
 * The logo's left margin and the settings icon's right margin are set through the resolution
 * helper from BaseWidget.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import news.cnr.cn.R;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

public class CNRTitleWidget extends BaseWidget implements View.OnClickListener{
	
	private RelativeLayout rootView;
	private ImageView imageView_logo;
	private ImageView imageView_setting;
	private ImageView imageView_usercenter;
	
	public CNRTitleWidget(Context context) {
		super(context);
		init();
	}

	public CNRTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CNRTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		rootView = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.include_title, null);
		addView(rootView);
		// initView must run before initListener, because the listeners are attached to the views
		// it looks up.
		initView();
		initListener();
	}
	
	private void initListener(){
		imageView_logo.setOnClickListener(this);
		imageView_setting.setOnClickListener(this);
		imageView_usercenter.setOnClickListener(this);
	}
	
	private void initView(){
		imageView_logo = (ImageView)rootView.findViewById(R.id.imageView_title_logo);
		imageView_setting = (ImageView)rootView.findViewById(R.id.imageView_title_setting);
		imageView_usercenter = (ImageView)rootView.findViewById(R.id.imageView_title_usercenter);
		RelativeLayout.LayoutParams logoP = (RelativeLayout.LayoutParams) imageView_logo.getLayoutParams();
		logoP.leftMargin = resolution.px2dp2px(20, true);
		RelativeLayout.LayoutParams settingP = (RelativeLayout.LayoutParams) imageView_setting.getLayoutParams();
		settingP.rightMargin = resolution.px2dp2px(20, true);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_usercenter.getLayoutParams();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_setting:
			IntentUtil.HomeToSettingActivity(getContext());
			break;
		case R.id.imageView_title_usercenter:
			//获得是否登陆的状况
			boolean islogin = SharedPreferencesUtil.getLogininfo(getContext());
			Log.v("TAG", ""+islogin);
			if(islogin){
				IntentUtil.thisToUserActivity(getContext());
			}else{
				//跳转到登陆页面。
				IntentUtil.thisToLoginActivity(getContext(),0,1);
			}
			break;
		default:
			break;
		}
	}

}
