/*
 * Covers the settings screen reached from the main screen's "more" button: the unread badge for a
 * signed-in user, the entries that open when signed out, the tip entry that forces a sign-in
 * first, and night mode. Each test builds a fresh settings screen through settings(). The expected
 * badge number is computed from the test server's shared state rather than fixed, so it still
 * matches when other tests add letters or requests.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.activity.BroadcastLiveActivity;
import news.cnr.cn.activity.HelpH5Activity;
import news.cnr.cn.activity.JipaiActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/** activity/SettingActivity, opened from the main screen. */
public class SettingTest extends AppTest {
    /**
     * The cast fails the test if the "more" button opens any screen other than SettingActivity.
     */
    private static SettingActivity settings() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.mainActivity_more).performClick();
        return (SettingActivity) follow(main);
    }

    @Test
    public void signedInShowsUnreadBadgeAndUserEntryOpensPersonalCentre() {
        signIn("13800000001", "123456");
        // The unread count adds unread letters addressed to user 1 to the requests whose key ends
        // in ":1". For example, two unread letters plus one request give the badge text "3".
        long unread = server.state.letters.stream()
                .filter(l -> l.get("to").getAsInt() == 1 && !l.get("read").getAsBoolean()).count()
                + server.state.requests.stream().filter(r -> r.endsWith(":1")).count();
        SettingActivity s = settings();
        TextView badge = s.findViewById(R.id.more_unread);
        // The badge only becomes visible once the count has come back from the server, so the test
        // polls for it.
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
        s.findViewById(R.id.setting_activity_userinfo_click).performClick();
        assertTrue(follow(s) instanceof UserActivity);
    }

    @Test
    public void signedOutEntriesOpenLoginRadioAndHelp() {
        SettingActivity s = settings();
        // When signed out, the badge is kept INVISIBLE, which still holds its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.more_unread).getVisibility());
        s.findViewById(R.id.setting_activity_userinfo_click).performClick();
        assertTrue(follow(s) instanceof UserLoginActivity);
        // The same settings screen stays in front, so each entry is tapped on it in turn and
        // followed separately.
        s.findViewById(R.id.setting_activity_zhibo).performClick();
        assertTrue(follow(s) instanceof BroadcastLiveActivity);
        s.findViewById(R.id.setting_activity_helpTv).performClick();
        Activity help = follow(s);
        assertTrue(help instanceof HelpH5Activity);
        // getLastLoadedUrl reports the address passed to the WebView's loadUrl, so this checks
        // exactly which help page was requested.
        assertEquals("http://m.radionews.example/gz/20150511/t20150511_518523732.html",
                shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void tipEntrySignsInFirstThenOpensJipai() {
        SettingActivity s = settings();
        s.findViewById(R.id.setting_activity_wangyoubid).performClick();
        assertEquals("没有登录，请先登录!", ShadowToast.getTextOfLatestToast());
        // Peeking leaves the login request in the queue so that follow can still open it. The
        // intent is kept so the login's result can be matched to it later.
        Intent asked = shadowOf(s).peekNextStartedActivityForResult().intent;
        Activity login = follow(s);
        ((EditText) login.findViewById(R.id.userproof)).setText("13800000002");
        ((EditText) login.findViewById(R.id.userpassword)).setText("654321");
        login.findViewById(R.id.denglu).performClick();
        waitFor("sign-in", login::isFinishing);
        // Robolectric does not deliver activity results by itself. Handing the login's result code
        // back here is what lets settings go on to open JipaiActivity.
        shadowOf(s).receiveResult(asked, shadowOf(login).getResultCode(), null);
        assertTrue(follow(s) instanceof JipaiActivity);
    }

    @Test
    public void nightModeIsSavedAndLaterScreensShowTheOverlay() {
        SettingActivity s = settings();
        RelativeLayout root = s.findViewById(R.id.setting_activity_rl);
        // The child count is taken before the toggle because night mode adds exactly one overlay
        // view to this root, checked as views + 1.
        int views = root.getChildCount();
        TextView night = s.findViewById(R.id.setting_activity_nightmodeId);
        night.performClick();
        assertEquals("白天模式", night.getText().toString());
        assertEquals(views + 1, root.getChildCount());
        // The stored theme flag reads false after the toggle, which shows the choice was saved to
        // preferences.
        assertFalse(SharedPreferencesUtil.getTheme(RuntimeEnvironment.getApplication()));
        MainActivity later = start(MainActivity.class, new Intent());
        // A main screen started after the toggle attaches its overlay view tv, so the saved mode
        // applies to screens opened later.
        assertTrue(later.tv.isAttachedToWindow());
    }
}
