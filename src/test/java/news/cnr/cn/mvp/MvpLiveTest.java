/*
 * Starts the live screens directly and checks the more-live list's paging, refresh and opening of
 * a row, the live radio's channel switching and playback, and a live stream with comments over a
 * web socket chat room. Inquiries added to the shared server get ids above 9100 so that cleanUp
 * can remove only those. cleanUp also resets the static real-animation and real-draw shadow
 * settings that one test turns on, which would otherwise carry over into later tests.
 */
package news.cnr.cn.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import news.cnr.cn.AppTest;
import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.entity.LiveDetailLiveVideoNewEntity;
import news.cnr.cn.entity.LiveDetailReportTopEntity;
import news.cnr.cn.mvp.live.LiveWebActivity;
import news.cnr.cn.mvp.live.MoreLiveActivity;
import news.cnr.cn.mvp.main.AudioLiveActivity;
import news.cnr.cn.servers.MediaService;

/** The other version's live screens, started as the host starts them. */
public class MvpLiveTest extends AppTest {
    @After
    public void cleanUp() {
        // Both shadow switches are static, so they are reset after every test, not only the one
        // that sets them.
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
        synchronized (server.state) {
            // Only ids above 9100 are dropped, leaving the server's own inquiries in place.
            server.state.inquiries.removeIf(q -> q.get("inquireId").getAsInt() > 9100);
        }
    }

    /** Twelve new inquiries: page 1 holds the ten newest, load more adds the rest, refresh starts over. */
    @Test
    public void moreLivePagesRefreshesAndOpensOne() {
        synchronized (server.state) {
            // The ids run from 9101 to 9112, and create_time rises with i, so 直播12 is the newest.
            // The very large time places all twelve ahead of the server's own entries.
            for (int i = 1; i <= 12; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("inquireId", 9100 + i);
                q.addProperty("title", "直播" + i);
                q.addProperty("pic_url", "/img/court1.png");
                q.addProperty("create_time", 4000000000000L + i);
                server.state.inquiries.add(q);
            }
        }
        // The pull-to-refresh spinner's animation, at whose end the refresh starts, runs as it is drawn.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MoreLiveActivity more = start(MoreLiveActivity.class, new Intent());
        RecyclerView list = more.findViewById(R.id.rv_more_live);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("直播12", title(list, 0));

        // A long fling reaches the end of the list, which asks for the next page.
        list.fling(0, 20000);
        waitFor("page 2", () -> {
            // Each poll advances the main looper by 100 ms so that scrolling and the load callback
            // can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() > 10;
        });
        // findViewHolderForAdapterPosition returns nothing for rows that are not laid out, so row
        // 10 is scrolled into view first.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 held 直播12 down to 直播3, so index 10 is 直播2, the first item of page 2.
        assertEquals("直播2", title(list, 10));

        // Other tests may have added inquiries: load more until the server has no more.
        waitFor("the last page", () -> {
            list.fling(0, 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "没有更多".equals(ShadowToast.getTextOfLatestToast());
        });
        // Once "no more" appears, the list should hold every inquiry on the server, including any
        // added by other tests.
        assertEquals(server.state.inquiries.size(), list.getAdapter().getItemCount());

        // The pull only refreshes when the list is at its top.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(more.findViewById(R.id.srl_more_live));
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);

        // After the refresh, position 1 is again 直播11, whose id is 9111.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent court = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeCourtcontentActivity.class.getName(), court.getComponent().getClassName());
        assertEquals(9111, court.getIntExtra("Id", 0));
    }

