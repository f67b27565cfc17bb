/*
 * Plays past programmes from an anchor's page, reusing the page and record helpers of AnchorsTest.
 * runService acts as the host: it takes started-service intents from the shadow application until
 * it finds MediaService, then creates and starts that service. Each test must therefore call it
 * after the app asks for playback, and again after each restart. The tests check the album
 * widget's list, back button and seek bar as the service starts and stops, album labels and
 * per-album paging with an offline retry, and that the widget's receivers are gone once the page
 * is destroyed.
 */
package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.anchorPage;
import static news.cnr.cn.AnchorsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.servers.MediaService;
import news.cnr.cn.widget.AlbumDetailWidget;

/** Past programmes on the anchor page, played through MediaService. */
public class ProgrammesTest extends AppTest {

    /**
     * Runs the MediaService the app asked for, as the host would, on a device that plays every
     * address as a minute of sound, ready at once; null if the app asked for none.
     */
    static ServiceController<MediaService> runService() {
        // The provider answers for every data source that has no info of its own, giving 60,000 ms
        // that prepare without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent asked;
        // Intents for other services are dropped from the queue during the search. When the queue
        // runs out, the result is null.
        do {
            asked = shadowOf(app).getNextStartedService();
            if (asked == null) return null;
        } while (!asked.getComponent().getClassName().equals(MediaService.class.getName()));
        // The service is built from the app's own intent, so any extras reach it. startCommand is
        // given flags 0 and start id 1.
        return Robolectric.buildService(MediaService.class, asked).create().startCommand(0, 1);
    }

