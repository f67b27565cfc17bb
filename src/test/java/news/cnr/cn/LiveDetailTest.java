/*
 * Opens the live detail screen directly with the programme and anchor extras the host passes,
 * after seeding 25 leave messages for a fresh anchor on the test server. It checks the first page
 * of 20 messages, the second page after a swipe up, and sending a message. A pull-down refresh
 * must then show one page again, with the new message in it.
 */
package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.animate;
import static news.cnr.cn.AnchorsTest.newAnchor;
import static news.cnr.cn.AnchorsTest.pullDown;
import static news.cnr.cn.AnchorsTest.record;
import static news.cnr.cn.AnchorsTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.LiveDetailActivity;
import news.cnr.cn.activity.MainActivity;

/** The live detail screen, which nothing in the app starts: the host starts it with its extras. */
public class LiveDetailTest extends AppTest {

    @Test
    public void showsPagesAndSends() {
        int anchorId = newAnchor("直播主播");
        for (int i = 0; i < 25; i++) {
            // Send times drop by one per index, so message 0 is the newest; it is on the first
            // page, and a page of 20 leaves 5 for the second.
            server.state.leaveMessages.add(record("anchorId", "" + anchorId, "userId", 5, "content", "互动" + i, "send_time", 1492300000000L - i));
        }
        start(MainActivity.class, new Intent()); // the start, which names the media service
        signIn("13800000001", "123456");

        Intent intent = new Intent().putExtra("pro_id", "101").putExtra("pro_name", "新闻和报纸摘要")
                .putExtra("pro_source", server.state.seed.getAsJsonArray("lives").get(0).getAsJsonObject().get("live_source").getAsString())
                .putExtra("anchor_id", "" + anchorId);
        LiveDetailActivity live = start(LiveDetailActivity.class, intent);
        assertTrue(text(live).contains("正在播出：新闻和报纸摘要"));
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/live1.m3u8"));
        // The media service must be present to run once the screen has started.
        assertTrue(ProgrammesTest.runService() != null);
        ListView list = live.findViewById(R.id.lv_livedetail_comment);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertTrue(text(list).contains("互动0"));

        swipeUp(list);
        waitFor("the second page", () -> list.getAdapter().getCount() > 20);
        // 20 on the first page plus the 5 left gives 25.
        assertEquals(25, list.getAdapter().getCount());

        ((EditText) live.findViewById(R.id.editText_widget_comment)).setText("主持人好" + anchorId);
        live.findViewById(R.id.textView_widget_send).performClick();
        waitFor("the message sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's list must hold the sent text, matched exactly.
        assertTrue(server.state.leaveMessages.stream().anyMatch(m -> cnrserver.State.str(m, "content").equals("主持人好" + anchorId)));
        // Both the list and its swipe-refresh layout are pulled, and animate drives the decor view
        // until the new message appears.
        pullDown(list);
        pullDown(live.findViewById(R.id.livedetail_srl));
        animate("the message listed", live.getWindow().getDecorView(), () -> text(list).contains("主持人好" + anchorId));
        // After the refresh the list holds a single page of 20 again, not the 25 loaded before.
        assertEquals(20, list.getAdapter().getCount());
    }
}
