/*
 * Opens stories from the news tab's lists and checks each kind of content a story can carry:
 * article, pictures, video, audio and an extended page. It also covers the focus carousel, the
 * story menu (bookmark, share, save picture, open comments) and sending comments. The open helpers
 * wait for a row with the given title, tap a row view built by the adapter and follow the screen
 * that starts. collected and uncollect read and edit the server's bookmark list under its lock, so
 * bookmark tests first remove the entry they expect to see created. Comments are sent with
 * time-suffixed text so that each test can find its own entry in state shared with other tests.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.baidu.cyberplayer.core.BVideoView;
import com.google.gson.JsonObject;

import java.io.File;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.FocusNewsDetailActivity;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.NewsCommentActivity;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.servers.MediaService;

/** Reading a story from the top line, by news type; the focus story; the story's menu; comments. */
public class StoryTest extends AppTest {

    /** Taps the top line's row with this title and opens the screen it asks for. */
    static Activity open(MainActivity main, String title) {
        // With no list given, the top-line list is searched.
        return open(main, R.id.listView_news_top_line, title);
    }

    static Activity open(MainActivity main, int listId, String title) {
        // The list loads asynchronously, so the lookup first waits until the title appears among
        // its rows.
        ListView l = NewsTabTest.list(main, listId);
        waitFor("the row", () -> NewsTabTest.titles(l).contains(title));
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Only NewsEntity items are compared, which skips adapter items of any other type. The
            // loop does not stop at a match, so if titles are duplicated every matching row is
            // tapped.
            Object o = l.getAdapter().getItem(i);
            // getView with a null convertView builds a new row, so the click goes to whatever
            // listener the row view itself carries rather than through the ListView's item click.
            if (o instanceof NewsEntity && title.equals(((NewsEntity) o).getTitle())) l.getAdapter().getView(i, null, l).performClick();
        }
        return follow(main);
    }

    @Test
    public void articleShowsBodyAndRelatedInquiryOpensIt() {
        Activity story = open(NewsTabTest.newsTab(), "全国两会今日开幕");
        // The WebView exists only after the story has been fetched and its content view built.
        waitFor("the body", () -> story.findViewById(R.id.fragment_news_content_article_web) != null);
        // The trailing newline anchors the title to the end of a text, so a longer text that
        // merely begins with the title would not match.
        assertTrue(text(story).contains("全国两会今日开幕\n"));
        assertTrue(text(story).contains("来源: 央广网"));
        // The body is handed to the WebView through loadDataWithBaseURL, so its data is inspected
        // instead of a loaded URL.
        assertTrue(shadowOf((WebView) story.findViewById(R.id.fragment_news_content_article_web)).getLastLoadDataWithBaseURL().data.contains("代表委员围绕民生热点"));
        assertTrue(text(story).contains("主场：城市停车难，你怎么看"));
        story.findViewById(R.id.widget_askinfo_rl2).performClick();
        // getNextStartedActivity takes the intent without launching the screen, so only its target
        // class and its "Id" extra are checked.
        Intent inquiry = shadowOf(story).getNextStartedActivity();
        assertEquals(HomeCourtcontentActivity.class.getName(), inquiry.getComponent().getClassName());
        assertEquals(1, inquiry.getIntExtra("Id", -1));
    }

    @Test
    public void picturesArePagedWithTheirTexts() {
        Activity story = open(NewsTabTest.newsTab(), "春日花海图集");
        waitFor("the pictures", () -> story.findViewById(R.id.fragment_news_content_pic_ViewPager) != null);
        ViewPager pager = story.findViewById(R.id.fragment_news_content_pic_ViewPager);
        // The three pictures give the counter "1/3" on the first page and "2/3" after moving to
        // index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(text(story).contains("1/3\n"));
        assertTrue(text(story).contains("油菜花田"));
        pager.setCurrentItem(1);
        waitFor("page two", () -> text(story).contains("2/3\n") && text(story).contains("樱花大道"));
    }

    @Test
    public void videoPlaysThroughThePlayer() {
        Activity story = open(NewsTabTest.newsTab(), "视频：高铁穿越秦岭");
        waitFor("the player", () -> story.findViewById(R.id.videoView_fg_video_news_video) != null);
        BVideoView player = story.findViewById(R.id.videoView_fg_video_news_video);
        // The video reaches the shadow through the player view's first child, the VideoView whose
        // path it records.
        VideoView video = (VideoView) ((ViewGroup) player).getChildAt(0);
        waitFor("the video's address", () -> shadowOf(video).getVideoPath() != null);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/media/video1.mp4"));
        assertTrue(text(story).contains("记者随车记录"));
    }

    @Test
    public void audioPlaysThroughTheMediaService() {
        Activity story = open(NewsTabTest.newsTab(), "音频：早间新闻摘要");
        waitFor("the audio story", () -> story.findViewById(R.id.fragment_news_content_audio_play) != null);
        assertTrue(text(story).contains("今天早间新闻的主要内容。"));
        // Started services are cleared first so that the next one reported can only have come from
        // the play tap.
        shadowOf(story.getApplication()).clearStartedServices();
        story.findViewById(R.id.fragment_news_content_audio_play).performClick();
        Intent service = shadowOf(story.getApplication()).getNextStartedService();
        assertEquals(MediaService.class.getName(), service.getComponent().getClassName());
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/audio1.mp3"));
    }

    @Test
    public void extendedItemShowsItsPage() {
        Activity story = open(NewsTabTest.newsTab(), "推广：央广手机台");
        waitFor("the page", () -> story.findViewById(R.id.fragment_news_content_extend_web) != null);
        assertTrue(shadowOf((WebView) story.findViewById(R.id.fragment_news_content_extend_web)).getLastLoadedUrl().endsWith("/page/extend1.html"));
    }

    /** Opens the story's menu (the title bar's "more") and returns it. */
    static Menu menu(Activity story) {
        story.findViewById(R.id.imageView_news_content_more).performClick();
        // getLatestPopupMenu returns the popup that the "more" tap has just shown.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    static boolean collected(int user, int newsId, int flag) {
        // The lock guards against the server's thread changing the bookmark list while it is being
        // read.
        synchronized (server.state) {
            return server.state.collects.stream().anyMatch(c -> c.get("userId").getAsInt() == user
                    && c.get("newsId").getAsInt() == newsId && c.get("flag").getAsInt() == flag);
        }
    }

    /**
     * Removes every matching bookmark, so the test that follows starts without one even when an
     * earlier run left it in place.
     */
    static void uncollect(int user, int newsId, int flag) {
        synchronized (server.state) {
            server.state.collects.removeIf(c -> c.get("userId").getAsInt() == user
                    && c.get("newsId").getAsInt() == newsId && c.get("flag").getAsInt() == flag);
        }
    }

    @Test
    public void focusStoryPagesPicturesAndTextsAndBookmarksAsFocusNews() {
        // Flag 1 marks a focus-news bookmark and flag 0 an ordinary story, as the final two checks
        // of this test distinguish.
        uncollect(1, 2001, 1);
        MainActivity main = NewsTabTest.newsTab();
        signIn("13800000001", "123456");
        AutoScrollViewPager focus = main.findViewById(R.id.asViewpager_news_top_line);
        waitFor("the focus pages", () -> focus.getAdapter() != null && focus.getAdapter().getCount() == 2);
        // Jumping without animation keeps the tap from landing on a page still in motion.
        focus.setCurrentItem(0, false);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap that the pager handles through
        // its own touch events.
        focus.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        focus.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Activity story = follow(main);
        assertEquals(FocusNewsDetailActivity.class, story.getClass());
        waitFor("the focus story", () -> text(story).contains("聚焦两会"));
        assertTrue(text(story).contains("1/2\n"));
        assertTrue(text(story).contains("会场内外"));
        ((ViewPager) story.findViewById(R.id.focus_viewpager)).setCurrentItem(1);
        waitFor("page two", () -> text(story).contains("2/2\n") && text(story).contains("代表通道"));

        // popup_one is the bookmark entry.
        menu(story).performIdentifierAction(R.id.popup_one, 0);
        waitFor("the focus bookmark", () -> collected(1, 2001, 1));
        assertFalse(collected(1, 2001, 0));
    }

    @Test
    public void bookmarkAsksForLoginThenSavesAndShowsSavedOnNextOpen() {
        // User 5 is the account that signs in below with 13800000005.
        uncollect(5, 1001, 0);
        MainActivity main = NewsTabTest.newsTab();
        Activity story = open(main, "全国两会今日开幕");
        waitFor("the story", () -> text(story).contains("来源: 央广网"));
        menu(story).performIdentifierAction(R.id.popup_one, 0);
        // While signed out, the bookmark entry only shows this toast and asks for login.
        assertEquals("没有登陆，请先登录！", ShadowToast.getTextOfLatestToast());
        // Peeking keeps the login request queued for follow, and the intent is kept so the result
        // can be passed back to the story.
        Intent asked = shadowOf(story).peekNextStartedActivity();
        Activity login = follow(story);
        assertEquals(UserLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.userproof)).setText("13800000005");
        ((EditText) login.findViewById(R.id.userpassword)).setText("fan555");
        login.findViewById(R.id.denglu).performClick();
        waitFor("the login", login::isFinishing);
        // The login's result is handed back to the story, which then saves the bookmark it was
        // asked for.
        shadowOf(story).receiveResult(asked, shadowOf(login).getResultCode(), null);
        waitFor("the bookmark", () -> collected(5, 1001, 0));

        Activity again = open(main, "全国两会今日开幕");
        // The menu is reopened on each poll because the title changes only once the saved state
        // arrives from the server.
        waitFor("the saved mark", () -> "已收藏".equals(menu(again).findItem(R.id.popup_one).getTitle().toString()));
        assertFalse(menu(again).findItem(R.id.popup_one).isEnabled());
    }

    @Test
    public void menuSharesAndSavesThePicture() {
        Activity story = open(NewsTabTest.newsTab(), "春日花海图集");
        waitFor("the pictures", () -> text(story).contains("1/3\n"));
        menu(story).performIdentifierAction(R.id.popup_shared, 0);
        waitFor("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(menu(story).findItem(R.id.popup_save_pic).isVisible());
        menu(story).performIdentifierAction(R.id.popup_save_pic, 0);
        waitFor("the picture", () -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()));
        // A file that does not exist has length 0, so this checks that the picture was really
        // written to disk.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "news2.png").length() > 0);
    }

    static void send(Activity story, String words) {
        ((EditText) story.findViewById(R.id.editText_widget_comment)).setText(words);
        // Sending goes through the send text view's click, exactly as a user tap would.
        story.findViewById(R.id.textView_widget_send).performClick();
    }

    @Test
    public void commentFromTheBottomBarIsPostedAndListed() {
        MainActivity main = NewsTabTest.newsTab();
        signIn("13800000001", "123456");
        Activity story = open(main, "全国两会今日开幕");
        waitFor("the story", () -> text(story).contains("来源: 央广网"));
        // The time-based suffix keeps this comment distinct from comments that earlier tests or
        // runs left on the server.
        String words = "两会开得好" + System.nanoTime() % 100000;
        send(story, words);
        waitFor("the answer", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        menu(story).performIdentifierAction(R.id.popup_comment, 0);
        Activity list = follow(story);
        assertEquals(NewsCommentActivity.class, list.getClass());
        waitFor("the comment list", () -> text(list).contains(words));
        assertTrue(text(list).contains("期待今年的新政策。"));
    }

    @Test
    public void commentOnAnotherChannelGoesToTheNewsBoard() {
        MainActivity main = NewsTabTest.newsTab();
        signIn("13800000001", "123456");
        // After switching to this tab, stories are listed in listView_other_newslist instead of
        // the top-line list.
        NewsTabTest.tapTab(main, "国内");
        Activity story = open(main, R.id.listView_other_newslist, "春运返程高峰到来");
        waitFor("the story", () -> text(story).contains("来源: 央广网"));
        // A visit to the story's inquiry box leaves the comment type as it found it.
        story.findViewById(R.id.widget_askinfo_rl2).performClick();
        Robolectric.buildActivity(HomeCourtcontentActivity.class, shadowOf(story).getNextStartedActivity()).setup().destroy();
        String words = "返程顺利" + System.nanoTime() % 100000;
        send(story, words);
        waitFor("the answer", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest comment is the last in the server's list, and it is expected to be filed as
        // kind "news" against target "1006".
        JsonObject c = server.state.comments.get(server.state.comments.size() - 1);
        assertEquals(words, c.get("message").getAsString());
        assertEquals("news", c.get("kind").getAsString());
        assertEquals("1006", c.get("target").getAsString());
        menu(story).performIdentifierAction(R.id.popup_comment, 0);
        Activity list = follow(story);
        waitFor("the comment list", () -> text(list).contains(words));
    }

    @Test
    public void unknownStoryIsReported() {
        // An id the server does not hold; the type extra is passed as a string.
        start(NewsContentActivity.class, new Intent().putExtra("newsId", 999999).putExtra("newsType", "2"));
        waitFor("the message", () -> "该新闻不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentNeedsLoginAndThreeCharacters() {
        Activity story = open(NewsTabTest.newsTab(), "全国两会今日开幕");
        waitFor("the story", () -> text(story).contains("来源: 央广网"));
        // These three characters pass the length rule, so the only thing stopping the send here is
        // that no one is signed in.
        send(story, "好啊好");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000001", "123456");
        int before = server.state.comments.size();
        // Two characters are refused locally with a toast.
        send(story, "好啊");
        assertEquals("评论至少3个字", ShadowToast.getTextOfLatestToast());
        send(story, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Running the main looper first lets any queued request go out, so the unchanged count
        // proves that nothing was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.state.comments.size());
    }
}