    @Test
    public void aProgrammePlaysAndTheWidgetFollowsTheService() {
        AnchorDetailActivity page = anchorPage("王主播");
        page.findViewById(R.id.tv_anchor_detail_wangqijiemu).performClick();
        AlbumDetailWidget album = page.findViewById(R.id.albumDetailWidget_anchor_detail);
        ListView list = album.findViewById(R.id.listView_alubm_play_list);
        waitFor("the album's programmes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(text(album).contains("早间新闻 4月16日"));
        assertTrue(text(album).contains("新闻纵横"));

        // Position 1 is the album's second programme, whose URL ends in prog702.mp3. Clicking it
        // stores that URL on the application before any service runs.
        list.performItemClick(null, 1, 1);
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/prog702.mp3"));
        ServiceController<MediaService> service = runService();
        SeekBar seek = album.findViewById(R.id.album_play_seekbar);
        // The seek bar is disabled until the service reports its start.
        waitFor("the service's start", seek::isEnabled);
        assertTrue(HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());
        // The seek bar's maximum is the media duration, 60,000 ms from the provider.
        assertEquals(60000, seek.getMax());

        // The back button moves to the previous programme, updating both the URL and the scrolling
        // title.
        album.findViewById(R.id.imageView_album_play_back).performClick();
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/prog701.mp3"));
        assertEquals("早间新闻 4月16日", text(album.findViewById(R.id.alwaysScrollTextview_album_play_title)).trim());
        // the service the button restarted plays a shorter programme, and the seek bar takes its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HiveViewCNRApplication.getInstances().getBroadCastUrl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        service.destroy();
        service = runService();
        // The per-source 30,000 ms info must win over the provider's 60,000, so the new length
        // reaches the seek bar.
        waitFor("the shorter programme's length", () -> seek.isEnabled() && seek.getMax() == 30000);
        album.findViewById(R.id.imageView_album_play_back).performClick();
        // On the first programme, back only toasts 已经是第一首了.
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());

        service.destroy();
        // Destroying the service disables the seek bar again.
        waitFor("the service's stop", () -> !seek.isEnabled());
        page.onBackPressed();
        // Back on the page first hides the album panel and does not finish the activity.
        assertEquals(View.GONE, album.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void albumLabelsOpenTheirAlbumsAndEachTabPagesFromItsStart() {
        // nextId gives fresh ids for the new anchor's two albums.
        int anchor = AnchorsTest.newAnchor("专辑主播"), longAlbum = server.state.nextId(), shortAlbum = server.state.nextId();
        // Albums and programmes are edited under the state's lock, as one step.
        synchronized (server.state) {
            JsonArray albums = server.state.users.get(anchor).getAsJsonArray("albums");
            albums.add(record("albumId", longAlbum, "title", "长专辑"));
            albums.add(record("albumId", shortAlbum, "title", "短专辑"));
            // Programmes 1 to 12 go to the long album and 节目13 to the short one.
            for (int i = 1; i <= 13; i++) {
                server.state.programmes.add(record("id", server.state.nextId(), "albumId", i < 13 ? longAlbum : shortAlbum, "title", "节目" + i,
                        "image", "/img/album1.png", "url", "/media/prog" + i + ".mp3"));
            }
        }
        start(MainActivity.class, new Intent()); // which names the player service
        ActivityController<AnchorDetailActivity> controller = Robolectric.buildActivity(AnchorDetailActivity.class, new Intent().putExtra("anchorId", anchor)).setup();
        AnchorDetailActivity page = controller.get();
        View label2 = page.findViewById(R.id.textView_anchor_detail_album2);
        waitFor("the album labels", () -> text(label2).contains("短专辑"));
        assertTrue(text(page.findViewById(R.id.textView_anchor_detail_album1)).contains("长专辑"));
        // With only two albums, the third label stays INVISIBLE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.textView_anchor_detail_album3).getVisibility());
        label2.performClick();
        AlbumDetailWidget album = page.findViewById(R.id.albumDetailWidget_anchor_detail);
        ListView list = album.findViewById(R.id.listView_alubm_play_list);
        waitFor("the short album", () -> list.getAdapter() != null && text(list).contains("节目13"));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (int round = 0; round < 2; round++) { // the long album paged to its end, again after a visit to the short one
            album.findViewById(R.id.tv_anchor_detail_ablum2_1).performClick();
            // The long album's first page holds 10 of its 12 programmes.
            waitFor("the long album's first page", () -> list.getAdapter().getCount() == 10);
            if (round == 0) { // a page that could not be asked for offline is asked for again online
                shadowOf(cm).setActiveNetworkInfo(null);
                AnchorsTest.swipeUp(list);
                // Offline, the page request is not made and this toast (with its trailing space)
                // appears instead.
                assertEquals("当前网络环境不佳，请检查您的网络 ", ShadowToast.getTextOfLatestToast());
                shadowOf(cm).setActiveNetworkInfo(online);
                // Pulling down online comes before the next swipe-up, which must still load the
                // missing page.
                AnchorsTest.pullDown(list);
            }
            AnchorsTest.swipeUp(list);
            // 12 rows means the second page added just the two remaining programmes, with no
            // duplicates.
            waitFor("its end", () -> list.getAdapter().getCount() == 12);
            album.findViewById(R.id.tv_anchor_detail_ablum2_2).performClick();
            // Switching albums replaces the list with the short album's single programme, and
            // paging starts from its start again in the next round.
            waitFor("the short album", () -> list.getAdapter().getCount() == 1);
        }

        // a late programme of the long album is playing when the short one is opened: back starts from its first
        album.findViewById(R.id.tv_anchor_detail_ablum2_1).performClick();
        waitFor("the long album", () -> list.getAdapter().getCount() == 10);
        // Position 9 is the tenth programme, the last one on the long album's first page.
        list.performItemClick(null, 9, 9);
        SeekBar seek = album.findViewById(R.id.album_play_seekbar);
        ServiceController<MediaService> service = runService();
        waitFor("the service's start", seek::isEnabled);
        album.findViewById(R.id.tv_anchor_detail_ablum2_2).performClick();
        waitFor("the short album", () -> list.getAdapter().getCount() == 1);
        // The short album's list is shown now, so back is judged against its single programme and
        // reports the first.
        album.findViewById(R.id.imageView_album_play_back).performClick();
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());

        // the page closed: the panel no longer hears the service
        controller.pause().stop().destroy();
        // Matching on class names that begin with AlbumDetailWidget's name also covers receivers
        // declared as its inner or anonymous classes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver().getClass().getName().startsWith(AlbumDetailWidget.class.getName())));
        service.destroy();
    }
}
