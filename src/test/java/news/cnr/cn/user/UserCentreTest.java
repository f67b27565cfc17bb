/*
 * Checks the personal centre while seeding the shared server state directly. Helpers add reports,
 * fresh users and trends as JSON objects, and held tells whether a report is still kept. Every
 * read or write of server.state's collections here is inside synchronized (server.state), so test
 * code and anything else locking that object never touch them at once. Tests sign in, open
 * UserActivity and switch tabs with the join and concerned buttons, waiting on the list's text
 * after each change.
 */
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
    /**
     * All three tabs fill this one list view, so a single helper serves every tab.
     */
    static String listText(Activity a) {
        return text(a.findViewById(R.id.lv_mlistview));
    }

    /**
     * Gson's parseString is lenient, so the callers' unquoted keys and single-quoted strings are
     * accepted. The append is done under the server lock.
     */
    public static void add(java.util.List<JsonObject> to, String json) {
        synchronized (server.state) {
            to.add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** A report of the given user's, on an inquiry (0: a disclosure), kept by the server. */
    static int report(int userId, int inquireId, String title) {
        // An inquireId of 0 files the entry as a disclosure on the default tab. Any other value
        // makes it a report shown on the join tab, which deleteEntries relies on.
        int id = server.state.nextId();
        // The title is placed between single quotes as it is, so callers pass titles without quote
        // characters.
        add(server.state.reports, "{reportId:" + id + ",inquireId:" + inquireId + ",userId:" + userId + ",title:'" + title
                + "',content:'',url_type:0,create_time:" + System.currentTimeMillis() + "}");
        return id;
    }

    /** A fresh account, password 123456, that only the calling test changes; returns its id. */
    static int newUser(String nick) {
        int id = server.state.nextId();
        // The phone is derived from the id, so each user's phone is unique: id 42 gives
        // 15000000042. The password is stored as State.md5 of 123456, the same form the password
        // checks compare against.
        JsonObject u = com.google.gson.JsonParser.parseString("{id:" + id + ",nick_name:'" + nick + "',phone:'" + (15000000000L + id)
                + "',password:'" + State.md5("123456") + "',sex:'1',user_type:1,integral:0,openIds:{}}").getAsJsonObject();
        synchronized (server.state) {
            server.state.users.put(id, u);
        }
        return id;
    }

    /**
     * Reports whether the server still holds a report with this id, reading under the lock.
     */
    static boolean held(int reportId) {
        synchronized (server.state) {
            return server.state.reports.stream().anyMatch(x -> x.get("reportId").getAsInt() == reportId);
        }
    }

    @Test
    public void personalCentreAfterLoginFromSettings() {
        // A trend of the followed anchor's own, newest whatever other tests posted.
        String trend = "今天的节目聊聊春天" + System.nanoTime();
        // userId 3 is the anchor the signed-in reader follows. The nanoTime suffix makes the trend
        // text unique, so the later wait matches this post only.
        add(server.state.trends, "{id:" + server.state.nextId() + ",userId:3,content:'" + trend + "',address:'北京',praise_count:0,share_count:0,send_time:"
                + System.currentTimeMillis() + "}");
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
        // The grade appears only after its data arrives, so the test waits for non-empty text
        // before reading it.
        waitFor("the grade", () -> level.getText().length() > 0);
        assertEquals("新闻网友", ((TextView) centre.findViewById(R.id.tv_user_head_name)).getText().toString());
        assertTrue(level.getText().toString().endsWith("网友"));
        waitFor("my disclosures", () -> listText(centre).contains("路灯坏了一个月"));
        // The default tab lists disclosures only, so the report title must stay absent until the
        // join tab is chosen.
        assertFalse(listText(centre).contains("小区车位一位难求"));

        centre.findViewById(R.id.btn_my_join).performClick();
        waitFor("my reports", () -> listText(centre).contains("小区车位一位难求"));
        centre.findViewById(R.id.btn_my_concerned).performClick();
        waitFor("followed anchors' trends", () -> listText(centre).contains(trend));
        assertTrue(listText(centre).contains("王主播"));
    }

    @Test
    public void badgeOfUnreadLetters() {
        // The expected count is read from the server after the add, because other tests may have
        // left unread letters to user 1.
        signIn("13800000001", "123456");
        add(server.state.letters, "{from:2,to:1,message:'新消息',send_time:" + System.currentTimeMillis() + ",read:false}");
        long unread;
        synchronized (server.state) {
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
        // Both entries belong to user 1, the account signed in next, and each carries a unique
        // title.
        int disclose = report(1, 0, "待删除的爆料" + System.nanoTime());
        int joined = report(1, 2, "待删除的报道" + System.nanoTime());
        signIn("13800000001", "123456");
        UserActivity centre = start(UserActivity.class, new Intent());
        ListView list = centre.findViewById(R.id.lv_mlistview);
        waitFor("my disclosures", () -> listText(centre).contains("待删除的爆料"));
        // The row's swipe menu: its first button deletes.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // This assertion guards the fixed index, so if the layout shifts the test fails here
        // instead of deleting some other entry.
        assertTrue(text(row).contains("待删除的爆料"));
        row.getChildAt(1).performClick();
        // Deletion is checked twice: first on the server through held, then in the list once it
        // reloads.
        waitFor("the disclosure deleted", () -> !held(disclose));
        waitFor("the row gone", () -> !listText(centre).contains("待删除的爆料"));

        centre.findViewById(R.id.btn_my_join).performClick();
        waitFor("my reports", () -> listText(centre).contains("待删除的报道"));
        // On the reports tab, the delete control is found by id inside the row instead of by child
        // position.
        list.getChildAt(1).findViewById(R.id.my_delete).performClick();
        waitFor("the report deleted", () -> !held(joined));
        waitFor("the row gone", () -> !listText(centre).contains("待删除的报道"));
    }
}
