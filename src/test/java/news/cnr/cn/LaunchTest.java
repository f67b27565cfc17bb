/*
 * Starts the splash screen as the launcher would and checks where each path leads. The first-run
 * guide and the later timed splash both reach the main screen, and tapping the splash picture
 * opens inquiry 2. A location fix without an address is refused with a toast. The location comes
 * from system properties that each test sets and that are cleared after each test.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SplashActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** activity/SplashActivity: guide, splash picture and timer, api key, location. */
public class LaunchTest extends AppTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @After
    public void clearLocation() {
        // Cleared after every test so a latitude or an empty address set here cannot carry into
        // the next test.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.addr");
    }

    /** The host pauses the splash once the screen it started comes up. */
    private static Activity leave(ActivityController<SplashActivity> splash) {
        Activity next = follow(splash.get());
        splash.pause();
        return next;
    }

    @Test
    public void firstRunGuideThenLaterRunTimerBothReachMain() {
        // The fix's latitude is taken from this property and checked against the application's
        // stored position below.
        System.setProperty("baidu.location.lat", "31.2304");
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        ViewPager guide = first.get().findViewById(R.id.vp_imageview_splash);
        // On a first run the guide pager is shown.
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Jumps to index 2, the third page, without a smooth scroll.
        guide.setCurrentItem(2, false);
        waitFor("the guide's last page", () -> guide.getCurrentItem() == 2);
        HiveViewCNRApplication app = HiveViewCNRApplication.getInstances();
        // The key comes from the server; it is awaited in preferences, then checked equal to the
        // application's own copy.
        waitFor("the api key", () -> SharedPreferencesUtil.getApikey(app).startsWith("K"));
        assertEquals(SharedPreferencesUtil.getApikey(app), app.getApiKey());
        assertEquals(31.2304, app.getLatlng().latitude, 1e-9);
        // The view tagged 2 on the last guide page leaves the guide.
        guide.findViewWithTag(2).performClick();
        assertTrue(leave(first) instanceof MainActivity);

        // A second launch in the same test is no longer a first run: the guide is hidden, and the
        // picture and timer take over.
        ActivityController<SplashActivity> later = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        later.pause().resume(); // a dialog over the splash: its timer goes on afterwards
        assertEquals(View.GONE, later.get().findViewById(R.id.vp_imageview_splash).getVisibility());
        waitFor("the splash picture", () -> later.get().findViewById(R.id.iv_splash_newscontainer).getVisibility() == View.VISIBLE);
        // The timer's end shows up as a started activity, peeked so leave() can still follow it.
        waitFor("the timer", () -> shadowOf(later.get()).peekNextStartedActivity() != null);
        assertTrue(leave(later) instanceof MainActivity);

        // the key the server gave is the one later requests carry: a sign-in is held under it
        String key = app.getApiKey();
        signIn("13800000001", "123456");
        // After the sign-in, the server's session map holds 1 under that key.
        assertEquals(Integer.valueOf(1), server.state.sessions.get(key));
    }

    @Test
    public void splashPictureOpensItsInquiry() {
        // Marks the install as already seen so the splash skips the guide.
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "firstInstall", "1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup();
        View picture = splash.get().findViewById(R.id.iv_splash_newscontainer);
        waitFor("the splash picture", () -> picture.getVisibility() == View.VISIBLE);
        picture.performClick();
        Activity court = leave(splash);
        assertTrue(court instanceof HomeCourtcontentActivity);
        // The picture's inquiry arrives as 2 under the "Id" extra.
        assertEquals(2, court.getIntent().getIntExtra("Id", -1));
        waitFor("the inquiry's reports", () -> text(court).contains("站了十个小时回家"));
    }

    @Test
    public void aFixWithoutAddressIsNotHeld() {
        // An empty address makes the fix fail with a toast.
        System.setProperty("baidu.location.addr", "");
        start(SplashActivity.class, LAUNCHER);
        waitFor("the failed fix", () -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
