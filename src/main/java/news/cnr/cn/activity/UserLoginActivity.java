/*
 * Login screen that signs a user in either with a phone number or email plus a password, or
 * through QQ, WeChat or Sina Weibo authorization. A password login goes straight to postLogin. A
 * third-party login first runs authorization, then fetches the platform profile, then sends it
 * through ThirdToServer. Both paths end in the same NetWorkController callback: loadDone stores
 * the returned LoginEntity in shared preferences, tagged by the LoginType field, and respCode
 * turns the server code into a toast and, on success, finishes with an outcome chosen by the
 * caller's "type" extra. The register screen can also return credentials that are logged in at
 * once from onActivityResult.
 */
package news.cnr.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.R;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.RegexUtils;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.MyClickClearEditText;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the register screen; onActivityResult compares against it to log in right
     * after a successful registration.
     */
    private int TOREGISTERCODE = 1;
    /**
     * Login channel: -1 for a password login (set by postLogin), 0 for Sina Weibo, 1 for WeChat, 2
     * for QQ. ThirdToServer sends it as the "type" field, and loadDone turns it into the stored
     * login-type string.
     */
    private int LoginType = -1;
    /**
     * Account kind for a password login: "0" for a mobile number, "1" for an email, or whatever
     * the register screen returns.
     */
    private String type;
    private String username;
    private String password;
    /**
     * Platform user id from the last completed authorization, sent later as openId.
     */
    private String uid;
    private MyClickClearEditText userPwd;
    private MyClickClearEditText userProof;
    /**
     * Serves both login paths; its callback built in onCreate handles every server reply.
     */
    private NetWorkController mController;
    private LoginEntity loginEntity;

    /**
     * Starting this way passes no "type" extra, so after a successful login respCode falls back to
     * case 1 and opens UserActivity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }

    /**
     * The QQ and WeChat platforms are configured here, before any click can start a third-party
     * login, and the controller callback is built so that it can read the activity's fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_login);
        init();
        ThirdPartyUtils.configQQPlatform(this);
        ThirdPartyUtils.configWeiXinPlatform(this);
        mController = new NetWorkController(getApplicationContext(),
                new NetWorkController.NetWorkCallBack() {

                    // Maps server codes to user messages; the progress dialog opened by getDialog
                    // is dismissed for every code, including codes not listed here.
                    @Override
                    public void respCode(String code) {
                        // On success the login flag is saved, then the caller's "type" extra picks
                        // the outcome: 1 opens UserActivity with the "fromlogin" marker, 2 returns
                        // result 2, 3 returns result 1, and 4 to 6 return their own number. Any
                        // other value sets no result, and the screen finishes in every case.
                        if (code.equals("N00000")) {
                            Toast.makeText(getApplicationContext(), "登录成功!",
                                    Toast.LENGTH_SHORT).show();
                            SharedPreferencesUtil.saveLogininfo(
                                    UserLoginActivity.this, true);
                            switch (getIntent().getIntExtra("type", 1)) {
                            case 1:
                                Intent intent=new Intent(UserLoginActivity.this,UserActivity.class);
                                intent.putExtra("fromlogin", "fromlogin");
                                startActivity(intent);
                                break;
                            case 2:
                                setResult(2);
                                break;
                            case 3:
                                setResult(1);
                                break;
                            case 4:
                                setResult(4);
                                break;
                            case 5:
                                setResult(5);
                                break;
                            case 6:
                                setResult(6);
                                break;
                            }

                            finish();

                        }
                        if (code.equals("E00001")) {
                            Toast.makeText(getApplicationContext(), "登录失败！请重试！",
                                    Toast.LENGTH_LONG).show();
                        }
                        if (code.equals("N00003")) {
                            Toast.makeText(getApplicationContext(),
                                    "用户名或者密码不正确，请重试！", Toast.LENGTH_LONG).show();
                        }
                        if (code.equals("N00006")) {
                            Toast.makeText(getApplicationContext(), "用户名无效！",
                                    Toast.LENGTH_LONG).show();
                        }
                        if (code.equals("N00018")) {
                            Toast.makeText(getApplicationContext(),
                                    "用户不存在，请注册！", Toast.LENGTH_LONG).show();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    // Receives the parsed login reply. The LoginType at that moment decides the
                    // stored login-type string: after a QQ login it is 2 and "qq" is saved, while
                    // after postLogin it is -1 and "local" is saved.
                    @SuppressWarnings("unchecked")
                    @Override
                    public <T> void loadDone(T entity) {
                        loginEntity = (LoginEntity) entity;
                        String logintype=null;
                        if(LoginType==0){
                            logintype="sinaweibo";
                        }else if(LoginType==1){
                            logintype="weixin";
                        }else if(LoginType==2){
                            logintype="qq";
                        }else{
                            logintype="local";
                        }
                        SaveLoginInfoToSp(loginEntity,logintype);
                    }

                    // The list form of the callback has nothing to do on this screen.
                    @SuppressWarnings("unchecked")
                    @Override
                    public <T> void loadDone(List<T> list) {

                    }
                }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.denglu:
            // Password login: the map is filled only after every check passes.
            HashMap<String, String> map = new HashMap<String, String>();
            username = userProof.getText().toString().trim();
            password = userPwd.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty. The
            // password must then have at least 6 characters: "12345" is rejected with a toast,
            // while "123456" moves on to hashing and the account check.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                if (password.length() >= 6) {
                    // The MD5 digest from Md5Utils replaces the plain password, both in the field
                    // and in the request map.
                    password = Md5Utils.MD5Encode(password);
                    map.put("username", username);
                    map.put("password", password);
                    type = "";
                    Log.e("TAG", username);
                    // The username decides the account type: a mobile number sends "0", an email
                    // sends "1", and anything else shows a toast and sends nothing. The progress
                    // dialog opens after the request is posted and is closed by respCode.
                    if (RegexUtils.checkMobile(username)) {
                        type = "0";
                        postLogin(map, type);
                        getDialog("登录");
                        SysUtils.closeKeyBoard(this);
                    } else if (RegexUtils.checkEmail(username)) {
                        type = "1";
                        postLogin(map, type);
                        getDialog("登录");
                        SysUtils.closeKeyBoard(this);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "请输入正确的手机号码或者邮箱", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "密码长度最少6位!", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "请输入手机/邮箱或者密码", Toast.LENGTH_SHORT).show();
            }

            break;

        // The authorization starts first and LoginType is set right after; within this class the
        // field is read only in ThirdToServer and loadDone.
        case R.id.sanfangdenglu_qq:
            ThirdPartyLogin(SHARE_MEDIA.QQ);
            LoginType = 2;
            break;
        case R.id.sanfangdenglu_weixin:
            try {
                // WeChat login needs its app installed. isAvilible looks for its package name, and
                // when it is absent the toast is shown and the break leaves the whole switch, so
                // no authorization starts.
                if (isAvilible(this, "com.tencent.mm")) {
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                    break;
                }
            } catch (Exception e) {

            }
            LoginType = 1;
            ThirdPartyLogin(SHARE_MEDIA.WEIXIN);

            break;
        case R.id.sanfangdenglu_sinaweibo:
            ThirdPartyLogin(SHARE_MEDIA.SINA);
            LoginType = 0;
            break;

        // Registration is started for a result so that onActivityResult can log in with the new
        // account.
        case R.id.registerTv:
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, TOREGISTERCODE);
            break;

        case R.id.forgetPasswordTv:
            IntentUtil.thisToRetriveActivity(getApplicationContext());
            break;

        }
    }

    /**
     * Scans every installed package and compares names ignoring case. Any exception from the
     * package manager is swallowed and reported as not installed, returning false.
     */
    private boolean isAvilible(Context context, String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                    return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Starts OAuth for the given platform through the inherited umLoginService. A completed
     * authorization with a non-empty "uid" moves on to fetching the profile; an error, a cancel or
     * an empty uid only shows a toast.
     */
    private void ThirdPartyLogin(final SHARE_MEDIA platform) {
        umLoginService.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {
                Log.e("TAG", "开始授权");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA media) {
                GetToast("授权失败！" + e.getMessage());
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA media) {

                // Kept in a field because ThirdToServer later sends it as openId.
                uid = bundle.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    GetToast("授权失败！");
                } else {
                    GetThirdPartyUserInfo(media);
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                GetToast("取消授权！");
            }
        });
    }

    /**
     * Fetches the platform profile map. Processing continues only when the status is 200 and the
     * map is non-null; any other result shows an error toast.
     */
    private void GetThirdPartyUserInfo(final SHARE_MEDIA platform) {
        umLoginService.getPlatformInfo(this, platform,
                new SocializeListeners.UMDataListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {

                            String nickname = "";
                            String headpic = "";
                            String sex = "";
                            String platformname = platform.toString();
                            GetToast("使用" + platformname + "平台登陆成功！");
                            Log.e("TAG", info.toString());
                            // WeChat profiles use the keys nickname, headimgurl and sex; every
                            // other platform uses screen_name, profile_image_url and gender. The
                            // check compares the platform's string form with "weixin".
                            if (platformname.equals("weixin")) {
                                nickname = info.get("nickname").toString();
                                headpic = info.get("headimgurl").toString();
                                sex = info.get("sex").toString();
                            } else {
                                nickname = info.get("screen_name").toString();
                                // The pattern is a character class, so every run of apostrophes or
                                // spaces in the picture address is removed: "a 'b' c" becomes
                                // "abc".
                                headpic = info.get("profile_image_url")
                                        .toString()
                                        .replaceAll("[' ']+", "");
                                sex = info.get("gender").toString();
                            }
                            // The Chinese words for male and female become the server codes "1"
                            // and "0". Any other value, such as one that is already numeric,
                            // passes through unchanged. SaveLoginInfoToSp maps the codes back.
                            if (sex.equals("男")) {
                                sex = "1";

                            }
                            if (sex.equals("女")) {
                                sex = "0";

                            }
                            ThirdToServer(nickname.trim(),headpic.trim(), sex.trim());

                        } else {
                            GetToast("发生错误！");
                        }
                    }
                });

    }

    /**
     * Builds the third-party login request from LoginType, uid and the profile values, opens the
     * progress dialog and hands the map to the controller. The reply arrives in the same respCode
     * and loadDone callbacks as a password login.
     */
    public void ThirdToServer(String nickname, String headpic, String sex) {
        Log.e("TAG", "type:" + LoginType + "=openId:" + uid + "=nickname:"
                + nickname + "=headpic:" + headpic + "=sex:" + sex);
        HashMap<String, String> map = new HashMap<String, String>();
        // Sent as text, so QQ's 2 becomes "2".
        map.put("type", LoginType + "");
        map.put("openId", uid);
        map.put("nickname", nickname);
        map.put("headPic", headpic);
        map.put("sex", sex);
        Log.e("TAG", LoginType + "," + uid + "," + nickname
                + "," + headpic + "," + sex);
        getDialog("登录");
        mController.ThirdLogin(map);
    }

    /**
     * Has two jobs. Any SSO handler registered for this request code receives the result so that
     * platform authorization can finish. A return from the register screen with result code 100
     * logs in at once.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("TAG", "这是返回调用的============");
        UMSsoHandler ssoHandler = umLoginService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            Log.e("TAG", "友盟回调1");
        }
        // The register screen supplies the username, password and type extras, which go to
        // postLogin as received, without the MD5 step that onClick applies.
        if (requestCode == TOREGISTERCODE && resultCode == 100) {
            username = data.getStringExtra("username");
            password = data.getStringExtra("password");
            type = data.getStringExtra("type");
            Log.v("TAG", username + "," + type);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", username);
            map.put("password", password);
            postLogin(map, type);
            getDialog("登录");
        } else {
            Log.e("TAG", "友盟回调2");
        }
    }

    /**
     * LoginType is reset to -1 before the request, so loadDone stores "local" even when a
     * third-party login was tried earlier on this screen.
     */
    private void postLogin(HashMap<String, String> map, String type) {
        LoginType = -1;
        mController.Login(map, type);
    }

    /**
     * Looks up each view, scales its text size, padding and margins through the inherited resUtil,
     * and registers this activity as the click handler. The layout params objects are changed in
     * place rather than set again.
     */
    private void init() {

        TextView loginTv = (TextView) findViewById(R.id.Login_Tv);
        loginTv.setTextSize(resUtil.px2sp2px(36));
        loginTv.setPadding(0, resUtil.px2dp2px(26, false), 0,
                resUtil.px2dp2px(26, false));
        userProof = (MyClickClearEditText) findViewById(R.id.userproof);
        setEditEtxt(userProof);
        RelativeLayout.LayoutParams userProofParams = (RelativeLayout.LayoutParams) userProof
                .getLayoutParams();
        userProofParams.leftMargin = resUtil.px2dp2px(42, true);
        userProofParams.rightMargin = resUtil.px2dp2px(42, true);
        userProofParams.topMargin = resUtil.px2dp2px(26, false);

        userPwd = (MyClickClearEditText) findViewById(R.id.userpassword);
        // Caps the password at 20 characters; together with the 6-character minimum in onClick, an
        // accepted password is 6 to 20 characters long.
        userPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        setEditEtxt(userPwd);
        RelativeLayout.LayoutParams userPwdParams = (RelativeLayout.LayoutParams) userPwd
                .getLayoutParams();
        userPwdParams.leftMargin = resUtil.px2dp2px(42, true);
        userPwdParams.rightMargin = resUtil.px2dp2px(42, true);
        userPwdParams.topMargin = resUtil.px2dp2px(48, false);

        ImageView denglu = (ImageView) findViewById(R.id.denglu);
        RelativeLayout.LayoutParams dengluParams = (RelativeLayout.LayoutParams) denglu
                .getLayoutParams();
        dengluParams.leftMargin = resUtil.px2dp2px(42, true);
        dengluParams.rightMargin = resUtil.px2dp2px(42, true);
        dengluParams.topMargin = resUtil.px2dp2px(48, false);
        denglu.setOnClickListener(this);

        TextView forgetPassword = (TextView) findViewById(R.id.forgetPasswordTv);
        RelativeLayout.LayoutParams forgetPasswordParams = (RelativeLayout.LayoutParams) forgetPassword
                .getLayoutParams();
        forgetPasswordParams.leftMargin = resUtil.px2dp2px(228, true);
        forgetPasswordParams.rightMargin = resUtil.px2dp2px(20, true);
        forgetPasswordParams.topMargin = resUtil.px2dp2px(50, false);
        forgetPassword.setTextSize(resUtil.px2sp2px(28));
        forgetPassword.setOnClickListener(this);

        View denglu_view1 = findViewById(R.id.denglu_view1Id);
        RelativeLayout.LayoutParams denglu_view1Params = (RelativeLayout.LayoutParams) denglu_view1
                .getLayoutParams();
        denglu_view1Params.topMargin = resUtil.px2dp2px(50, false);
        denglu_view1Params.height = resUtil.px2dp2px(35, false);

        TextView denglu_zhuce = (TextView) findViewById(R.id.registerTv);
        RelativeLayout.LayoutParams denglu_zhuceParams = (RelativeLayout.LayoutParams) denglu_zhuce
                .getLayoutParams();
        denglu_zhuceParams.leftMargin = resUtil.px2dp2px(20, true);
        denglu_zhuceParams.topMargin = resUtil.px2dp2px(50, false);
        denglu_zhuce.setTextSize(resUtil.px2sp2px(28));
        denglu_zhuce.setOnClickListener(this);

        ImageView sanfangdenglu = (ImageView) findViewById(R.id.sanfangdenglu);
        RelativeLayout.LayoutParams sanfangdengluParams = (RelativeLayout.LayoutParams) sanfangdenglu
                .getLayoutParams();
        sanfangdengluParams.topMargin = resUtil.px2dp2px(92, false);
        sanfangdengluParams.leftMargin = resUtil.px2dp2px(42, true);

        ImageView sanfangdenglu_qq = (ImageView) findViewById(R.id.sanfangdenglu_qq);
        RelativeLayout.LayoutParams sanfangdenglu_qqParams = (RelativeLayout.LayoutParams) sanfangdenglu_qq
                .getLayoutParams();
        sanfangdenglu_qqParams.leftMargin = resUtil.px2dp2px(132, true);
        sanfangdenglu_qqParams.topMargin = resUtil.px2dp2px(102, false);
        sanfangdenglu_qq.setOnClickListener(this);
        ImageView sanfangdenglu_weixin = (ImageView) findViewById(R.id.sanfangdenglu_weixin);
        RelativeLayout.LayoutParams fsanfangdenglu_weixinParams = (RelativeLayout.LayoutParams) sanfangdenglu_weixin
                .getLayoutParams();
        fsanfangdenglu_weixinParams.leftMargin = resUtil.px2dp2px(86, true);
        fsanfangdenglu_weixinParams.rightMargin = resUtil.px2dp2px(132, true);
        fsanfangdenglu_weixinParams.topMargin = resUtil.px2dp2px(102, false);
        sanfangdenglu_weixin.setOnClickListener(this);
        ImageView sanfangdenglu_sinaweibo = (ImageView) findViewById(R.id.sanfangdenglu_sinaweibo);
        RelativeLayout.LayoutParams sanfangdenglu_sinaweiboParams = (RelativeLayout.LayoutParams) sanfangdenglu_sinaweibo
                .getLayoutParams();
        sanfangdenglu_sinaweiboParams.leftMargin = resUtil.px2dp2px(87, true);
        sanfangdenglu_sinaweiboParams.topMargin = resUtil.px2dp2px(102, false);
        sanfangdenglu_sinaweibo.setOnClickListener(this);

    }

    private void GetToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives both input fields the same scaled text size and padding, with a right padding of 0.
     */
    private void setEditEtxt(EditText edittext) {
        edittext.setTextSize(resUtil.px2sp2px(24));
        edittext.setPadding(resUtil.px2dp2px(16, true),
                resUtil.px2dp2px(32, false), 0,
                resUtil.px2dp2px(32, true));
    }

    /**
     * Dismisses the inherited progress dialog so that it does not stay attached after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
    }
    /**
     * Writes the reply into the numbered slots "0" to "9": head picture, nickname, sex, phone,
     * login type, email, id, user type, sxtotal and yztotal. Sex codes "0" and "1" become the
     * Chinese words again; any other value is saved as received.
     */
    private void SaveLoginInfoToSp(LoginEntity loginEntity,String logintype){
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getHead_pic(), "0");
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getNick_name(), "1");
        String sex=loginEntity.getSex();
        if(sex.equals("0")){
            sex="女";
        }
        if(sex.equals("1")){
            sex="男";
        }
        
        SharedPreferencesUtil.saveUserInfo(this, sex, "2");
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getPhone(), "3");
        SharedPreferencesUtil.saveUserInfo(this, logintype, "4");
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getEmail(), "5");
        // Numeric fields are turned into strings by concatenation with an empty string.
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getId()+"", "6");
        SharedPreferencesUtil.saveUserInfo(this, loginEntity.getUser_type()+"", "7");
        SharedPreferencesUtil.saveUserInfo(this,loginEntity.getSxtotal(),"8");
        SharedPreferencesUtil.saveUserInfo(this,loginEntity.getYztotal(),"9");
    }

}
