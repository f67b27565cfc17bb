/*
 * Exercises the login screen against the test server: entering credentials, the screen's own input
 * checks, third-party sign-in, registration that leads back into login, and password recovery.
 * Outcomes are read from three places: the latest toast, whether the activity is finishing along
 * with its result code, and values kept through SharedPreferencesUtil under numeric keys. Results
 * passed between activities are handed over by hand with receiveResult. Steps that need a server
 * reply are awaited with waitFor before asserting.
 */
package news.cnr.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.AppTest;
import news.cnr.cn.R;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.RegisterActivity;
import news.cnr.cn.activity.RetriveActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** Log in from the home tab's "my home court", register, recover a password. */
public class LoginTest extends AppTest {
    /**
     * Fills both fields and clicks login without waiting, so callers wait themselves when the
     * outcome needs a server reply. The cast throws ClassCastException if the activity passed in
     * is not a UserLoginActivity.
     */
    private static UserLoginActivity type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userproof)).setText(user);
        ((EditText) login.findViewById(R.id.userpassword)).setText(password);
        login.findViewById(R.id.denglu).performClick();
        return (UserLoginActivity) login;
    }

    @Test
    public void logInFromMyHomeCourt() {
        // Starting from MainActivity covers the path where login is reached from the home tab
        // rather than started directly.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.wodezhuchang).performClick();
        Activity login = follow(main);
        type(login, "13800000001", "123456");
        waitFor("login", login::isFinishing);
        // Code 6 is then handed to main by hand, and main answers it by starting UserActivity.
        assertEquals(6, shadowOf(login).getResultCode());
        // Stored user info by key, as these tests read it: 1 is the nick name, 6 the user id, 4
        // the login kind ('local' or 'weixin'), and 3 the phone.
        assertEquals("新闻网友", SharedPreferencesUtil.getUserInfo(login, "1"));
        assertEquals("1", SharedPreferencesUtil.getUserInfo(login, "6"));
        assertEquals("local", SharedPreferencesUtil.getUserInfo(login, "4"));
        assertTrue(SharedPreferencesUtil.getLogininfo(login));
        shadowOf(main).receiveResult(login.getIntent(), 6, shadowOf(login).getResultIntent());
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginThroughWeChat() {
        // A nanoTime-based uid makes the WeChat account new for each run, so the openIds check
        // matches this sign-in.
        System.setProperty("umeng.account.uid", "wx-" + System.nanoTime());
        System.setProperty("umeng.account.name", "微信朋友");
        UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
        login.findViewById(R.id.sanfangdenglu_weixin).performClick();
        // With no WeChat package installed, the click is refused at once with a toast, so no wait
        // is needed here.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm through the shadow package manager lets the
        // second click go on to sign in.
        shadowOf(login.getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.sanfangdenglu_weixin).performClick();
        waitFor("third-party login", login::isFinishing);
        assertEquals("weixin", SharedPreferencesUtil.getUserInfo(login, "4"));
        assertEquals("微信朋友", SharedPreferencesUtil.getUserInfo(login, "1"));
        // The stored id is used as the key into the server's user map. openIds key 1 holds the
        // WeChat uid, while UserInfoTest checks key 2 for QQ.
        JsonObject user = server.state.users.get(Integer.parseInt(SharedPreferencesUtil.getUserInfo(login, "6")));
        assertEquals(System.getProperty("umeng.account.uid"), user.getAsJsonObject("openIds").get("1").getAsString());
    }

    /** A failed QQ authorisation leaves a later phone login a local one. */
    @Test
    public void phoneLoginAfterAFailedQqSignInIsLocal() {
        // With the uid empty, the QQ click is expected to end in the failure toast. The finally
        // block clears the property so later tests do not inherit it.
        System.setProperty("umeng.account.uid", "");
        try {
            UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
            login.findViewById(R.id.sanfangdenglu_qq).performClick();
            waitFor("the refusal", () -> "授权失败！".equals(ShadowToast.getTextOfLatestToast()));
            type(login, "13800000001", "123456");
            waitFor("login", login::isFinishing);
            assertEquals("local", SharedPreferencesUtil.getUserInfo(login, "4"));
        } finally {
            System.clearProperty("umeng.account.uid");
        }
    }

    /** The screen's own checks, then the server's refusals shown as its messages. */
    @Test
    public void loginChecks() {
        UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
        // The first three cases are refused before any request, so each toast is read straight
        // after the click. They are an empty password, a five-character password (one short of
        // six), and a name that is neither a phone number nor an email.
        type(login, "13800000001", "");
        assertEquals("请输入手机/邮箱或者密码", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "12345");
        assertEquals("密码长度最少6位!", ShadowToast.getTextOfLatestToast());
        type(login, "nobody", "123456");
        assertEquals("请输入正确的手机号码或者邮箱", ShadowToast.getTextOfLatestToast());
        // These two reach the server, so their toasts are awaited: a wrong password for a known
        // phone, then an unknown email.
        type(login, "13800000001", "wrong1");
        waitFor("refusal", () -> "用户名或者密码不正确，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "nobody@cnr.example", "123456");
        waitFor("refusal", () -> "用户不存在，请注册！".equals(ShadowToast.getTextOfLatestToast()));
        // After every refusal the screen is still open and nothing is marked as logged in.
        assertTrue(!login.isFinishing() && !SharedPreferencesUtil.getLogininfo(login));
    }

    @Test
    public void registerThenLoggedIn() {
        UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
        login.findViewById(R.id.registerTv).performClick();
        // The intent is only peeked, so follow can still take the register screen. The same intent
        // is then reused when its result is handed back.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = follow(login);
        // Builds an eleven-digit phone: 139 followed by 10000000 plus the remainder. For example,
        // a remainder of 5 gives 13910000005.
        String phone = "139" + (10000000 + System.nanoTime() % 89999999);
        ((EditText) register.findViewById(R.id.register_phoneoremail)).setText(phone);
        ((EditText) register.findViewById(R.id.register_password)).setText("secret1");
        register.findViewById(R.id.register).performClick();
        waitFor("registration", register::isFinishing);
        // Code 100 makes login sign in with the new account. It then finishes and stores the phone
        // under key 3 and a generated nick name.
        assertEquals(100, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(asked, 100, shadowOf(register).getResultIntent());
        waitFor("login after registering", login::isFinishing);
        assertEquals(phone, SharedPreferencesUtil.getUserInfo(login, "3"));
        assertTrue(SharedPreferencesUtil.getUserInfo(login, "1").startsWith("网友"));

        // Registering the same phone again, from a freshly started register screen, must be
        // refused by the server.
        Activity again = start(RegisterActivity.class, new Intent());
        ((EditText) again.findViewById(R.id.register_phoneoremail)).setText(phone);
        ((EditText) again.findViewById(R.id.register_password)).setText("secret1");
        again.findViewById(R.id.register).performClick();
        waitFor("refusal", () -> "注册用户已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recoverPasswordByEmail() {
        UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
        login.findViewById(R.id.forgetPasswordTv).performClick();
        // The recovery screen is started with the intent the application recorded, so any extras
        // put on it by login reach RetriveActivity.
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        RetriveActivity retrive = start(RetriveActivity.class, next);
        EditText email = retrive.findViewById(R.id.Retriveemail);
        email.setText("nobody@cnr.example");
        retrive.findViewById(R.id.retrivepassword).performClick();
        // The refusal leaves the screen open, so the same email field is reused for the known
        // address.
        waitFor("refusal", () -> "邮箱不存在！".equals(ShadowToast.getTextOfLatestToast()));
        email.setText("reader@cnr.example");
        retrive.findViewById(R.id.retrivepassword).performClick();
        waitFor("recovery", retrive::isFinishing);
        assertEquals("找回成功！密码已发送到您的邮箱！", ShadowToast.getTextOfLatestToast());
    }
}
