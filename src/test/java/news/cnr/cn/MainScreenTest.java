/*
 * Drives MainActivity through the start, follow and waitFor helpers it inherits from AppTest.
 * Tapping a tab swaps the fragment held in R.id.container and changes the tabs' enabled, bold and
 * indicator state. The settings view leads to SettingActivity. At start-up the activity deletes an
 * oversized cache file, applies the stored push state and asks for the friend-and-message service.
 * A second back press in a row stops audio and exits. The exit test swaps in a SecurityManager
 * that turns System.exit into an exception and puts the earlier manager back in finally, so the
 * JVM and later tests keep running.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.BaseActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.fragment.AnchorsFragment;
import news.cnr.cn.fragment.HomeFragment;
import news.cnr.cn.fragment.NewsFragment;
import news.cnr.cn.servers.MediaService;
import news.cnr.cn.servers.getFriendAndMessageService;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** activity/MainActivity: tabs, settings button, start-up work, leaving with back. */
public class MainScreenTest extends AppTest {
    @Test
    public void tabsSwitchFragmentsAndSettingsButtonOpensSettings() {
        MainActivity main = start(MainActivity.class, new Intent());
        LinearLayout tabs = main.findViewById(R.id.linearLayout_main_tablist);
        LinearLayout bars = main.findViewById(R.id.linearLayout_main_indicateBar);
        // The home fragment must already sit in R.id.container right after start, before any tab
        // is tapped.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        tabs.getChildAt(1).performClick();
        // As a user, sees the news tab's channels come before tapping on.
        waitFor("the news tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.rl_news_content_container) != null);
        // The news fragment replaces the home fragment in the same container, so the container id
        // is checked and not the inner channel container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        // The chosen tab reads as disabled and the home tab as enabled again. Its text turns
        // fake-bold, and the first indicator bar takes the colour 0xffd33a32.
        assertFalse(tabs.getChildAt(1).isEnabled());
        assertTrue(tabs.getChildAt(0).isEnabled());
        assertTrue(((TextView) tabs.getChildAt(1)).getPaint().isFakeBoldText());
        // The cast to ColorDrawable holds only while the bar's background is a plain colour.
        assertEquals(0xffd33a32, ((ColorDrawable) bars.getChildAt(0).getBackground()).getColor());

        tabs.getChildAt(2).performClick();
        waitFor("the anchors tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AnchorsFragment);
        // Moving on to the anchors tab enables the news tab again, so only the current tab is
        // disabled.
        assertTrue(tabs.getChildAt(1).isEnabled());

        main.findViewById(R.id.mainActivity_more).performClick();
        // follow(main) is expected to return the activity that main asked to start, which must be
        // the settings screen.
        assertTrue(follow(main) instanceof SettingActivity);
    }

    @Test
    public void startUpClearsBigCacheAppliesPushStateAndStartsFriendService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File big = new File(app.getCacheDir(), "big");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a 41,000,000-byte file without writing any data. Start-up is
            // expected to delete a cache file of this size.
            f.setLength(41_000_000);
        }
        // The push state is stored as false before start, so the push agent must come up disabled.
        SharedPreferencesUtil.savePushState(app, false);
        start(MainActivity.class, new Intent());
        assertFalse(big.exists());
        assertFalse(BaseActivity.mAgent.isEnabled());
        // The shadow application records started services in order, and the first one taken here
        // must be the friend-and-message service.
        assertEquals(getFriendAndMessageService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsStopsAudioAndLeaves() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Marks the media service as running, so the exit path has a service to stop and a flag to
        // clear.
        HiveViewCNRApplication.getInstances().setMediaServiceStart(true);
        main.onBackPressed();
        // The first press only shows this toast and does not leave.
        assertEquals("再次点击返回键退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit matters. The System.exit call
        // inside the second press then surfaces as a SecurityException carrying its status, and
        // the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // This line is reached only if the second press returned without calling System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            // The status must be 0, as in "exit 0".
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The earlier manager is restored before the remaining assertions, so a failure below
            // cannot leave the exit guard installed.
            System.setSecurityManager(before);
        }
        // Both of these are checked after the exception, so stopping MediaService and clearing the
        // flag happen before the exit call.
        assertEquals(MediaService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(HiveViewCNRApplication.getInstances().isMediaServiceStart());
    }
}
