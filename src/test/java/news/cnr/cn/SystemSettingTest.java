/*
 * Covers the system settings screen reached through main, then settings, then its settings entry:
 * clearing the cache, checking for updates, the about dialog, the push switch and the help list.
 * confirm presses the positive button of the most recent alert dialog and then runs the main
 * looper, so the confirmed action has finished before the assertions. The help test also fetches
 * the chosen help page itself to check its content.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.BaseActivity;
import news.cnr.cn.activity.HelpH5Activity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.activity.SystemSettingActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** activity/SystemSettingActivity, opened from settings: cache, update, about, push, help list. */
public class SystemSettingTest extends AppTest {
    /**
     * Both casts fail the test if either tap opens an unexpected screen.
     */
    private static SystemSettingActivity systemSettings() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mainActivity_more).performClick();
        SettingActivity s = (SettingActivity) follow(main);
        s.findViewById(R.id.setting_activity_settingId).performClick();
        return (SystemSettingActivity) follow(s);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets anything the button posted run before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearsCacheChecksUpdateAndShowsAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writing 5300 zero bytes into the cache directory gives a size in the kilobyte range, and
        // only the "KB" suffix is checked, not the exact number.
        Files.write(new File(app.getCacheDir(), "page").toPath(), new byte[5300]);
        SystemSettingActivity s = systemSettings();
        TextView size = s.findViewById(R.id.system_settingactivity_showcacheclean);
        assertTrue(size.getText().toString().endsWith("KB"));
        s.findViewById(R.id.system_settingactivity_cachecleanRl).performClick();
        confirm();
        assertEquals("没有缓存", size.getText().toString());
        // With the cache now empty, a second tap only shows a toast and opens no dialog.
        s.findViewById(R.id.system_settingactivity_cachecleanRl).performClick();
        assertEquals("不需要清理缓存!", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.system_settingactivity_checkupdateRl).performClick();
        // The update check answers asynchronously, so the test polls the latest toast.
        waitFor("the update answer", () -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.system_settingactivity_aboutusRl).performClick();
        // The about dialog's whole view tree is searched for the app's aboutcnr string.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(s.getString(R.string.aboutcnr)));
    }

    @Test
    public void pushSwitchBroadcastTurnsPushOffAndOnAndSavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        SystemSettingActivity s = systemSettings();
        TextView state = s.findViewById(R.id.system_settingactivity_showpush);
        assertEquals("开", state.getText().toString());
        // Switching push off is checked in three places: the label, the static push agent on
        // BaseActivity, and the saved preference.
        s.findViewById(R.id.system_settingactivity_pushrl).performClick();
        confirm();
        assertEquals("关", state.getText().toString());
        assertFalse(BaseActivity.mAgent.isEnabled());
        assertFalse(SharedPreferencesUtil.getPushState(app));

        // The second toggle reverses all three, which shows the switch works in both directions.
        s.findViewById(R.id.system_settingactivity_pushrl).performClick();
        confirm();
        assertTrue(BaseActivity.mAgent.isEnabled());
        assertTrue(SharedPreferencesUtil.getPushState(app));
    }

    @Test
    public void helpListOpensThePageOfTheRow() throws Exception {
        SystemSettingActivity s = systemSettings();
        s.findViewById(R.id.system_settingactivity_usehelpRl).performClick();
        waitFor("the help list", () -> s.findViewById(R.id.userhelpListview) != null);
        ListView list = s.findViewById(R.id.userhelpListview);
        // At least three rows must be laid out before the child at index 2 exists.
        waitFor("its rows", () -> list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity help = follow(s);
        assertTrue(help instanceof HelpH5Activity);
        // The help URLs and titles are parallel arrays, so index 2 picks the page and the title of
        // the same row.
        String url = s.getResources().getStringArray(R.array.userhelpurl)[2];
        assertEquals(url, shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as one token, so the page's
            // full text is searched for its title.
            assertTrue(page.useDelimiter("\\A").next().contains(s.getResources().getStringArray(R.array.userhelptitle)[2]));
        }
    }
}
