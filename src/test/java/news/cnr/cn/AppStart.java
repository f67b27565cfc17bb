package news.cnr.cn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SplashActivity;

/**
 * The start: the host's part only. Launches the app from its launcher activity with the server
 * stand-in running, passes the first-run guide to MainActivity, prints each screen's visible text
 * and writes screenshots to target/screens/.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = start(SplashActivity.class, launcher);
        ViewPager guide = splash.findViewById(R.id.vp_imageview_splash);
        guide.setCurrentItem(2, false);
        waitFor("the guide", () -> guide.getCurrentItem() == 2);
        show(splash, "1-splash");
        guide.findViewWithTag(2).performClick();
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        waitFor("the home tab's inquiries", () -> text(main).contains("主场"));
        show(main, "2-main");
    }

    private static void show(Activity a, String name) throws Exception {
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + text(a));
        screenshot(a, name);
    }
}
