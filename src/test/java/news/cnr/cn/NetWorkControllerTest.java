/*
 * Calls NetWorkController the way the screens do, with Calls standing in for NetWorkCallBack.
 * Response codes collect in order, an object result lands in entity and an array result in list.
 * The tests cover the refusal code before sign-in, an online response replayed from cache while
 * offline, a toast without any callback when nothing was cached, and the integral a signed-in user
 * gains after a successful request, read from the test server's state.
 */
package news.cnr.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.servers.NetWorkController;

/** servers/NetWorkController as the screens call it: envelope, offline cache, integral. */
public class NetWorkControllerTest extends AppTest {
    /**
     * Each loadDone overload keeps only the latest value, so tests wait for it to turn non-null
     * and then read it.
     */
    static class Calls implements NetWorkController.NetWorkCallBack {
        final List<String> codes = new ArrayList<>();
        Object entity;
        List<?> list;

        public <T> void loadDone(T e) {
            entity = e;
        }

        public <T> void loadDone(List<T> l) {
            list = l;
        }

        public void respCode(String code) {
            codes.add(code);
        }
    }

    @Test
    public void codeReachesRespCodeObjectAndArrayReachTheirLoadDone() {
        Calls out = new Calls();
        NetWorkController c = new NetWorkController(RuntimeEnvironment.getApplication(), out, false);
        c.getPersonDetailByDevice();
        // Before sign-in, the device lookup yields code N00014 and no entity.
        waitFor("the refusal", () -> out.codes.contains("N00014"));
        assertNull(out.entity);

        signIn("13800000005", "fan555");
        // The same controller is reused after sign-in; it must now hand back the user as a
        // LoginEntity.
        c.getPersonDetailByDevice();
        waitFor("the user", () -> out.entity != null);
        assertEquals("热心网友", ((LoginEntity) out.entity).getNick_name());

        c.getSplahNews();
        // An array response arrives through the List overload of loadDone.
        waitFor("the splash news", () -> out.list != null);
        assertEquals("一季度经济数据发布", ((NewsEntity) out.list.get(0)).getTitle());
    }

    @Test
    public void cachedResponseIsReplayedOffline() {
        Calls online = new Calls();
        new NetWorkController(RuntimeEnvironment.getApplication(), online, true).getFocusNews();
        waitFor("the focus news", () -> online.list != null);

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the device reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Calls offline = new Calls();
        new NetWorkController(RuntimeEnvironment.getApplication(), offline, false).getFocusNews();
        // Offline, the replay reports exactly one code, N00000, with no wait, and the list matches
        // the one the online call fetched.
        assertEquals(List.of("N00000"), offline.codes);
        assertEquals(((FocusNewsEntity) online.list.get(0)).getTitle(), ((FocusNewsEntity) offline.list.get(0)).getTitle());

        Calls never = new Calls();
        new NetWorkController(RuntimeEnvironment.getApplication(), never, true).getSplahNews();
        // No earlier call in this test fetched splash news, so offline the call only toasts the
        // network message and no code ever arrives.
        assertEquals("当前网络环境不佳，请检查您的网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, never.codes.size());
    }

    @Test
    public void successfulGetWhileSignedInPostsTheIntegral() {
        signIn("13800000004", "anchor4");
        // The integral is read before the request, so the wait can demand exactly one more point.
        int before = server.state.users.get(4).get("integral").getAsInt();
        new NetWorkController(RuntimeEnvironment.getApplication(), new Calls(), false).getSplahNews();
        // The integral is posted after the response, so it is waited for instead of asserted at
        // once.
        waitFor("the integral", () -> server.state.users.get(4).get("integral").getAsInt() == before + 1);
    }
}
