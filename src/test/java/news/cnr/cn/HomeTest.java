/*
 * Drives the home tab of MainActivity through Robolectric against the shared server, whose data
 * the tests also add to directly through server.state. home() adds extra reports, starts the tab
 * and waits until the cards show report titles, and InquiryTest reuses it together with pull().
 * The data-adding methods lock server.state and return early once their data is there, so however
 * many tests call them it is added once per JVM. Links on the tab are tested by reading the
 * intents MainActivity queued, then either following them with follow() or only checking their
 * extras.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import news.cnr.cn.activity.HomeCourtActivity;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.HomeHeadLinesActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.widget.FragmentHomeCenterWidget;

/** The home tab: the card stack and the three links under it. */
public class HomeTest extends AppTest {

    /** The home tab, once its cards show their report titles. */
    static MainActivity home() {
        // Adds the reports before the activity starts, so the first load of the cards already
        // includes them.
        moreReports();
        MainActivity main = start(MainActivity.class, new Intent());
        // Waiting on a report title, not just an inquiry title, means the reports shown on the
        // cards have also come back from the server.
        waitFor("the cards", () -> text(main).contains("记者实地探访停车场"));
        return main;
    }

    /** Old reports on the parking inquiry: the hottest one, with a second page of reports (once per JVM). */
    private static void moreReports() {
        // Locks the shared state object so the check and the adds run as one step for any other
        // code that synchronizes on the same object.
        synchronized (server.state) {
            // reportId 960 is the first report this method adds, so finding it means all eight are
            // already in; without this check each call would append eight more.
            if (server.state.reports.stream().anyMatch(r -> r.get("reportId").getAsInt() == 960)) return;
            // InquiryTest's reports test counts on these: a first page of 10 reports on inquiry 1,
            // and 11 in all once the second page is in.
            for (int i = 0; i < 8; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("reportId", 960 + i);
                r.addProperty("inquireId", 1);
                r.addProperty("userId", 5);
                r.addProperty("title", "早先的上报" + i);
                r.addProperty("url_type", 0);
                // Creation times one millisecond apart give the eight reports a fixed order among
                // themselves.
                r.addProperty("create_time", 1400000000000L + i);
                server.state.reports.add(r);
            }
        }
    }

    /** The card on top of the stack. */
    static FragmentHomeCenterWidget front(Activity main) {
        // The card views are children of this container, and the last child is drawn over the
        // others, so it is the card on top.
        ViewGroup stack = main.findViewById(R.id.fragment_home_container);
        return (FragmentHomeCenterWidget) stack.getChildAt(stack.getChildCount() - 1);
    }

