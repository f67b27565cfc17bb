package news.cnr.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cnrserver.NewsServer;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * Base of the app's tests: the server stand-in runs for the whole JVM and the app is pointed at
 * it; Robolectric's main looper is paused, so waiting means idling it until a result shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.shared();
    }

    /** Each test is a fresh install as far as the server's sessions and image loading go: its own api key. */
    @Before
    public void freshApiKey() {
        HiveViewCNRApplication.getInstances().setApiKey(UUID.randomUUID().toString());
        // Glide keeps one request manager for the whole JVM: a list a test left mid-scroll paused it.
        Glide.with(HiveViewCNRApplication.getInstances()).resumeRequests();
    }

    /**
     * Lets answers still on their way land within this test: delivered after it, they would reach
     * its views while the next test sets up.
     */
    @After
    public void settle() throws InterruptedException {
        for (int round = 0; round < 10; round++) {
            runDueTasks();
            Thread.sleep(20);
        }
    }

    /** At most a thousand, so an animation that posts itself again at once cannot hold a wait. */
    private static void runDueTasks() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 1000 && !looper.isIdle(); task++) looper.runOneTask();
    }

    /** Signs in through the login screen, as a user does, and waits until the user is stored. */
    protected static void signIn(String user, String password) {
        UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra("type", 2));
        ((EditText) login.findViewById(R.id.userproof)).setText(user);
        ((EditText) login.findViewById(R.id.userpassword)).setText(password);
        login.findViewById(R.id.denglu).performClick();
        waitFor("sign-in", () -> !SharedPreferencesUtil.getUserInfo(login, "6").isEmpty());
    }

    /**
     * Runs the main looper's due tasks until the condition holds; fails after 750 rounds of 20 ms
     * of real time (Robolectric's own clock stands still while the looper is paused).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int round = 0; round < 750; round++) {
            runDueTasks();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Scrolls the list until the row shows: an answer that changes the list between the scroll and
     * the next layout sends the list back to where it was, so then it is scrolled again.
     */
    protected static void scrollTo(ListView list, int position) {
        waitFor("row " + position, () -> {
            if (list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition()) return true;
            list.setSelection(position);
            return false;
        });
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, as the host would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started nothing");
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of a view tree, one piece per line. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** Draws the activity's window into target/screens/name.png. */
    protected static void screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
