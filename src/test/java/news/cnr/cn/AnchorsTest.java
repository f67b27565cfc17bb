/*
 * Tests the anchors tab (paging, search, cancel) and the anchor page, and holds static helpers the
 * other test classes import. The helpers open the tab or an anchor's page, drag by touch, build
 * JSON records, seed anchors, readers and trends, and wait frame by frame. Tests change
 * server.state directly, putting users under its lock. They then drive the UI and check both the
 * screen text and the server state. Seeded names and contents carry a fresh id or nanoTime, so
 * tests sharing the server do not collide.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.ReplyMessageActivity;
import news.cnr.cn.activity.UserLoginActivity;

/** The anchors tab (paged list, search, cancel) and the anchor page. */
public class AnchorsTest extends AppTest {

    /** Opens the third tab of the main screen, as a user does after the start. */
    static MainActivity anchorsTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        ((LinearLayout) main.findViewById(R.id.linearLayout_main_tablist)).getChildAt(2).performClick();
        // The list counts as ready only when an adapter exists and holds at least one row, not
        // merely when the view exists.
        waitFor("the anchor list", () -> {
            ListView l = main.findViewById(R.id.listView_anchors_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        return main;
    }

    /** Drags a view by dy from y in slow steps, so that it stops without a fling. */
    static void drag(View v, float y, float dy) {
        // All events share the down time t, and moves are stamped 1000 ms apart, so the speed at
        // release is tiny and no fling follows. For example, dy = -1000 moves 50 px per step. The
        // up comes 2 s after the last move.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y + i * dy / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Scrolls a list to its end. */
    static void swipeUp(View v) {
        // The down lands 10 px above the bottom edge, inside the view, and the drag goes up ten
        // view heights; an 800 px list is dragged 8000 px in 400 px steps.
        drag(v, v.getHeight() - 10f, -10f * v.getHeight());
    }

    /** Scrolls a list back to its top, or pulls a refreshing layout down and lets go. */
    static void pullDown(View v) {
        // The down lands 5 px below the top edge and the drag goes ten view heights down, far
        // enough to trigger a pull-to-refresh.
        drag(v, 5f, 10f * v.getHeight());
    }

    /** A server record of the given fields and values. */
    static JsonObject record(Object... fieldsAndValues) {
        JsonObject o = new JsonObject();
        // Arguments alternate name then value, and Gson's toJsonTree turns each value, including a
        // JsonArray or JsonObject, into a tree. An odd argument count throws
        // ArrayIndexOutOfBoundsException on the last name, and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) o.add((String) fieldsAndValues[i], new Gson().toJsonTree(fieldsAndValues[i + 1]));
        return o;
    }

    /** A new anchor on the server, with no albums; returns its id. */
    static int newAnchor(String name) {
        int id = server.state.nextId();
        // The put holds server.state's monitor, so it is serialised with any other code
        // synchronising on it.
        synchronized (server.state) {
            server.state.users.put(id, record("id", id, "nick_name", name, "sex", "1", "info", "", "albums", new JsonArray(), "openIds", new JsonObject()));
        }
        return id;
    }

    private static long anchors() {
        // Anchors are the users with an albums field; readers from newReader have none and are not
        // counted.
        return server.state.users.values().stream().filter(u -> u.has("albums")).count();
    }

    @Test
    public void listPagesSearchesAndCancels() {
        while (anchors() <= 10) newAnchor("分页主播"); // enough for a second page
        MainActivity main = anchorsTab();
        ListView list = main.findViewById(R.id.listView_anchors_list);
        // The first page holds exactly 10 anchors.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(text(main).contains("王主播"));

        swipeUp(list);
        waitFor("page 2", () -> list.getAdapter().getCount() > 10);
        // The second page brings every remaining anchor, so the list matches the server's count.
        assertEquals(anchors(), list.getAdapter().getCount());
        swipeUp(list);
        // A further swipe finds nothing more and reports it by toast.
        assertEquals("没有更多主播！", ShadowToast.getTextOfLatestToast());

        EditText search = main.findViewById(R.id.anchor_edt_search);
        search.setText("李主");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A partial name is enough, and only one anchor matches it.
        waitFor("the search", () -> list.getAdapter().getCount() == 1);
        assertTrue(text(list).contains("李主播"));

        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("an empty search", () -> list.getAdapter().getCount() == 0);
        assertEquals("未搜索到主播！", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.anchor_search_cancel).performClick();
        // Cancelling restores the unfiltered first page of 10.
        waitFor("the full list", () -> list.getAdapter().getCount() == 10);
    }

    /** Signs in a reader of one's own, so that what a test changes touches no seed account. */
    static String newReader() {
        int id = server.state.nextId();
        synchronized (server.state) {
            // The phone number 13900000000 + id is unique per reader. The password is stored as
            // State.md5 of the plain 123456 that signIn then sends.
            server.state.users.put(id, record("id", id, "nick_name", "读者" + id, "phone", "" + (13900000000L + id), "sex", "1",
                    "password", cnrserver.State.md5("123456"), "user_type", 1, "descr", "", "integral", 0, "openIds", new JsonObject()));
        }
        signIn("" + (13900000000L + id), "123456");
        return String.valueOf(id);
    }

    /** The anchor page of the given row of the anchors tab. */
    static AnchorDetailActivity anchorPage(String name) {
        MainActivity main = anchorsTab();
        ListView list = main.findViewById(R.id.listView_anchors_list);
        int row = 0;
        while (!((news.cnr.cn.entity.AnchorEntity) list.getAdapter().getItem(row)).getAnchor_name().equals(name)) row++;
        // Passing getChildAt(row) assumes adapter row and child index coincide, which holds while
        // the list is at its top.
        list.performItemClick(list.getChildAt(row), row, row);
        AnchorDetailActivity page = (AnchorDetailActivity) follow(main);
        // Both the anchor's name and the trend list's adapter must be present before the page
        // counts as loaded.
        waitFor("the anchor's detail and trends", () -> text(page).contains(name)
                && ((ListView) page.findViewById(R.id.listView_anchor_detail_activeList)).getAdapter() != null);
        return page;
    }

    @Test
    public void anchorPageFollowsBefriendsAndRefreshesTrends() {
        String me = newReader();
        JsonObject trend = trendOf(3, "新动态" + me);
        server.state.trends.add(trend);
        AnchorDetailActivity page = anchorPage("王主播");
        assertTrue(text(page).contains("中国之声《新闻和报纸摘要》主持人。"));
        assertTrue(text(page).contains("新动态" + me));

        View focus = page.findViewById(R.id.tv_anchor_detail_add_focus);
        focus.performClick();
        waitFor("the follow", () -> text(focus).contains("已关注"));
        // A follow is kept as reader id and anchor id joined by a colon, here anchor 3.
        assertTrue(server.state.follows.contains(me + ":3"));
        page.findViewById(R.id.imageView_anchor_detail_focus).performClick(); // the top icon acts as the button does
        waitFor("the unfollow", () -> text(focus).contains("+关注"));
        assertFalse(server.state.follows.contains(me + ":3"));

        View friend = page.findViewById(R.id.tv_anchor_detail_add_friend);
        page.findViewById(R.id.imageView_anchor_detail_addfriend).performClick();
        waitFor("the request", () -> text(friend).contains("关系确认中"));
        assertTrue(server.state.requests.contains(me + ":3"));

        server.state.trends.add(trendOf(3, "刷新后的新动态" + me));
        pullDown(page.findViewById(R.id.anchorrefresh));
        // The refresh runs an animation, so this wait draws frames instead of using waitFor.
        animate("the refreshed trends", page.getWindow().getDecorView(), () -> text(page).contains("刷新后的新动态" + me));
    }

    @Test
    public void followAndFriendNeedALoginAndAnotherPerson() {
        AnchorDetailActivity page = anchorPage("王主播");
        page.findViewById(R.id.tv_anchor_detail_add_focus).performClick();
        // Without a sign-in, the tap opens the login screen instead of following.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000003", "anchor3");
        AnchorDetailActivity own = anchorPage("王主播");
        own.findViewById(R.id.tv_anchor_detail_add_friend).performClick();
        assertEquals("亲，不能添加自己为好友。", ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.tv_anchor_detail_add_focus).performClick();
        assertEquals("您可以选择关注其它人！", ShadowToast.getTextOfLatestToast());
        // Following oneself is refused without any record on the server.
        assertFalse(server.state.follows.contains("3:3"));
    }

    /** Follow and befriend tapped while the anchor's detail has not arrived (offline) do nothing. */
    @Test
    public void followAndFriendWithoutTheDetail() {
        newReader();
        // With no active network the page cannot load the anchor's detail.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AnchorDetailActivity page = start(AnchorDetailActivity.class, new Intent().putExtra("anchorId", 3));
        page.findViewById(R.id.tv_anchor_detail_add_focus).performClick();
        page.findViewById(R.id.tv_anchor_detail_add_friend).performClick();
        // The follow label keeps its initial text because the taps had nothing to act on.
        assertEquals("+关注", text(page.findViewById(R.id.tv_anchor_detail_add_focus)).trim());
    }

    @Test
    public void aFriendAnchorOpensTheChat() {
        String me = newReader();
        // Friendship is seeded in both directions, reader to anchor 4 and back.
        server.state.friends.add(me + ":4");
        server.state.friends.add("4:" + me);
        AnchorDetailActivity page = anchorPage("李主播");
        assertEquals("私信", text(page.findViewById(R.id.tv_anchor_detail_add_friend)).trim());
        page.findViewById(R.id.tv_anchor_detail_add_friend).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ReplyMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the anchor's id as uid.
        assertEquals(4, chat.getIntExtra("uid", 0));
    }

    static JsonObject trendOf(int anchor, String content) {
        // Each trend gets a fresh server id, zero like and share counts, and send_time in
        // milliseconds from now.
        return record("id", server.state.nextId(), "userId", anchor, "content", content, "address", "北京",
                "praise_count", 0, "share_count", 0, "send_time", System.currentTimeMillis());
    }

    /** waitFor for animated screens (idle() never ends there): a frame at a time, as a display runs. */
    static void animate(String what, View root, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not the shadowed system clock that the loop advances.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // root must already be laid out; a zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each pass advances the clock by 16 ms, about one frame at 60 Hz.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The view's attach info gets the new clock as its drawing time, so animations drawn
            // in this pass see time move forward.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
            // A queued task runs one at a time; when the looper is idle, 5 ms of real time pass so
            // work on other threads can post.
            if (looper.isIdle()) LockSupport.parkNanos(5_000_000); else looper.runOneTask();
        }
    }
}
