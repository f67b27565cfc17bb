/*
 * Drives the report screen from each screen that opens it: the settings tip entry, an inquiry, an
 * anchor's page and the large camera button. It also covers the second report screen and the
 * ask-switch screen, then checks what reached the test server's report list. Camera, gallery,
 * recorder and video results are played back by hand: camera() and gallery() take the screen's
 * next started intent, write a PNG where the screen will read it, and hand back the result. Titles
 * carry a nanoTime suffix so report() finds this run's entry among earlier ones in the shared
 * server state.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.activity.AskSwitchActivity;
import news.cnr.cn.activity.AudioRecordActivity;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.JipaiActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.My_headpicActivity;
import news.cnr.cn.activity.NewJipaiActivity;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.VideoRecordActivity;

/** The report screen: its inputs, the multipart send for each kind, and the draft. */
public class JipaiTest extends AppTest {
    @Before
    public void sdCard() {
        // Runs before each test so the screens see external storage as mounted while photos and
        // clips are written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Writes a small PNG, as a camera or a gallery would hold it. */
    private static void png(File f) throws Exception {
        // Creates the parent folders first, since the capture path the screen chooses may not
        // exist yet; an 8 by 6 ARGB bitmap filled blue is then written as PNG, for which the
        // quality argument of 100 has no effect.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Plays the camera: writes the photo where the capture intent asks and returns OK. */
    private static void camera(Activity a) throws Exception {
        // Takes the next started intent off the shadow, so each call consumes exactly one capture
        // request; the action check fails the test here if the screen started anything other than
        // the camera.
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes to the file Uri the screen put in EXTRA_OUTPUT, and the result has no
        // data Intent, so the screen must read the picture back from that path.
        png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The system gallery's media provider: every picked image is the file in path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; gallery() sets this
         * before the result is delivered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the Uri, selection and order and answers one row whose only value is path,
            // so the column the screen asks for yields the PNG's file path.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The flows here only query the provider; inserts, deletes and updates report nothing
            // done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Plays the gallery: a picked PNG comes back as a media Uri. */
    private static void gallery(Activity a) throws Exception {
        // Consumes the pick intent the screen started and checks that it is ACTION_PICK.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The PNG lives in the activity's cache folder, and its path is stored before the provider
        // is set up so the first query already returns it.
        Gallery.path = new File(a.getCacheDir(), "gallery.png").getPath();
        png(new File(Gallery.path));
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Gallery ignores the media id 7 in this Uri; any id resolves to the same file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /**
     * Iterates the server's report list while holding the server.state monitor and returns the
     * first report whose title matches, or null when none does; the unique titles make the first
     * match this test's own.
     */
    private static JsonObject report(String title) {
        synchronized (server.state) {
            for (JsonObject r : server.state.reports) if (title.equals(r.get("title").getAsString())) return r;
        }
        return null;
    }

    /** Main screen, settings, the tip entry: the report screen for a reader's tip. */
    private static JipaiActivity tip() {
        // Main screen's more button, then settings, then its tip entry; each follow takes the
        // screen that was just clicked from.
        Activity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mainActivity_more).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.setting_activity_wangyoubid).performClick();
        return (JipaiActivity) follow(settings);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void tipFromSettingsSendsPhotosAndListsThemInMySends() throws Exception {
        signIn("13800000001", "123456");
        JipaiActivity jipai = tip();
        TextView place = jipai.findViewById(R.id.jipai_address);
        // The place field is filled from the location lookup, so the form is only filled once it
        // names the expected place.
        waitFor("the place", () -> place.getText().toString().contains("复兴门"));
        // nanoTime modulo 100000 gives a suffix from 0 to 99999, keeping this title apart from
        // reports left by earlier tests.
        String title = "路口积水" + System.nanoTime() % 100000;
        ((EditText) jipai.findViewById(R.id.jipai_title)).setText(title);
        ((EditText) jipai.findViewById(R.id.jipai_content)).setText("雨后路口积水很深");
        // The insert panel is opened first; its photo and gallery entries are clicked after it.
        jipai.findViewById(R.id.jipai_charu_ll).performClick();
        jipai.findViewById(R.id.jipai_paizhaopian_ll).performClick();
        camera(jipai);
        jipai.findViewById(R.id.jipai_chatupian_ll).performClick();
        gallery(jipai);
        // One camera photo plus one gallery picture gives two grid cells.
        assertEquals(2, ((GridView) jipai.findViewById(R.id.jipai_pic_gridview)).getAdapter().getCount());
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the send", jipai::isFinishing);
        assertEquals("您的爆料已提交审核！", ShadowToast.getTextOfLatestToast());
        JsonObject r = report(title);
        assertEquals("雨后路口积水很深", r.get("content").getAsString());
        // A pic_url2 field shows that the second picture was sent along with the first.
        assertTrue(r.has("pic_url2"));
        // The sender's own page must list the new title once its data has loaded.
        UserActivity user = start(UserActivity.class, new Intent());
        waitFor("my sends", () -> text(user).contains(title));
    }

    @Test
    public void reportOnAnInquirySendsARecordedClipAndListsIt() throws Exception {
        signIn("13800000001", "123456");
        // The inquiry id goes under the "Id" extra, and the inquiry's report button leads to the
        // report screen.
        Activity inquiry = start(HomeCourtcontentActivity.class, new Intent().putExtra("Id", 3));
        inquiry.findViewById(R.id.bid_listview_iwantbid).performClick();
        JipaiActivity jipai = (JipaiActivity) follow(inquiry);
        // A report on an inquiry shows the typed-address field, which is filled below.
        assertEquals(View.VISIBLE, jipai.findViewById(R.id.jipai_filladdress).getVisibility());
        String title = "食堂探访" + System.nanoTime() % 100000;
        ((EditText) jipai.findViewById(R.id.jipai_title)).setText(title);
        ((EditText) jipai.findViewById(R.id.jipai_filladdress)).setText("第一小学门口");
        jipai.findViewById(R.id.jipai_charu_ll).performClick();
        jipai.findViewById(R.id.jipai_luyin_ll).performClick();
        // The recorder's intent is taken and the activity is started directly with it, so its
        // result can be handed back by hand.
        Intent ask = shadowOf(jipai).getNextStartedActivity();
        AudioRecordActivity rec = start(AudioRecordActivity.class, ask);
        View button = rec.findViewById(R.id.audio_recorder_button_framellayout);
        // A press held 1200 ms, with event times 0 and 1200 and a real sleep between them, is long
        // enough for the recorder to keep the clip and finish.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(rec.isFinishing());
        Intent clip = shadowOf(rec).getResultIntent();
        // Three bytes are written to the path the recorder returned, so the clip file has content
        // to send.
        try (FileOutputStream out = new FileOutputStream(clip.getStringExtra("path"))) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(jipai).receiveResult(ask, Activity.RESULT_OK, clip);
        // The 1200 ms press shows as 2" on the report screen.
        assertEquals("2\"", ((TextView) jipai.findViewById(R.id.jipai_audio_time)).getText().toString());
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the send", jipai::isFinishing);
        assertEquals("报道成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = report(title);
        // The stored report carries the inquiry id, the typed place as site, and url_type 2 for an
        // audio clip, against 1 for video in the next test.
        assertEquals(3, r.get("inquireId").getAsInt());
        assertEquals("第一小学门口", r.get("site").getAsString());
        assertEquals(2, r.get("url_type").getAsInt());
        // Reopening inquiry 3 must list the new report under it.
        Activity again = start(HomeCourtcontentActivity.class, new Intent().putExtra("Id", 3));
        waitFor("the inquiry's reports", () -> text(again).contains(title));
    }

    @Test
    public void tipWithARecordedVideoSendsItWithItsFirstFrame() throws Exception {
        signIn("13800000005", "fan555");
        JipaiActivity jipai = tip();
        String title = "夜市视频" + System.nanoTime() % 100000;
        type(jipai, R.id.jipai_title, title);
        jipai.findViewById(R.id.jipai_charu_ll).performClick();
        jipai.findViewById(R.id.jipai_paishipin_ll).performClick();
        Intent ask = shadowOf(jipai).getNextStartedActivity();
        // The video entry starts VideoRecordActivity by class name rather than a system capture
        // intent.
        assertEquals(VideoRecordActivity.class.getName(), ask.getComponent().getClassName());
        // A four-byte file is written as the clip in the cache folder.
        File video = new File(jipai.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24});
        }
        // The shadow retriever gets a 4 by 4 frame for this path at time 1, which the screen can
        // take as the video's first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The result gives the path and a length of 5 under "time"; that length comes back as
        // audio_video_times "5".
        shadowOf(jipai).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()).putExtra("time", 5));
        assertEquals(View.VISIBLE, jipai.findViewById(R.id.jipai_video_layout).getVisibility());
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the send", jipai::isFinishing);
        JsonObject r = report(title);
        assertEquals(1, r.get("url_type").getAsInt());
        assertEquals("5", r.get("audio_video_times").getAsString());
    }

