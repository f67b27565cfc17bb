/*
 * Registers an account with a phone number or email and a password, then hands the credentials
 * back to the launching screen. onClick trims both inputs and requires a password of at least 6
 * characters. It MD5-hashes the password, picks type "0" for a mobile number or "1" for an email
 * through RegexUtils, and passes the map to NetWorkController.Register while showing a progress
 * dialog. The server's answer comes back as a code in respCode. "N00000" returns username, hashed
 * password and type with result code 100 and finishes; "E00001" and "N00002" show toasts, and the
 * latter clears the fields. initview only scales text, padding and margins through resUtil and
 * wires the register button.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.graphics.Paint;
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

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.RegexUtils;
import news.cnr.cn.utils.SysUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText proof;   //注册手机或者邮箱
    private EditText pwd;     //密码
    /**
     * Built in onCreate; its callback reads the username, password and type fields that onClick
     * sets before calling Register.
     */
    private NetWorkController nController;
    private String username;
    private String password;
    private String type;
    /**
     * Scratch holder reused for each view's layout params in initview and initStar.
     */
    private RelativeLayout.LayoutParams params = null;
    /**
     * Result code the caller receives on successful registration.
     */
    private final int BACKLOGINCODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        nController = new NetWorkController(getApplicationContext(), new NetWorkController.NetWorkCallBack() {

            @Override
            public <T> void loadDone(List<T> list) {

            }

            @Override
            public <T> void loadDone(T entity) {

            }

            @Override
            public void respCode(String code) {
                // The codes are checked independently; any other code just falls through to
                // closing the dialog.
                if (code.equals("N00000")) {
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                    // Reuses the launching intent as result data. The password put here is the MD5
                    // hash, because onClick reassigned the field before sending.
                    Intent intent = getIntent();
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("type", type);
                    // The result must be set before finish for the caller to receive it.
                    setResult(BACKLOGINCODE, intent);

                    clearInput();
                    finish();
                }
                if (code.equals("E00001")) {
                    Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_LONG).show();
                }
                if (code.equals("N00002")) {
                    Toast.makeText(getApplicationContext(), "注册用户已存在", Toast.LENGTH_LONG).show();
                    clearInput();
                }
                dialog.dismiss();
            }

        }, false);


        initview();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                /*注册*/
                HashMap<String, String> map = new HashMap<String, String>();
                username = proof.getText().toString();
                password = pwd.getText().toString();
                // Only warns about leading or trailing spaces and carries on; the trim below
                // removes them, so " abc123 " is sent as "abc123".
                if (username.startsWith(" ") || username.endsWith(" ") || password.startsWith(" ") || password.endsWith(" ")) {
                    Toast.makeText(this, getResources().getString(R.string.registerprompt), Toast.LENGTH_LONG).show();
                }
                username = username.trim();
                password = password.trim();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // Length is checked on the trimmed plain text before hashing; break leaves the
                    // switch without sending anything.
                    if (password.length() < 6) {
                        Toast.makeText(this, "密码长度最少6位!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    password = Md5Utils.MD5Encode(password);
                    map.put("username", username);
                    map.put("password", password);
                    // Reset so that input matching neither pattern logs an empty type.
                    type = "";

                    // Mobile is tested first, so input matching both patterns registers as type
                    // "0".
                    if (RegexUtils.checkMobile(username)) {//手机注册
                        type = "0";
                        nController.Register(map, type);
                        // The dialog opens after the request is handed off; respCode dismisses it
                        // whatever code arrives.
                        getDialog("注册");
                        SysUtils.closeKeyBoard(RegisterActivity.this);
                    } else if (RegexUtils.checkEmail(username)) {//邮箱注册
                        type = "1";
                        nController.Register(map, type);
                        getDialog("注册");
                        SysUtils.closeKeyBoard(RegisterActivity.this);
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入合适的电话号码或者邮箱", Toast.LENGTH_SHORT).show();
                    }

                    Log.v("TAG", "用户名：" + username + "info:" + type);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入手机/邮箱或者密码", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }

    }

    private void initview() {

        proof = (EditText) findViewById(R.id.register_phoneoremail);
        proof.setTextSize(resUtil.px2sp2px(24f));
        proof.setPadding(resUtil.px2dp2px(16f, true), resUtil.px2dp2px(32f, false), 0, resUtil.px2dp2px(32f, true));
        params = (RelativeLayout.LayoutParams) proof.getLayoutParams();
        params.rightMargin = resUtil.px2dp2px(42f, true);
        params.topMargin = resUtil.px2dp2px(26f, false);
        params.bottomMargin = resUtil.px2dp2px(14f, false);

        pwd = (EditText) findViewById(R.id.register_password);
        // Caps typed input at 20 characters, so the trimmed password sent is 6 to 20 characters
        // before hashing.
        pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        pwd.setTextSize(resUtil.px2sp2px(24f));
        pwd.setPadding(resUtil.px2dp2px(16f, true), resUtil.px2dp2px(32f, false), 0, resUtil.px2dp2px(32f, true));
        params = (RelativeLayout.LayoutParams) pwd.getLayoutParams();
        params.rightMargin = resUtil.px2dp2px(42f, true);
        params.bottomMargin = resUtil.px2dp2px(14f, false);

        TextView tips = (TextView) findViewById(R.id.registerTips);
        tips.setTextSize(resUtil.px2sp2px(20f));
        params = (RelativeLayout.LayoutParams) tips.getLayoutParams();
        params.leftMargin = resUtil.px2dp2px(60f, true);
        params.bottomMargin = resUtil.px2dp2px(14f, false);


        TextView Agreement = (TextView) findViewById(R.id.registerAgreement);
        Agreement.setTextSize(resUtil.px2sp2px(20f));
        Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        params = (RelativeLayout.LayoutParams) Agreement.getLayoutParams();
        params.topMargin = resUtil.px2dp2px(14f, false);
        params.bottomMargin = resUtil.px2dp2px(14f, false);

        ImageView star1 = (ImageView) findViewById(R.id.star1);
        ImageView star2 = (ImageView) findViewById(R.id.star2);
        initStar(star1, star2);

        ImageView check = (ImageView) findViewById(R.id.register_check);
        params = (RelativeLayout.LayoutParams) check.getLayoutParams();
        params.topMargin = resUtil.px2dp2px(14f, false);
        params.leftMargin = resUtil.px2dp2px(42f, true);
        params.rightMargin = resUtil.px2dp2px(5f, true);
        params.bottomMargin = resUtil.px2dp2px(14f, false);

        ImageView register = (ImageView) findViewById(R.id.register);
        params = (RelativeLayout.LayoutParams) register.getLayoutParams();
        params.leftMargin = resUtil.px2dp2px(42f, true);
        params.rightMargin = resUtil.px2dp2px(42f, true);
        register.setOnClickListener(this);
    }

    /**
     * Positions the two star markers the same way horizontally, with top margins of 62 and 36
     * scaled units.
     */
    private void initStar(ImageView img, ImageView img2) {
        params = (RelativeLayout.LayoutParams) img.getLayoutParams();
        params.leftMargin = resUtil.px2dp2px(20f, true);
        params.rightMargin = resUtil.px2dp2px(3f, true);
        params.topMargin = resUtil.px2dp2px(62f, false);

        params = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        params.leftMargin = resUtil.px2dp2px(20f, true);
        params.rightMargin = resUtil.px2dp2px(3f, true);
        params.topMargin = resUtil.px2dp2px(36f, false);

    }

    /**
     * Empties both fields; called after success and when the user already exists, but not after
     * "E00001".
     */
    private void clearInput() {
        proof.setText("");
        pwd.setText("");
    }

}
