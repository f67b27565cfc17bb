/*
 * Tests a trend row on the anchor page against the test server, whose state the tests seed and
 * then check. Each test gives its trends unique content, from the reader id or nanoTime, so a row
 * found by text belongs to that test. It opens the page through AnchorsTest.anchorPage, then taps
 * the row's controls and waits until the screen and server.state agree. row() is the shared lookup
 * that waits until the list has laid out the matching row.
 */
package news.cnr.cn;

import static news.cnr.cn.AnchorsTest.anchorPage;
import static news.cnr.cn.AnchorsTest.newReader;
import static news.cnr.cn.AnchorsTest.trendOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cnrserver.State;
import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.user.UserCentreTest;
import news.cnr.cn.widget.AnchorTrendWidget;

/** A trend on the anchor page: like, comments, share, delete. */
public class AnchorTrendTest extends AppTest {

    /** The row of the trend with the given content, once the list has laid it out. */
    static AnchorTrendWidget row(AnchorDetailActivity page, String content) {
        // Only the list's current children are searched, so the trend must be among the laid-out
        // rows, not scrolled off.
        ListView list = page.findViewById(R.id.listView_anchor_detail_activeList);
        AnchorTrendWidget[] found = new AnchorTrendWidget[1];
        waitFor("the trend " + content, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                // If several rows match, the last one in child order is kept.
                if (v instanceof AnchorTrendWidget && text(v).contains(content)) found[0] = (AnchorTrendWidget) v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void likeCommentAndShare() {
        String me = newReader();
        // A trend of its own, newest on the page whatever other tests posted, with one comment.
        JsonObject trend = trendOf(3, "聊聊春天的新闻" + me);
        server.state.trends.add(trend);
        // The seeded comment makes the count 1, so after this test posts one the comment sum must
        // read 2.
        UserCentreTest.add(server.state.comments, "{kind:zhubo,target:'" + State.num(trend, "id") + "',uid:1,message:'主播早上好！',dateline:"
                + System.currentTimeMillis() / 1000 + "}");
        // Both counts start at 0 because trendOf seeds praise_count and share_count as 0.
        int likes = 0, shares = 0;
        AnchorDetailActivity page = anchorPage("王主播");
        AnchorTrendWidget w = row(page, "聊聊春天的新闻" + me);

        w.findViewById(R.id.ll_item_anchor_trend_like).performClick();
        waitFor("the like", () -> text(w.findViewById(R.id.tv_anchor_trend_like_sum)).trim().equals("" + (likes + 1)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // A like is kept on the server as the reader id and the trend id joined by a colon.
        assertTrue(server.state.zans.contains(me + ":" + State.num(trend, "id")));
        w.findViewById(R.id.ll_item_anchor_trend_like).performClick();
        // A second tap must not count again; only the toast shows the refusal.
        waitFor("the second like", () -> "已经赞过啦".equals(ShadowToast.getTextOfLatestToast()));

        w.findViewById(R.id.ll_item_anchor_trend_comment).performClick();
        ListView comments = w.findViewById(R.id.listView_anchor_detail_trend_comment);
        waitFor("the trend's comments", () -> comments.isShown() && text(comments).contains("主播早上好！"));
        EditText edit = w.findViewById(R.id.edt_anchor_trend_comment);
        edit.setText("主播辛苦了" + me);
        // The comment is sent through the editor's send action, as the keyboard's send key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the comment listed", () -> text(comments).contains("主播辛苦了" + me));
        // The comment carries the poster's nickname, which newReader sets to 读者 followed by the
        // id.
        assertTrue(text(comments).contains("读者" + me));
        assertEquals("2", text(w.findViewById(R.id.tv_anchor_trend_comment_sum)).trim());

        w.findViewById(R.id.ll_item_anchor_trend_share).performClick();
        waitFor("the share counted", () -> State.num(trend, "share_count") == shares + 1);
        assertEquals("" + (shares + 1), text(w.findViewById(R.id.tv_anchor_trend_share_sum)).trim());
    }

    @Test
    public void theAnchorDeletesTheirTrend() {
        // Both trends belong to anchor 3. trend is deleted normally, while gone is removed from
        // the server after the page lists it.
        JsonObject trend = trendOf(3, "要删除的动态" + System.nanoTime()), gone = trendOf(3, "已删除的动态" + System.nanoTime());
        server.state.trends.add(trend);
        server.state.trends.add(gone);
        signIn("13800000003", "anchor3");
        AnchorDetailActivity page = anchorPage("王主播");
        // The page still shows gone, but the server no longer has it, so deleting it there must
        // fail.
        server.state.trends.remove(gone);
        row(page, State.str(gone, "content")).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused delete the row stays on the page.
        assertTrue(text(page).contains(State.str(gone, "content")));

        row(page, State.str(trend, "content")).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the trend gone", () -> !text(page).contains(State.str(trend, "content")));
        assertFalse(server.state.trends.contains(trend));
    }

    @Test
    public void theAnchorPostsATrend() {
        // Signs in as anchor 3, the 王主播 whose page this is, so the page offers the camera button
        // only its owner should see.
        signIn("13800000003", "anchor3");
        AnchorDetailActivity page = anchorPage("王主播");
        View camera = page.findViewById(R.id.imageView_anchor_detail_takephoto);
        assertTrue(camera.isShown());
        camera.performClick();
        Activity jipai = follow(page);
        assertEquals("5", jipai.getIntent().getStringExtra("address"));
        String content = "新动态" + System.nanoTime();
        ((EditText) jipai.findViewById(R.id.jipai_content)).setText(content);
        jipai.findViewById(R.id.jipai_check_ll).performClick();
        waitFor("the trend sent", jipai::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(jipai).getResultCode());
        assertTrue(server.state.trends.stream().anyMatch(t -> State.str(t, "content").equals(content) && State.num(t, "userId") == 3));
        // The page does not receive the finished screen's result by itself here; receiveResult
        // hands it over, and the next wait expects the new trend in the list.
        shadowOf(page).receiveResult(jipai.getIntent(), Activity.RESULT_OK, null);
        waitFor("the new trend listed", () -> text(page).contains(content));
    }
}
