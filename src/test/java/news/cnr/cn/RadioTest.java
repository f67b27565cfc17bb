/*
 * Walks the live-radio path from the main screen's "more" button through settings to the live
 * channel list, then checks both the player and the channel detail screen. Every check on the
 * stream goes through the application singleton, which holds the current broadcast address and
 * player. Order matters: the second channel's address is checked before its detail screen is
 * opened, because opening the first channel's detail screen switches the address to live1.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import news.cnr.cn.activity.BroadcastDetailActivity;
import news.cnr.cn.activity.BroadcastLiveActivity;
import news.cnr.cn.activity.MainActivity;

/** Radio: the live channels from the settings screen, played and opened. */
public class RadioTest extends AppTest {

    @Test
    public void channelsPlayAndOpenTheirProgramme() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mainActivity_more).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.setting_activity_zhibo).performClick();
        BroadcastLiveActivity radio = (BroadcastLiveActivity) follow(settings);
        ListView channels = radio.findViewById(R.id.broadcast_activity_channelLV);
        // The list fills after the channels arrive from the test server. Waiting for exactly two
        // laid-out rows ensures both names are on screen before the text is read.
        waitFor("the channels", () -> channels.getAdapter() != null && channels.getChildCount() == 2);
        assertTrue(text(channels).contains("中国之声"));
        assertTrue(text(channels).contains("经济之声"));

        // Position 1 and id 1 select the second row, so the address expected is live2 rather than
        // live1.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/live2.m3u8"));
        // The playing check that follows depends on the media service having run, which is done
        // here through the helper on ProgrammesTest.
        ProgrammesTest.runService();
        waitFor("the stream playing", () -> HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());
        waitFor("the row marked", () -> text(channels).contains("正在播放：天下财经"));

        // This taps the go-into icon inside row 0, not the row itself, and that icon opens the
        // channel's detail screen.
        channels.getChildAt(0).findViewById(R.id.imageView_item_broadcast_gointo).performClick();
        BroadcastDetailActivity live = (BroadcastDetailActivity) follow(radio);
        // The channel id travels to the detail screen as a string extra named "proid".
        assertEquals("101", live.getIntent().getStringExtra("proid"));
        assertTrue(text(live).contains("FM106.1"));
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/live1.m3u8"));
        waitFor("the programme's anchor", () -> text(live).contains("王主播"));
    }
}