    @Test
    public void anchorsTrendSendsAPhotoAndShowsInTheirTrends() throws Exception {
        signIn("13800000003", "anchor3");
        Bundle extras = new Bundle();
        extras.putInt("anchorId", 3);
        Activity anchor = start(AnchorDetailActivity.class, new Intent().putExtras(extras));
        View button = anchor.findViewById(R.id.imageView_anchor_detail_takephoto);
        // The trend button becomes visible only after the anchor page has loaded, so it is awaited
        // before the click.
        waitFor("the trend button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // Peeked rather than taken, so follow can still start the screen from it and the same
        // intent can carry the result back to the anchor page.
        Intent open = shadowOf(anchor).peekNextStartedActivity();
        JipaiActivity jipai = (JipaiActivity) follow(anchor);
        // A trend has no title field.
        assertEquals(View.GONE, jipai.findViewById(R.id.jipai_title).getVisibility());
        String words = "今晚八点直播" + System.nanoTime() % 100000;
        type(jipai, R.id.jipai_content, words);
        jipai.findViewById(R.id.jipai_charu_ll).performClick();
        // In this mode the recording entry is relabelled for photos, and clicking it opens the
        // camera, as camera() checks.
        assertEquals("拍照片", ((TextView) jipai.findViewById(R.id.jipai_luyin_text)).getText().toString());
        jipai.findViewById(R.id.jipai_luyin_ll).performClick();
        camera(jipai);
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the send", jipai::isFinishing);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());
        // The report screen's result code is handed back to the anchor page, which then lists the
        // new trend.
        shadowOf(anchor).receiveResult(open, shadowOf(jipai).getResultCode(), null);
        waitFor("the anchor's trends", () -> text(anchor).contains(words));
    }

    /** The large camera button keeps the photo it took. */
    @Test
    public void cameraButtonAddsItsPhoto() throws Exception {
        // Started directly, with the same "address" extra the draft test uses.
        JipaiActivity jipai = start(JipaiActivity.class, new Intent().putExtra("address", "1"));
        jipai.findViewById(R.id.jipai_takepic).performClick();
        camera(jipai);
        // The large camera button adds its photo to the grid directly, giving one cell.
        assertEquals(1, ((GridView) jipai.findViewById(R.id.jipai_pic_gridview)).getAdapter().getCount());
        // the camera opened again and left without a photo keeps the one there
        jipai.findViewById(R.id.jipai_takepic).performClick();
        // A cancelled capture returns no data, and the grid still holds one cell.
        shadowOf(jipai).receiveResult(shadowOf(jipai).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, ((GridView) jipai.findViewById(R.id.jipai_pic_gridview)).getAdapter().getCount());
    }

    @Test
    public void leavingKeepsTheDraftAndTheNextOpenOffersItBack() {
        Intent intent = new Intent().putExtra("address", "1");
        // setup() runs create, start and resume; the controller then lets the test pause, stop and
        // destroy the screen after the back press, as the system would when it leaves.
        ActivityController<JipaiActivity> first = Robolectric.buildActivity(JipaiActivity.class, intent).setup();
        type(first.get(), R.id.jipai_title, "没写完的标题");
        first.get().onBackPressed();
        first.pause().stop().destroy();
        JipaiActivity again = start(JipaiActivity.class, intent);
        // The new screen offers the stored draft in a dialog as it opens.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你有上次未处理的编辑内容,是否恢复?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没写完的标题", ((EditText) again.findViewById(R.id.jipai_title)).getText().toString());
    }

    @Test
    public void aTipNeedsASignInATitleAPictureAndAtMostThreePhotos() throws Exception {
        // No one is signed in, so the tip entry shows a toast and opens the login screen instead.
        Activity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_activity_wangyoubid).performClick();
        assertEquals("没有登录，请先登录!", ShadowToast.getTextOfLatestToast());
        // Peeked so the same intent can deliver the login result back to settings.
        Intent ask = shadowOf(settings).peekNextStartedActivity();
        Activity login = follow(settings);
        type(login, R.id.userproof, "13800000001");
        type(login, R.id.userpassword, "123456");
        login.findViewById(R.id.denglu).performClick();
        waitFor("sign-in", login::isFinishing);
        // Settings receives the login screen's result code, after which the next follow reaches
        // the report screen.
        shadowOf(settings).receiveResult(ask, shadowOf(login).getResultCode(), null);
        JipaiActivity jipai = (JipaiActivity) follow(settings);
        // Clearing a form that is still empty only shows a toast.
        jipai.findViewById(R.id.jipai_clear_ll).performClick();
        assertEquals("不需要清空！", ShadowToast.getTextOfLatestToast());
        type(jipai, R.id.jipai_content, "没有标题");
        // Text without a title is refused on the spot, before any send.
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
        String title = "只有文字" + System.nanoTime() % 100000;
        type(jipai, R.id.jipai_title, title);
        // A title and text but no picture goes to the server; its refusal arrives as a toast and
        // is awaited, the screen stays open and the title is kept.
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the refusal", () -> "上传的图片为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(jipai.isFinishing());
        assertEquals(title, ((EditText) jipai.findViewById(R.id.jipai_title)).getText().toString());
        // Four captures against a cap of three: each one is still started, but the fourth photo is
        // turned away with a toast and the grid keeps three cells.
        for (int i = 0; i < 4; i++) {
            jipai.findViewById(R.id.jipai_paizhaopian_ll).performClick();
            camera(jipai);
        }
        assertEquals("目前只允许3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((GridView) jipai.findViewById(R.id.jipai_pic_gridview)).getAdapter().getCount());
    }

    @Test
    public void newReportScreenStartedByTheHostSendsAGalleryPhoto() throws Exception {
        signIn("13800000005", "fan555");
        // The second report screen is started directly with the "address" extra.
        NewJipaiActivity page = start(NewJipaiActivity.class, new Intent().putExtra("address", "1"));
        EditText place = page.findViewById(R.id.jipai_address);
        // As on the first screen, the form waits for the looked-up place.
        waitFor("the place", () -> place.getText().toString().contains("复兴门"));
        String title = "公园新景" + System.nanoTime() % 100000;
        type(page, R.id.jipai_title, title);
        type(page, R.id.jipai_content, "湖边花开了");
        // The insert button opens My_headpicActivity; its album entry sets a result code that,
        // handed back, makes the page start the gallery pick.
        page.findViewById(R.id.jipai_insertpic).performClick();
        Intent ask = shadowOf(page).getNextStartedActivity();
        My_headpicActivity choice = start(My_headpicActivity.class, ask);
        choice.findViewById(R.id.headpic_album).performClick();
        shadowOf(page).receiveResult(ask, shadowOf(choice).getResultCode(), null);
        gallery(page);
        // a place typed over the found one is not sent with the found one's position
        place.setText("上海市黄浦区人民大道");
        page.findViewById(R.id.jipai_submit).performClick();
        // showedToast is used because the lookup's own toast may come right after and replace the
        // latest one.
        assertTrue(ShadowToast.showedToast("请选择地点！"));
        waitFor("the typed place's lookup", () -> "没有检索到结果".equals(ShadowToast.getTextOfLatestToast()));
        place.setText("北京市西城区复兴门外大街2号");
        // The first submit after a findable address starts its lookup, idling the looper delivers
        // the position, and the second submit sends.
        page.findViewById(R.id.jipai_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.jipai_submit).performClick();
        // The form being cleared marks the send as done.
        waitFor("the form cleared", () -> ((EditText) page.findViewById(R.id.jipai_title)).getText().length() == 0);
        JsonObject r = report(title);
        assertEquals("湖边花开了", r.get("content").getAsString());
        // Only one picture was added, so pic_url1 is present.
        assertTrue(r.has("pic_url1"));
    }

    @Test
    public void askSwitchScreenStartedByTheHostOffersItsChoices() {
        // Each choice is matched with the newline that follows it in the screen's text.
        AskSwitchActivity ask = start(AskSwitchActivity.class, new Intent());
        assertTrue(text(ask).contains("网友报料\n"));
        assertTrue(text(ask).contains("线索追踪\n"));
        ask.findViewById(R.id.ask_activity_cluetrack).performClick();
        // The clue-tracking choice returns result code 3 and finishes the screen.
        assertEquals(3, shadowOf(ask).getResultCode());
        assertTrue(ask.isFinishing());
    }
}
