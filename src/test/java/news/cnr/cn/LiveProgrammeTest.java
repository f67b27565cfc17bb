/*
 * Covers the live programme page reached from an anchor row's live icon. The page plays the
 * stream, follows the anchor, and lists and sends comments. It also shows a comment added on the
 * server after a pull-down refresh. A second test opens the page as the radio list would, for a
 * programme that takes no comments. It checks the login redirect, then the length check, then the
 * programme's refusal, in that order.
 */
package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.animate;
import static news.cnr.cn.AnchorsTest.anchorsTab;
import static news.cnr.cn.AnchorsTest.newReader;
import static news.cnr.cn.AnchorsTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.BroadcastDetailActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.UserLoginActivity;

/** The live programme page, from the live icon of an anchor's row. */
public class LiveProgrammeTest extends AppTest {

    /** Taps the live icon of the named anchor's row. */
    static BroadcastDetailActivity liveOf(String anchor) {
        // Scans the list's visible children only; the last row whose text holds the name is the
        // one tapped.
        MainActivity main = anchorsTab();
        ListView list = main.findViewById(R.id.listView_anchors_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(anchor)) row = list.getChildAt(i);
        row.findViewById(R.id.imageView_item_anchors_gointo).performClick();
        return (BroadcastDetailActivity) follow(main);
    }

    @Test
    public void playsFollowsListsAndSends() {
        // A fresh reader's id, appended below to keep this run's follow and comments apart from
        // earlier ones.
        String me = newReader();
        BroadcastDetailActivity live = liveOf("王主播");
        assertTrue(text(live).contains("新闻和报纸摘要"));
        assertTrue(HiveViewCNRApplication.getInstances().getBroadCastUrl().endsWith("/media/live1.m3u8"));
        ProgrammesTest.runService();
        // After the service runs, the test waits until the application's player reports that it is
        // playing.
        waitFor("the stream playing", () -> HiveViewCNRApplication.getInstances().getmPlayer().isPlaying());

        View panel = live.findViewById(R.id.broadcastAncorWidget_broadcast_detail);
        ListView comments = live.findViewById(R.id.listView_broadcast_detail_commentlist);
        // The anchor panel and the comment list fill in separately, so both are awaited together.
        waitFor("the anchor and the comments", () -> text(panel).contains("王主播") && text(comments).contains("每天早上都听这个节目。"));

        // The button does nothing until the anchor's follow state has come: tap until it answers.
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast())
                || !panel.findViewById(R.id.imageView_widget_broadcast_focuse).performClick());
        // The server stores a follow as the reader id, a colon and the anchor id, here anchor 3.
        assertTrue(server.state.follows.contains(me + ":3"));

        ((EditText) live.findViewById(R.id.editText_brodet_edit)).setText("好节目" + me);
        live.findViewById(R.id.imageView_brodet_sendbutton).performClick();
        waitFor("the message listed", () -> text(comments).contains("好节目" + me));
        assertTrue(ShadowToast.showedToast("发送成功"));

        // A comment added straight to the server under programme 101 only shows once the page
        // refreshes.
        server.state.liveComments.add(AnchorsTest.record("programId", "101", "userId", 5, "content", "别处发来的" + me,
                "send_time", System.currentTimeMillis()));
        pullDown(live.findViewById(R.id.broadcast_detail_mf));
        animate("the refreshed comments", live.getWindow().getDecorView(), () -> text(comments).contains("别处发来的" + me));
    }

    /** As the radio list opens a programme that takes no comments (type "1"). */
    @Test
    public void sendingNeedsALoginAndACommentableProgramme() {
        // Extras as the radio list passes them; type "1" marks a programme without comments.
        Intent intent = new Intent().putExtra("title", "FM96.6").putExtra("name", "天下财经").putExtra("proid", "102")
                .putExtra("liveId", "2").putExtra("type", "1");
        BroadcastDetailActivity live = start(BroadcastDetailActivity.class, intent);
        ((EditText) live.findViewById(R.id.editText_brodet_edit)).setText("好节目");
        live.findViewById(R.id.imageView_brodet_sendbutton).performClick();
        // Sending without a sign-in starts the login screen instead.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001", "123456");
        // A new instance is opened after the sign-in so the page starts in the signed-in state.
        BroadcastDetailActivity signedIn = start(BroadcastDetailActivity.class, intent);
        waitFor("the anchor", () -> text(signedIn).contains("李主播"));
        EditText edit = signedIn.findViewById(R.id.editText_brodet_edit);
        edit.setText("好");
        signedIn.findViewById(R.id.imageView_brodet_sendbutton).performClick();
        // A one-character comment fails the length check, while the three-character one below gets
        // past it to the programme check.
        assertEquals("评论至少3个字", ShadowToast.getTextOfLatestToast());
        edit.setText("好节目");
        signedIn.findViewById(R.id.imageView_brodet_sendbutton).performClick();
        // The programme itself refuses the comment, with a toast.
        assertEquals("对不起，当前节目不可评论", ShadowToast.getTextOfLatestToast());
    }
}
