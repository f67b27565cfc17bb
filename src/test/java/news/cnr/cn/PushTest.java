/*
 * Feeds UMessage objects to PushAgent's click and deliver methods after MainActivity has started,
 * then checks what the app does with them. message builds a message with a fixed title and text,
 * builder_id 1, and the type, news_id and news_type extras. tap takes the next activity the app
 * asked to start and starts it with that intent. A type "1" message leads to NewsContentActivity,
 * a type "2" message to HomeCourtcontentActivity, and a message without extras only to
 * SplashActivity. Delivery posts a notification laid out with notifation_styles1.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.activity.SplashActivity;

/** Push messages: the app's click handler opens the story or inquiry, its message handler builds the notification. */
public class PushTest extends AppTest {
    private static UMessage message(String type, String id) {
        UMessage m = new UMessage();
        m.title = "突发新闻";
        m.text = "请看详情";
        m.builder_id = 1;
        m.extra.put("type", type);
        m.extra.put("news_id", id);
        m.extra.put("news_type", "2");
        return m;
    }

    /** Taps the message's notification and starts the screen the app asked for last. */
    private static Activity tap(UMessage m) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).click(m);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class is loaded from the intent's component name and started with that same intent,
        // so its extras reach the new screen.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    @Test
    public void clickOpensNewsOrInquiry() throws Exception {
        start(MainActivity.class, new Intent());
        Activity news = tap(message("1", "1001"));
        assertTrue(news instanceof NewsContentActivity);
        // The story with news_id 1001 must be loaded and shown.
        waitFor("the story", () -> text(news).contains("全国两会今日开幕"));

        Activity court = tap(message("2", "2"));
        assertTrue(court instanceof HomeCourtcontentActivity);
        // news_id 2 is read as an inquiry here, and its reports are loaded into the screen.
        waitFor("the inquiry's reports", () -> text(court).contains("站了十个小时回家"));
    }

    /** A push without a news id, such as one that only launches the app, opens no detail screen. */
    @Test
    public void clickWithoutNewsIdOnlyLaunchesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        start(MainActivity.class, new Intent());
        // A bare UMessage carries no type or news id in its extras.
        PushAgent.getInstance(app).click(new UMessage());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The SplashActivity request is the only one, and the queue is empty after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deliveredMessageGetsTheCustomNotification() {
        Application app = RuntimeEnvironment.getApplication();
        start(MainActivity.class, new Intent());
        PushAgent.getInstance(app).deliver(message("1", "1001"));
        // The first posted notification is the one built from the delivered message.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(R.layout.notifation_styles1, n.contentView.getLayoutId());
        // The RemoteViews is inflated into a throwaway FrameLayout so its text can be read: the
        // title, then the body.
        String shown = text(n.contentView.apply(app, new FrameLayout(app)));
        assertEquals("突发新闻\n请看详情\n", shown);
    }
}
