package news.cnr.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.AppTest;
import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.activity.ReplyMessageActivity;
import news.cnr.cn.activity.UserActivity;

/** The personal centre's lists: bookmarks, my comments, messages, friends. */
public class UserListsTest extends AppTest {
    /**
     * Server id of this test's user, the key into server.state.users.
     */
    private int me;
    private UserActivity centre;

    @Before
    public void freshUser() {
        // The name ends in nanoTime modulo 1000: a nanoTime of 123456742 gives 列表742.
        me = UserCentreTest.newUser("列表" + System.nanoTime() % 1000);
    }

    private void open(int button) {
        // Signs in by the phone number the server holds for this user, with the password 123456.
        signIn(server.state.users.get(me).get("phone").getAsString(), "123456");
        centre = start(UserActivity.class, new Intent());
        centre.findViewById(button).performClick();
        // Runs the main-looper tasks the tap posted before any row is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list row showing the text, waiting until it is there. */
    private View row(int list, String showing) {
        ListView lv = centre.findViewById(list);
        // One-slot array, because the lambda may only change the contents of an effectively final
        // local.
        View[] found = new View[1];
        waitFor(showing, () -> {
            for (int i = 0; i < lv.getChildCount(); i++) {
                // Only laid-out children are searched, so the row must be on screen; with several
                // matches the last one wins.
                if (text(lv.getChildAt(i)).contains(showing)) found[0] = lv.getChildAt(i);
            }
            return found[0] != null;
        });
        // Never null here, since waitFor fails the test first.
        return found[0];
    }

    /**
     * Counts only visible text, so a row that is hidden or not laid out does not show.
     */
    private boolean shows(int list, String what) {
        return text(centre.findViewById(list)).contains(what);
    }

    /** Taps the first button of the row's swipe menu: delete. */
    private static void swipeDelete(View row) {
        ((ViewGroup) row).getChildAt(1).performClick();
    }

    private static boolean has(Iterable<JsonObject> in, java.util.function.Predicate<JsonObject> p) {
        // Holds server.state's lock for the whole walk, the same lock the friends test takes when
        // it writes; true at the first match, false on an empty collection.
        synchronized (server.state) {
            for (JsonObject o : in) if (p.test(o)) return true;
            return false;
        }
    }

    @Test
    public void bookmarks() {
        // Two bookmarks with different flag values: the first is opened and the second deleted.
        UserCentreTest.add(server.state.collects, "{userId:" + me + ",newsId:1001,flag:0}");
        UserCentreTest.add(server.state.collects, "{userId:" + me + ",newsId:2001,flag:1}");
        open(R.id.btn_collection);
        ListView list = centre.findViewById(R.id.collection_listview);
        View story = row(R.id.collection_listview, "全国两会今日开幕");
        // Clicks the row as the ListView would, at its adapter position.
        list.performItemClick(story, list.getPositionForView(story), 0);
        // Only the intent is checked; the story screen is not started.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, opened.getIntExtra("newsId", 0));

        // Deleting the 聚焦两会 row must remove the news 2001 bookmark on the server and leave the
        // other row in place.
        swipeDelete(row(R.id.collection_listview, "聚焦两会"));
        waitFor("the bookmark removed", () -> !shows(R.id.collection_listview, "聚焦两会"));
        assertFalse(has(server.state.collects, c -> c.get("userId").getAsInt() == me && c.get("newsId").getAsInt() == 2001));
        assertTrue(shows(R.id.collection_listview, "全国两会今日开幕"));
    }

    @Test
    public void myComments() {
        // dateline is in seconds, while the letter below gives send_time in milliseconds.
        UserCentreTest.add(server.state.comments, "{id:" + server.state.nextId() + ",kind:news,target:'1001',uid:" + me
                + ",message:'我的评论" + me + "',title:'全国两会今日开幕',dateline:" + System.currentTimeMillis() / 1000 + "}");
        open(R.id.btn_comment);
        // The row puts 评论： before the message and also shows the story's title.
        View mine = row(R.id.comment_listview, "评论：我的评论" + me);
        assertTrue(text(mine).contains("全国两会今日开幕"));
        swipeDelete(mine);
        waitFor("the comment removed", () -> !shows(R.id.comment_listview, "我的评论" + me));
    }

    @Test
    public void messagesAndChat() throws InterruptedException {
        UserCentreTest.add(server.state.letters, "{from:2,to:" + me + ",message:'你好" + me + "',send_time:" + System.currentTimeMillis() + ",read:false}");
        open(R.id.btn_message);
        ListView list = centre.findViewById(R.id.message_listview);
        View talk = row(R.id.message_listview, "小记者");
        list.performItemClick(talk, list.getPositionForView(talk), 0);
        // Starts the chat screen from the intent the row click asked for.
        Activity chat = follow(centre);
        assertTrue(chat instanceof ReplyMessageActivity);
        waitFor("the letter", () -> text(chat).contains("你好" + me));
        // Opening the conversation must have marked every letter to this user read on the server.
        assertFalse(has(server.state.letters, l -> l.get("to").getAsInt() == me && !l.get("read").getAsBoolean()));
        ((EditText) chat.findViewById(R.id.reply_message_input)).setText("收到明天见");
        chat.findViewById(R.id.reply_message_send).performClick();
        waitFor("the reply shown", () -> text(chat).contains("收到明天见"));
        assertTrue(has(server.state.letters, l -> l.get("from").getAsInt() == me && l.get("message").getAsString().equals("收到明天见")));
        // A send the server refuses (the session has ended) leaves the conversation as it was.
        String session = HiveViewCNRApplication.getInstances().getApiKey();
        // A key the server does not know, so the next send is refused; the real key is put back
        // before the deletion below.
        HiveViewCNRApplication.getInstances().setApiKey("ended");
        ((EditText) chat.findViewById(R.id.reply_message_input)).setText("再说一句");
        Thread.sleep(3000); // the screen allows one send in three seconds of real time
        chat.findViewById(R.id.reply_message_send).performClick();
        waitFor("the refusal", () -> "发送失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(chat).contains("收到明天见"));
        HiveViewCNRApplication.getInstances().setApiKey(session);

        swipeDelete(talk);
        waitFor("the conversation deleted", () -> !shows(R.id.message_listview, "小记者"));
        // Deleting the conversation removes letters in both directions, the received one and the
        // reply.
        assertFalse(has(server.state.letters, l -> l.get("from").getAsInt() == me || l.get("to").getAsInt() == me));
    }

    /**
     * Friends and requests are "from:to" strings, so each direction is its own entry: pair(s, 4,
     * me) looks for "4:" + me.
     */
    private static boolean pair(java.util.Set<String> in, int a, int b) {
        synchronized (server.state) {
            return in.contains(a + ":" + b);
        }
    }

    @Test
    public void friends() {
        // A friendship is stored once per direction, and both are added.
        synchronized (server.state) {
            server.state.friends.add(me + ":2");
            server.state.friends.add("2:" + me);
        }
        String disclosure = "小记者的爆料" + me;
        // Seeds a disclosure of user 2, the 小记者 row, whose text only this test uses.
        UserCentreTest.report(2, 0, disclosure);
        open(R.id.btn_friend);
        View friend = row(R.id.friend_listview, "小记者");
        // Requests come in after the screen opened: a pending one on opening starts an endless shake.
        synchronized (server.state) {
            server.state.requests.add("5:" + me);
            server.state.requests.add("4:" + me);
        }

        // The avatar opens the friend's personal centre: their disclosures and reports.
        friend.findViewById(R.id.user_friend_headpic).performClick();
        // The avatar tap's intent is read from the application's shadow and started by hand as a
        // UserActivity.
        Intent theirs = shadowOf(centre.getApplication()).getNextStartedActivity();
        UserActivity other = start(UserActivity.class, theirs);
        // The disclosure text proves the screen shows user 2's centre.
        waitFor("their disclosures", () -> UserCentreTest.listText(other).contains(disclosure));
        assertTrue(text(other).contains("小记者") && text(other).contains("他的爆料"));
        other.findViewById(R.id.btn_my_join).performClick();
        waitFor("their reports", () -> UserCentreTest.listText(other).contains("记者实地探访停车场"));

        swipeDelete(friend);
        waitFor("the friend deleted", () -> !shows(R.id.friend_listview, "小记者"));
        // Both directions of the friendship must be gone.
        assertFalse(pair(server.state.friends, me, 2) || pair(server.state.friends, 2, me));

        ((EditText) centre.findViewById(R.id.edt_search)).setText("热心");
        ListView found = centre.findViewById(R.id.lv_add_friend);
        waitFor("the search", () -> text(found).contains("热心网友"));
        // Taps add in the first result row, taking the match for 热心网友 to be there; the request
        // must reach the server as me:5.
        found.getChildAt(0).findViewById(R.id.user_search_add_friend).performClick();
        waitFor("the request sent", () -> pair(server.state.requests, me, 5));

        centre.findViewById(R.id.verifyfriend).performClick();
        // Agreeing to the 5:me request must make me:5 friends and drop its row; 李主播's request,
        // 4:me, is swiped away instead, which must remove both the request and its row.
        row(R.id.verifyfriend_listview, "热心网友").findViewById(R.id.user_verify_agree).performClick();
        waitFor("agreed", () -> pair(server.state.friends, me, 5) && !shows(R.id.verifyfriend_listview, "热心网友"));
        swipeDelete(row(R.id.verifyfriend_listview, "李主播"));
        waitFor("refused", () -> !pair(server.state.requests, 4, me) && !shows(R.id.verifyfriend_listview, "李主播"));
    }
}
