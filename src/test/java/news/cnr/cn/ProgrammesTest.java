package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.anchorPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.servers.MediaService;
import news.cnr.cn.widget.AlbumDetailWidget;

/** Past programmes on the anchor page, played through MediaService. */
public class ProgrammesTest extends AppTest {

    /**
     * Runs the MediaService the app asked for, as the host would, on a device that plays every
     * address as a minute of sound, ready at once; null if the app asked for none.
     */
    static ServiceController<MediaService> runService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent asked;
        do {
            asked = shadowOf(app).getNextStartedService();
            if (asked == null) return null;
        } while (!asked.getComponent().getClassName().equals(MediaService.class.getName()));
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

        list.performItemClick(null, 1, 1);
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/prog702.mp3"));
        ServiceController<MediaService> service = runService();
        SeekBar seek = album.findViewById(R.id.album_play_seekbar);
        waitFor("the service's start", seek::isEnabled);
        assertTrue(HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());
        assertEquals(60000, seek.getMax());

        album.findViewById(R.id.imageView_album_play_back).performClick();
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/prog701.mp3"));
        assertEquals("早间新闻 4月16日", text(album.findViewById(R.id.alwaysScrollTextview_album_play_title)).trim());
        album.findViewById(R.id.imageView_album_play_back).performClick();
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());

        service.destroy();
        waitFor("the service's stop", () -> !seek.isEnabled());
        page.onBackPressed();
        assertEquals(View.GONE, album.getVisibility());
        assertFalse(page.isFinishing());
    }
}
