/*
 * Drives the news tab from the launcher onward. Its helpers walk the first-run guide, read the
 * channel bar as text, add a channel through ChannelActivity and return its result, and wait for a
 * news list to fill. The tests check the top-line list and its auto-scrolling focus pager, paging
 * at the bottom and pull-to-refresh against stories added to the test server, the lists of other
 * channels, and how offline or deleted channels leave the local channel store. Server state that a
 * test changes is put back in finally blocks.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.ChannelActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SplashActivity;
import news.cnr.cn.entity.ChannelItem;
import news.cnr.cn.entity.NewsEntity;

/** The news tab: channel bar, top line, other channels. */
public class NewsTabTest extends AppTest {

    /** From the launcher through the first-run guide to MainActivity, then the news tab. */
    static MainActivity newsTab() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ViewPager guide = splash.findViewById(R.id.vp_imageview_splash);
        // The jump to guide page 2 is not animated. Its view is found by tag only once the pager
        // has laid it out, hence the wait before the click.
        guide.setCurrentItem(2, false);
        waitFor("the guide", () -> guide.findViewWithTag(2) != null);
        guide.findViewWithTag(2).performClick();
        // Tapping the last guide page is expected to start MainActivity, which follow returns.
        MainActivity main = (MainActivity) follow(splash);
        ((LinearLayout) main.findViewById(R.id.linearLayout_main_tablist)).getChildAt(1).performClick();
        // The bar is filled asynchronously, so the wait needs both the bar and at least one tab in
        // it.
        waitFor("the channel bar", () -> main.findViewById(R.id.mRadioGroup_content) != null
                && ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildCount() > 0);
        return main;
    }

    static String tabs(Activity main) {
        View bar = main.findViewById(R.id.mRadioGroup_content);
        // A missing bar gives "", so waits built on tabs() keep polling instead of failing before
        // the news tab exists.
        return bar == null ? "" : text(bar);
    }

    /** The "more" button, then a tap on the given "more channels" entry, then back. */
    static void addChannel(MainActivity main, int position) {
        main.findViewById(R.id.fl_news_content_morechannelitme).performClick();
        // The intent is only peeked, so follow can still take it, and receiveResult can later
        // match it to the original request.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        ChannelActivity channels = (ChannelActivity) follow(main);
        GridView more = channels.findViewById(R.id.channel_more_grid);
        waitFor("more channels", () -> more.getAdapter().getCount() > 0);
        // With a null view, the click works through the adapter position alone.
        more.performItemClick(null, position, 0);
        channels.onBackPressed();
        // Back only sets ChannelActivity's result code. Feeding it with the peeked intent runs
        // MainActivity's onActivityResult as a real return would.
        shadowOf(main).receiveResult(asked, shadowOf(channels).getResultCode(), null);
    }

    static ListView list(Activity main, int id) {
        // ListView.getCount includes header and footer views, so more than one row is required
        // before the list counts as filled.
        waitFor("the news list", () -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getCount() > 1);
        return main.findViewById(id);
    }

    static String titles(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            // Only NewsEntity items are listed. Each title ends in a newline, so a wait on
            // "分页新闻15\n" matches that title and not, say, a title ending in 150.
            if (o instanceof NewsEntity) sb.append(((NewsEntity) o).getTitle()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void topLineListsNewsWithExtendAndFocusPagerScrolls() {
        MainActivity main = newsTab();
        ListView l = list(main, R.id.listView_news_top_line);
        waitFor("the extended item", () -> titles(l).contains("推广"));
        assertEquals("全国两会今日开幕\n春日花海图集\n推广：央广手机台\n视频：高铁穿越秦岭\n音频：早间新闻摘要\n", titles(l));
        AutoScrollViewPager pager = main.findViewById(R.id.asViewpager_news_top_line);
        waitFor("the focus pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // After 2100 ms of main-looper time, the auto-scroll pager must have moved once, from page
        // 0 to page 1, showing the second focus story.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(text(main).contains("春运回家路"));
    }

    /**
     * Builds a server news record of news_type "2" in channel chnId. docpub_time is the epoch
     * milliseconds as a string, and the content wraps the title in a paragraph tag.
     */
    static JsonObject story(int id, int chnId, String title, long time) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("chnId", chnId);
        n.addProperty("news_type", "2");
        n.addProperty("title", title);
        n.addProperty("docpub_time", String.valueOf(time));
        n.addProperty("content", "<p>" + title + "</p>");
        return n;
    }

    /**
     * Like waitFor, for while the pull-to-refresh header animates: its scroller re-posts itself at
     * the same instant until the clock moves, so the clock is moved a little per task.
     */
    static void animating(String what, BooleanSupplier condition) {
        // The deadline is checked against System.currentTimeMillis, not the shadow clock that the
        // loop steps forward itself.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            // Each round runs at most 100 tasks, each after a 1 ms clock step, and stops early
            // once the condition holds. SystemClock.sleep(20) then runs before the deadline check
            // and the next round.
            for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                looper.runOneTask();
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            SystemClock.sleep(20);
        }
    }

    /** A slow finger drag on a view, from y0 to y1. */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. The ten moves come 100 ms apart in equal steps, and
        // the up comes 500 ms after the last move. For example, drag(l, 500, 300) lowers y by 20
        // per step: 480, 460 and so on down to 300.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void topLinePagesAtBottomAndPullRefreshes() {
        List<JsonObject> added = new ArrayList<>();
        // 21 stories whose times fall by 1 ms each, so 分页新闻0 is the newest. The first page is
        // expected to reach 分页新闻15 but not 16, and the rest arrive after paging.
        for (int i = 0; i < 21; i++) added.add(story(90100 + i, 1, "分页新闻" + i, 1492000000000L - i));
        server.state.news.addAll(added);
        try {
            MainActivity main = newsTab();
            ListView l = list(main, R.id.listView_news_top_line);
            waitFor("page one", () -> titles(l).contains("分页新闻15\n"));
            assertFalse(titles(l).contains("分页新闻16"));
            // The list is scrolled to its last row, and an upward drag from 500 to 300 asks for
            // the next page.
            scrollTo(l, l.getAdapter().getCount() - 1);
            drag(l, 500, 300);
            waitFor("page two", () -> titles(l).contains("分页新闻20\n"));
            int rows = l.getAdapter().getCount();

            // This story's docpub_time is later than that of every paged story added above.
            added.add(story(90199, 1, "刷新新闻", 1492500000000L));
            server.state.news.add(added.get(added.size() - 1));
            scrollTo(l, 0);
            // From the top row, a 900 px downward drag on the refresh layout starts
            // pull-to-refresh.
            drag(main.findViewById(R.id.srfl_news_top_line), 300, 1200);
            animating("the refreshed list", () -> titles(l).contains("刷新新闻"));
            // The refresh adds exactly one row to the paged list, so rows already loaded are
            // neither dropped nor duplicated.
            assertEquals(rows + 1, l.getAdapter().getCount());
        } finally {
            // Removing every added story, the refresh story included, leaves the server's news as
            // the other tests expect it.
            server.state.news.removeAll(added);
        }
    }

    static void tapTab(Activity main, String name) {
        LinearLayout bar = main.findViewById(R.id.mRadioGroup_content);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Tabs are matched by exact text, and every matching tab is clicked.
            if (name.equals(((TextView) bar.getChildAt(i)).getText().toString())) bar.getChildAt(i).performClick();
        }
    }

    @Test
    public void otherChannelListsItsNewsAndChannelOfType1LoadsItsUrl() {
        MainActivity main = newsTab();
        tapTab(main, "国内");
        ListView l = list(main, R.id.listView_other_newslist);
        waitFor("the extended item", () -> titles(l).contains("专题"));
        // In this channel, the extended 专题 item sits between the channel's two stories.
        assertEquals("多地出台停车新规\n专题：美丽乡村\n春运返程高峰到来\n", titles(l));

        addChannel(main, 0); // 地方台, chn_type 1
        waitFor("the new tab", () -> tabs(main).contains("地方台"));
        tapTab(main, "地方台");
        // A channel of chn_type 1 fills the shared other-news list from its own URL, checked here
        // by a story that only that source gives.
        waitFor("the channel's own list", () -> text(main.findViewById(R.id.listView_other_newslist)).contains("地铁新线开通"));
    }

    @Test
    public void channelGoneOrOfflineIsRemovedFromTheStore() throws Exception {
        MainActivity main = newsTab();
        JsonObject intl = server.state.channels.get(2);
        // With the offline flag set on the server, tapping 国际 toasts 该频道已下线. The flag is removed
        // in finally.
        intl.addProperty("offline", true);
        try {
            tapTab(main, "国际");
            waitFor("the message", () -> "该频道已下线".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            intl.remove("offline");
        }
        // Index 1 is removed here and put back at the same index, so the channel order stays as
        // the other tests expect.
        JsonObject gone = server.state.channels.remove(1);
        try {
            tapTab(main, "国内");
            waitFor("the message", () -> "该频道不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.state.channels.add(1, gone);
        }
        List<ChannelItem> kept = DbUtils.create(main).findAll(ChannelItem.class);
        // After both taps, the store keeps only 推荐. The offline channel and the missing one are
        // both deleted, even though the server has them again by now.
        assertEquals(1, kept.size());
        assertEquals("推荐", kept.get(0).getName());
    }

    @Test
    public void channelBarComesFromServerThenStoreAndMoreAddsChannel() {
        MainActivity main = newsTab();
        // Straight after first start, the bar holds the server's three channels in order.
        assertEquals("推荐\n国内\n国际\n", tabs(main));
        addChannel(main, 1); // 财经 (地方台 first)
        waitFor("the new tab", () -> tabs(main).contains("财经"));
        // The added channel is appended after the server's three, which keep their order.
        assertTrue(tabs(main), tabs(main).startsWith("推荐\n国内\n国际\n"));
        // A fresh MainActivity must show the added channel again, read back from the store.
        MainActivity again = start(MainActivity.class, new Intent());
        ((LinearLayout) again.findViewById(R.id.linearLayout_main_tablist)).getChildAt(1).performClick();
        waitFor("the stored channels", () -> tabs(again).contains("财经"));
        addChannel(again, 0); // 地方台, before any tab was tapped
        waitFor("the new tab", () -> tabs(again).contains("地方台"));
    }
}
