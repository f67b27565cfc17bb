/*
 * Creates MediaService under Robolectric after registering the application's broadcast URL with
 * ShadowMediaPlayer as a 60-second clip. Each mediaServiceCreate broadcast's "tag" extra is
 * recorded in order. The test checks the service flag and the player held by the application
 * singleton after start, fakes a player error, and then destroys the service, expecting the "stop"
 * tag and a cleared flag.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import news.cnr.cn.servers.MediaService;

/** servers/MediaService: plays the application's URL and tells its listeners start, error and stop. */
public class MediaServiceTest extends AppTest {
    @Test
    public void playsTheHeldUrlAndBroadcastsStartErrorStop() {
        HiveViewCNRApplication app = HiveViewCNRApplication.getInstances();
        String url = "http://127.0.0.1/media/audio1.mp3";
        // MediaInfo(60000, 0) describes a 60,000 ms clip that prepares with no delay, so playback
        // can begin as soon as the service sets this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.setBroadCastUrl(url);
        List<String> tags = new ArrayList<>();
        // The receiver only collects tags. Each waitFor below polls this list until the expected
        // tag shows up.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tags.add(intent.getStringExtra("tag"));
            }
        }, new IntentFilter("mediaServiceCreate"));

        // Creating the service is enough to start playback of the URL held by the application; no
        // start command is sent.
        ServiceController<MediaService> service = Robolectric.buildService(MediaService.class).create();
        waitFor("playing", () -> tags.contains("start"));
        assertTrue(app.isMediaServiceStart());
        assertTrue(app.getmPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(app.getmPlayer()).getDataSource());

        // The values 1 and -1004 are MediaPlayer's MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO, which
        // the service must report as an "error" tag.
        shadowOf(app.getmPlayer()).invokeErrorListener(1, -1004);
        waitFor("the error", () -> tags.contains("error"));

        service.destroy();
        waitFor("the stop", () -> tags.contains("stop"));
        assertFalse(app.isMediaServiceStart());
    }
}
