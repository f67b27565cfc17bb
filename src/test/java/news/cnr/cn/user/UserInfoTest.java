/*
 * Edits a profile from the centre's info page, using a fresh account created before each test so
 * the shared reader account stays untouched. Each edit row opens UserInfoChangeActivity. change()
 * drives that screen, waits for it to finish and hands a cancelled result back to the centre. The
 * test then compares the server's user object with the labels on the page. The head-picture test
 * passes the chooser, pick and crop results by hand. The other tests cover platform binding,
 * logging out and the change screen's refusals.
 */
package news.cnr.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cnrserver.State;
import news.cnr.cn.AppTest;
import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserInfoChangeActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** Edit profile: head picture, nick name, sex, phone, email, password, binding a platform, log out. */
public class UserInfoTest extends AppTest {
    /**
     * The account made for this test. user is the object taken from the server's map, and the
     * assertions on it see the server's later edits.
     */
    private int id;
    private JsonObject user;
    private UserActivity centre;

    @Before
    public void openProfile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The nick name gets a suffix of nanoTime modulo 1000, so it stays short but differs
        // between runs.
        id = UserCentreTest.newUser("改资料" + System.nanoTime() % 1000);
        user = server.state.users.get(id);
        signIn(user.get("phone").getAsString(), "123456");
        centre = start(UserActivity.class, new Intent());
        centre.findViewById(R.id.iv_user_head_pic).performClick();
        // The profile rows belong to the centre's own layout, so the wait is for one of them to
        // become findable after the head click.
        waitFor("the profile", () -> centre.findViewById(R.id.userinfo_nichengRl) != null);
    }

    /**
     * Reads under the server lock, since saves from the change screens update this same object.
     */
    private String field(String name) {
        synchronized (server.state) {
            return State.str(user, name);
        }
    }

    /** Opens a row's change screen, lets fill() type into it, saves and hands the result back. */
    private void change(int row, java.util.function.Consumer<Activity> fill) {
        centre.findViewById(row).performClick();
        Intent asked = shadowOf(centre).peekNextStartedActivityForResult().intent;
        Activity screen = follow(centre);
        assertTrue(screen instanceof UserInfoChangeActivity);
        fill.accept(screen);
        screen.findViewById(R.id.changecomplete).performClick();
        waitFor("the change saved", screen::isFinishing);
        // A cancelled result with no data is handed back. The later header check waits for the new
        // name instead of reading it at once.
        shadowOf(centre).receiveResult(asked, Activity.RESULT_CANCELED, null);
    }

    private String shown(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    @Test
    public void changeNickSexPhoneEmailPassword() {
        String phone = String.valueOf(16000000000L + id), email = "u" + id + "@cnr.example";
        change(R.id.userinfo_nichengRl, s -> ((EditText) s.findViewById(R.id.nichenget)).setText("新名字" + id % 1000));
        change(R.id.userinfo_sexRl, s -> s.findViewById(R.id.change_sex_womanrl).performClick());
        change(R.id.userinfo_phoneRl, s -> ((EditText) s.findViewById(R.id.change_phone_fillphonenumber)).setText(phone));
        change(R.id.userinfo_emailRl, s -> ((EditText) s.findViewById(R.id.change_email_fill)).setText(email));
        // The password form needs newUser's old password, 123456, and the new one typed twice.
        change(R.id.userinfo_changepasswordRl, s -> {
            ((EditText) s.findViewById(R.id.change_filloriginalpwd)).setText("123456");
            ((EditText) s.findViewById(R.id.change_fillnewpwd)).setText("654321");
            ((EditText) s.findViewById(R.id.change_fillnewpwd2)).setText("654321");
        });
        assertEquals("新名字" + id % 1000, field("nick_name"));
        // Choosing the woman option is stored as "0" and shown as 女 in the sex label.
        assertEquals("0", field("sex"));
        assertEquals(phone, field("phone"));
        assertEquals(email, field("email"));
        // The server keeps only the md5 of the password, so the expected value is hashed the same
        // way.
        assertEquals(State.md5("654321"), field("password"));
        waitFor("the new name in the header", () -> shown(R.id.tv_user_head_name).equals("新名字" + id % 1000));
        assertEquals("新名字" + id % 1000, shown(R.id.userinfo_nichengTv));
        assertEquals("女", shown(R.id.userinfo_sexTv));
        assertEquals(phone, shown(R.id.userinfo_phoneTv));
        assertEquals(email, shown(R.id.userinfo_emailTv));
    }

    @Test
    public void headPictureUploaded() {
        centre.findViewById(R.id.userinfo_headpicImg).performClick();
        Intent asked = shadowOf(centre).peekNextStartedActivityForResult().intent;
        Activity choose = follow(centre);
        choose.findViewById(R.id.headpic_album).performClick();
        // The chooser's own result code is forwarded, and after the album choice the centre starts
        // an ACTION_PICK intent.
        shadowOf(centre).receiveResult(asked, shadowOf(choose).getResultCode(), null);
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI is returned as the picked image, and the centre answers with a crop
        // intent.
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 30 by 30 green bitmap is returned under the "data" extra, and the centre uploads it.
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor("the upload", () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server records a path containing /upload/, and the same value is kept locally under
        // key 0.
        assertTrue(field("head_pic").contains("/upload/"));
        assertEquals(field("head_pic"), SharedPreferencesUtil.getUserInfo(centre, "0"));
    }

    @Test
    public void bindPlatformThenLogOut() {
        // The QQ uid is unique per run and must then appear under openIds key 2.
        System.setProperty("umeng.account.uid", "qq-" + System.nanoTime());
        centre.findViewById(R.id.userinfo_platformRl).performClick();
        Activity bind = follow(centre);
        bind.findViewById(R.id.platform_qqrl).performClick();
        waitFor("bound", () -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定", ((TextView) bind.findViewById(R.id.platform_qq_qubangding)).getText().toString());
        assertEquals(System.getProperty("umeng.account.uid"), user.getAsJsonObject("openIds").get("2").getAsString());

        // The api key is read before logging out, because afterwards the session under that key
        // must be gone from the server.
        String key = HiveViewCNRApplication.getInstances().getApiKey();
        centre.findViewById(R.id.exitBtn).performClick();
        waitFor("logged out", centre::isFinishing);
        assertFalse(SharedPreferencesUtil.getLogininfo(centre));
        // Logging out leaves the stored user id empty.
        assertEquals("", SharedPreferencesUtil.getUserInfo(centre, "6"));
        assertFalse(server.state.sessions.containsKey(key));
    }

    /** The change screen's own checks and the server's refusals, each shown as its message. */
    @Test
    public void changeRefusals() {
        // userchangetype chooses the form: 1 for nick name, 3 for phone, 6 for password, as used
        // here.
        Activity nick = start(UserInfoChangeActivity.class, new Intent().putExtra("userchangetype", 1));
        ((EditText) nick.findViewById(R.id.nichenget)).setText("违禁昵称");
        nick.findViewById(R.id.changecomplete).performClick();
        waitFor("refusal", () -> "昵称未通过审核！".equals(ShadowToast.getTextOfLatestToast()));

        Activity phone = start(UserInfoChangeActivity.class, new Intent().putExtra("userchangetype", 3));
        EditText number = phone.findViewById(R.id.change_phone_fillphonenumber);
        // A seven-digit number fails the screen's own format check, so the toast is set without a
        // wait. 13800000002 passes that check but is refused by the server as already taken.
        number.setText("1380000");
        phone.findViewById(R.id.changecomplete).performClick();
        assertEquals("手机号码不符合格式，请重新输入！", ShadowToast.getTextOfLatestToast());
        number.setText("13800000002");
        phone.findViewById(R.id.changecomplete).performClick();
        waitFor("refusal", () -> "手机已被占用！".equals(ShadowToast.getTextOfLatestToast()));

        Activity pwd = start(UserInfoChangeActivity.class, new Intent().putExtra("userchangetype", 6));
        ((EditText) pwd.findViewById(R.id.change_filloriginalpwd)).setText("wrong1");
        ((EditText) pwd.findViewById(R.id.change_fillnewpwd)).setText("654321");
        ((EditText) pwd.findViewById(R.id.change_fillnewpwd2)).setText("654321");
        pwd.findViewById(R.id.changecomplete).performClick();
        waitFor("refusal", () -> "原密码不正确！".equals(ShadowToast.getTextOfLatestToast()));

        // After all the refusals, both the server's password and the phone stored locally are
        // unchanged.
        assertEquals(State.md5("123456"), field("password"));
        assertEquals(user.get("phone").getAsString(), SharedPreferencesUtil.getUserInfo(pwd, "3"));
    }
}
