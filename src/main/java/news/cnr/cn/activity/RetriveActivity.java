/*
 * Password recovery screen: the user types an email, a valid one is sent through
 * NetWorkController.findPwd while a spinner dialog is shown, and the callback shows a toast for
 * each known response code and closes the dialog. The controller is built in onCreate before
 * initview, and the click handler uses both the controller and the email box.
 */
package news.cnr.cn.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.RegexUtils;
import news.cnr.cn.utils.SysUtils;

/**
 * 用户忘了密码后的找回界面
 */
public class RetriveActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText emailEt;
	/**
	 * One controller serves every request made from this screen.
	 */
	private NetWorkController mComtroller;
	/**
	 * Replaced by a new dialog on each valid submit; the callback dismisses whichever one is
	 * current.
	 */
	private ProgressDialog showDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_retrive);
		mComtroller=new NetWorkController(RetriveActivity.this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String code) {
				// On success the box is cleared and the screen finishes. The dialog is still
				// dismissed below, after finish() has been called.
				if(code.equals("N00000")){
					getToast("找回成功！密码已发送到您的邮箱！");
					emailEt.setText("");
					finish();
				}
				if(code.equals("E00001")){
					getToast("找回失败！请稍候重试");
				}
				if(code.equals("N00011")){
					Log.v("TAG", "修改密码");
					getToast("邮箱不存在！");
				}
				// This runs for every code, including codes with no toast, so the spinner never
				// stays open after a reply.
				showDialog.dismiss();
			}


			@Override
			public <T> void loadDone(List<T> list) {
			}
			@Override
			public <T> void loadDone(T entity) {

			}
		}, false);
		initview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrivepassword:
			String email=emailEt.getText().toString().trim();
			if(!TextUtils.isEmpty(email)&&RegexUtils.checkEmail(email)){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("email", email);
				// The request is sent before the dialog is created and shown, and the keyboard is
				// closed after both.
				mComtroller.findPwd(map);
				getAlertdialog();
				SysUtils.closeKeyBoard(this);
			}else{
				// An empty or rejected address shows this toast and sends nothing.
				getToast("请输入合适的邮箱！");
			}
			break;
		}
	}
	
	/**
	 * 初始化UI
	 */
	private void initview(){
		emailEt=(EditText) findViewById(R.id.Retriveemail);
		emailEt.setTextSize(resUtil.px2sp2px(24));
		emailEt.setPadding(resUtil.px2dp2px(16, true), resUtil.px2dp2px(32, false), 0, resUtil.px2dp2px(32, true));
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) emailEt.getLayoutParams();
		params.rightMargin=resUtil.px2dp2px(42, true);
		params.topMargin=resUtil.px2dp2px(26, false);
		View star=(View) findViewById(R.id.star);
		RelativeLayout.LayoutParams starParams=(RelativeLayout.LayoutParams) star.getLayoutParams();
		starParams.leftMargin=resUtil.px2dp2px(20, true);
		starParams.rightMargin=resUtil.px2dp2px(3, true);
		starParams.topMargin=resUtil.px2dp2px(62, false);
		
		TextView tips=(TextView) findViewById(R.id.RetriveTips);
		RelativeLayout.LayoutParams tipsParams=(RelativeLayout.LayoutParams) tips.getLayoutParams();
		tipsParams.leftMargin=resUtil.px2dp2px(60, true);
		tipsParams.topMargin=resUtil.px2dp2px(14, false);
		tipsParams.bottomMargin=resUtil.px2dp2px(14, false);
		
		ImageView Retrive=(ImageView) findViewById(R.id.retrivepassword);
		RelativeLayout.LayoutParams retriveParams=(RelativeLayout.LayoutParams) Retrive.getLayoutParams();
		retriveParams.leftMargin=resUtil.px2dp2px(42, true);
		retriveParams.rightMargin=resUtil.px2dp2px(42, true);
		Retrive.setOnClickListener(this);
	}
	
	/**
	 * Toast提示
	 * @param str--要显示的内容
	 * 
	 */
	
	private void getToast(String str){
		Toast.makeText(RetriveActivity.this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 *设置取回密码时的弹出框
	 *
	 */
	public void getAlertdialog(){
		//加载等待动画
		showDialog= new ProgressDialog(this);
	    showDialog.setTitle("正在取回密码");
	    showDialog.setMessage("请稍等...");
	    showDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    showDialog.show();
	}

}
