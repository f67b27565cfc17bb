/*
 * Runs one of six account-editing screens, chosen by the integer extra "userchangetype": nickname,
 * sex, phone, third-party platform binding, email or password. onCreate shows the matching include
 * layout and wires up its views. Tapping the complete image checks the input, puts it into the
 * shared volleyMap and hands it to VolleyMethod. VolleyMethod sends the request through
 * NetWorkController and, on result code N00000, stores the new value with SharedPreferencesUtil
 * and closes the screen. Platform binding takes another path: a row tap starts Umeng OAuth, then
 * fetches the platform profile, then Bangding posts it and refreshes the rows.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.R;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.RegexUtils;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.MyClickClearEditText;

/**
 * 个人中心修改昵称，修改手机号，修改性别，修改邮箱，修改密码
 */

public class UserInfoChangeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImg,completeImg;
	//各修改页面所在的include
	private View platInclude,ncInclude,phoneInclude,sexInclude,emailInclude,pwdInclude;
	private TextView topTv;//顶部标题栏
	
	/**
	 * Screen selector read from the intent: 1 nickname, 2 sex, 3 phone, 4 platform, 5 email, 6
	 * password. Any other value, including the default 0, matches no case in onCreate, and the
	 * complete button then does nothing.
	 */
	private int type=0;
	/**获取页面间传递过来的数据*/
	private Intent intent;
	//修改密码所在的xml
	private MyClickClearEditText originalpwdEt,newpwdEt,new2pwdEt;
	
	private MyClickClearEditText fillemailEt;
	private TextView emailtipsTv;
	
	//修改性别所在的xml
	private ImageView manHook,womanHook;
	private RelativeLayout manRl,womanRl;
	/**
	 * netsex holds the ticked sex as "1" for 男 or "0" otherwise and is the value sent to the
	 * server. localsex keeps the value loaded from preferences so that an unchanged choice can be
	 * detected on submit.
	 */
	private String netsex="";
	private String localsex="";

	private RelativeLayout phoneToprl,phonell;
	private MyClickClearEditText fillnumEt;//修改手机号所在的editText
	private EditText add86Tv;
	
	//绑定平台相关
	private RelativeLayout qqRl,weixinRl,weiboRl;
	/**
	 * Profile of the third-party account being bound. uid comes from the OAuth result and the
	 * other three from GetThirdPartyUserInfo; Bangding reads all four.
	 */
	private String uid,nickname,headPic,sex;
	/**
	 * Platform code sent to the bind request as "type": 0 for Sina Weibo, 1 for WeChat, 2 for QQ.
	 * Bangding's success handler maps it back to a preference key.
	 */
	private int bangdingType=-1;
	private MyClickClearEditText ncET;
	/**
	 * Scratch holders reused by every layout-sizing step; each assignment is followed by edits to
	 * the params of the view just fetched.
	 */
	private RelativeLayout.LayoutParams params=null;
	private LinearLayout.LayoutParams lp=null;

	/**
	 * The map is a field and is never cleared, so keys from an earlier submit stay in it; a retry
	 * on the same screen overwrites the same key.
	 */
	private HashMap<String, String> volleyMap=new HashMap<String, String>();//记录需要传递给服务器的数据
    private NetWorkController mController;
    /**
     * Login platform name, read from user-info key "4" in initplatformView and compared against
     * "qq", "weixin" and "sina".
     */
    private String platform="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_binfplatform_new);
		ThirdPartyUtils.configQQPlatform(UserInfoChangeActivity.this);
		ThirdPartyUtils.configWeiXinPlatform(UserInfoChangeActivity.this);
		// setTopView has to run before the switch because it looks up topTv and the six include
		// views that the cases use.
		setTopView();
		intent=getIntent();
		type=intent.getIntExtra("userchangetype", 0);
		switch(type){
		case 1:
			topTv.setText("修改昵称");
			ncInclude.setVisibility(View.VISIBLE);
			initnichengView();
			break;
		case 2:
			topTv.setText("修改性别");
			sexInclude.setVisibility(View.VISIBLE);
			initsexView();
			break;
		case 3:
			topTv.setText("绑定手机");
			phoneInclude.setVisibility(View.VISIBLE);
			initphoneView();
			break;
		case 4:
			topTv.setText("绑定平台");
			platInclude.setVisibility(View.VISIBLE);
			initplatformView();
			break;
		case 5:
			topTv.setText("绑定邮箱");
			emailInclude.setVisibility(View.VISIBLE);
			initemailView();
			break;
		case 6:
			topTv.setText("密码修改");
			pwdInclude.setVisibility(View.VISIBLE);
			initpwdView();//密码修改
			break;
			}
	}
	
	/**
	 * 根据type不同的值区请求的地址
	 * 个人中心修改昵称，修改手机号，修改性别，修改邮箱
	 * @param map
	 */
	private void VolleyMethod(final HashMap<String, String> map,final int type){
	    // A new controller is built for each request. Its callback closes over map and type, so
	    // the toast and the saved value match the request that was sent.
	    mController=new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

            @Override
            public <T> void loadDone(List<T> data) {
            }

            @Override
            public <T> void loadDone(T responseBean) {
            }

            @Override
            public void respCode(String result) {
                // Only respCode is handled. Each case treats N00000 as success, saves the new
                // value under the screen's numeric key ("1" nickname, "2" sex, "3" phone, "5"
                // email) and finishes. A case-specific code gets its own toast and any other code
                // a generic failure toast.
                switch(type){
                case 1:
                    if(result.equals("N00000")){
                        getToast("修改昵称成功！");
                        // The nickname is read back from the request map, so the stored value is
                        // exactly what was sent.
                        String newNickName=map.get("nickName");
                        SharedPreferencesUtil.saveUserInfo(UserInfoChangeActivity.this,newNickName,"1");
                        finish();
                    }else if(result.equals("N00036")){
                        getToast("昵称未通过审核！");
                    }else{
                        getToast("修改昵称失败！");
                    }
                    break;
                case 2:
                    if(result.equals("N00000")){
                        getToast("修改性别成功！");
                        // netsex "1" is saved as 男 and any other value as 女, the same text
                        // initsexView tests when the screen opens.
                        SharedPreferencesUtil.saveUserInfo(UserInfoChangeActivity.this, (netsex.equals("1"))?"男":"女", "2");
                        finish();
                    }else if(result.equals("N00005")){
                        getToast("错误的参数！");
                    } else{
                        getToast("修改性别失败");
                    }
                    break;
                case 3:
                    if(result.equals("N00000")){
                        getToast("修改手机成功！");
                        String newPhone=map.get("phone");
                        SharedPreferencesUtil.saveUserInfo(UserInfoChangeActivity.this,newPhone,"3");
                        finish();
                    }else if(result.equals("N00009")){
                        getToast("手机已被占用！");
                    } else{
                        getToast("修改手机失败");
                    }
                    break;
                case 5:
                    if(result.equals("N00000")){
                        getToast("修改邮箱成功！");
                        String newEmail=map.get("email");
                        SharedPreferencesUtil.saveUserInfo(UserInfoChangeActivity.this, newEmail, "5");
                        finish();
                    }else if(result.equals("N00008")){
                        getToast("邮箱已被占用！");
                    } else{
                        getToast("修改邮箱失败!");
                    }
                    break;
                case 6:
                    if(result.equals("N00000")){
                        // Password success stores nothing locally and just closes the screen.
                        getToast("修改密码成功！");
                        finish();
                    }else if(result.equals("N00007")){
                        getToast("原密码不正确！");
                    } else{
                        getToast("修改密码失败");
                    }
                    break;
                }
            }
        }, false);
	    // The request method is picked by the same type. Type 2 gets a null map and receives the
	    // chosen sex separately through netsex.
	    switch(type){
	    case 1:
	        mController.AlertnickName(map);
	        break;
	    case 2:
Log.e("TAG", netsex);
	    	mController.Alertsex(map,netsex);
	    	break;
	    case 3:
	        mController.Alertphone(map);
	        break;
	    case 5:
           mController.Alertemail(map);
	        break;
	    case 6:
	        mController.Alertepwd(map);
	        break;
	    }
	    
	}
	
	/**初始化修改密码页面view*/
	private void initpwdView(){
		originalpwdEt=(MyClickClearEditText) findViewById(R.id.change_filloriginalpwd);
		newpwdEt=(MyClickClearEditText) findViewById(R.id.change_fillnewpwd);
		new2pwdEt=(MyClickClearEditText) findViewById(R.id.change_fillnewpwd2);
		//限制密码输入长度20位
		originalpwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		newpwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		new2pwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		
		params=(RelativeLayout.LayoutParams) originalpwdEt.getLayoutParams();
		params.width=resUtil.px2dp2px(650, true);
		params.height=resUtil.px2dp2px(100,true);
		params.topMargin=resUtil.px2dp2px(26, false);
		params.bottomMargin=resUtil.px2dp2px(14, false);
		params=(RelativeLayout.LayoutParams) newpwdEt.getLayoutParams();
		params.width=resUtil.px2dp2px(650,true);
		params.height=resUtil.px2dp2px(100,true);
		params.bottomMargin=resUtil.px2dp2px(14, false);
		params=(RelativeLayout.LayoutParams) new2pwdEt.getLayoutParams();
		params.width=resUtil.px2dp2px(650,true);
		params.height=resUtil.px2dp2px(100,true);
		
	}
	
	/**初始化修改邮箱页面*/
	private void initemailView(){
		fillemailEt=(MyClickClearEditText) findViewById(R.id.change_email_fill);
		emailtipsTv=(TextView) findViewById(R.id.change_email_tv);
		params=(RelativeLayout.LayoutParams) fillemailEt.getLayoutParams();
		params.width=resUtil.px2dp2px(650, true);
		params.height=resUtil.px2dp2px(100,true);
		params.topMargin=resUtil.px2dp2px(26, false);
		params.bottomMargin=resUtil.px2dp2px(14, false);
		params=(RelativeLayout.LayoutParams) emailtipsTv.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(42, true);
		emailtipsTv.setTextSize(resUtil.px2sp2px(24));
	}
	
	
	/**初始化修改性别页面*/
	private void initsexView(){
		manHook=(ImageView) findViewById(R.id.change_sex_man_hook);
		womanHook=(ImageView) findViewById(R.id.change_sex_woman_hook);
		manRl=(RelativeLayout) findViewById(R.id.change_sex_manrl);
		womanRl=(RelativeLayout) findViewById(R.id.change_sex_womanrl);
		manRl.setOnClickListener(this);
		womanRl.setOnClickListener(this);
		// Any stored value other than 男, including an empty one, ticks 女 and sets both sex fields
		// to "0".
		if(SharedPreferencesUtil.getUserInfo(this, "2").equals("男")){
			manHook.setVisibility(View.VISIBLE);
			netsex="1";
			localsex="1";
		}else{
			womanHook.setVisibility(View.VISIBLE);
			netsex="0";
			localsex="0";
		}
		//初始化
		manRl.setPadding(resUtil.px2dp2px(42, true), 0, resUtil.px2dp2px(40, true), 0);
		womanRl.setPadding(resUtil.px2dp2px(42, true), 0, resUtil.px2dp2px(40, true), 0);
		lp=(LinearLayout.LayoutParams) manRl.getLayoutParams();
		lp.height=resUtil.px2dp2px(86,false);
		lp.topMargin=resUtil.px2dp2px(22, false);
		lp=(LinearLayout.LayoutParams) womanRl.getLayoutParams();
		lp.height=resUtil.px2dp2px(86,false);
	}
	
	
	/**初始化修改手机号页面*/
	private void initphoneView(){
		phoneToprl=(RelativeLayout) findViewById(R.id.change_phone_cityandcountry);
		phonell=(RelativeLayout) findViewById(R.id.change_phone_ll);
		add86Tv=(EditText) findViewById(R.id.change_phone_add86);
		fillnumEt=(MyClickClearEditText) findViewById(R.id.change_phone_fillphonenumber);
		// Caps input at 11 characters, the same length the submit check requires.
		fillnumEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		
		params=(RelativeLayout.LayoutParams) phoneToprl.getLayoutParams();
		params.width=resUtil.px2dp2px(650, true);
		params.topMargin=resUtil.px2dp2px(26, false);
		params.bottomMargin=resUtil.px2dp2px(26, false);
		params.height=resUtil.px2dp2px(100, false);
		phoneToprl.setPadding(resUtil.px2dp2px(10, true), 0, resUtil.px2dp2px(10, true), 0);
		
		
		params=(RelativeLayout.LayoutParams) phonell.getLayoutParams();
		params.topMargin=resUtil.px2dp2px(26, false);
		params.width=resUtil.px2dp2px(650, true);
		params.height=resUtil.px2dp2px(100, false);
		
		params=(RelativeLayout.LayoutParams) add86Tv.getLayoutParams();
		params.width=resUtil.px2dp2px(128, true);
		params.rightMargin=resUtil.px2dp2px(22, true);
		add86Tv.setPadding(resUtil.px2dp2px(10, true), 0, 0, 0);
		
		params=(RelativeLayout.LayoutParams) fillnumEt.getLayoutParams();
		params.width=resUtil.px2dp2px(500, true);
		// Focus is requested so the number field is active as soon as the screen opens.
		fillnumEt.setFocusable(true);
		fillnumEt.setFocusableInTouchMode(true);
		fillnumEt.requestFocus();
		fillnumEt.requestFocusFromTouch();
		
	
	}
	
	/**初始化修改昵称页面*/
	private void initnichengView(){
		ncET=(MyClickClearEditText) findViewById(R.id.nichenget);
		// Two filters are set: a 10-character cap and a character check. The check walks the
		// inserted text and returns "" at the first character that is not a letter or digit, which
		// drops the whole insertion, not just that character; pasting "ab,c" inserts nothing.
		// Chinese characters count as letters and pass. A toast appears only when the rejected
		// character is outside the listed punctuation, so a comma is dropped silently while a plus
		// sign also shows the warning. Returning null accepts the input unchanged.
		ncET.setFilters( new InputFilter[]{new InputFilter.LengthFilter(10),new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,	int end, Spanned dest, int dstart, int dend) {
				 for (int i = start; i < end; i++) { 	
					char ch=source.charAt(i);
						   String s = Character.toString(ch);
				 if(Character.isLetterOrDigit(ch)){ 
				 	continue;
				 } 			 
				// 非字母数字一律拒绝，不在常见标点之列的才提示
				if (!",.!@#?^&*_-()*%$¥￥:;<>/[]{}~`'、，。！？：“”‘……（）".contains(s)) {
				 	Toast.makeText(UserInfoChangeActivity.this, R.string.particuliarsign, Toast.LENGTH_SHORT).show();
				 }				 
				 return "";
				 }
				return null;
			}} });
		ncET.setTextSize(resUtil.px2sp2px(40));
		ncET.setText(SharedPreferencesUtil.getUserInfo(UserInfoChangeActivity.this, "1"));
		ncET.setSelection(ncET.getText().toString().length());//将光标移至文字末尾
		params=(RelativeLayout.LayoutParams) ncET.getLayoutParams();
		params.topMargin=resUtil.px2dp2px(26, false);
		params.height=resUtil.px2dp2px(100,false);
	}
	
	
	
	/**初始化绑定平台页面*/
	private void initplatformView(){
		qqRl=(RelativeLayout) findViewById(R.id.platform_qqrl);
		weixinRl=(RelativeLayout) findViewById(R.id.platform_weixinrl);
		weiboRl=(RelativeLayout) findViewById(R.id.platform_weiborl);
	    platform=SharedPreferencesUtil.getUserInfo(UserInfoChangeActivity.this, "4");    
	    // A platform counts as bound when it is the one the user logged in with or when its
	    // third-login flag is set. The same test guards the row clicks, so a bound row only shows
	    // a toast.
	    if(platform.equals("qq")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "qq"))((TextView) findViewById(R.id.platform_qq_qubangding)).setText("已绑定");
	    if(platform.equals("weixin")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "weixin"))((TextView) findViewById(R.id.platform_weixin_qubangding)).setText("已绑定");
	    if(platform.equals("sina")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "sina"))((TextView) findViewById(R.id.platform_weibo_qubangding)).setText("已绑定");
	    qqRl.setOnClickListener(this);
	    weixinRl.setOnClickListener(this);
	    weiboRl.setOnClickListener(this);
 
		// Only index 1, the QQ row, gets the extra top margin.
		setPlatFormLocation(qqRl, findViewById(R.id.platform_qq), (TextView) findViewById(R.id.platform_qq_qubangding), findViewById(R.id.platform_qq_right), 1);
		setPlatFormLocation(weixinRl, findViewById(R.id.platform_weixin), (TextView) findViewById(R.id.platform_weixin_qubangding), findViewById(R.id.platform_weixin_right), 0);
		setPlatFormLocation(weiboRl, findViewById(R.id.platform_weibo), (TextView) findViewById(R.id.platform_weibo_qubangding), findViewById(R.id.platform_weibo_right), 0);
	}
	
	/**初始化顶部标题*/
	private void setTopView(){
		//初始化各修改页面所在的include
		platInclude=findViewById(R.id.changeplatform);
		ncInclude=findViewById(R.id.changenicheng);
		phoneInclude=findViewById(R.id.changephone);
		sexInclude=findViewById(R.id.changesex);
		emailInclude=findViewById(R.id.changeemail);
		pwdInclude=findViewById(R.id.changepwd);
		
		
		backImg=(ImageView) findViewById(R.id.back);
		params=(RelativeLayout.LayoutParams) backImg.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(20, true);
		completeImg=(ImageView) findViewById(R.id.changecomplete);
		completeImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		topTv=(TextView) findViewById(R.id.toptv);
		topTv.setTextSize(resUtil.px2sp2px(40));
		lp=(LinearLayout.LayoutParams) completeImg.getLayoutParams();
		lp.topMargin=resUtil.px2dp2px(26, false);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		    //绑定平台的点击事件
		case R.id.platform_qqrl:
			if(platform.equals("qq")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "qq"))
				getToast("已绑定qq");
				else{
					// Each unbound row records its platform code in bangdingType before or around
					// starting OAuth; Bangding sends that code and maps it back on success.
					bangdingType=2;
					ThirdPartyLogin(SHARE_MEDIA.QQ);
				}
			break;
		case R.id.platform_weixinrl:
			if(platform.equals("weixin")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "weixin"))
				getToast("已绑定微信");
				else{
					ThirdPartyLogin(SHARE_MEDIA.WEIXIN);	
					bangdingType=1;
				}			   
			break;
		case R.id.platform_weiborl:
			if(platform.equals("sina")||SharedPreferencesUtil.getThirdLoginInfo(UserInfoChangeActivity.this, "sina"))
				getToast("已绑定新浪微博");
				else{
					ThirdPartyLogin(SHARE_MEDIA.SINA);
					bangdingType=0;
				}
			break;
			
			//修改性别单击点击事件
		case R.id.change_sex_manrl:
			manHook.setVisibility(View.VISIBLE);
			womanHook.setVisibility(View.INVISIBLE);
			// Choosing a row only moves the tick and updates netsex; nothing is sent until
			// complete is tapped.
			netsex="1";
			break;
		case R.id.change_sex_womanrl:
			manHook.setVisibility(View.INVISIBLE);
			womanHook.setVisibility(View.VISIBLE);
			netsex="0";
			break;
		case R.id.changecomplete:
			// Complete dispatches on type. Platform binding (4) has no case here because its rows
			// start binding themselves.
			switch(type){
			case 1:
			    String nickName=ncET.getText().toString().trim();
			    if(!TextUtils.isEmpty(nickName)){
			        volleyMap.put("nickName", nickName);
			        VolleyMethod(volleyMap,type);
			    }else{
			        Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			    }
				break;
			case 2:
			    // Sending is skipped when the tick still matches the value loaded at start.
			    if(netsex.equals(localsex)){
	                getToast("无需修改");
	                return;
	            }
					VolleyMethod(null,type);

				break;
			case 3:
			    String phone=fillnumEt.getText().toString().trim();
			    // Both the exact 11-character length and RegexUtils.checkMobile must pass. A
			    // 10-digit entry fails the length test, and the regex is then not evaluated.
			    if(phone.length()!=11||!RegexUtils.checkMobile(phone)){
                    getToast("手机号码不符合格式，请重新输入！");
                    return;
                }
			    volleyMap.put("phone", phone);
			    
			    VolleyMethod(volleyMap,type);
				break;
			case 5:
			    String email=fillemailEt.getText().toString().trim();
			    // Trimmed text must pass RegexUtils.checkEmail. The address is stored under
			    // "email", which the success handler reads back from the same map.
			    if(!RegexUtils.checkEmail(email)){
			        getToast("请输入正确的邮箱格式");
			        return;
			    }
			    volleyMap.put("email", email);
			    VolleyMethod(volleyMap,type);
				break;
			case 6:
			    // Checks run in this order: empty old password, empty new fields, mismatch, then
			    // minimum length. For example, "abc12" typed twice passes the match test but is
			    // rejected as shorter than 6. Only the MD5 hashes of the old and new passwords go
			    // into volleyMap, as oldpass and alterpass.
			    String oldpass=Md5Utils.MD5Encode(originalpwdEt.getText().toString().trim());
			    String newpass=newpwdEt.getText().toString().trim();
                String newpass2=new2pwdEt.getText().toString().trim();
			    if(TextUtils.isEmpty(originalpwdEt.getText().toString().trim())){
			        Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
			        return;
			    }
			    if(TextUtils.isEmpty(newpass)||TextUtils.isEmpty(newpass2)){
			        Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			        return;
			    }
			    if(!newpass.equals(newpass2)){
			        getToast("2次输入新密码不一样，请重新输入！");
			        return;
			    }
                if(newpass.length()<6||newpass2.length()<6){
                    Toast.makeText(this, "密码长度最少6位!", Toast.LENGTH_SHORT).show();
                    return;
                }
			    String alterpass=Md5Utils.MD5Encode(newpwdEt.getText().toString().trim());
			    volleyMap.put("oldpass", oldpass);
                volleyMap.put("alterpass", alterpass);
			    VolleyMethod(volleyMap,type);
				break;
			}
			break;
		}
	}
    
    /**
	 * 绑定
	 */
	private void Bangding(){
		// Result codes are tested with separate ifs, so a code not listed here shows nothing. On
		// N00000 the platform flag is stored under the name derived from bangdingType (1 weixin, 2
		// qq, anything else sina), and initplatformView runs again so the row label changes to
		// 已绑定.
		NetWorkController bdController=new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
            @Override
            public <T> void loadDone(List<T> data) {
            }
            @Override
            public <T> void loadDone(T responseBean) {
            }
            @Override
            public void respCode(String result) {
                if(result.equals("N00000")){
                    getToast("绑定成功！");
                    SharedPreferencesUtil.setThirdLoginInfo(UserInfoChangeActivity.this,(bangdingType==1)?"weixin":(bangdingType==2)?"qq":"sina", true);
                    initplatformView();
                   
                }
                if(result.equals("E00001")){
                    getToast("绑定失败！");
                }
                if(result.equals("N00014")){
                    getToast("绑定失败！用户为空");
                }
                if(result.equals("N00024")){
                    getToast("已被其他用户绑定！");
                }
                if(result.equals("N00016")){
                    getToast("绑定失败！未获取到第三方信息，请稍后重试");
                }
            }
        }, false);
		// The bind request carries bangdingType plus the profile gathered by ThirdPartyLogin and
		// GetThirdPartyUserInfo; uid is sent as openId.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", bangdingType+"");
		map.put("openId", uid);
		map.put("nickname", nickname);
		map.put("headPic", headPic);
		map.put("sex", sex);
		Log.e("TAG","map:"+map.toString());
		bdController.Bangding(map);
	}
	
	/***  友盟第三方登录验证*/
	private void ThirdPartyLogin(final SHARE_MEDIA platform){
		Log.e("TAG", "三方绑定:"+platform.toString());
		// OAuth is the first step of binding. onComplete stores uid and moves on to fetch the
		// platform profile only if uid is non-empty. An error, an empty uid and a cancel each end
		// with a toast.
		umLoginService.doOauthVerify(UserInfoChangeActivity.this,platform, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA media) {
				Log.e("TAG", "三方绑定");
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA media) {
				Log.e("TAG", "绑定失败");
				getToast("授权失败！");
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				uid=value.getString("uid");
				Log.e("TAG", "绑定:"+uid);
				if(!TextUtils.isEmpty(uid)){
					GetThirdPartyUserInfo(platform);
				}else{
					getToast("授权失败！");
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA media) {
				getToast("取消授权！");
			}
		});
	}

	/**
	 * 获取第三方用户信息
	 * @param platform
	 */
	private void GetThirdPartyUserInfo(final SHARE_MEDIA platform){
		umLoginService.getPlatformInfo(UserInfoChangeActivity.this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {							
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> infomap) {
				// Proceeds only on status 200 with a non-null map. The profile fields are reset
				// first so values from an earlier attempt are not reused, and sex starts as "1".
				if(status==200&&null!=infomap){
					String platformname=platform.toString();
					Log.e("TAG", infomap.toString());
					nickname="";
					headPic="";
					sex="1";
					// WeChat profiles are read through nickname, headimgurl and sex. Every other
					// platform uses screen_name, profile_image_url and gender, with runs of spaces
					// and apostrophes removed from the image URL.
					if(platformname.equals("weixin")){										
							nickname=infomap.get("nickname").toString();
							headPic=infomap.get("headimgurl").toString();
							sex=infomap.get("sex").toString();
					}else{
							nickname=infomap.get("screen_name").toString();
							headPic=infomap.get("profile_image_url").toString().replaceAll("[' ']+", "");
							sex=infomap.get("gender").toString();
					}
					// The gender text 男/女 becomes "1"/"0"; any other value is sent as given.
					if(sex.equals("男"))sex="1";
					if(sex.equals("女"))sex="0";
					Bangding();
				} else{
					getToast("发生错误！");
				}
			}
		});
	}
	
	

	/**初始化选项*/
	private void setPlatFormLocation(RelativeLayout rl,View leftview,TextView binview,View rightview,int index){
		// Resizes the row through its LinearLayout params and its three children through
		// RelativeLayout params. Index 1 adds a top margin, and other indexes leave the existing
		// margin unchanged.
		lp=(LinearLayout.LayoutParams) rl.getLayoutParams();
		if(index==1)lp.topMargin=resUtil.px2dp2px(48,false);
		lp.height=resUtil.px2dp2px(96,false);
		rl.setPadding(resUtil.px2dp2px(42,true), 0, 0, 0);
		params=(RelativeLayout.LayoutParams) leftview.getLayoutParams();
		params.rightMargin=resUtil.px2dp2px(14, true);
		params=(RelativeLayout.LayoutParams) binview.getLayoutParams();
		params.rightMargin=resUtil.px2dp2px(14, true);
		binview.setTextSize(resUtil.px2sp2px(24));
		params=(RelativeLayout.LayoutParams) rightview.getLayoutParams();
		params.rightMargin=resUtil.px2dp2px(42, true);
	}
	
	
	/**
	 * Short-toast helper used by the result and validation messages.
	 */
	private void getToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	

}
