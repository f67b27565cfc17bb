// Stand-in for the app's news server (not part of the app): answers every URL of
// news.cnr.cn.constant.ApiConstant and the hosts the app names literally (comment hosts, programme
// list, radio podcasts, help pages), routing by path, also as an HTTP proxy; plus the live chat room.
package cnrserver;

import static cnrserver.State.arr;
import static cnrserver.State.find;
import static cnrserver.State.md5;
import static cnrserver.State.newest;
import static cnrserver.State.num;
import static cnrserver.State.page;
import static cnrserver.State.pick;
import static cnrserver.State.str;
import static cnrserver.State.where;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsServer {
    /** The comment hosts' salt, the app's ApiConstant.RANDSTR. */
    static final String RANDSTR = "cnr_comment_2015";
    private static NewsServer shared;

    public State state;
    private HttpServer http;
    private Chat chat;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    interface Handler {
        Resp run(Req r) throws Exception;
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A request: query, form and multipart text fields in one map, uploaded files apart. */
    static final class Req {
        final String path;
        final Map<String, String> q = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        String s(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the bound port. */
    public int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(e.getValue().getAsString()).getRGB();
            for (int x = 0; x < 96; x++) for (int y = 0; y < 72; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            images.put(e.getKey(), png.toByteArray());
        }
        news();
        users();
        friendsAndLetters();
        anchorsAndLive();
        inquiries();
        reports();
        commentHosts();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        chat = new Chat();
        Thread t = new Thread(chat::start); // its threads inherit daemon, so they never hold the JVM
        t.setDaemon(true);
        t.start();
        chat.up.await();
        return http.getAddress().getPort();
    }

    public void stop() throws Exception {
        http.stop(0);
        chat.stop(1000);
    }

    /** "127.0.0.1:port" of the live chat room; a room is a path after it, e.g. "/room1". */
    public String chatAddress() {
        return "127.0.0.1:" + chat.getPort();
    }

    /**
     * One server per class loader, started on first use. Each call points the app at it: the
     * ApiConstant host (read once, when ApiConstant loads) and the JVM's HTTP proxy, through which
     * the literal hosts reach it.
     */
    public static synchronized NewsServer shared() throws Exception {
        if (shared == null) {
            shared = new NewsServer();
            shared.start(0);
        }
        String port = String.valueOf(shared.http.getAddress().getPort());
        System.setProperty("cnr.api.host", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return shared;
    }

    /** Runs alone: java cnrserver.NewsServer [port], default 8080. */
    public static void main(String[] args) throws Exception {
        NewsServer s = new NewsServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("News server stand-in at http://127.0.0.1:" + port + " (also an HTTP proxy for the"
                + " literal hosts), chat room at " + s.chatAddress());
        System.out.println("Point the app at it with -Dcnr.api.host=http://127.0.0.1:" + port
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
        Thread.currentThread().join();
    }

    // ---- the HTTP side ----

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            Req r = new Req(uri.getPath());
            form(uri.getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            Resp resp;
            synchronized (state) {
                resp = route(r);
            }
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    private Resp route(Req r) throws Exception {
        Handler h = routes.get(r.path);
        if (h != null) return h.run(r);
        String pages = str(state.seed.getAsJsonObject("pages"), r.path);
        if (!pages.isEmpty()) return new Resp(200, "text/html; charset=UTF-8", bytes(pages));
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("/img/") && images.containsKey(name)) return new Resp(200, "image/png", images.get(name));
        if (state.files.containsKey(r.path)) return new Resp(200, state.fileTypes.get(r.path), state.files.get(r.path));
        if (r.path.startsWith("/media/")) {
            return name.endsWith(".m3u8") ? new Resp(200, "application/vnd.apple.mpegurl", bytes("#EXTM3U\n#EXT-X-ENDLIST\n"))
                    : new Resp(200, mime(name), new byte[0]);
        }
        if (r.path.startsWith("/more/")) {
            JsonElement list = state.seed.getAsJsonObject("moreChnNews").get(name.replace(".json", ""));
            // No charset on purpose: the caller decodes the body as ISO-8859-1 and back to UTF-8.
            if (list != null) return new Resp(200, "application/json", bytes(list.toString()));
        }
        return new Resp(404, "application/json; charset=UTF-8", bytes("{\"code\":\"E00001\"}"));
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Resp json(JsonElement e) {
        return new Resp(200, "application/json; charset=UTF-8",
                bytes(new GsonBuilder().disableHtmlEscaping().create().toJson(e)));
    }

    static Resp ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "N00000");
        o.add("data", data);
        return json(o);
    }

    static Resp ok() {
        return ok(new JsonObject());
    }

    static Resp code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return json(o);
    }

    static JsonArray map(List<JsonObject> in, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : in) a.add(f.apply(o));
        return a;
    }

    private static void form(String s, Req r) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0 && at + delim.length + 2 <= body.length && body[at + delim.length] != '-') {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, bytes("\r\n\r\n"), start);
            if (next < 0 || headEnd < 0) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                r.q.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                r.files.put(name, content);
                r.fileNames.put(name, file.isEmpty() ? name : file);
            }
            at = next;
        }
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".aac") ? "audio/aac"
                : "application/octet-stream";
    }

    /** Keeps an uploaded part and returns the address it is served at. */
    private String keep(Req r, String part) {
        String path = "/upload/" + state.nextId() + "/" + r.fileNames.get(part);
        state.files.put(path, r.files.get(part));
        state.fileTypes.put(path, mime(path));
        return state.base + path;
    }

    /** The user logged in under the request's apiKey, or null. */
    private JsonObject me(Req r) {
        Integer id = state.sessions.get(r.s("apiKey"));
        return id == null ? null : state.users.get(id);
    }

    private static int id(JsonObject u) {
        return num(u, "id");
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- news ----

    private JsonObject newsItem(JsonObject n) {
        JsonObject o = pick(n, "id", "title", "news_type", "digest", "news_source", "docpub_time", "poster_url", "poster_url2",
                "poster_url3", "navigation_img", "inquireId", "audio_video_url", "video_pic_url", "news_sub_type");
        o.addProperty("comment_count", String.valueOf(state.commentCount(str(n, "id"))));
        // Every field NewsEntity.equals compares is sent, empty when unset, as a list merge needs.
        for (String f : new String[] {"poster_url", "extend_url"}) if (!o.has(f)) o.addProperty(f, "");
        return o;
    }

    private boolean collected(JsonObject me, int newsId, int flag) {
        return me != null && !where(state.collects,
                c -> num(c, "userId") == id(me) && num(c, "newsId") == newsId && num(c, "flag") == flag).isEmpty();
    }

    private void news() {
        Function<JsonObject, JsonObject> channel = c -> pick(c, "chnId", "id", "chan_name", "sort", "selected", "chn_type", "url");
        on("/news/splash", r -> ok(map(where(state.news, n -> !str(n, "navigation_img").isEmpty()), this::newsItem)));
        on("/news/channels", r -> ok(map(where(state.channels, c -> num(c, "selected") == 1 && !c.has("offline")), channel)));
        on("/news/moreChannels", r -> ok(map(where(state.channels, c -> !c.has("offline")), channel)));
        on("/news/list", r -> {
            JsonObject c = find(state.channels, "chnId", r.s("chnId"));
            if (c == null) return code("N00022");
            if (c.has("offline")) return code("N00023");
            List<JsonObject> list = newest(where(state.news, n -> str(n, "chnId").equals(r.s("chnId"))), "docpub_time");
            return ok(map(page(list, r.i("page"), r.i("pageSize")), this::newsItem));
        });
        on("/news/detail", r -> {
            JsonObject n = find(state.news, "id", r.s("docId"));
            if (n == null) return code("N00010");
            JsonObject o = pick(n, "id", "title", "content", "news_source", "audio_video_url");
            o.addProperty("push_id", str(n, "id"));
            o.addProperty("create_time", str(n, "docpub_time"));
            o.addProperty("flag", collected(me(r), num(n, "id"), 0) ? "1" : "0");
            JsonObject q = find(state.inquiries, "inquireId", str(n, "inquireId"));
            o.add("info", q == null ? new JsonObject() : pick(q, "inquireId", "title", "digest", "pic_url"));
            o.add("list", n.has("list") ? n.get("list") : new JsonArray());
            return ok(o);
        });
        on("/news/picDetail", r -> {
            JsonObject n = find(state.news, "id", r.s("id"));
            if (n == null) return code("N00010");
            JsonObject o = pick(n, "title");
            o.add("focusNewsId", n.get("id"));
            o.addProperty("posterUrl", str(n, "poster_url"));
            o.addProperty("isComment", 1);
            o.addProperty("isShare", 1);
            o.addProperty("docpubTime", Long.parseLong(str(n, "docpub_time")));
            o.addProperty("source", str(n, "news_source"));
            o.addProperty("commentCount", state.commentCount(str(n, "id")));
            o.addProperty("flag", collected(me(r), num(n, "id"), 0) ? "1" : "0");
            JsonArray list = new JsonArray();
            if (n.has("list")) for (JsonElement e : n.getAsJsonArray("list")) {
                JsonObject p = pick(e.getAsJsonObject(), "content");
                p.add("imgUrl", e.getAsJsonObject().get("pic_url"));
                list.add(p);
            }
            o.add("list", list);
            return ok(o);
        });
        on("/news/topic", r -> {
            JsonObject t = find(State.list(state.seed, "topics"), "id", r.s("id"));
            if (t == null) return code("N00010");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : t.getAsJsonArray("news")) items.add(find(state.news, "id", id.getAsString()));
            JsonObject o = pick(t, "sub_title", "sub_content", "sub_poster_url3", "share_url");
            o.add("specialNews", map(page(items, r.i("page"), r.i("pageSize")), this::newsItem));
            return ok(o);
        });
        on("/news/focus", r -> ok(map(state.focusNews, f -> pick(f, "focusNewsId", "title", "posterUrl", "isComment", "isShare"))));
        on("/news/focusDetail", r -> {
            JsonObject f = find(state.focusNews, "focusNewsId", r.s("id"));
            if (f == null) return code("N00010");
            JsonObject o = pick(f, "focusNewsId", "title", "posterUrl", "isComment", "isShare", "docpubTime", "source", "redactor", "list");
            o.addProperty("commentCount", state.commentCount(str(f, "focusNewsId")));
            o.addProperty("flag", collected(me(r), num(f, "focusNewsId"), 1) ? "1" : "0");
            return ok(o);
        });
        on("/news/extend", r -> ok(map(where(state.extendNews, e -> str(e, "chnId").equals(r.s("chnId"))),
                e -> pick(e, "title", "poster_url", "news_type", "html_url", "sort"))));
        on("/news/comments", r -> {
            List<JsonObject> list = newest(where(state.comments, c -> str(c, "target").equals(r.s("docId"))), "dateline");
            return ok(map(page(list, r.i("page"), r.i("pageSize")), c -> {
                JsonObject m = pick(c, "uid");
                m.add("userId", c.get("uid"));
                m.add("content", c.get("message"));
                m.addProperty("send_time", num(c, "dateline") * 1000L);
                return state.said(m);
            }));
        });
        on("/app/version", r -> ok(state.seed.get("version")));
        on("/collect/list", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            List<JsonObject> mine = where(state.collects, c -> num(c, "userId") == id(me));
            Collections.reverse(mine);
            return ok(map(page(mine, r.i("page"), r.i("pageSize")), c -> {
                boolean focus = num(c, "flag") == 1;
                JsonObject n = focus ? find(state.focusNews, "focusNewsId", str(c, "newsId")) : find(state.news, "id", str(c, "newsId"));
                JsonObject o = pick(c, "newsId", "flag");
                o.add("title", n.get("title"));
                o.addProperty("time", str(n, focus ? "docpubTime" : "docpub_time"));
                o.addProperty("comment_count", String.valueOf(state.commentCount(str(c, "newsId"))));
                o.addProperty("news_type", str(n, "news_type"));
                return o;
            }));
        });
        on("/collect/news", r -> collect(r, 0));
        on("/collect/focus", r -> collect(r, 1));
        on("/collect/cancel", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (!collected(me, r.i("docId"), r.i("classify"))) return code("E00001");
            state.collects.removeIf(c -> num(c, "userId") == id(me) && num(c, "newsId") == r.i("docId") && num(c, "flag") == r.i("classify"));
            return ok();
        });
    }

    private Resp collect(Req r, int flag) {
        JsonObject me = me(r);
        if (me == null) return code("N00014");
        if ((flag == 1 ? find(state.focusNews, "focusNewsId", r.s("docId")) : find(state.news, "id", r.s("docId"))) == null) {
            return code("N00010");
        }
        if (collected(me, r.i("docId"), flag)) return code("N00017");
        JsonObject c = new JsonObject();
        c.addProperty("userId", id(me));
        c.addProperty("newsId", r.i("docId"));
        c.addProperty("flag", flag);
        state.collects.add(c);
        return ok();
    }

    // ---- users ----

    private void users() {
        on("/device/apikey", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("apiKey", "K" + state.nextId() + md5(r.s("device") + now()).substring(0, 12));
            return ok(o);
        });
        on("/user/register", r -> {
            String name = r.s("username"), field = r.s("type").equals("0") ? "phone" : r.s("type").equals("1") ? "email" : null;
            if (field == null || name.isEmpty() || r.s("password").isEmpty()) return code("E00001");
            if (state.userByLogin(name) != null) return code("N00002");
            JsonObject u = newUser("网友", "1", state.base + "/img/head1.png");
            u.addProperty(field, name);
            u.addProperty("password", r.s("password"));
            return ok();
        });
        on("/user/login", r -> {
            String name = r.s("username"), field = r.s("type").equals("0") ? "phone" : r.s("type").equals("1") ? "email" : null;
            if (field == null || name.isEmpty()) return code("N00006");
            JsonObject u = find(state.users.values(), field, name);
            if (u == null) return code("N00018");
            if (!str(u, "password").equals(r.s("password"))) return code("N00003");
            state.sessions.put(r.s("apiKey"), id(u));
            return ok(state.login(u));
        });
        on("/user/thirdLogin", r -> {
            if (r.s("openId").isEmpty()) return code("N00016");
            JsonObject u = byOpenId(r);
            if (u == null) {
                u = newUser(r.s("nickname"), r.s("sex"), r.s("headPic"));
                u.getAsJsonObject("openIds").addProperty(r.s("type"), r.s("openId"));
            }
            state.sessions.put(r.s("apiKey"), id(u));
            return ok(state.login(u));
        });
        on("/user/bind", r -> {
            JsonObject me = me(r), other = byOpenId(r);
            if (me == null) return code("N00014");
            if (r.s("openId").isEmpty()) return code("N00016");
            if (other != null && other != me) return code("N00024");
            me.getAsJsonObject("openIds").addProperty(r.s("type"), r.s("openId"));
            return ok();
        });
        on("/user/logout", r -> {
            state.sessions.remove(r.s("apiKey"));
            return ok();
        });
        on("/user/nickname", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (r.s("nickName").isEmpty()) return code("N00005");
            for (JsonElement w : state.seed.getAsJsonArray("blockedWords")) {
                if (r.s("nickName").contains(w.getAsString())) return code("N00036");
            }
            me.addProperty("nick_name", r.s("nickName"));
            return ok();
        });
        on("/user/phone", r -> change(r, "phone", "phone", "N00009"));
        on("/user/email", r -> change(r, "email", "email", "N00008"));
        on("/user/sex", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (!r.s("sex").matches("[01]")) return code("N00005");
            me.addProperty("sex", r.s("sex"));
            return ok();
        });
        on("/user/password", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (!str(me, "password").equals(r.s("oldpass"))) return code("N00007");
            if (r.s("alterpass").isEmpty()) return code("N00005");
            me.addProperty("password", r.s("alterpass"));
            return ok();
        });
        on("/user/findPassword", r -> find(state.users.values(), "email", r.s("email")) == null ? code("N00011") : ok());
        on("/user/headPic", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (!r.files.containsKey("head_pic") || r.files.get("head_pic").length == 0) return code("N00012");
            me.addProperty("head_pic", keep(r, "head_pic"));
            return ok(me.get("head_pic"));
        });
        Handler self = r -> me(r) == null ? code("N00014") : ok(state.login(me(r)));
        on("/user/detail", self);
        on("/user/byDevice", self);
        on("/user/info", r -> {
            JsonObject u = state.user(r.s("id"));
            if (u == null) return code("N00018");
            JsonObject o = pick(u, "head_pic", "nick_name");
            o.addProperty("integral", str(u, "integral"));
            return ok(o);
        });
        on("/user/grade", r -> ok(state.grade(r.i("score"))));
        on("/user/integral", r -> {
            JsonObject me = me(r);
            if (me == null) return code("E00001");
            me.addProperty("integral", num(me, "integral") + 1);
            return ok();
        });
        on("/user/search", r -> {
            List<JsonObject> found = where(state.users.values(), u -> !r.s("nickName").isEmpty() && str(u, "nick_name").contains(r.s("nickName")));
            if (found.isEmpty()) return code("N00018");
            return ok(map(page(found, Math.max(1, r.i("page")), r.i("pageSize") > 0 ? r.i("pageSize") : 10), u -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", id(u));
                o.add("nickName", u.get("nick_name"));
                o.add("headPic", u.get("head_pic"));
                return o;
            }));
        });
    }

    private JsonObject newUser(String nick, String sex, String head) {
        JsonObject u = new JsonObject();
        int id = state.nextId();
        u.addProperty("id", id);
        u.addProperty("nick_name", nick.isEmpty() || nick.equals("网友") ? "网友" + id : nick);
        u.addProperty("sex", sex.matches("[01]") ? sex : "1");
        u.addProperty("head_pic", head);
        u.addProperty("user_type", 1);
        u.addProperty("descr", "");
        u.addProperty("integral", 0);
        u.add("openIds", new JsonObject());
        state.users.put(id, u);
        return u;
    }

    private JsonObject byOpenId(Req r) {
        for (JsonObject u : state.users.values()) {
            if (!r.s("openId").isEmpty() && r.s("openId").equals(str(u.getAsJsonObject("openIds"), r.s("type")))) return u;
        }
        return null;
    }

    private Resp change(Req r, String param, String field, String takenCode) {
        JsonObject me = me(r);
        if (me == null) return code("N00014");
        if (r.s(param).isEmpty()) return code("N00005");
        JsonObject other = find(state.users.values(), field, r.s(param));
        if (other != null && other != me) return code(takenCode);
        me.addProperty(field, r.s(param));
        return ok();
    }

    // ---- friends and letters ----

    private void friendsAndLetters() {
        on("/friend/list", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            return ok(map(where(state.users.values(), u -> state.friends.contains(id(me) + ":" + id(u))), u -> {
                JsonObject o = pick(u, "nick_name", "head_pic");
                o.addProperty("friendId", id(u));
                return o;
            }));
        });
        on("/friend/add", r -> friendAction(r, (me, f) -> {
            if (f == me) return code("N00032");
            if (state.friends.contains(id(me) + ":" + id(f))) return code("N00015");
            state.requests.add(id(me) + ":" + id(f));
            return ok();
        }));
        on("/friend/delete", r -> friendAction(r, (me, f) -> {
            if (!state.friends.remove(id(me) + ":" + id(f))) return code("E00001");
            state.friends.remove(id(f) + ":" + id(me));
            return ok();
        }));
        on("/friend/requests", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            return ok(map(where(state.users.values(), u -> state.requests.contains(id(u) + ":" + id(me))),
                    u -> pick(u, "id", "nick_name", "head_pic")));
        });
        on("/friend/agree", r -> friendAction(r, (me, f) -> {
            if (!state.requests.remove(id(f) + ":" + id(me))) return code("E00001");
            state.requests.remove(id(me) + ":" + id(f));
            state.friends.add(id(me) + ":" + id(f));
            state.friends.add(id(f) + ":" + id(me));
            return ok();
        }));
        on("/friend/refuse", r -> friendAction(r, (me, f) -> state.requests.remove(id(f) + ":" + id(me)) ? ok() : code("E00001")));
        on("/letter/send", r -> friendAction(r, (me, f) -> {
            if (r.s("letterContent").isEmpty()) return code("N00005");
            JsonObject l = new JsonObject();
            l.addProperty("id", state.nextId());
            l.addProperty("from", id(me));
            l.addProperty("to", id(f));
            l.addProperty("message", r.s("letterContent"));
            l.addProperty("send_time", now());
            l.addProperty("read", false);
            state.letters.add(l);
            return ok();
        }));
        on("/letter/list", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            Map<Integer, JsonObject> last = new HashMap<>();
            for (JsonObject l : state.letters) {
                int other = num(l, "from") == id(me) ? num(l, "to") : num(l, "to") == id(me) ? num(l, "from") : 0;
                if (other != 0) last.put(other, l);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
                JsonObject u = state.users.get(e.getKey());
                JsonObject o = pick(e.getValue(), "message", "send_time");
                o.addProperty("friend_id", e.getKey());
                o.add("nick_name", u.get("nick_name"));
                o.add("head_pic", u.get("head_pic"));
                out.add(o);
            }
            return ok(arr(newest(out, "send_time")));
        });
        on("/letter/read", r -> friendAction(r, (me, f) -> {
            List<JsonObject> talk = between(me, f);
            // Page 1 is the latest pageSize letters, oldest first.
            int size = Math.max(1, r.i("pageSize")), end = Math.max(0, talk.size() - (Math.max(1, r.i("page")) - 1) * size);
            JsonArray letters = new JsonArray();
            for (JsonObject l : talk.subList(Math.max(0, end - size), end)) {
                JsonObject o = pick(l, "message", "send_time");
                o.add("user_from_id", l.get("from"));
                o.add("head_pic", state.users.get(num(l, "from")).get("head_pic"));
                letters.add(o);
            }
            for (JsonObject l : talk) if (num(l, "to") == id(me)) l.addProperty("read", true);
            JsonObject o = new JsonObject();
            o.addProperty("total", talk.size());
            o.add("letters", letters);
            return ok(o);
        }));
        on("/letter/delete", r -> friendAction(r, (me, f) -> {
            state.letters.removeAll(between(me, f));
            return ok();
        }));
    }

    private List<JsonObject> between(JsonObject a, JsonObject b) {
        return where(state.letters, l -> num(l, "from") == id(a) && num(l, "to") == id(b)
                || num(l, "from") == id(b) && num(l, "to") == id(a));
    }

    interface PairAction {
        Resp run(JsonObject me, JsonObject friend) throws Exception;
    }

    /** Needs a logged-in user and the user named by friendId. */
    private Resp friendAction(Req r, PairAction a) throws Exception {
        JsonObject me = me(r);
        if (me == null) return code("N00014");
        if (r.s("friendId").isEmpty()) return code("N00013");
        JsonObject f = state.user(r.s("friendId"));
        return f == null ? code("N00018") : a.run(me, f);
    }

    // ---- anchors and live programmes ----

    private JsonObject trend(JsonObject t) {
        JsonObject o = pick(t, "id", "send_time", "site", "address", "content", "praise_count", "share_count", "pic_url1", "pic_url2", "pic_url3");
        o.addProperty("comment_count", where(state.comments, c -> str(c, "kind").equals("zhubo") && str(c, "target").equals(str(t, "id"))).size());
        return o;
    }

    private JsonObject anchorUser(String id) {
        JsonObject u = state.user(id);
        return u != null && u.has("albums") ? u : null;
    }

    private JsonArray programmes(int albumId) {
        return map(where(state.programmes, p -> num(p, "albumId") == albumId), p -> {
            JsonObject o = new JsonObject();
            o.add("programName", p.get("title"));
            JsonObject s = new JsonObject();
            s.addProperty("streamName", "标准音质");
            s.addProperty("bitstreamType", "mp3");
            s.add("url", p.get("url"));
            s.addProperty("load", "0");
            JsonArray streams = new JsonArray();
            streams.add(s);
            o.add("streams", streams);
            return o;
        });
    }

    private void anchorsAndLive() {
        on("/anchor/list", r -> {
            List<JsonObject> list = where(state.anchors(), u -> str(u, "nick_name").contains(r.s("nickName")));
            if (r.q.containsKey("page")) list = page(list, r.i("page"), r.i("pageSize"));
            return ok(map(list, state::anchor));
        });
        on("/anchor/detail", r -> {
            JsonObject a = anchorUser(r.s("id")), me = me(r);
            if (a == null) return code("N00018");
            JsonObject o = state.anchor(a);
            o.add("list", a.get("albums"));
            String pair = me == null ? "" : id(me) + ":" + id(a);
            o.addProperty("friend_type", state.friends.contains(pair) ? "1" : state.requests.contains(pair) ? "2" : "0");
            o.addProperty("attent_type", state.follows.contains(pair) ? "1" : "0");
            return ok(o);
        });
        on("/anchor/programs", r -> {
            JsonObject a = anchorUser(r.s("userId"));
            if (a == null) return code("N00018");
            JsonArray out = new JsonArray();
            for (JsonElement al : a.getAsJsonArray("albums")) out.addAll(programmes(num(al.getAsJsonObject(), "albumId")));
            return ok(out);
        });
        on("/anchor/trends", r -> {
            if (state.user(r.s("userId")) == null) return code("N00018");
            List<JsonObject> list = newest(where(state.trends, t -> str(t, "userId").equals(r.s("userId"))), "send_time");
            return ok(map(page(list, r.i("page"), r.i("pageSize")), this::trend));
        });
        on("/anchor/sendTrend", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            JsonObject t = new JsonObject();
            t.addProperty("id", state.nextId());
            t.addProperty("userId", id(me));
            for (String f : new String[] {"content", "site", "address", "longitude", "latitude"}) t.addProperty(f, r.s(f));
            for (int i = 1; i <= 3; i++) if (r.files.containsKey("disclose_pic" + i)) t.addProperty("pic_url" + i, keep(r, "disclose_pic" + i));
            t.addProperty("praise_count", 0);
            t.addProperty("share_count", 0);
            t.addProperty("send_time", now());
            state.trends.add(t);
            return ok();
        });
        on("/anchor/deleteTrend", r -> {
            JsonObject me = me(r), t = find(state.trends, "id", r.s("id"));
            if (me == null) return code("N00014");
            if (t == null || num(t, "userId") != id(me)) return code("E00001");
            state.trends.remove(t);
            return ok();
        });
        on("/anchor/zan", r -> {
            JsonObject me = me(r), t = find(state.trends, "id", r.s("id"));
            if (me == null) return code("N00014");
            if (t == null) return code("E00001");
            if (!state.zans.add(id(me) + ":" + r.s("id"))) return code("N00021");
            t.addProperty("praise_count", num(t, "praise_count") + 1);
            JsonObject o = new JsonObject();
            o.addProperty("praise_count", str(t, "praise_count"));
            return ok(o);
        });
        on("/anchor/share", r -> {
            JsonObject t = find(state.trends, "id", r.s("id"));
            if (t == null) return code("E00001");
            t.addProperty("share_count", num(t, "share_count") + 1);
            return ok();
        });
        on("/anchor/follow", r -> follow(r, true));
        on("/anchor/unfollow", r -> follow(r, false));
        on("/anchor/leaveMessage", r -> {
            JsonObject me = me(r), a = anchorUser(r.s("id"));
            if (me == null) return code("N00014");
            if (a == null) return code("N00018");
            return said(state.leaveMessages, "anchorId", r.s("id"), me, r.s("content"));
        });
        on("/anchor/messages", r -> ok(map(page(newest(where(state.leaveMessages, m -> str(m, "anchorId").equals(r.s("id"))), "send_time"),
                r.i("page"), r.i("pageSize")), state::said)));
        on("/live/list", r -> ok(arr(state.lives)));
        on("/live/anchors", r -> ok(map(where(state.anchors(), u -> str(u, "program_id").equals(r.s("programId"))), state::anchor)));
        on("/live/comments", r -> ok(map(page(newest(where(state.liveComments, m -> str(m, "programId").equals(r.s("programId"))), "send_time"),
                r.i("page"), r.i("pageSize")), state::said)));
        on("/live/send", r -> {
            JsonObject me = me(r), live = find(state.lives, "programId", r.s("programId"));
            if (me == null) return code("N00014");
            if (live == null || str(live, "type").equals("1")) return code("E00001");
            return said(state.liveComments, "programId", r.s("programId"), me, r.s("content"));
        });
        on("/live/barrage", r -> {
            JsonObject u = state.user(r.s("userId"));
            if (u == null) return code("N00018");
            if (r.s("comment").isEmpty()) return code("N00005");
            JsonObject b = new JsonObject();
            for (String f : new String[] {"userId", "roomId", "nickname", "comment", "userHeadUrl"}) b.addProperty(f, r.s(f));
            b.addProperty("send_time", now());
            state.barrages.add(b);
            return ok();
        });
        on("/mms4/videoPlayInterface/getProgramsByProgramName.jspa", r -> {
            JsonObject o = new JsonObject();
            JsonObject al = find(state.programmes, "albumId", r.s("programId"));
            if (al == null) {
                o.addProperty("code", "001");
                o.addProperty("message", "该专辑暂无节目");
                return json(o);
            }
            JsonArray all = programmes(r.i("programId")), part = new JsonArray();
            for (int i = r.i("start"); i < Math.min(all.size(), r.i("start") + r.i("limit")); i++) part.add(all.get(i));
            o.addProperty("code", "000");
            o.add("imageUrl", al.get("image"));
            o.add("programs", part);
            return json(o);
        });
        on("/api/mobileservices.php", r -> {
            if (!r.s("action").equals("podcast_contents_list")) return code("E00001");
            return ok(map(where(state.programmes, p -> str(p, "albumId").equals(r.s("id"))), p -> {
                JsonObject o = pick(p, "id", "title", "create_time", "listen_count", "share_count", "duration");
                o.add("pic_url", p.get("image"));
                o.add("program_url", p.get("url"));
                return o;
            }));
        });
    }

    private Resp said(List<JsonObject> into, String key, String value, JsonObject me, String content) {
        if (content.isEmpty()) return code("N00005");
        JsonObject m = new JsonObject();
        m.addProperty(key, value);
        m.addProperty("userId", id(me));
        m.addProperty("content", content);
        m.addProperty("send_time", now());
        into.add(m);
        return ok();
    }

    private Resp follow(Req r, boolean on) {
        JsonObject me = me(r), a = anchorUser(r.s("id"));
        if (me == null) return code("N00014");
        if (a == null) return code("N00018");
        if (on) state.follows.add(id(me) + ":" + id(a));
        else state.follows.remove(id(me) + ":" + id(a));
        return ok();
    }

    // ---- inquiries (home courts): cards, slides, votes, follow-up posts ----

    private List<JsonObject> courts(int sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : state.inquiries) list.add(state.court(q));
        return sort == 1 ? sorted(list, Comparator.comparingInt((JsonObject o) -> num(o, "report_count")).reversed())
                : newest(list, "create_time");
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> c) {
        list.sort(c);
        return list;
    }

    private void inquiries() {
        on("/inquire/cards", r -> ok(arr(courts(r.i("sort")))));
        on("/inquire/list", r -> ok(arr(page(courts(r.i("sort")), r.i("page"), r.i("pageSize")))));
        on("/inquire/slide", r -> {
            JsonObject q = find(state.inquiries, "inquireId", r.s("id"));
            if (q == null) return code("E00001");
            JsonObject u = state.users.get(num(q, "userId"));
            JsonObject top = pick(q, "title", "create_time", "digest");
            top.addProperty("report_count", state.reportCount(num(q, "inquireId")));
            top.add("nick_name", u.get("nick_name"));
            top.add("descr", u.get("descr"));
            top.add("head_pic", u.get("head_pic"));
            top.addProperty("user_type", str(u, "user_type"));
            JsonObject sub = new JsonObject(), pic = new JsonObject();
            sub.add("sub", q.get("sub"));
            JsonArray pics = new JsonArray();
            for (JsonObject rep : where(state.reports, x -> num(x, "inquireId") == num(q, "inquireId"))) {
                for (int i = 1; i <= 3; i++) if (!str(rep, "pic_url" + i).isEmpty()) pics.add(rep.get("pic_url" + i));
            }
            pic.add("pic", pics);
            JsonArray data = new JsonArray();
            data.add(top);
            data.add(sub);
            data.add(pic);
            return ok(data);
        });
        on("/inquire/reports", r -> {
            JsonObject q = find(state.inquiries, "inquireId", r.s("id"));
            if (q == null) return code("E00001");
            List<JsonObject> list = where(state.reports, x -> num(x, "inquireId") == r.i("id"));
            Comparator<JsonObject> time = Comparator.comparingLong(x -> Long.parseLong(str(x, "create_time")));
            Comparator<JsonObject> tops = Comparator.comparingInt((JsonObject x) -> num(x, "top")).reversed();
            if (r.i("sort") == 1) {
                list.sort(tops.thenComparing(time.reversed()));
            } else if (r.i("sort") == 3) {
                Set<String> c = new HashSet<>(Arrays.asList(r.s("condition").split(",")));
                if (c.contains("3") != c.contains("4")) {
                    list = where(list, x -> (num(state.users.get(num(x, "userId")), "user_type") == 4) == c.contains("4"));
                }
                Comparator<JsonObject> order = c.contains("5") ? time : time.reversed();
                if (c.contains("2")) order = Comparator.comparingInt((JsonObject x) -> num(x, "step")).reversed().thenComparing(order);
                if (c.contains("1")) order = tops.thenComparing(order);
                list.sort(order);
            } else {
                list.sort(time.reversed());
            }
            return ok(map(page(list, r.i("page"), r.i("pageSize")), state::report));
        });
        on("/inquire/votes", r -> {
            JsonObject q = find(state.inquiries, "inquireId", r.s("id"));
            return q == null ? code("E00001") : ok(q.get("votes"));
        });
        on("/inquire/vote", r -> {
            JsonObject q = find(state.inquiries, "inquireId", r.s("id"));
            if (q == null) return code("E00001");
            JsonObject v = null;
            for (JsonElement e : q.getAsJsonArray("votes")) if (str(e.getAsJsonObject(), "templateId").equals(r.s("templateId"))) v = e.getAsJsonObject();
            if (v == null) return code("E00001");
            v.addProperty("praise_count", num(v, "praise_count") + 1);
            return ok(q.get("votes"));
        });
        on("/inquire/friends", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            return ok(map(where(state.users.values(), u -> state.friends.contains(id(me) + ":" + id(u))
                    && !where(state.reports, x -> num(x, "userId") == id(u) && num(x, "inquireId") == r.i("id")).isEmpty()),
                    u -> pick(u, "head_pic", "nick_name", "user_type", "descr")));
        });
        on("/inquire/posts", r -> {
            if (find(state.inquiries, "inquireId", r.s("id")) == null) return code("E00001");
            List<JsonObject> list = newest(where(state.posts, p -> num(p, "inquireId") == r.i("id")), "send_time");
            if (r.s("asc").equals("1")) Collections.reverse(list);
            return ok(map(page(list, r.i("page"), r.i("pageSize")), p -> {
                JsonObject o = state.said(p);
                o.add("template", state.grade(num(state.users.get(num(p, "userId")), "integral")).get("grade_name"));
                return o;
            }));
        });
        on("/inquire/post", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            if (find(state.inquiries, "inquireId", r.s("id")) == null) return code("E00001");
            return said(state.posts, "inquireId", r.s("id"), me, r.s("content"));
        });
    }

    // ---- reports: disclosures, reports on inquiries, votes on them, reporters, headlines, "mine" ----

    private void reports() {
        on("/report/discloses", r -> {
            List<JsonObject> list = newest(where(state.reports, x -> num(x, "inquireId") == 0), "create_time");
            if (r.s("asc").equals("1")) Collections.reverse(list);
            return ok(map(page(list, r.i("page"), r.i("pageSize")), x -> {
                JsonObject o = state.report(x);
                JsonObject d = pick(o, "reportId", "title", "head_pic", "nick_name");
                d.addProperty("pic_url", str(x, str(x, "pic_url1").isEmpty() ? "video_pic_url" : "pic_url1"));
                d.add("send_time", x.get("create_time"));
                return d;
            }));
        });
        on("/report/disclose", r -> addReport(r, 0));
        on("/report/add", r -> find(state.inquiries, "inquireId", r.s("id")) == null ? code("E00001") : addReport(r, r.i("id")));
        on("/report/deleteDisclose", r -> deleteReport(r, 0));
        on("/report/delete", r -> deleteReport(r, r.i("inquireId")));
        on("/report/person", r -> {
            JsonObject u = state.user(r.s("userId"));
            if (u == null) return code("N00018");
            List<JsonObject> theirs = where(state.reports, x -> num(x, "userId") == id(u));
            JsonObject o = pick(u, "id", "head_pic", "nick_name");
            o.add("grade_name", state.grade(num(u, "integral")).get("grade_name"));
            o.addProperty("integral", str(u, "integral"));
            o.addProperty("total", theirs.size());
            o.addProperty("accept", where(theirs, x -> num(x, "adopted") == 1).size());
            o.addProperty("praise_count", where(state.users.values(), x -> state.personLikes.contains(id(x) + ":" + id(u))).size());
            return ok(o);
        });
        on("/report/likePerson", r -> {
            JsonObject me = me(r), u = state.user(r.s("userId"));
            if (me == null) return code("N00014");
            if (u == null) return code("N00018");
            if (state.personLikes.remove(id(me) + ":" + id(u))) return code("N00029");
            state.personLikes.add(id(me) + ":" + id(u));
            return code("N00027");
        });
        on("/report/vote", r -> {
            JsonObject me = me(r), x = find(state.reports, "reportId", r.s("id"));
            if (me == null) return code("N00014");
            if (x == null) return code("E00001");
            String key = id(me) + ":" + r.s("id");
            Integer was = state.reportVotes.get(key);
            boolean like = r.i("type") == 1;
            String field = like ? "top" : "step";
            if (was != null && was == (like ? 1 : 0)) {
                state.reportVotes.remove(key);
                x.addProperty(field, num(x, field) - 1);
                return code(like ? "N00029" : "N00030");
            }
            if (was != null) return code(like ? "N00025" : "N00021");
            state.reportVotes.put(key, like ? 1 : 0);
            x.addProperty(field, num(x, field) + 1);
            return code(like ? "N00027" : "N00028");
        });
        on("/headline/list", r -> {
            JsonObject me = me(r);
            return ok(map(page(newest(new ArrayList<>(state.headlines), "create_time"), r.i("page"), r.i("pageSize")), h -> {
                JsonObject o = pick(h, "id", "title", "poster_url", "create_time", "support_count");
                o.addProperty("flag", me != null && state.supports.contains(id(me) + ":" + str(h, "id")) ? 1 : 0);
                return o;
            }));
        });
        on("/headline/praise", r -> {
            JsonObject me = me(r), h = find(state.headlines, "id", r.s("id"));
            if (me == null) return code("N00014");
            if (h == null) return code("E00001");
            if (!state.supports.add(id(me) + ":" + r.s("id"))) return code("N00021");
            h.addProperty("support_count", num(h, "support_count") + 1);
            return ok();
        });
        on("/mine/started", r -> mine(r, x -> num(x, "inquireId") == 0));
        on("/mine/joined", r -> mine(r, x -> num(x, "inquireId") != 0));
        on("/mine/followed", r -> {
            JsonObject me = me(r);
            if (me == null) return code("N00014");
            List<JsonObject> list = newest(where(state.trends, t -> state.follows.contains(id(me) + ":" + str(t, "userId"))), "send_time");
            return ok(map(page(list, r.i("page"), r.i("pageSize")), t -> {
                JsonObject o = state.mine(t, true);
                o.addProperty("url_type", 0);
                return o;
            }));
        });
    }

    private Resp mine(Req r, Predicate<JsonObject> which) {
        JsonObject u = r.q.containsKey("userId") ? state.user(r.s("userId")) : me(r);
        if (u == null) return code(r.q.containsKey("userId") ? "N00018" : "N00014");
        List<JsonObject> list = newest(where(state.reports, x -> num(x, "userId") == id(u) && which.test(x)), "create_time");
        return ok(map(page(list, r.i("page"), r.i("pageSize")), x -> state.mine(x, false)));
    }

    /** A report from the multipart upload: pictures, or a video with its first frame, or audio. */
    private Resp addReport(Req r, int inquireId) {
        JsonObject me = me(r);
        if (me == null) return code("N00014");
        if (r.files.isEmpty()) return code("N00020");
        JsonObject x = new JsonObject();
        x.addProperty("reportId", state.nextId());
        x.addProperty("inquireId", inquireId);
        x.addProperty("userId", id(me));
        for (String f : new String[] {"title", "content", "site", "address", "latitude", "longitude", "audio_video_times"}) x.addProperty(f, r.s(f));
        String[][] parts = {{"disclose_pic1", "pic_url1"}, {"disclose_pic2", "pic_url2"}, {"disclose_pic3", "pic_url3"},
                {"audio_video_url", "audio_video_url"}, {"video_pic_url", "video_pic_url"}};
        for (String[] p : parts) if (r.files.containsKey(p[0])) x.addProperty(p[1], keep(r, p[0]));
        x.addProperty("url_type", x.has("video_pic_url") ? 1 : x.has("audio_video_url") ? 2 : 0);
        x.addProperty("top", 0);
        x.addProperty("step", 0);
        x.addProperty("create_time", now());
        state.reports.add(x);
        return ok();
    }

    private Resp deleteReport(Req r, int inquireId) {
        JsonObject me = me(r), x = find(state.reports, "reportId", r.s("id"));
        if (me == null) return code("N00014");
        if (x == null || num(x, "userId") != id(me) || num(x, "inquireId") != inquireId) return code("E00001");
        state.reports.remove(x);
        return ok();
    }

    // ---- the comment hosts (written literally in the app, reached through the proxy) ----

    private static JsonObject status(String s, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        o.addProperty("message", message);
        return o;
    }

    private void commentHosts() {
        // sending page, listing page, id field, board
        String[][] boards = {{"redzhuiw", "getredzhuiw", "rdzwid", "rdzw"}, {"newscomment", "getnews", "aid", "news"},
                {"jiaodt", "getjiaodt", "jdtid", "jdt"}, {"zhubo", "getzhubo", "zhbmessageid", "zhubo"}};
        for (String[] b : boards) {
            String kind = b[3];
            on("/jk_comment_" + b[0] + ".html", r -> {
                String target = r.s("c_" + b[2]), hashed = kind.equals("zhubo") ? r.s("c_zhuboid") : target;
                if (!md5(hashed + RANDSTR).equals(r.s("hashcode"))) return json(status("0", "校验失败"));
                JsonObject u = state.user(r.s("uid"));
                if (u == null) return json(status("0", "请先登录"));
                if (r.s("message").isEmpty()) return json(status("0", "评论内容不能为空"));
                JsonObject c = new JsonObject();
                c.addProperty("id", state.nextId());
                c.addProperty("kind", kind);
                c.addProperty("target", target);
                c.addProperty("uid", id(u));
                c.addProperty("message", r.s("message"));
                c.addProperty("title", r.s("c_title"));
                c.addProperty("dateline", now() / 1000);
                state.comments.add(c);
                return json(status("1", "评论成功"));
            });
            on("/jk_comment_" + b[1] + ".html", r -> {
                String target = r.s(b[2]), hashed = kind.equals("zhubo") ? r.s("zhuboid") : target;
                return comments(r, hashed, c -> str(c, "kind").equals(kind) && str(c, "target").equals(target));
            });
        }
        on("/jk_comment_commentbyuid.html", r -> comments(r, r.s("uid"), c -> str(c, "uid").equals(r.s("uid"))));
    }

    private Resp comments(Req r, String hashed, Predicate<JsonObject> which) {
        if (!md5(hashed + RANDSTR).equals(r.s("hashcode"))) return json(status("0", "校验失败"));
        List<JsonObject> list = newest(where(state.comments, which), "dateline");
        JsonObject o = status("1", "");
        o.addProperty("sum", list.size());
        o.add("data", map(page(list, Math.max(1, r.i("page")), r.i("size") > 0 ? r.i("size") : 20), state::comment));
        return json(o);
    }

    // ---- the live chat room ----

    /** Rooms are the path the client connects with; each message goes to everyone in its room. */
    private final class Chat extends WebSocketServer {
        final CountDownLatch up = new CountDownLatch(1);

        Chat() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JsonObject in = JsonParser.parseString(text).getAsJsonObject(), out = new JsonObject();
            for (String f : new String[] {"roomname", "uid", "uname", "uimage", "idcard", "msg", "msgtype"}) {
                out.addProperty(f, str(in, f));
            }
            out.addProperty("createtime", now() / 1000);
            out.addProperty("room", conn.getResourceDescriptor());
            synchronized (state) {
                state.chat.add(out);
            }
            for (WebSocket c : getConnections()) {
                if (c.isOpen() && c.getResourceDescriptor().equals(conn.getResourceDescriptor())) c.send(out.toString());
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
            if (conn == null) up.countDown();
        }

        @Override
        public void onStart() {
            up.countDown();
        }
    }
}
