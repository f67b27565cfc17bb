/*
 * Shows a four-page guide pager on first launch; tapping the last page or dragging past it
 * finishes the screen, saves "firsttag" as "1" and starts SplashActivity. A later launch finds the
 * saved flag and finishes at once, heading straight to the splash. Because the preference persists
 * for the rest of the test, the second start in the first test skips the guide.
 */
package news.cnr.cn.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import news.cnr.cn.AppTest;
import news.cnr.cn.R;
import news.cnr.cn.activity.SplashActivity;
import news.cnr.cn.mvp.splash.FirstSplashActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** The other version's first screen: its guide once, then the main version's splash. */
public class FirstSplashTest extends AppTest {
    @Test
    public void guideOnceThenSplash() {
        FirstSplashActivity first = start(FirstSplashActivity.class, new Intent());
        ViewPager guide = first.findViewById(R.id.vp_splash);
        assertEquals(4, guide.getAdapter().getCount());
        // Index 3 is the last of the four pages. Pages are found by a tag equal to their position,
        // and that tag only exists once the page has been built, hence the wait.
        guide.setCurrentItem(3, false);
        waitFor("the last page", () -> guide.findViewWithTag(3) != null);
        guide.findViewWithTag(3).performClick();
        assertTrue(first.isFinishing());
        // The default "0" would come back if the flag had never been written.
        assertEquals("1", SharedPreferencesUtil.getString(first, "firsttag", "0"));
        Activity splash = follow(first);
        assertTrue(splash instanceof SplashActivity);

        FirstSplashActivity again = start(FirstSplashActivity.class, new Intent());
        assertTrue(again.isFinishing());
        assertTrue(follow(again) instanceof SplashActivity);
    }

    /** Pulling on past the last page leaves the guide; the same pull on another page does not. */
    @Test
    public void pullPastTheLastPageLeaves() {
        FirstSplashActivity first = start(FirstSplashActivity.class, new Intent());
        ViewPager guide = first.findViewById(R.id.vp_splash);
        // A pull on the first page only moves toward the next page, so the screen stays open.
        pull(guide);
        assertFalse(first.isFinishing());
        guide.setCurrentItem(3, false);
        pull(guide);
        waitFor("leaving", first::isFinishing);
        assertTrue(follow(first) instanceof SplashActivity);
    }

    private static void pull(ViewPager guide) {
        // fakeDragBy(-100) moves the content 100 pixels left, toward a following page. On the last
        // page there is none, which is the case that leaves. Every beginFakeDrag must be closed by
        // endFakeDrag.
        guide.beginFakeDrag();
        guide.fakeDragBy(-100);
        guide.endFakeDrag();
    }
}
