package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.animate;
import static news.cnr.cn.AnchorsTest.anchorsTab;
import static news.cnr.cn.AnchorsTest.newReader;
import static news.cnr.cn.AnchorsTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.BroadcastDetailActivity;
import news.cnr.cn.activity.MainActivity;

/** The live programme page, from the live icon of an anchor's row. */
public class LiveProgrammeTest extends AppTest {

    /** Taps the live icon of the named anchor's row. */
    static BroadcastDetailActivity liveOf(String anchor) {
        MainActivity main = anchorsTab();
        ListView list = main.findViewById(R.id.listView_anchors_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(anchor)) row = list.getChildAt(i);
        row.findViewById(R.id.imageView_item_anchors_gointo).performClick();
        return (BroadcastDetailActivity) follow(main);
    }

    @Test
    public void playsFollowsListsAndSends() {
        String me = newReader();
        BroadcastDetailActivity live = liveOf("王主播");
        assertTrue(text(live).contains("新闻和报纸摘要"));
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/live1.m3u8"));
        ProgrammesTest.runService();
        waitFor("the stream playing", () -> HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());

        View panel = live.findViewById(R.id.broadcastAncorWidget_broadcast_detail);
        ListView comments = live.findViewById(R.id.listView_broadcast_detail_commentlist);
        waitFor("the anchor and the comments", () -> text(panel).contains("王主播") && text(comments).contains("每天早上都听这个节目。"));

        panel.findViewById(R.id.imageView_widget_broadcast_focuse).performClick();
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.follows.contains(me + ":3"));

        ((EditText) live.findViewById(R.id.editText_brodet_edit)).setText("好节目" + me);
        live.findViewById(R.id.imageView_brodet_sendbutton).performClick();
        waitFor("the message listed", () -> text(comments).contains("好节目" + me));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        JsonObject other = new JsonObject();
        other.addProperty("programId", "101");
        other.addProperty("userId", 5);
        other.addProperty("content", "别处发来的" + me);
        other.addProperty("send_time", System.currentTimeMillis());
        server.state.liveComments.add(other);
        pullDown(live.findViewById(R.id.broadcast_detail_mf));
        animate("the refreshed comments", live.getWindow().getDecorView(), () -> text(comments).contains("别处发来的" + me));
    }
}
