// Stand-in for the app's news server (not part of the app): its data, loaded from seed.json,
// and everything the app posts to it, kept in memory for the life of the server.
package cnrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class State {
    public final JsonObject seed;
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** apiKey -> id of the user logged in under it (absent: nobody). */
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<JsonObject> channels, news, focusNews, extendNews, inquiries, reports, posts, headlines,
            trends, lives, liveComments, programmes, comments, letters, collects;
    public final List<JsonObject> leaveMessages = new ArrayList<>(), barrages = new ArrayList<>(), chat = new ArrayList<>();
    /** "a:b" pairs: friends (both ways), requests from a to b, a follows anchor b. */
    public final Set<String> friends = new HashSet<>(), requests = new HashSet<>(), follows = new HashSet<>();
    /** "user:item" marks: trend likes, headline supports, person likes. */
    public final Set<String> zans = new HashSet<>(), supports = new HashSet<>(), personLikes = new HashSet<>();
    /** "user:report" -> 1 liked, 0 disliked. */
    public final Map<String, Integer> reportVotes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    final String base;
    private int nextId = 10000;

    State(String base) throws Exception {
        this.base = base;
        InputStream in = State.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/cnrserver/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = absolute(JsonParser.parseReader(r)).getAsJsonObject();
        }
        for (JsonObject u : list("users")) {
            u.addProperty("password", md5(u.get("password").getAsString()));
            u.add("openIds", new JsonObject());
            users.put(u.get("id").getAsInt(), u);
        }
        for (JsonElement p : seed.getAsJsonArray("friends")) {
            int a = p.getAsJsonArray().get(0).getAsInt(), b = p.getAsJsonArray().get(1).getAsInt();
            friends.add(a + ":" + b);
            friends.add(b + ":" + a);
        }
        for (JsonElement p : seed.getAsJsonArray("requests")) requests.add(pair(p));
        for (JsonElement p : seed.getAsJsonArray("follows")) follows.add(pair(p));
        channels = list("channels"); news = list("news"); focusNews = list("focusNews"); extendNews = list("extendNews");
        inquiries = list("inquiries"); reports = list("reports"); posts = list("posts"); headlines = list("headlines");
        trends = list("trends"); lives = list("lives"); liveComments = list("liveComments");
        programmes = list("programmes"); comments = list("comments"); letters = list("letters"); collects = list("collects");
        for (JsonObject c : comments) c.addProperty("id", nextId());
    }

    private static String pair(JsonElement p) {
        return p.getAsJsonArray().get(0).getAsInt() + ":" + p.getAsJsonArray().get(1).getAsInt();
    }

    private List<JsonObject> list(String name) {
        return list(seed, name);
    }

    static List<JsonObject> list(JsonObject in, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Gives the stand-in's own paths in the seed its address. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(absolute(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().matches("/(img|media|page|more)/.*")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    public static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static JsonObject find(Collection<JsonObject> in, String field, String value) {
        for (JsonObject o : in) if (str(o, field).equals(value)) return o;
        return null;
    }

    static List<JsonObject> where(Collection<JsonObject> in, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (p.test(o)) out.add(o);
        return out;
    }

    static List<JsonObject> newest(List<JsonObject> in, String timeField) {
        in.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong("0" + str(o, timeField))).reversed());
        return in;
    }

    /** Page page (from 1) of size items. */
    static <T> List<T> page(List<T> in, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= in.size() ? new ArrayList<>() : new ArrayList<>(in.subList(from, Math.min(in.size(), from + size)));
    }

    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (src.has(f)) o.add(f, src.get(f));
        return o;
    }

    static JsonArray arr(Collection<JsonObject> in) {
        JsonArray a = new JsonArray();
        for (JsonObject o : in) a.add(o);
        return a;
    }

    JsonObject user(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject userByLogin(String name) {
        for (JsonObject u : users.values()) {
            if (name.equals(str(u, "phone")) || name.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    // ---- the views the app parses ----

    /** LoginEntity, with the unread letters and pending friend requests. */
    JsonObject login(JsonObject u) {
        JsonObject o = pick(u, "id", "nick_name", "head_pic", "sex", "phone", "email");
        // The app reads the login's user_type "1" as an anchor, who may post trends.
        o.addProperty("user_type", u.has("albums") ? 1 : 0);
        int id = num(u, "id");
        o.addProperty("sxtotal", where(letters, l -> num(l, "to") == id && !l.get("read").getAsBoolean()).size());
        o.addProperty("yztotal", where(users.values(), r -> requests.contains(num(r, "id") + ":" + id)).size());
        return o;
    }

    /** AnchorEntity. */
    JsonObject anchor(JsonObject u) {
        JsonObject o = pick(u, "head_pic", "sex", "info", "program_id", "program_name", "live_source");
        o.addProperty("anchorId", num(u, "id"));
        o.addProperty("anchor_name", str(u, "nick_name"));
        return o;
    }

    List<JsonObject> anchors() {
        return where(users.values(), u -> u.has("albums"));
    }

    int reportCount(int inquireId) {
        return where(reports, r -> num(r, "inquireId") == inquireId).size();
    }

    int commentCount(String target) {
        return where(comments, c -> str(c, "target").equals(target)).size();
    }

    /** HomeCourtEntity. */
    JsonObject court(JsonObject q) {
        JsonObject o = pick(q, "inquireId", "title", "pic_url", "create_time", "digest");
        o.addProperty("report_count", reportCount(num(q, "inquireId")));
        return o;
    }

    /** HotorNewEntity: a report with its author. */
    JsonObject report(JsonObject r) {
        JsonObject o = pick(r, "reportId", "userId", "inquireId", "title", "content", "url_type", "pic_url1", "pic_url2", "pic_url3",
                "audio_video_url", "audio_video_times", "video_pic_url", "top", "step", "create_time", "site", "address",
                "latitude", "longitude");
        JsonObject u = users.get(num(r, "userId"));
        o.add("head_pic", u.get("head_pic"));
        o.add("nick_name", u.get("nick_name"));
        o.addProperty("user_type", str(u, "user_type"));
        o.add("descr", u.get("descr"));
        for (String f : new String[] {"site", "address", "content", "latitude", "longitude"}) {
            if (!o.has(f)) o.addProperty(f, "");
        }
        return o;
    }

    /** User_sendjoinconcerned_entity from a report or a trend. */
    JsonObject mine(JsonObject r, boolean trend) {
        JsonObject o = pick(r, "title", "content", "pic_url1", "pic_url2", "pic_url3", "site", "address", "url_type",
                "video_pic_url", "audio_video_url", "audio_video_times");
        o.addProperty("id", num(r, trend ? "id" : "reportId"));
        o.addProperty("flag", num(r, "inquireId"));
        o.addProperty("inquiries_id", num(r, "inquireId"));
        o.addProperty("send_time", str(r, trend ? "send_time" : "create_time"));
        o.addProperty("conv_status", "11");
        if (trend) o.add("anchor_name", users.get(num(r, "userId")).get("nick_name"));
        return o;
    }

    /** CommentEntity: a message with its writer. */
    JsonObject said(JsonObject m) {
        JsonObject u = users.get(num(m, "userId"));
        JsonObject o = pick(m, "content", "send_time");
        o.add("head_pic", u.get("head_pic"));
        o.add("nick_name", u.get("nick_name"));
        return o;
    }

    /** A record of the comment hosts, with every field their callers read. */
    JsonObject comment(JsonObject c) {
        JsonObject u = users.get(num(c, "uid"));
        JsonObject o = pick(c, "id", "uid", "message", "dateline", "title");
        o.addProperty("username", u == null ? str(c, "username") : str(u, "nick_name"));
        o.addProperty("userimg", u == null ? str(c, "head_url") : str(u, "head_pic"));
        o.add("aid", c.get("target"));
        for (String f : new String[] {"addr", "parentcomids", "url"}) o.addProperty(f, "");
        o.addProperty("ding", 0);
        o.addProperty("jubao", 0);
        return o;
    }

    JsonObject grade(int score) {
        JsonObject got = null, next = null;
        for (JsonObject g : list("grades")) {
            if (num(g, "min") <= score) got = g;
            else if (next == null) next = g;
        }
        JsonObject o = new JsonObject();
        o.add("grade_name", got.get("grade_name"));
        o.addProperty("needScore", next == null ? 0 : num(next, "min") - score);
        return o;
    }
}
