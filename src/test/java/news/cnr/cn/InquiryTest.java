/*
 * Tests the inquiry screen, HomeCourtcontentActivity, against the shared server: inquiry() walks
 * from the home tab through the more-home-courts list to that screen and waits for its reports,
 * and most tests start from there. Reports are found by title in the adapter and scrolled into
 * view before their row views are used, and flickUp moves the list on by touching a report's text.
 * Screens started from the inquiry are followed with follow(), and results are handed back with
 * receiveResult, since nothing else delivers them between activities. Actions that need a login
 * are tried signed out first, checked to open the login screen, then repeated after signIn.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapapi.map.MapView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import news.cnr.cn.activity.BaidumapActivity;
import news.cnr.cn.activity.HomeCourtActivity;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.ImageViewPagerActivity;
import news.cnr.cn.activity.JipaiActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.ScreenConditionActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.activity.VideoPlayActivity;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.entity.HotorNewEntity;
import news.cnr.cn.servers.MediaService;

/** An inquiry: its reports, summary panel, sort and filter, votes on reports, reporters and media. */
public class InquiryTest extends AppTest {
    /**
     * Title of inquiry 1, the inquiry moreReports adds reports to.
     */
    static final String PARKING = "城市停车难，你怎么看";

    /** Opens an inquiry from "more home courts" on the home tab and waits for its reports. */
    static HomeCourtcontentActivity inquiry(String title) {
        // home() also adds the extra parking reports, so every test that opens an inquiry sees
        // them.
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.morezhuchang).performClick();
        HomeCourtActivity courts = (HomeCourtActivity) follow(main);
        ListView list = courts.findViewById(R.id.ask_listview);
        waitFor("the inquiries", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int i = 0;
        while (!((HomeCourtEntity) list.getAdapter().getItem(i)).getTitle().equals(title)) i++;
        // The inquiry is found in the adapter, so its row need not be on screen; no view is
        // passed, and i serves as both position and id.
        list.performItemClick(null, i, i);
        HomeCourtcontentActivity a = (HomeCourtcontentActivity) follow(courts);
        // Rows only appear once the reports have come back and the list has been laid out.
        waitFor("the reports", () -> reports(a).getChildCount() > 0);
        return a;
    }

    static ListView reports(Activity a) {
        return a.findViewById(R.id.bid_listview);
    }

    static String first(Activity a) {
        // Reads the adapter's first item, so the answer does not depend on how far the list is
        // scrolled.
        return ((HotorNewEntity) reports(a).getAdapter().getItem(0)).getTitle();
    }

