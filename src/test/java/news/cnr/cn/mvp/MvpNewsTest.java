/*
 * Drives a topic screen and the stories it opens. A bare caller activity opens the topic for item
 * 3001. The test then clicks two of the topic's rows in turn, one for a picture story and one for
 * a text story, and from the text story opens its comments. Each next screen is taken with follow
 * on the screen that launched it, and each check first waits with waitFor for the loaded text.
 */
package news.cnr.cn.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import news.cnr.cn.AppTest;
import news.cnr.cn.R;
import news.cnr.cn.activity.NewsCommentActivity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.mvp.news.NewsDetailsActivity;
import news.cnr.cn.mvp.news.NewsTopicActivity;

/** The other version's topic and story screens, started as the host starts them. */
public class MvpNewsTest extends AppTest {
    /** A topic lists its stories; a picture story shows its pictures and texts, a text story its body and comments. */
    @Test
    public void topicOpensStories() {
        // A plain Activity only launches the topic, so nothing of the host screen is involved.
        Activity caller = start(Activity.class, new Intent());
        NewsEntity item = new NewsEntity();
        item.setId(3001);
        NewsTopicActivity.jumpNewsTopicDetails(caller, item);
        NewsTopicActivity topic = (NewsTopicActivity) follow(caller);
        RecyclerView list = topic.findViewById(R.id.scroolView);
        waitFor("the topic", () -> text(topic).contains("春日花海图集"));
        assertTrue(text(topic).contains("专题：两会进行时\n两会期间的重要报道。\n全国两会今日开幕"));

        // The same list is searched again after each story opens, because row() sees only the
        // children that are attached to the list.
        row(list, "春日花海图集").performClick();
        NewsDetailsActivity pictures = (NewsDetailsActivity) follow(topic);
        waitFor("the pictures", () -> text(pictures).contains("油菜花田"));
        assertTrue(text(pictures).contains("春日花海图集\n1/3"));
        ((ViewPager) pictures.findViewById(R.id.focus_pager)).setCurrentItem(2, false);
        assertTrue(text(pictures).contains("3/3\n桃花山谷"));

        row(list, "全国两会今日开幕").performClick();
        NewsDetailsActivity story = (NewsDetailsActivity) follow(topic);
        waitFor("the story", () -> text(story).contains("来源: 央广网"));
        WebView body = story.findViewById(R.id.commen_web);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("代表委员围绕民生热点建言献策"));
        story.findViewById(R.id.more_comment).performClick();
        // The main looper is idled so the click's posted work runs before follow looks for the
        // comments screen.
        shadowOf(Looper.getMainLooper()).idle();
        Activity comments = follow(story);
        assertTrue(comments instanceof NewsCommentActivity);
        waitFor("its comments", () -> text(comments).contains("期待今年的新政策。"));
    }

    /**
     * Returns the first attached child whose text contains the title. A row scrolled out of the
     * laid-out area is not a child, so it ends in an AssertionError rather than null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
