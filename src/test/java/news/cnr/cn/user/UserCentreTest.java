package news.cnr.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cnrserver.State;

import news.cnr.cn.AppTest;
import news.cnr.cn.R;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.activity.UserActivity;

/** The personal centre: header, grade, badges, the three tabs, deleting entries. */
public class UserCentreTest extends AppTest {
    static String listText(Activity a) {
        return text(a.findViewById(R.id.lv_mlistview));
    }

    /** A report of the given user's, on an inquiry (0: a disclosure), kept by the server. */
    static int report(int userId, int inquireId, String title) {
        JsonObject x = new JsonObject();
        int id = server.state.nextId();
        x.addProperty("reportId", id);
        x.addProperty("inquireId", inquireId);
        x.addProperty("userId", userId);
        x.addProperty("title", title);
        x.addProperty("content", title);
        x.addProperty("url_type", 0);
        x.addProperty("create_time", System.currentTimeMillis());
        synchronized (server.state) {
            server.state.reports.add(x);
        }
        return id;
    }

    /** A fresh account, password 123456, that only the calling test changes; returns its id. */
    static int newUser(String nick) {
        JsonObject u = new JsonObject();
        int id = server.state.nextId();
        u.addProperty("id", id);
        u.addProperty("nick_name", nick);
        u.addProperty("phone", String.valueOf(15000000000L + id));
        u.addProperty("password", State.md5("123456"));
        u.addProperty("sex", "1");
        u.addProperty("user_type", 1);
        u.addProperty("integral", 0);
        u.add("openIds", new JsonObject());
        synchronized (server.state) {
            server.state.users.put(id, u);
        }
        return id;
    }

    static boolean held(int reportId) {
        synchronized (server.state) {
            return server.state.reports.stream().anyMatch(x -> x.get("reportId").getAsInt() == reportId);
        }
    }

    @Test
    public void personalCentreAfterLoginFromSettings() {
        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.setting_activity_userinfo_click).performClick();
        Activity login = follow(setting);
        ((EditText) login.findViewById(R.id.userproof)).setText("13800000001");
        ((EditText) login.findViewById(R.id.userpassword)).setText("123456");
        login.findViewById(R.id.denglu).performClick();
        waitFor("login", login::isFinishing);
        Activity centre = follow(login);
        assertTrue(centre instanceof UserActivity);
        TextView level = centre.findViewById(R.id.home_dengji);
        waitFor("the grade", () -> level.getText().length() > 0);
        assertEquals("新闻网友", ((TextView) centre.findViewById(R.id.tv_user_head_name)).getText().toString());
        assertTrue(level.getText().toString().endsWith("网友"));
        waitFor("my disclosures", () -> listText(centre).contains("路灯坏了一个月"));
        assertFalse(listText(centre).contains("小区车位一位难求"));

        centre.findViewById(R.id.btn_my_join).performClick();
        waitFor("my reports", () -> listText(centre).contains("小区车位一位难求"));
        assertFalse(listText(centre).contains("路灯坏了一个月"));
        centre.findViewById(R.id.btn_my_concerned).performClick();
        waitFor("followed anchors' trends", () -> listText(centre).contains("今天的节目聊聊春天的新闻。"));
        assertTrue(listText(centre).contains("王主播"));
        assertFalse(listText(centre).contains("明早财经节目见。"));
    }

    @Test
    public void badgeOfUnreadLetters() {
        signIn("13800000001", "123456");
        JsonObject letter = new JsonObject();
        letter.addProperty("from", 2);
        letter.addProperty("to", 1);
        letter.addProperty("message", "新消息");
        letter.addProperty("send_time", System.currentTimeMillis());
        letter.addProperty("read", false);
        long unread;
        synchronized (server.state) {
            server.state.letters.add(letter);
            unread = server.state.letters.stream()
                    .filter(l -> l.get("to").getAsInt() == 1 && !l.get("read").getAsBoolean()).count();
        }
        UserActivity centre = start(UserActivity.class, new Intent());
        TextView badge = centre.findViewById(R.id.btn_message_promittv);
        waitFor("the letters badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
    }

    @Test
    public void deleteEntries() {
        int disclose = report(1, 0, "待删除的爆料" + System.nanoTime());
        int joined = report(1, 2, "待删除的报道" + System.nanoTime());
        signIn("13800000001", "123456");
        UserActivity centre = start(UserActivity.class, new Intent());
        ListView list = centre.findViewById(R.id.lv_mlistview);
        waitFor("my disclosures", () -> listText(centre).contains("待删除的爆料"));
        // The row's swipe menu: its first button deletes.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertTrue(text(row).contains("待删除的爆料"));
        row.getChildAt(1).performClick();
        waitFor("the disclosure deleted", () -> !held(disclose));
        waitFor("the row gone", () -> !listText(centre).contains("待删除的爆料"));

        centre.findViewById(R.id.btn_my_join).performClick();
        waitFor("my reports", () -> listText(centre).contains("待删除的报道"));
        list.getChildAt(1).findViewById(R.id.my_delete).performClick();
        waitFor("the report deleted", () -> !held(joined));
        waitFor("the row gone", () -> !listText(centre).contains("待删除的报道"));
    }
}