    /** The row that shows the report with this title, scrolled to. */
    static View row(Activity a, String title) {
        ListView list = reports(a);
        int i = 0;
        while (!((HotorNewEntity) list.getAdapter().getItem(i)).getTitle().equals(title)) i++;
        int p = i;
        // scrollTo scrolls again if an answer moved the list back.
        scrollTo(list, p);
        // Child rows count from the first visible position: position 7 with position 5 first on
        // screen is child 2.
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    /** One flick up on a report's text shown on screen: the screen moves on by one report. */
    static void flickUp(ListView list) {
        int[] at = new int[2], base = new int[2];
        // Both spots are taken in window coordinates and then made relative to the list, since the
        // list reads touch points in its own coordinates.
        list.getLocationInWindow(base);
        // Skips rows whose report text starts at or above the list's top edge, so the touch lands
        // on text fully inside the list.
        for (int i = 0; at[1] <= base[1]; i++) list.getChildAt(i).findViewById(R.id.bid_listview_publishcontent).getLocationInWindow(at);
        // Five pixels inside the text's top-left corner: text at y 420 in a list at y 80 gives a
        // touch at y 345.
        float x = at[0] - base[0] + 5, y = at[1] - base[1] + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only a down and an up are sent, the up 300 px higher after 100 ms, with no moves in
        // between.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void reportsSortPageAndRefresh() throws Exception {
        HomeCourtcontentActivity a = inquiry(PARKING);
        ListView list = reports(a);
        // Before any sort click the reports are in hot order, with the same first report as after
        // the hot sort below.
        assertEquals("记者实地探访停车场", first(a));
        a.findViewById(R.id.zhuchang_time_sort).performClick();
        waitFor("time order", () -> first(a).equals("路边违停严重"));
        // A page holds 10 reports.
        assertEquals(10, list.getAdapter().getCount());
        // Ten flicks pass through the first page to its end, which asks for page two.
        for (int i = 0; i < 10; i++) flickUp(list);
        // The second page holds one report, 11 in all.
        waitFor("the next page", () -> list.getAdapter().getCount() == 11);
        // past the last report a third page is asked for; it is empty, so there is no more
        flickUp(list);
        flickUp(list);
        View loading = a.findViewById(R.id.progressbar);
        // The progress bar hides once the empty third page has come back.
        waitFor("the empty page", () -> loading.getVisibility() == View.GONE);
        flickUp(list);
        // With nothing left to load, a further flick only shows this toast.
        assertEquals("没有更多内容！", ShadowToast.getTextOfLatestToast());
        // The refresh starts over from page one.
        HomeTest.pull(a.findViewById(R.id.ask_ptr));
        waitFor("the first page again", () -> list.getAdapter().getCount() == 10);
        a.findViewById(R.id.zhuchang_hot_sort).performClick();
        waitFor("hot order", () -> first(a).equals("记者实地探访停车场"));
    }

    @Test
    public void unknownInquiryFails() {
        // No inquiry has Id 999, so loading its details fails and the screen shows the failure
        // toast.
        start(HomeCourtcontentActivity.class, new Intent().putExtra("Id", 999));
        waitFor("the failure", () -> "获取详情失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void summaryPanelAndPictures() {
        HomeCourtcontentActivity a = inquiry(PARKING);
        View panel = a.findViewById(R.id.slide_widget);
        waitFor("the summary", () -> text(panel).contains("说说你身边的停车难题。"));
        assertTrue(text(panel).contains("记者走访三个小区。"));
        GridView pics = a.findViewById(R.id.slide_gridview);
        // Two pictures in the summary; tapping position 1 opens the viewer on the second, shown as
        // 2/2.
        waitFor("the pictures", () -> pics.getAdapter() != null && pics.getAdapter().getCount() == 2);
        pics.performItemClick(null, 1, 1);
        ImageViewPagerActivity viewer = (ImageViewPagerActivity) follow(a);
        assertTrue(text(viewer).contains("2/2"));
        ViewGroup pager = viewer.findViewById(R.id.vp_imageview_activity);
        // Loaded, not the placeholder: the screen keeps each loaded picture for saving.
        waitFor("the pictures", () -> ((java.util.List<?>) ReflectionHelpers.getField(viewer, "mapList")).size() == 2);
        assertEquals(2, pager.getChildCount());
        viewer.findViewById(R.id.picdownload).performClick();
        assertEquals(viewer.getString(R.string.savepicsuccess), ShadowToast.getTextOfLatestToast());
        // Saving writes report2.png to the public Pictures directory; a non-empty file shows the
        // image bytes were written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "report2.png").length() > 0);
    }

    @Test
    public void filterReloadsWithSavedConditions() {
        // Signed in before the screen opens, so the filter can list the user's friends.
        signIn("13800000001", "123456");
        HomeCourtcontentActivity a = inquiry(PARKING);
        a.findViewById(R.id.zhuchang_sort).performClick();
        // peek leaves the intent queued for follow() and keeps it, both to hand the result back to
        // and to start the filter again with the same extras.
        Intent asked = shadowOf(a).peekNextStartedActivity();
        ScreenConditionActivity filter = (ScreenConditionActivity) follow(a);
        // the friends who reported on this inquiry
        waitFor("the friends", () -> text(filter).contains("小记者"));
        filter.findViewById(R.id.reportor).performClick();
        filter.findViewById(R.id.back).performClick();
        // The filter's result code is passed back to the inquiry screen by hand; no data intent is
        // sent.
        shadowOf(a).receiveResult(asked, shadowOf(filter).getResultCode(), null);
        // With reporters only, one report is left.
        waitFor("reporters only", () -> reports(a).getAdapter().getCount() == 1);
        assertEquals("记者实地探访停车场", first(a));
        // the choice is kept for this inquiry
        ScreenConditionActivity again = Robolectric.buildActivity(ScreenConditionActivity.class, asked).setup().get();
        ImageView mark = again.findViewById(R.id.reportor).findViewById(R.id.condition_mark);
        // getCreatedFromResId tells which drawable the mark was set from; switch_on means the new
        // filter screen read back the saved choice.
        assertEquals(R.drawable.switch_on, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeAndDislikeAReport() {
        HomeCourtcontentActivity a = inquiry(PARKING);
        // Signed out, the like shows a toast and opens the login screen.
        row(a, "小区车位一位难求").findViewById(R.id.zan_cai_include_rl1).performClick();
        assertEquals("未登录，请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000003", "anchor3");
        // The row is looked up again on each use, since an answer can rebuild the list's rows.
        int top = Integer.parseInt(((TextView) row(a, "小区车位一位难求").findViewById(R.id.likecourt)).getText().toString());
        row(a, "小区车位一位难求").findViewById(R.id.zan_cai_include_rl1).performClick();
        waitFor("the like", () -> a.getString(R.string.dingsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(top + 1), ((TextView) row(a, "小区车位一位难求").findViewById(R.id.likecourt)).getText().toString());
        // After a like, the other button on the same report is refused with the yidingguo message.
        row(a, "小区车位一位难求").findViewById(R.id.zan_cai_include_rl2).performClick();
        waitFor("the refusal", () -> a.getString(R.string.yidingguo).equals(ShadowToast.getTextOfLatestToast()));
        // Liking again cancels the like, and the count returns to its value before the first like.
        row(a, "小区车位一位难求").findViewById(R.id.zan_cai_include_rl1).performClick();
        waitFor("the cancel", () -> a.getString(R.string.canceldingsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(top), ((TextView) row(a, "小区车位一位难求").findViewById(R.id.likecourt)).getText().toString());
    }

    @Test
    public void reporterCardLikesAndAddsFriend() {
        signIn("13800000005", "fan555");
        HomeCourtcontentActivity a = inquiry(PARKING);
        // The publisher's picture opens a dialog, not an activity, so its window is found through
        // ShadowDialog.
        row(a, "记者实地探访停车场").findViewById(R.id.bid_listview_publisherpic).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        View root = card.getWindow().getDecorView();
        waitFor("the reporter", () -> text(root).contains("小记者"));
        TextView likes = root.findViewById(R.id.headpic_clickview_zancourt);
        int before = Integer.parseInt(likes.getText().toString());
        root.findViewById(R.id.headpic_clickview_zan).performClick();
        waitFor("the like", () -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        root.findViewById(R.id.headpic_clickview_add).performClick();
        waitFor("the request", () -> "发送添加好友请求成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server's own state is read to check the friend request arrived, kept there as the
        // string "5:2".
        assertTrue(server.state.requests.contains("5:2"));
    }

    @Test
    public void mediaOfAReport() {
        HomeCourtcontentActivity a = inquiry(PARKING);
        // the place on the map
        row(a, "小区车位一位难求").findViewById(R.id.rl1).performClick();
        BaidumapActivity map = (BaidumapActivity) follow(a);
        MapView mapView = map.findViewById(R.id.publisher_location_img);
        assertEquals(2, mapView.getChildCount());
        assertTrue(text(mapView).contains("北京市朝阳区"));
        // A report without a usable location only shows a toast instead of opening the map.
        row(a, "路边违停严重").findViewById(R.id.rl1).performClick();
        assertEquals("无法获取准确位置", ShadowToast.getTextOfLatestToast());
        // its pictures
        ((GridView) row(a, "小区车位一位难求").findViewById(R.id.track_picgrideview)).performItemClick(null, 0, 0);
        // Picture 0 of this report opens the viewer on 1 of its 2 pictures.
        assertTrue(text(follow(a)).contains("1/2"));
        // a video
        row(a, "记者实地探访停车场").findViewById(R.id.video_play).performClick();
        VideoPlayActivity video = (VideoPlayActivity) follow(a);
        // The address starts with the server's location, so only the end of the path is checked.
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.videoview_report)).getVideoURIString().endsWith("/media/video1.mp4"));
        // audio through the media service
        shadowOf(a.getApplication()).clearStartedServices();
        row(a, "路边违停严重").findViewById(R.id.audio_play).performClick();
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(MediaService.class.getName(), service.getComponent().getClassName());
        // The click stores the audio address on the application object, where it is checked.
        String url = HiveViewCNRApplication.getInstances().getBroadCastUrl();
        assertTrue(url.endsWith("/media/audio1.mp3"));
        // Robolectric's player needs media info for a source before it can prepare it: here 12000
        // ms long, with no delay in preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // Starting the service from the click only queued its intent, so it is created here.
        Robolectric.buildService(MediaService.class, service).create();
        waitFor("playing", () -> HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());
        // share
        a.findViewById(R.id.bid_listview_sharedimg).performClick();
        waitFor("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportNeedsLoginAndGoesOn() {
        HomeCourtcontentActivity a = inquiry(PARKING);
        // Signed out, this button opens the login screen.
        a.findViewById(R.id.bid_listview_iwantbid).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("13800000001", "123456");
        // Result code 2 is handed back as the login screen's result, after which the inquiry
        // screen opens JipaiActivity with no second click.
        shadowOf(a).receiveResult(login, 2, null);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(JipaiActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("4", report.getStringExtra("address"));
        assertEquals(1, report.getIntExtra("id", 0));
        // Once signed in, the button opens JipaiActivity straight away.
        a.findViewById(R.id.bid_listview_iwantbid).performClick();
        assertEquals(JipaiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveCommentsAndVote() {
        HomeCourtcontentActivity a = inquiry(PARKING);
        a.findViewById(R.id.bid_listview_conmmentImg).performClick();
        // Kept so that a fresh copy of this screen can be started at the end, to reload its
        // comments.
        Intent open = shadowOf(a).peekNextStartedActivity();
        Activity live = follow(a);
        TextView votes = live.findViewById(R.id.tv_count1);
        waitFor("the vote options", () -> text(live).contains("1.应多建停车场"));
        int before = Integer.parseInt(votes.getText().toString());
        // The vote's count is read back from the same view, so the +1 shows the answer was applied
        // to the screen.
        live.findViewById(R.id.iv_vote1).performClick();
        waitFor("the vote counted", () -> votes.getText().toString().equals(String.valueOf(before + 1)));
        // a comment needs a login, 3 to 144 characters, and then shows in the list
        EditText box = live.findViewById(R.id.editText_widget_comment);
        box.setText("停车难题要解决");
        live.findViewById(R.id.textView_widget_send).performClick();
        // Signed out, sending opens the login screen even though the text is long enough.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000001", "123456");
        // One character is under the three-character minimum, so the send only shows the
        // commentcount message.
        box.setText("好");
        live.findViewById(R.id.textView_widget_send).performClick();
        assertEquals(live.getString(R.string.commentcount), ShadowToast.getTextOfLatestToast());
        box.setText("停车难题要解决");
        live.findViewById(R.id.textView_widget_send).performClick();
        waitFor("the comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new copy of the same screen loads its comments again, so the list shows the one just
        // sent.
        Activity again = start(live.getClass(), open);
        ListView list = again.findViewById(R.id.lv_commentlist_rtncact);
        waitFor("the comment listed", () -> text(list).contains("停车难题要解决"));
    }
}