    /** A pull from the top; the refresh starts when the spinner's animation ends. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger moves from y 100 to 1100 in 20-pixel steps, far enough to trigger the
        // refresh. All events share the time t.
        for (int y = 120; y <= 1100; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
        // A second of idle time lets the spinner's animation end, which is when the refresh
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Live radio: the first channel plays at once; next and previous switch it, pause and play drive the service's player. */
    @Test
    public void audioLiveSwitchesPausesAndPlays() {
        HiveViewCNRApplication app = HiveViewCNRApplication.getInstances();
        AudioLiveActivity radio = start(AudioLiveActivity.class, new Intent());
        TextView name = radio.findViewById(R.id.tv_liveaudio_proname);
        // The first channel's programme name appears once the channel list has loaded.
        waitFor("the first channel", () -> "新闻和报纸摘要".equals(name.getText().toString()));
        assertEquals("06:30-07:00", ((TextView) radio.findViewById(R.id.tv_liveaudio_protime)).getText().toString());
        assertTrue(app.getBroadCastUrl().endsWith("/media/live1.m3u8"));
        // Playback is checked only after the service has been created by hand through
        // startService.
        MediaPlayer player = startService(app.getBroadCastUrl());
        assertTrue(player.isPlaying());

        // click runs the looper after each tap, so the player's state can be read right away.
        click(radio, R.id.btn_liveaudio_pause);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.btn_liveaudio_play).getVisibility());
        click(radio, R.id.btn_liveaudio_play);
        assertTrue(player.isPlaying());

        // Right moves to the next channel and left back to the previous one, and each switch also
        // changes the broadcast address.
        click(radio, R.id.btn_liveaudio_right);
        assertEquals("天下财经", name.getText().toString());
        assertTrue(app.getBroadCastUrl().endsWith("/media/live2.m3u8"));
        click(radio, R.id.btn_liveaudio_left);
        assertEquals("新闻和报纸摘要", name.getText().toString());
        assertTrue(app.getBroadCastUrl().endsWith("/media/live1.m3u8"));
    }

    /** Arrows tapped while the channels have not arrived (offline) only ask for them again. */
    @Test
    public void audioLiveArrowsWithoutTheChannels() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // A null active network makes the screen see itself offline, so no channels arrive.
        net.setActiveNetworkInfo(null);
        AudioLiveActivity radio = start(AudioLiveActivity.class, new Intent());
        click(radio, R.id.btn_liveaudio_left);
        // The network is restored before the right tap, so that tap is what fetches the channels.
        net.setActiveNetworkInfo(online);
        click(radio, R.id.btn_liveaudio_right);
        TextView name = radio.findViewById(R.id.tv_liveaudio_proname);
        waitFor("the first channel", () -> "新闻和报纸摘要".equals(name.getText().toString()));
    }

    /** A live stream: earlier comments run over the video, and a comment sent goes to the chat room and back on screen. */
    @Test
    public void liveWebShowsStreamAndComments() throws Exception {
        signIn("13800000001", "123456");
        LiveWebActivity web = openLive();
        // The screen asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        VideoView video = web.findViewById(R.id.web_liveweb);
        // The stream address is built from the test server's base in the cnr.api.host system
        // property.
        assertEquals(System.getProperty("cnr.api.host") + "/media/live1.m3u8", shadowOf(video).getVideoURIString());
        ViewGroup danmu = web.findViewById(R.id.comnetScroolTxt);
        // The comments fly endlessly: frames wait for the clock instead of pushing it on.
        ShadowChoreographer.setPaused(true);
        // The shadow VideoView never prepares on its own, so its prepared listener is called by
        // hand.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        waitFor("the earlier comment", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(danmu).contains("早到的评论");
        });

        // The socket is a private field, read through reflection so the test can wait until it is
        // open before sending.
        Field socket = LiveWebActivity.class.getDeclaredField("mWebSocketClient");
        socket.setAccessible(true);
        waitFor("the chat room", () -> {
            try {
                return ((WebSocketClient) socket.get(web)).isOpen();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        ((EditText) web.findViewById(R.id.comment_send_et)).setText("主播好");
        click(web, R.id.comment_send_bt);
        waitFor("the room's answer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(danmu).contains("主播好");
        });
        // The server logs chat messages, and the lock keeps its thread from changing that list
        // while this test searches it.
        synchronized (server.state) {
            JsonObject said = server.state.chat.stream().filter(m -> m.get("msg").getAsString().equals("主播好")).findFirst().get();
            assertEquals("/room1", said.get("room").getAsString());
            assertEquals("1", said.get("uid").getAsString());
        }
    }

    /** Nothing in the app starts a live stream; a caller starts it with the stream, its room and the comments so far. */
    private static LiveWebActivity openLive() {
        // Gson parses the single-quoted JSON leniently. The room address comes from the server's
        // chat address with "/room1" appended.
        LiveDetailReportTopEntity live = new Gson().fromJson("{livestream: '" + System.getProperty("cnr.api.host") + "/media/live1.m3u8"
                + "', broad_direction: '1', roominfo: '" + server.chatAddress() + "/room1', isComment: true}", LiveDetailReportTopEntity.class);
        LiveDetailLiveVideoNewEntity earlier = new LiveDetailLiveVideoNewEntity();
        // The earlier comment is given type 3 and passed in with the stream, and is expected to
        // run over the video.
        earlier.setType(3);
        earlier.setContent("早到的评论");
        ArrayList<LiveDetailLiveVideoNewEntity> comments = new ArrayList<>(Collections.singletonList(earlier));
        // A bare activity serves as the caller that LiveWebActivity.start launches from.
        Activity caller = start(Activity.class, new Intent());
        LiveWebActivity.start(caller, "/page/live1.html", "room1", "1", "两会直播", live, comments);
        return (LiveWebActivity) follow(caller);
    }

    @Test
    public void liveWebCommentsNeedSignIn() {
        LiveWebActivity web = openLive();
        ((EditText) web.findViewById(R.id.comment_send_et)).setText("游客留言");
        click(web, R.id.comment_send_bt);
        // Without a sign-in, the send only shows a toast, and the typed text is left in the box.
        assertEquals("登录之后才能加入聊天", ShadowToast.getTextOfLatestToast());
        assertEquals("游客留言", ((EditText) web.findViewById(R.id.comment_send_et)).getText().toString());
    }

    /** The host creates the bound audio service; its player prepares the stream and plays. */
    private static MediaPlayer startService(String url) {
        // ShadowMediaPlayer needs media info registered for the stream's data source before it can
        // prepare it; here that is 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildService(MediaService.class).create();
        // The service's player is read from the application singleton, which is where the test
        // finds it.
        MediaPlayer player = HiveViewCNRApplication.getInstances().getmPlayer();
        waitFor("the stream", player::isPlaying);
        return player;
    }

    /** ButterKnife's listeners take one click per looper turn. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each tap lets the listener handle this click before the next one arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_more_title)).getText().toString();
    }
}