    static String title(View card) {
        // The title is read from inside the card's bottom item, not from anywhere in the card.
        return ((TextView) card.findViewById(R.id.fragment_bottom_item).findViewById(R.id.fragment_home_title)).getText().toString();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same, so each call is sent as a separate event with no
        // history.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags a view upwards, slowly enough that a list stops without a fling. */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        // Starts at the middle of the view, 10 px above its bottom edge.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves goes a twelfth of the height higher, one second later in event
            // time: in a 600 px tall list that is 50 px a step, 500 px in all, at 50 px per
            // second.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * v.getHeight() / 12f, 0));
        }
        // The release comes two seconds after the last move at that same point, so the speed at
        // lift is about zero.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, x, y - 10 * v.getHeight() / 12f, 0));
    }

    /**
     * A pull to refresh: the frame's scroller runs on a clock that the paused looper never moves,
     * so the release is handed to the screen's handler as the frame would hand it.
     */
    static void pull(PtrFrameLayout frame) throws Exception {
        // The handler is a private field of the library's frame, read by reflection; if the field
        // were named otherwise, getDeclaredField would throw NoSuchFieldException.
        Field f = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        f.setAccessible(true);
        ((PtrHandler) f.get(frame)).onRefreshBegin(frame);
    }

    @Test
    public void cardsSwipeAndOpen() {
        MainActivity main = home();
        FragmentHomeCenterWidget card = front(main);
        // Before any swipe or sort, this inquiry's card is on top.
        assertEquals("校园周边食品安全", title(card));
        // a quick swipe to the right throws the top card away; the next inquiry comes forward
        touch(card, MotionEvent.ACTION_DOWN, 100, 100);
        // The paused looper does not move uptime, so these events all carry about the same time
        // and the 200 px move to the right reads as very fast.
        touch(card, MotionEvent.ACTION_MOVE, 160, 110);
        touch(card, MotionEvent.ACTION_MOVE, 260, 120);
        touch(card, MotionEvent.ACTION_UP, 300, 120);
        // idleFor moves Robolectric's clock on by two seconds and runs what falls due in that
        // time, which lets the card's throw-away finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A null parent shows the card was taken off the stack, not just moved.
        assertTrue(card.getParent() == null);
        FragmentHomeCenterWidget next = front(main);
        assertEquals("城市停车难，你怎么看", title(next));
        // The next card loads its reports on its own, so its text is waited for before its links
        // are tapped.
        waitFor("its reports", () -> text(next).contains("路边违停严重"));
        next.findViewById(R.id.fragment_home_cornersimg).performClick();
        // getNextStartedActivity also takes the intent off the queue, so the read after the next
        // click sees only the intent that click started.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeCourtcontentActivity.class.getName(), open.getComponent().getClassName());
        // 1 is the inquireId of the parking inquiry, the one moreReports adds reports to.
        assertEquals(1, open.getIntExtra("Id", 0));
        next.findViewById(R.id.hotnclude).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        // hottest first: the inquiry with the most reports on top
        main.findViewById(R.id.the_hottest).performClick();
        // With the eight added reports the parking inquiry has the most, so hottest order brings
        // its card to the top.
        waitFor("the hottest cards", () -> title(front(main)).equals("城市停车难，你怎么看"));
    }

    @Test
    public void myHomeCourtNeedsLogin() {
        MainActivity main = home();
        // Signed out, this link opens the login screen.
        main.findViewById(R.id.wodezhuchang).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // signIn waits until the user is stored, so the second click finds a signed-in user and
        // opens the user screen.
        signIn("13800000001", "123456");
        main.findViewById(R.id.wodezhuchang).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Enough inquiries for a second page of "more home courts" (once per JVM). */
    private static void moreInquiries() {
        synchronized (server.state) {
            // More than ten inquiries is taken to mean the ten below are already there; with them
            // the list has a second page beyond the first ten.
            if (server.state.inquiries.size() > 10) return;
            for (int i = 0; i < 10; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("inquireId", 900 + i);
                q.addProperty("title", "分页主场" + i);
                q.addProperty("pic_url", "/img/court1.png");
                q.addProperty("create_time", 1400000000000L + i);
                q.addProperty("userId", 2);
                server.state.inquiries.add(q);
            }
        }
    }

    @Test
    public void moreHomeCourtsSortPageAndOpen() throws Exception {
        // The inquiries must be on the server before the list asks for its first page.
        moreInquiries();
        MainActivity main = home();
        main.findViewById(R.id.morezhuchang).performClick();
        HomeCourtActivity courts = (HomeCourtActivity) follow(main);
        ListView list = courts.findViewById(R.id.ask_listview);
        // Exactly 10 items means the first page alone; a child row means the list has been laid
        // out, so row 0 can be read.
        waitFor("the inquiries", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        assertEquals("校园周边食品安全", ((TextView) list.getChildAt(0).findViewById(R.id.ask_listview_title)).getText().toString());
        // Three slow drags bring the list to its end, which asks for the next page.
        for (int i = 0; i < 3; i++) swipeUp(list);
        waitFor("the next page", () -> list.getAdapter().getCount() > 10);
        // The refresh reloads from page one, so the count falls back to 10.
        pull(courts.findViewById(R.id.ask_ptr));
        waitFor("the first page again", () -> list.getAdapter().getCount() == 10);
        courts.findViewById(R.id.hot_sorting).performClick();
        waitFor("hot order", () -> list.getChildCount() > 0 && text(list.getChildAt(0)).contains("城市停车难"));
        // Taps row 0 through the list's item-click path; in hot order that is the parking inquiry,
        // so the intent carries Id 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, shadowOf(courts).getNextStartedActivity().getIntExtra("Id", 0));
    }

    @Test
    public void followedPraises() {
        MainActivity main = home();
        main.findViewById(R.id.wodeguanzhu).performClick();
        HomeHeadLinesActivity lines = (HomeHeadLinesActivity) follow(main);
        ListView list = lines.findViewById(R.id.ask_listview);
        // Row 1 is the one tested, so at least two rows must be laid out.
        waitFor("the headlines", () -> list.getChildCount() > 1);
        TextView eye = list.getChildAt(1).findViewById(R.id.ask_listview_topheadlines_eyes);
        // The shown count is the baseline for the +1 check after the signed-in click.
        int before = Integer.parseInt(eye.getText().toString());
        // Signed out, the click opens the login screen instead of counting.
        eye.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000005", "fan555");
        eye.performClick();
        // The rows are found again on each check, in case the answer made the list rebuild them.
        waitFor("the new count", () -> list.getChildCount() > 1 && String.valueOf(before + 1).equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.ask_listview_topheadlines_eyes)).getText().toString()));
        assertEquals(lines.getString(R.string.homeheadlinesadapter_eyesclick), ShadowToast.getTextOfLatestToast());
    }
}
